/*
 * Turns hex-string frames of a device protocol into readable text. Static tables pair each command
 * with its response pattern, and each status code with a message. Each lookup method cuts a fixed
 * two-character field out of a received hex string and scans one table for it. getDataParameters
 * returns the part of a frame between its 8-character header and its last byte.
 */
package zng.sdk.lib.util;

import android.util.Log;

public class Commands
{
	public static final String	Commands_TAG = "Commands";

    /**
     * Left false, so the Log.d calls in getResponseMessage and getDataParameters never run.
     */
    private static boolean 	   IS_DEBUG 	= false;
    public  static final String COMMAND_PLEASE_SEND_NEXT	= "1B0003252600";
    /**
     * Passed to getResponseMessage, this frame yields "Next package", since characters 6-7 are
     * "0A".
     */
    public  static final String RESPONSE_CAN_SEND_NEXT		= "1C00010A17";
    
    /**
     * Each entry has four semicolon-separated fields: request pattern, response pattern, name, and
     * a two-digit index that equals the entry's position in the array.
     */
    public  static final String[] COPMMANDS = {
    	"AA;AA;Initial;00",
	    "1B00022521;1C00NNSW;GetTerminalVersion;01",
	    "1B00022524;1C00NNSW;GetTerminalSN;02",
	    "1BNDNN2525<DATA>;1C0001001D;SetTerminalSN;03",
	    "1B00022527;1C000200001E;GiveUpAction;04",
	    "1B0002252B;1C00NNSW;DetectBattery;05",
	    "1B0003252CTT;1C0001001D;SetSleepTimer;06",
	    "1B00022535;1C00NNSW;ICCStatus;07",
        "1B00022536;1C00NNSW;ICCPowerOn;08",
        "1B00022537;1C0001001D;ICCPowerOff;09",
	    "1BNDNN2538<DATA>;1CNDNNSW;ICCAccess;10",
	    "1B00021011;1CNDNNSW;GetMagCard;11",
        "1BNDNN5023<DATA>;1CNDNNSW;GetTrackData;12",
        "1BNDNN50A2<DATA>;1CNDNNSW;GetEncData;13",
	    "2BNDNN33F1<DATA>;2CNDNNSW;SetTransResponse;14",
	    "1BNDNN50A3<DATA>;1C00NNSW;UserDeviceBound;15",
    };

    
    /**
     * Entries are "code;message"; lookups upper-case the received code before matching, so codes
     * here must stay upper case, such as "A0".
     */
    public  static final String[] RESPONSE = {
        "00;PASS",
        "01;Command error",
        "02;Parameter error",
        "03;CRC error",
        "04;Time out",
        "05;MagCard not swipe",
        "06;Passwords not pressed",
        "0A;Next package",
        "0B;Re-send package",
        "0C;Entry sleep mode",
        "10;Magnetic data error",
        "11;Can't found RSA key",
        "12;Smart card removed",
        "13;Smart card power on error",
        "14;Smart card APDU error",
        "15;Smart card power off error",
        "16;Smart card type not support",
        "17;Card reader lock",
        "18;Non encrypt",
        "19;Encrypt mode error",
        "20;PSAM power on error",
        "21;PSAM operation error",
        "22;Cancel the transaction",
	    "23;Data length error",
	    "24;Data error",
        "A0;Please insert card or swipe",
        "A1;Swipe error ,please try again",
        "A2;Please entry pin",
        "A3;ACK_ShowUseICCard",
        "A4;ACK_ShowDemoteTransaction"
    };

	public  static final String[] ICC_STATE_RESPONSE = {
			"00;Card not insert",
			"01;Card inserted"
	};

	/**
	 * Code 04 has no entry, so a reply carrying it yields an empty string.
	 */
	public  static final String[] BATTERY_STATE_RESPONSE = {
			"00;Empty",
			"01;1/3",
			"02;2/3",
			"03;Full",
			"05;Charging"
	};

	/**
	 * Formats each byte as two lower-case hex digits, with a comma after every fourth byte and a
	 * space otherwise, e.g. {1,2,3,4,5} gives "01 02 03 04,05 ".
	 */
	public static void LogCommand(byte[] command)
    {
        StringBuffer hexString = new StringBuffer();  
        
        for (int i = 0; i < command.length; i++) {
            hexString.append(String.format("%02x", command[i]));
        	if ((i + 1) % 4 == 0)
            	hexString.append(",");
            else
            	hexString.append(" ");
        }
    }

	/**
	 * Returns the message for the code in characters 6-7, e.g. "1C00010A17" gives "Next package";
	 * an unknown code gives an empty string, and a reply under 8 characters gives "Command error".
	 */
	public static String getResponseMessage(String Response_Message)
	{
		if(IS_DEBUG)
		{
			Log.d(Commands_TAG, "ResponseMessage ="+Response_Message);
		}
		
		String tmpString;
		StringBuffer Status= new StringBuffer("");

		String[] tmp;
		try {
			tmpString = Response_Message.substring(6,8).toUpperCase().trim();
			for(int i=0;i<RESPONSE.length;i++)
			{
				tmp = RESPONSE[i].split(";");
				if(tmp[0].equals(tmpString))
				{
					// Replacing up to the capacity always covers the whole buffer, because the end
					// index is clamped to its length.
					Status.replace(0, Status.capacity(), tmp[1]);
					break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			String[] tmpX = RESPONSE[1].split(";");
			Status.replace(0, Status.capacity(), tmpX[1]);
		}
		return Status.toString();
	}

	/**
	 * Same lookup on characters 8-9 against ICC_STATE_RESPONSE; a reply too short for them gives
	 * RECEIVE_ERROR_TEXT instead.
	 */
	public static String getICCStatusesponseMessage(String Response_Message)
	{
		String tmpString;
		StringBuffer Status= new StringBuffer("");

		String[] tmp;
		try {
			tmpString = Response_Message.substring(8,10).toUpperCase().trim();
			for(int i=0;i<ICC_STATE_RESPONSE.length;i++)
			{
				tmp = ICC_STATE_RESPONSE[i].split(";");
				if(tmp[0].equals(tmpString))
				{
					Status.replace(0, Status.capacity(), tmp[1]);
					break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Status.replace(0, Status.capacity(), RECEIVE_ERROR_TEXT);
		}
		return Status.toString();
	}

	public static String getBatteryStatusesponseMessage(String Response_Message)
	{
		String tmpString;
		StringBuffer Status= new StringBuffer("");

		String[] tmp;
		try {
			tmpString = Response_Message.substring(8,10).toUpperCase().trim();
			for(int i=0;i<BATTERY_STATE_RESPONSE.length;i++)
			{
				tmp = BATTERY_STATE_RESPONSE[i].split(";");
				if(tmp[0].equals(tmpString))
				{
					Status.replace(0, Status.capacity(), tmp[1]);
					break;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Status.replace(0, Status.capacity(), RECEIVE_ERROR_TEXT);
		}
		return Status.toString();
	}

	private static final String RECEIVE_ERROR_TEXT = "Receiver length error";
	public static String getReceiveLengthErrorMessage()
	{
		return RECEIVE_ERROR_TEXT;
	}

	public static String getCRCErrorMessage()
	{
		Log.e(Commands_TAG, "jsmith CRC!!!!");
		return RESPONSE[3].split(";")[1];
	}
    
    
    /**
     * Drops the 8-character header and the last 2 characters, e.g. "1C00010A17" gives "0A"; input
     * under 10 characters throws StringIndexOutOfBoundsException.
     */
    public static String getDataParameters(String Response_Message)
    {
		if (IS_DEBUG) {
			Log.d(Commands_TAG, "Get Data  "+ Response_Message);
		}

		return Response_Message.substring(8, Response_Message.length() -2);
    }
    
}
