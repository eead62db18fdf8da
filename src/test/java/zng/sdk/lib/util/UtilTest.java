/*
 * Checks the Util rules the readers' frames rest on: the CRC byte, splitting data into
 * length-prefixed pieces, the reply markers for more data and for a finished package, Manchester
 * coding, and the square wave built for playback.
 */
package zng.sdk.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The frame and coding rules the card readers rest on. */
public class UtilTest {

	@Test
	public void crcIsXorOfEveryByteBeforeIt() {
		// The added byte is the XOR of all before it: 1B^00=1B, 1B^02=19, 19^25=3C, 3C^21=1D.
		assertEquals("1B000225211D", Util.getCommandCRC("1B00022521"));
		// the fixed replies in Commands carry this CRC
		assertTrue(Util.isCRCCorrect("1C0001001D"));
		assertTrue(Util.isCRCCorrect("1C000200001E"));
		assertTrue(Util.isCRCCorrect(Commands.RESPONSE_CAN_SEND_NEXT));
		assertTrue(Util.isCRCCorrect(Util.getCommandCRC(Commands.COMMAND_PLEASE_SEND_NEXT)));
		// Changing one byte breaks the check: 1C^00^01^01 gives 1C, not 1D.
		assertFalse(Util.isCRCCorrect("1C0001011D"));
		// A frame with no bytes before its CRC is refused.
		assertFalse(Util.isCRCCorrect("1C"));
	}

	@Test
	public void splitGivesFullPiecesThenAShortLastOne() {
		String data = "0102030405060708090A0B0C0D0E0F";
		String[] cmds = Util.splitCommandInLength("1BNDNN2538<DATA>", data, 20);
		// The 15 data bytes are split into 10 and 5; with the 2-byte command code the lengths are
		// 12 (000C) and 7 (0007).
		assertArrayEquals(new String[] { "1B000C2538" + data.substring(0, 20), "1B00072538" + data.substring(20) }, cmds);
		// the length field counts the command code and the piece
		assertEquals(Util.hexToInt(cmds[1].substring(2, 6)) * 2, cmds[1].length() - 6);
		// data that fills its pieces exactly ends with an empty piece
		String[] exact = Util.splitCommandInLength("1BNDNN2538<DATA>", data.substring(0, 20), 20);
		// The empty last piece holds only the command code, so its length is 2.
		assertArrayEquals(new String[] { "1B000C2538" + data.substring(0, 20), "1B00022538" }, exact);
	}

	@Test
	public void swNextPackageMarksMoreToCome() {
		assertTrue(Util.haveNextPackageToSend(Commands.RESPONSE_CAN_SEND_NEXT));
		// The same reply that is not marked as having more to send is marked as finished.
		assertFalse(Util.haveNextPackageToSend("1C0003000102"));
		assertFalse(Util.isPackageFinished("1C00030A0102"));
		assertTrue(Util.isPackageFinished("1C0003000102"));
	}

	@Test
	public void manchesterBytesDecodeBack() {
		byte[] frame = Util.hexStringToByteArray("1C0001001D");
		String coded = Util.manchesterEncodeToString(frame);
		// Each byte codes to 20 characters: 2 start characters, 8 bits of 2 half-bits each, and 2
		// end characters; 5 bytes give 100.
		assertEquals(20 * frame.length, coded.length());
		StringBuilder pos = new StringBuilder();
		StringBuilder neg = new StringBuilder();
		String inverted = coded.replace('0', 'x').replace('1', '0').replace('x', '1');
		for (int i = 0; i < coded.length(); i += 20) {
			assertEquals("10", coded.substring(i, i + 2));
			assertEquals("01", coded.substring(i + 18, i + 20));
			pos.append(Util.binaryToHex(Util.manchesterToBin(coded.substring(i + 2, i + 18), "01")));
			// The inverted coding is read with the opposite pair, so both polarities decode to the
			// same bytes.
			neg.append(Util.binaryToHex(Util.manchesterToBin(inverted.substring(i + 2, i + 18), "10")));
		}
		assertEquals("1C0001001D", pos.toString());
		assertEquals("1C0001001D", neg.toString());
	}

	@Test
	public void squareWaveHoldsEachHalfBitOnBothChannels() {
		short[] s = Util.wrapToShortSquareWave10("10", 8);
		// Two half-bits held for 10 frames on two channels give 40 samples, and 4 more follow.
		assertEquals(2 * 10 * 2 + 4, s.length);
		assertEquals(-Short.MAX_VALUE, s[0]);
		assertEquals(-Short.MAX_VALUE, s[19]);
		assertEquals(Short.MAX_VALUE, s[20]);
		// The samples after the wave are zero, starting at index 40.
		assertEquals(0, s[40]);
	}
}
