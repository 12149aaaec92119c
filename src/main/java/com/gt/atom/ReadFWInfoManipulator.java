/*
 * Builds the fixed tree of persistent folders and typed variables under a ReadFWInfo, and widens
 * the set of child types the editor may insert. setObject calls createChildren only on the work
 * thread, and only for a ReadFWInfo that has an owner, has its children loaded and still has no
 * children. The create helpers each add one atom to a container, mark it persistent and ignoring
 * the parent's enable, and can tie a value to a Boolean flag. The identifiers used here are the
 * names ReadFWInfoUtil later looks up, so the two files must stay in step.
 */
package com.gt.atom;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.atom.ContainerAtomManipulator;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.Model;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.base.features.EditContext;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.integer.IntegerVariableAtom;
import com.teradyne.ds.gradex.value.longs.LongVariableAtom;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReadFWInfoManipulator extends ContainerAtomManipulator {
  private static final Logger LOGGER = LogManager.getLogger(ReadFWInfoManipulator.class);

  public ReadFWInfoManipulator() {
  }

  /**
   * Adds the folder type and the four variable types that createChildren places in the tree.
   */
  @Override
  public Set<Class<? extends Model>> getInsertClasses(EditContext context) {
    Set<Class<? extends Model>> classes = super.getInsertClasses(context);
    classes.add(SimpleInternalFolder.class);
    classes.add(BooleanVariableAtom.class);
    classes.add(StringVariableAtom.class);
    classes.add(IntegerVariableAtom.class);
    classes.add(LongVariableAtom.class);
    return classes;
  }


  /**
   * The zero-count check stops a ReadFWInfo that already has children from getting a second set of
   * folders.
   */
  @Override
  public void setObject(Object object) {
    super.setObject(object);
    if (WorkUtilities.isWorkThread()) {
      if (object instanceof ReadFWInfo) {
        ReadFWInfo readFWInfo = (ReadFWInfo)object;
        if (readFWInfo.getOwner() != null
            && readFWInfo.isChildrenLoaded()) {
          if (readFWInfo.childrenCount() == 0) {
            LOGGER.info("Creating required children. URL: " + readFWInfo.getUrlString());
            createChildren(readFWInfo);
          }
        }
      }
    }

  }

  /**
   * The default "NO_VALUE" is the value ReadFWInfoUtil.setStringVariable treats as unset for
   * ECU_NAME. The enable flag is attached only after the variable is in the folder, and a null
   * flag leaves it without an enable link.
   */
  private void createStringVariable(String pIdentifier, SimpleInternalFolder pfolder, BooleanVariableAtom pEnable) {
    StringVariableAtom stringVar = new StringVariableAtom();
    stringVar.setIdentifier(pIdentifier);
    stringVar.setPersistent(true);
    stringVar.setIgnoreParentEnable(true);
    stringVar.setDefaultValue("NO_VALUE");
    pfolder.add(stringVar);
    if (pEnable != null) {
      stringVar.setEnable(pEnable);
    }
  }

  /**
   * Returns the variable so callers can reuse it as an enable flag. A null default skips
   * setDefaultValue.
   */
  private BooleanVariableAtom createBooleanVariable(String pIdentifier, ContainerAtom pFolder, Boolean pDefaultValue) {
    BooleanVariableAtom boolvar = new BooleanVariableAtom();
    boolvar.setPersistent(true);
    boolvar.setIgnoreParentEnable(true);
    boolvar.setIdentifier(pIdentifier);
    if (pDefaultValue != null) {
      boolvar.setDefaultValue(pDefaultValue);
    }
    pFolder.add(boolvar);
    return boolvar;
  }

  /**
   * Follows the String helper's pattern, with a default of 0.
   */
  private void createIntegerVariable(String pIdentifier, SimpleInternalFolder pFolder, BooleanVariableAtom pEnable) {
    Integer defaultInteger = 0;
    IntegerVariableAtom integerVar = new IntegerVariableAtom();
    integerVar.setIdentifier(pIdentifier);
    integerVar.setPersistent(true);
    integerVar.setIgnoreParentEnable(true);
    integerVar.setDefaultValue(defaultInteger);
    pFolder.add(integerVar);
    if (pEnable != null) {
      integerVar.setEnable(pEnable);
    }
  }

  /**
   * Follows the same pattern with a default of -1, and is used only for the STATUSINFORMATION
   * entries.
   */
  private void createLongVariable(String pIdentifier, SimpleInternalFolder pfolder, BooleanVariableAtom pEnable) {
    Long defaultLong = Long.valueOf(-1);
    LongVariableAtom longVar = new LongVariableAtom();
    longVar.setIdentifier(pIdentifier);
    longVar.setPersistent(true);
    longVar.setDefaultValue(defaultLong);
    longVar.setIgnoreParentEnable(true);
    pfolder.add(longVar);
    if (pEnable != null) {
      longVar.setEnable(pEnable);
    }
  }

  private SimpleInternalFolder createFolder(String pIdentifier, ContainerAtom pFolder) {
    SimpleInternalFolder ecuFolder = new SimpleInternalFolder();
    ecuFolder.setIdentifier(pIdentifier);
    ecuFolder.setPersistent(true);
    ecuFolder.setIgnoreParentEnable(true);
    pFolder.add(ecuFolder);
    return ecuFolder;

  }

  /**
   * Folder names here must match the constants in ReadFWInfoUtil, which finds children by folder
   * name and identifier.
   */
  private void createChildren(ReadFWInfo readFW) {
    SimpleInternalFolder ecuFolder = createFolder("ECU_Version", readFW);
    SimpleInternalFolder fwFolder = createFolder("FW_Numbers", readFW);
    SimpleInternalFolder fwVersionFolder = createFolder("FW_Version", readFW);
    SimpleInternalFolder fwFingerprint = createFolder("FW_Fingerprint", readFW);
    SimpleInternalFolder booleanFolder = createFolder("Boolean", readFW);
    // StatusInformation sits inside FW_Fingerprint, which is why setLongInStatusInformation looks
    // through two folder levels.
    SimpleInternalFolder fwStatusInfo = createFolder("StatusInformation", fwFingerprint);

    createIntegerVariable("CODE_SOFTWARE_MODULE_NUMBER", fwFolder, null);
    createIntegerVariable("DATA_SOFTWARE_MODULE_NUMBER", fwFolder, null);
    createIntegerVariable("BOOT_SOFTWARE_MODULE_NUMBER", fwFolder, null);

    BooleanVariableAtom codeSWEnable;
    BooleanVariableAtom dataSWEnable;
    BooleanVariableAtom bootSWEnable;

    // Each index creates one flag, false by default, that gates four values. For i = 0,
    // CODE_SW_NR_0 enables CODE_SOFTWARE_MBNUMBER_ID0 in FW_Numbers, the two
    // CODE_SOFTWARE_SWVERSION entries ending in ID0 in FW_Version, and STATUSINFORMATION_ID0 in
    // StatusInformation.
    for (int i = 0; i < ReadFWInfo.ANZAHL_SW_MODULES_CODE; i++) {
      codeSWEnable = createBooleanVariable("CODE_SW_NR_" + i, booleanFolder, Boolean.FALSE);
      createStringVariable("CODE_SOFTWARE_MBNUMBER_ID" + i, fwFolder, codeSWEnable);
      createStringVariable("CODE_SOFTWARE_SWVERSION_ID" + i, fwVersionFolder, codeSWEnable);
      createStringVariable("CODE_SOFTWARE_SWVERSION_YYWWPP_ID" + i, fwVersionFolder, codeSWEnable);
      createLongVariable("STATUSINFORMATION_ID" + i, fwStatusInfo, codeSWEnable);
    }


    // Data and boot modules use ANZAHL_SW_MODULES rather than the code count, and get three
    // strings each with no status long.
    for (int i = 0; i < ReadFWInfo.ANZAHL_SW_MODULES; i++) {
      dataSWEnable = createBooleanVariable("DATA_SW_NR_" + i, booleanFolder, Boolean.FALSE);
      createStringVariable("DATA_SOFTWARE_MBNUMBER_ID" + i, fwFolder, dataSWEnable);
      createStringVariable("DATA_SOFTWARE_SWVERSION_ID" + i, fwVersionFolder, dataSWEnable);
      createStringVariable("DATA_SOFTWARE_SWVERSION_YYWWPP_ID" + i, fwVersionFolder, dataSWEnable);

    }

    for (int i = 0; i < ReadFWInfo.ANZAHL_SW_MODULES; i++) {
      bootSWEnable = createBooleanVariable("BOOT_SW_NR_" + i, booleanFolder, Boolean.FALSE);
      createStringVariable("BOOT_SOFTWARE_MBNUMBER_ID" + i, fwFolder, bootSWEnable);
      createStringVariable("BOOT_SOFTWARE_SWVERSION_ID" + i, fwVersionFolder, bootSWEnable);
      createStringVariable("BOOT_SOFTWARE_SWVERSION_YYWWPP_ID" + i, fwVersionFolder, bootSWEnable);
    }

    // UDS and KWP are kept because they gate ECU_Version entries below, while RENAULTP and NISSAN
    // gate nothing here.
    BooleanVariableAtom udsEnable = createBooleanVariable("UDS", booleanFolder, Boolean.FALSE);
    BooleanVariableAtom kwpEnable = createBooleanVariable("KWP", booleanFolder, Boolean.FALSE);
    createBooleanVariable("RENAULTP", booleanFolder, Boolean.FALSE);
    createBooleanVariable("NISSAN", booleanFolder, Boolean.FALSE);

    createStringVariable("MBNUMBER", ecuFolder, null);
    createStringVariable("DIOVAR", ecuFolder, null);
    createStringVariable("DIOVAR_HEX", ecuFolder, null);
    createStringVariable("DIAGVERSION", ecuFolder, null);
    createStringVariable("HW", ecuFolder, null);
    createStringVariable("HW_YYWWPP", ecuFolder, null);
    createStringVariable("SW", ecuFolder, null);
    createStringVariable("SW_YYWWPP", ecuFolder, null);
    createStringVariable("SUPPLIER", ecuFolder, null);
    // These two boot entries depend on UDS and MANUFACTORING_DATE depends on KWP. The other
    // ECU_Version strings have no flag.
    createStringVariable("BOOT_SOFTWARE_SWVERSION", ecuFolder, udsEnable);
    createStringVariable("BOOT_SOFTWARE_SWVERSION_YYWWPP", ecuFolder, udsEnable);
    createStringVariable("MANUFACTORING_DATE", ecuFolder, kwpEnable);
    createStringVariable("ECU_NAME", ecuFolder, null);
    createStringVariable("CBF_VERSION", ecuFolder, null);
    createStringVariable("SMRD_VERSION", ecuFolder, null);
    createStringVariable("PROTOCOL", ecuFolder, null);

    // These flags live in ECU_Version rather than the Boolean folder, so they are reached through
    // the ECU_Version boolean setters.
    createBooleanVariable("UNKNOWN_VARIANT", ecuFolder, false);
    createBooleanVariable("BOOTLOADER", ecuFolder, false);
  }

}
