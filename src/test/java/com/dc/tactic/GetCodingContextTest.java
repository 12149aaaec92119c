/*
 * Runs GetCodingContext against codingEcu's VCD_Config and other domains and checks three things:
 * which meaning each context enumeration ends on, the tactic's result or exception, and the lines
 * captured by AquaLog. A selected meaning is read back as the identifier of the enumeration's
 * value atom. An enumeration for which the domain gives no usable text ends on the
 * VCD_NOCH_NICHT_GELESEN placeholder unless its default says otherwise. The log item is built from
 * the parts each domain can supply: link, domain, segment number and request data.
 */
package com.dc.tactic;

import static com.gt.example.HostExample.caesarCodingDomain;
import static com.gt.example.HostExample.codingContextTactic;
import static com.gt.example.HostExample.codingEcu;
import static com.gt.example.HostExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDAccessKey;
import asam.d.MCDDbLocation;
import asam.d.MCDDbService;
import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbVCDomain;

import com.gt.atom.AquaLog;
import com.gt.example.HostExample.Outcome;
import com.teradyne.ds.gradex.asam3d.Asam3dVarCodingDomain;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.core.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.core.asam3d.paramtype.DcxTextTableParameter;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.list.EnumerationVariableAtom;

import org.junit.jupiter.api.Test;

class GetCodingContextTest {

	/**
	 * Field initialisers run once per test because JUnit Jupiter makes a new instance for each
	 * test, so variant changes, flags and answers do not carry over.
	 */
	private final SimpleInternalFolder config = new SimpleInternalFolder();
	private final Asam3dLink link = codingEcu();
	private final Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) link.findChild("VCD_Config");

	/**
	 * Null when the enumeration holds no value, as with a null domain; otherwise the identifier of
	 * the chosen meaning atom, such as English.
	 */
	private static String selected(GetCodingContext tactic, String enumeration) {
		Object meaning = ((EnumerationVariableAtom) tactic.getContextFolderAsSimpleInternalFolder().findChild(enumeration)).getValue();
		return meaning == null ? null : ((GrAtom) meaning).getIdentifier();
	}

	@Test
	void selectsTheMeaningsNamedByTheDomainsParameters() throws Exception {
		GetCodingContext tactic = codingContextTactic(config, domain);
		DcxTextTableParameter language = (DcxTextTableParameter) domain.findChild("Language");
		// Sets flag 4096 on the domain and 8192 on the Language parameter before the run; the last
		// asserts expect the run to have cleared both.
		domain.setFlag((short) 4096, true);
		language.setFlag((short) 8192, true);
		try (AquaLog aqua = new AquaLog()) {
			assertSame(TacticModel.defaultResult, run(tactic).result);
			// The item joins link, domain, segment number and the write-dump request's data, then
			// the coding follows after a separator.
			assertEquals(java.util.List.of("GetCodingContext | ECU_BCM.VCD_Config.SEGNUM=3.SID=2E.DID=F050 | 0A1B2C"), aqua.lines);
		}
		assertEquals("English", selected(tactic, "Language"));
		assertEquals(false, ((BooleanVariableAtom) ((EnumerationVariableAtom) tactic.getContextFolderAsSimpleInternalFolder()
				.findChild("Language")).findChild("German")).getBooleanValue());
		// Country's answer Mars names neither Germany nor USA, and the domain has no Seat text, so
		// both enumerations end on the placeholder, which is added as a non-persistent child.
		assertEquals(GetCodingContext.VCD_NOCH_NICHT_GELESEN, selected(tactic, "Country"));
		assertEquals(GetCodingContext.VCD_NOCH_NICHT_GELESEN, selected(tactic, "Seat"));
		GrAtom placeholder = ((EnumerationVariableAtom) tactic.getContextFolderAsSimpleInternalFolder().findChild("Seat"))
				.findChild(GetCodingContext.VCD_NOCH_NICHT_GELESEN);
		assertFalse(placeholder.isPersistent());
		assertFalse(domain.getFlag((short) 4096));
		assertFalse(language.getFlag((short) 8192));
	}

	@Test
	void otherSpecialDataBesideTheSegmentNumberIsPassedOver() throws Exception {
		// Re-registers BCM_Variant with a write-dump service that has no request and a Caption
		// entry ahead of SegmentNumber; the item keeps SEGNUM=3 and loses the request part.
		link.addVariant("BCM_Variant", new MCDDbLocation(new MCDAccessKey("UDS", "BCM_Variant"), new MCDDbService("WriteVCD_Config", null,
				new MCDDbSpecialDataGroup(new MCDDbSpecialData("Caption"), new MCDDbSpecialDataElement("SegmentNumber", "3")))));
		try (AquaLog aqua = new AquaLog()) {
			assertSame(TacticModel.defaultResult, run(codingContextTactic(config, domain)).result);
			assertEquals(java.util.List.of("GetCodingContext | ECU_BCM.VCD_Config.SEGNUM=3 | 0A1B2C"), aqua.lines);
		}
	}

	@Test
	void theFallbackPrefersTheAtomsDefault() throws Exception {
		GetCodingContext tactic = codingContextTactic(config, domain);
		SimpleInternalFolder context = tactic.getContextFolderAsSimpleInternalFolder();
		EnumerationVariableAtom country = (EnumerationVariableAtom) context.findChild("Country");
		EnumerationVariableAtom seat = (EnumerationVariableAtom) context.findChild("Seat");
		// The first run leaves the placeholder on Country and Seat; defaults set afterwards, an
		// atom for Country and a string for Seat, are chosen on the second run instead.
		run(tactic);
		country.setDefaultValue(country.findChild("USA"));
		seat.setDefaultValue("Comfort");
		run(tactic);
		assertEquals("USA", selected(tactic, "Country"));
		assertEquals("Comfort", selected(tactic, "Seat"));
	}

	@Test
	void aDomainNotInTheSelectedVariantOrNotAnsweringResetsTheContext() throws Exception {
		GetCodingContext tactic = codingContextTactic(config, domain);
		run(tactic);
		// Outside the selected variant the tactic still completes with the default result, but it
		// logs nothing and resets Language, which the first run had set to English.
		domain.setPresentInRuntimeSelectedVariant(false);
		try (AquaLog aqua = new AquaLog()) {
			assertSame(TacticModel.defaultResult, run(tactic).result);
			assertTrue(aqua.lines.isEmpty());
		}
		assertEquals(GetCodingContext.VCD_NOCH_NICHT_GELESEN, selected(tactic, "Language"));

		domain.setPresentInRuntimeSelectedVariant(true);
		run(tactic);
		// A failing domain makes the run report the CommunicationException and also resets the
		// context.
		domain.fail(new CommunicationException(domain, "no answer"));
		Outcome failed = run(tactic);
		assertInstanceOf(CommunicationException.class, failed.exception);
		assertEquals(GetCodingContext.VCD_NOCH_NICHT_GELESEN, selected(tactic, "Language"));
	}

	@Test
	void aMissingPropertyCompletesAtOnce() throws Exception {
		// With a null domain nothing is touched: Language stays without a value, not even the
		// placeholder.
		GetCodingContext tactic = codingContextTactic(config, null);
		assertSame(TacticModel.defaultResult, run(tactic).result);
		assertNull(selected(tactic, "Language"));
	}

	@Test
	void theAquaItemHasOnlyThePartsThatCanBeHad() throws Exception {
		try (AquaLog aqua = new AquaLog()) {
			// A domain with no link gives only its identifier as the item.
			Asam3dDcxVarCodingDomain alone = new Asam3dDcxVarCodingDomain();
			alone.setIdentifier("VCD_Alone");
			alone.answer("01", java.util.Map.of());
			run(codingContextTactic(config, alone));

			// VCD_Light has a link but no SegmentNumber entry, so its item stops at the domain.
			run(codingContextTactic(config, link.findChild("VCD_Light")));

			// Same logical link and BCM_Variant, but with protocol KWP2000: the expected item has
			// SEGNUM=3 and no request part.
			Asam3dLink kwp = new Asam3dLink(link.getMCDLogicalLink(), "KWP2000");
			kwp.setIdentifier("ECU_KWP");
			kwp.addVariant("BCM_Variant", link.getMCDDbLocationForVariant("BCM_Variant"));
			kwp.setSelectedRuntimeVariant("BCM_Variant");
			com.teradyne.ds.gradex.core.asam3d.Asam3dDiagService writeDump = new com.teradyne.ds.gradex.core.asam3d.Asam3dDiagService("WriteVCD_Config");
			kwp.add(writeDump);
			Asam3dDcxVarCodingDomain kwpDomain = new Asam3dDcxVarCodingDomain();
			kwpDomain.setIdentifier("VCD_Config");
			kwpDomain.setWriteDumpService(writeDump);
			kwpDomain.answer("02", java.util.Map.of());
			kwp.add(kwpDomain);
			run(codingContextTactic(config, kwpDomain));

			assertEquals(java.util.List.of("GetCodingContext | VCD_Alone | 01", "GetCodingContext | ECU_BCM.VCD_Light | FF00",
					"GetCodingContext | ECU_KWP.VCD_Config.SEGNUM=3 | 02"), aqua.lines);
		}
	}

	@Test
	void aCaesarDomainIsLoggedWithItsLogicalLinkAndSegmentNumber() throws Exception {
		try (AquaLog aqua = new AquaLog()) {
			// The item starts with the logical link's name and the domain's constructor name, not
			// the identifiers, and then SEGNUM=5 from the location's var coding.
			Asam3dVarCodingDomain seat = caesarCodingDomain();
			assertSame(TacticModel.defaultResult, run(codingContextTactic(config, seat)).result);

			// VCD_Mirror, segment 2, is not in the location's var coding, so its item carries no
			// SEGNUM.
			Asam3dVarCodingDomain unknown = new Asam3dVarCodingDomain("Mirror_Coding", new MCDDbVCDomain("VCD_Mirror", 2));
			unknown.setIdentifier("VCD_Mirror");
			unknown.answer("0304");
			seat.getActiveAsam3dLink().add(unknown);
			run(codingContextTactic(config, unknown));

			assertEquals(java.util.List.of("GetCodingContext | LL_ECU_SEAT.Seat_Coding.SEGNUM=5 | 0102",
					"GetCodingContext | LL_ECU_SEAT.Mirror_Coding | 0304"), aqua.lines);
		}
	}
}
