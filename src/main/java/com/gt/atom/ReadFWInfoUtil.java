/*
 * Writes values into the child tree of a ReadFWInfo, runs diagnostic jobs and reformats version
 * strings. Each setter finds a named SimpleInternalFolder under the ReadFWInfo with
 * FuSoKoCommon.findChild, then a typed variable in it by identifier, sets it and logs at debug
 * level. A missing variable is logged as an error, while a missing folder is skipped without a
 * log. callJob must be called on the work thread. It runs an Asam3dExecutable through the work
 * manager's runModal and turns what the wrappers captured into a result or a thrown exception.
 */
package com.gt.atom;

import asam.d.MCDException;
import asam.d.MCDResult;

import com.ixtatia.FuSoKoCommon;
import com.ixtatia.fusoko.common.URLHelper;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.core.asam3d.Asam3dExecutable;
import com.teradyne.ds.gradex.core.asam3d.Asam3dJobSupport;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.exception.ControlFlowException;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.value.BooleanVariable;
import com.teradyne.ds.gradex.value.IntegerVariable;
import com.teradyne.ds.gradex.value.LongVariable;
import com.teradyne.ds.gradex.value.StringVariable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ReadFWInfoUtil {
    private static final Logger LOGGER = LogManager.getLogger(ReadFWInfoUtil.class);
    /**
     * These must equal the folder names ReadFWInfoManipulator.createChildren uses, or every lookup
     * in that folder fails.
     */
    private static String ecuVersionFolder = "ECU_Version";
    private static String swNumbersFolder = "FW_Numbers";
    private static String booleanFolder = "Boolean";
    private static String swVersionFolder = "FW_Version";
    private static String fingerprintFolder = "FW_Fingerprint";
    private static String statusInfofolder = "StatusInformation";
  

    private ReadFWInfoUtil() {
    }

    /**
     * Pads the given string with leading zeros up to the given length.
     */
    public static String addZeroBefore(String s, final int length) {
        // Inserts "0" at the front until the length is reached, so "42" with length 5 becomes
        // "00042". A string already at or past the length comes back unchanged, and a null s
        // throws in the StringBuilder constructor.
        StringBuilder sNewString = new StringBuilder(s);
        if (sNewString.length() < length) {
            while (sNewString.length() < length) {
                sNewString.insert(0, "0");
            }
        }
        return sNewString.toString();
    }

    /**
     * These wrappers only fix the folder name, so pID must be an identifier created in that
     * folder.
     */
    public static void setStringEcuVersion(ReadFWInfo rFWInfo, String pID, String pValue) {
        setStringVariable(rFWInfo, ecuVersionFolder, pID, pValue);
    }

    public static void setStringSwNumber(ReadFWInfo rFWInfo, String pID, String pValue) {
        setStringVariable(rFWInfo, swNumbersFolder, pID, pValue);
    }

    public static void setStringFWVersion(ReadFWInfo rFWInfo, String pID, String pValue) {
        setStringVariable(rFWInfo, swVersionFolder, pID, pValue);
    }      

    public static void setBooleanEcuVersion(ReadFWInfo rFWInfo, String pID, boolean pValue) {
        setBoolean(rFWInfo, ecuVersionFolder, pID, pValue);
    }

    /**
     * Flags such as UDS, KWP or CODE_SW_NR_0 live in the Boolean folder and go through this
     * setter.
     */
    public static void setBooleanInBooleanFolder(ReadFWInfo rFWInfo, String pID, boolean pValue) {
        setBoolean(rFWInfo, booleanFolder, pID, pValue);
    }

    public static void setBooleanInEcuVersion(ReadFWInfo rFWInfo, String pID, boolean pValue) {
        setBoolean(rFWInfo, ecuVersionFolder, pID, pValue);
    }

    /**
     * Does nothing when the folder is absent. It logs an error only when the folder exists but has
     * no Boolean variable with that identifier.
     */
    private static void setBoolean(ReadFWInfo rFWInfo, String pFolder, String pID, boolean pValue) {
        SimpleInternalFolder folder = (SimpleInternalFolder) FuSoKoCommon.findChild(rFWInfo, pFolder, SimpleInternalFolder.class);
        if (folder != null) {
            BooleanVariable b = (BooleanVariable) FuSoKoCommon.findChild(folder, pID, BooleanVariable.class);
            if (b != null) {
                b.setBooleanValue(pValue);
                LOGGER.debug("Set: " + pFolder + "/" + pID + ": " + pValue);
            } else {
                LOGGER.error("Not set: " + pFolder + "/" + pID + ": " + pValue);
            }
        }
    }

    static void setStringVariable(ReadFWInfo rFWInfo, String pFolder, String pID, String pValue) {
        SimpleInternalFolder folder = (SimpleInternalFolder) FuSoKoCommon.findChild(rFWInfo, pFolder, SimpleInternalFolder.class);
        if (folder != null) {
            StringVariable s = (StringVariable) FuSoKoCommon.findChild(folder, pID, StringVariable.class);
            if (s != null) {
                // For ECU_NAME, a manual log entry with the old value, the new value and the
                // relative URL is written only if the old value is non-null, is not the "NO_VALUE"
                // default, and differs from the new one. The first real name is therefore set
                // silently.
                if ("ECU_NAME".equals(pID)) {
                    String oldValue = s.getStringValue();
                    if (oldValue != null && !"NO_VALUE".equals(oldValue)) {
                        if (!oldValue.equals(pValue)) {
                            FuSoKoCommon.logManually("ReadFWInfo", "DiognameChanged", "oldValue: " + oldValue + " newValue: " + pValue + " URL: " + URLHelper.getRelativeComponentURL(rFWInfo, FuSoKoCommon.getDataFormat()));
                        }
                    }

                }
                s.setStringValue(pValue);
                LOGGER.debug("Set " + pFolder + "/" + pID + ": " + pValue);
            } else {
                LOGGER.error("Could not set " + pFolder + "/" + pID + ": " + pValue);
            }

        }

    }

    /**
     * The STATUSINFORMATION entries sit two folders deep. If either folder is missing, nothing is
     * set and nothing is logged.
     */
    public static void setLongInStatusInformation(ReadFWInfo rFWInfo, String pID, long pValue) {
        SimpleInternalFolder folder = (SimpleInternalFolder) FuSoKoCommon.findChild(rFWInfo, fingerprintFolder, SimpleInternalFolder.class);
        if (folder != null) {
            SimpleInternalFolder statusFolder = (SimpleInternalFolder) FuSoKoCommon.findChild(folder, statusInfofolder, SimpleInternalFolder.class);
            if (statusFolder != null) {
                LongVariable l = (LongVariable) FuSoKoCommon.findChild(statusFolder, pID, LongVariable.class);
                if (l != null) {
                    l.setLongValue(pValue);
                    LOGGER.debug("Set " + fingerprintFolder + "/" + statusInfofolder + "/" + pID + ": " + pValue);
                } else {
                    LOGGER.error("Could not set " + fingerprintFolder + "/" + statusInfofolder + "/" + pID + ": " + pValue);
                }

            }
        }
    }


    public static void setIntInFWNumber(ReadFWInfo rFWInfo, String pID, int pValue) {
        SimpleInternalFolder folder = (SimpleInternalFolder) FuSoKoCommon.findChild(rFWInfo, swNumbersFolder, SimpleInternalFolder.class);
        if (folder != null) {
            IntegerVariable i = (IntegerVariable) FuSoKoCommon.findChild(folder, pID, IntegerVariable.class);
            if (i != null) {
                i.setIntegerValue(pValue);
                LOGGER.debug("Set " + swNumbersFolder + "/" + pID + ": " + pValue);
            } else {
                LOGGER.error("Could not set " + swNumbersFolder + "/" + pID + ": " + pValue);
            }

        }
    }

    /**
     * With checking off, every input is valid. With it on, the number is rejected if it is ten
     * zeros, ten question marks, or shorter than ten characters, so "1234567890" passes.
     */
    public static boolean isValidSWNumber(String softwarenumber, boolean isVerifySoftwareNumber) {
        if (isVerifySoftwareNumber) {
            if ("0000000000".equals(softwarenumber)) {
                return false;
            }

            if ("??????????".equals(softwarenumber)) {
                return false;
            }

            if (softwarenumber.length() < 10) {
                return false;
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * Off the work thread it logs an error with a stack trace and returns null. The executable
     * must also be a GrAtom, since its URL is read through that cast for logging.
     */
    static MCDResult callJob(Asam3dExecutable executable, ObserverAttributes oa) throws CommunicationException, MCDException, ControlFlowException {
        if (WorkUtilities.isWorkThread()) {
            ResultWrapper resultWrapper = new ResultWrapper();
            AsyncWrapper asyncWrapper = new AsyncWrapper(oa, executable, resultWrapper);

            try {
                LOGGER.info(asyncWrapper.nr + " - Starting Asam3dExecutable: " + ((GrAtom)executable).getUrlString());
                WorkUtilities.getInstance().runModal(asyncWrapper);
                LOGGER.info(asyncWrapper.nr + " - Asam3dExecutable finished: " + ((GrAtom)executable).getUrlString());
            } catch (Exception e) {
                LOGGER.error("Workmanager failure", e);
                // A failure in the work manager itself is handed to finish with a null result
                // before resultWrapper is checked below.
                asyncWrapper.finish(null, e);
            }

            // These three checked types and unchecked exceptions are rethrown as they are. Any other
            // stored exception is rethrown as the cause of a CommunicationException.
            Exception exception = resultWrapper.getException();
            if (exception != null) {
                if (exception instanceof CommunicationException) {
                    throw (CommunicationException)exception;
                }

                if (exception instanceof MCDException) {
                    throw (MCDException)exception;
                }

                if (exception instanceof ControlFlowException) {
                    throw (ControlFlowException)exception;
                }

                if (exception instanceof RuntimeException) {
                    throw (RuntimeException)exception;
                }

                // Any other checked exception, such as an IOException, is wrapped with the
                // original as its cause, so callers only see the declared types.
                throw (CommunicationException) new CommunicationException(executable, "Job failed: " + exception).initCause(exception);
            }

            MCDResult mcdResult = resultWrapper.getResult();
            // With neither a result nor an exception, a job-capable executable may still
            // hold its own result. That result is returned instead, otherwise null.
            if (mcdResult == null) {
                LOGGER.error(asyncWrapper.nr + " - Failed to run Job async. No exception and no result. AsyncWrapper: " + asyncWrapper.nr);
                if (executable instanceof Asam3dJobSupport) {
                    MCDResult currentResult = ((Asam3dJobSupport)executable).getMCDResult();
                    LOGGER.info(asyncWrapper.nr + " - Current Job result: " + currentResult);
                    if (currentResult != null) {
                        LOGGER.info(asyncWrapper.nr + " - Returning current result from job object!");
                        return currentResult;
                    }
                }
            }

            // Can be null when no result was captured and the executable holds none, so callers
            // must handle null.
            return mcdResult;
        } else {
            LOGGER.error("Called from outside the WorkManager. Returning null", new Exception("TRACE"));
            return null;
        }
    }

    static String formatAsYYWWPP(String version, boolean bIsGAL) {
        //converts "12/34 567" to "123467" (GAL) and "12/34 56" to "123456"
        if (bIsGAL) {
            // Both forms need '/' at index 2 and a space at index 5. The GAL form needs length 9
            // and the other length 8.
            if (version == null || version.length() != 9 || '/' != version.charAt(2) || ' ' != version.charAt(5)) {
                LOGGER.error("Version does not match expected format YY/WW PPP: " + version);
            } else {
                // substring(7) skips index 6, the first of the three trailing digits, so only the
                // last two are kept.
                return version.substring(0, 2) + version.substring(3, 5) + version.substring(7);
            }
        } else if (version == null || version.length() != 8 || '/' != version.charAt(2) || ' ' != version.charAt(5)) {
            LOGGER.error("Version does not match expected format YY/WW PP: " + version);
        } else {
            // Keeps both digits from index 6 onward.
            return version.substring(0, 2) + version.substring(3, 5) + version.substring(6);
        }

        // Reached only on a format mismatch, so the caller gets the input back unchanged,
        // including null.
        return version;
    }

}
