/*
 * Derives 16-byte keys from hex strings through DESUtil: GenerateIPEK builds an initial key from
 * bdk_b and ksn_b, and GenerateCTKey steps through the KSN's 21-bit counter to turn that key into
 * the current one. GenerateIPEK returns space-separated hex, which GenerateCTKey accepts because
 * it strips spaces. The generators take their inputs as arguments and do not read the BDK or KSN
 * fields.
 */
package zng.sdk.lib.util;

import android.util.Log;

public class DUKPTUtil {

	private static boolean IS_DEBUG = false; 

	private String BDK  = "0123456789ABCDEFFEDCBA9876543210";
	private String KSN  = "FFFF9876543210E00000";
	
	public final static String DUKPTUtil_TAG 	= "DUKPTUtil";
	
	public void SetBDK(String bdk_b)
	{
		BDK = bdk_b;
	}
	
	public String GetBDK()
	{
		return BDK;
	}
	
	public void SetKSN(String ksn_b)
	{
		KSN = ksn_b;
	}

	public String GetKSN()
	{
		return KSN;
	}

	
	public String GenerateIPEK(String bdk_b,String ksn_b)
	{
		String ipek = null;
		String ipek0 =null;
		String ipek8 =null;
		byte[] nk;
		
		bdk_b=bdk_b.replace(" ", "");
		ksn_b=ksn_b.replace(" ", "");
		
		// Both halves encrypt the first 8 bytes of the KSN with triple DES: the left under the key
		// as given, the right under the key with bytes 0-3 and 8-11 XORed with 0xC0.
		ipek0=ksn_b.substring(0, 16);
		if(IS_DEBUG){
			Log.v(DUKPTUtil_TAG," ipek0 ="+ipek0);
		}
		ipek0=DESUtil.encryptionTriDes(bdk_b, ipek0);
		if(IS_DEBUG){
			Log.v(DUKPTUtil_TAG," ipek0 ="+ipek0);
		}
		ipek8=ksn_b.substring(0, 16);
		if(IS_DEBUG){
			Log.v(DUKPTUtil_TAG," ipek8 ="+ipek8);
		}
		nk =Util.hexStringToByteArray(bdk_b);
		
		for(int i =0;i<4;i++)
		{
			nk[i]^=(byte) 0xc0;
			nk[i+8]^=(byte) 0xc0;
		}
		ipek8=DESUtil.encryptionTriDes(Util.bytesToHexString(nk), ipek8);
		if(IS_DEBUG){
			Log.v(DUKPTUtil_TAG," ipek8 ="+ipek8);
			Log.v(DUKPTUtil_TAG," Util.bytesToHexString(nk) ="+Util.bytesToHexString(nk));
		}
		// Both halves as space-separated hex bytes
		ipek  =  ipek0.substring(0, 2)+" "+
				 ipek0.substring(2, 4)+" "+
				 ipek0.substring(4, 6)+" "+
				 ipek0.substring(6, 8)+" "+
				 ipek0.substring(8, 10)+" "+
				 ipek0.substring(10, 12)+" "+
				 ipek0.substring(12, 14)+" "+
				 ipek0.substring(14, 16)+" "+
				 ipek8.substring(0, 2)+" "+
				 ipek8.substring(2, 4)+" "+
				 ipek8.substring(4, 6)+" "+
				 ipek8.substring(6, 8)+" "+
				 ipek8.substring(8, 10)+" "+
				 ipek8.substring(10, 12)+" "+
				 ipek8.substring(12, 14)+" "+
				 ipek8.substring(14, 16);
		return ipek;
	}
	
	public String GenerateCTKey(String ipek_b,String ksn_b)
	{
		byte[] current_key;
		long R3;
		long SR;
		String r8;
		byte[] b_r8;
		byte[] b_ksn;
		
		byte[] R8A ;
		byte[] R8B ;
		
		ipek_b=ipek_b.replace(" ", "");
		current_key=Util.hexStringToByteArray(ipek_b);
		// The last 16 hex characters of an unstripped KSN are used, so ksn_b needs at least 16
		// characters.
		r8=ksn_b.substring(ksn_b.length() - 16);
		b_r8=Util.hexStringToByteArray(r8);
		// Clears the low 21 bits, keeping the top 3 bits of byte 5, so counter bits can be ORed
		// back one at a time.
		b_r8[7]=0;
		b_r8[6]=0;
		b_r8[5]&=0xe0;
		
		// 21-bit transaction counter
		b_ksn=Util.hexStringToByteArray(r8);
		R3 = ( b_ksn[7] &0xff)|
			 ( b_ksn[6] &0xff)<< 8|
			 ( b_ksn[5] &0x1f)<< 16;

		// Walks bits 20 down to 0 and replaces the key for each set bit; a counter of 5 gives two
		// steps, with the register's low bits at 4, then 5.
		SR=0x100000;
		R8A = new byte[8];
		R8B = new byte[8];
		do{
			if((SR & R3) != 0)
			{
				
				b_r8[5]|=(SR>>>16)&0x1f;
				b_r8[6]|=(SR>>>8)&0xff;
				b_r8[7]|=(SR)&0xff;
				
				int i;
				for(i=0;i<8;i++)
				{
				 // New right half: DES-encrypt (key right half XOR register) under the key's first
				 // 8 bytes, then XOR the right half in again.
				 R8A[i]=(byte) (current_key[i+8]^b_r8[i]);
				}
				String s_R8A=DESUtil.encryptionDes(Util.bytesToHexString(current_key), Util.bytesToHexString(R8A));
				
				R8A = Util.hexStringToByteArray(s_R8A);
				for(i=0;i<8;i++)
				{
					R8A[i]=(byte) ((R8A[i]&0xff)^(current_key[i+8]&0xff));
				}
				                      
				// The left half repeats this under the key masked with 0xC0; both halves are
				// overwritten below, so the mask does not carry over.
				for(i =0;i<4;i++)
				{
					current_key[i]^=(byte) 0xc0;
					current_key[i+8]^=(byte) 0xc0;
				}
                
				for(i=0;i<8;i++)
				{
					R8B[i]=(byte)((current_key[i+8]&0xff)^(b_r8[i]&0xff));
				}
				String s_R8B=DESUtil.encryptionDes(Util.bytesToHexString(current_key), Util.bytesToHexString(R8B));
				R8B = Util.hexStringToByteArray(s_R8B);	
				for(i=0;i<8;i++)
				{
					R8B[i]=(byte)((R8B[i])^(current_key[i+8]&0xff));
				}                     
						
				for(i=0;i<8;i++)
				{
					current_key[i+8]=R8A[i];
				}
				
				for(i=0;i<8;i++)
				{
					current_key[i]=R8B[i];
				}		
			}
			SR >>=1;
		}while(SR>0L);
		// The result has bytes 7 and 15 XORed with 0xFF and is returned as hex without spaces.
		current_key[7] ^=(byte)0xff;
		current_key[15] ^=(byte)0xff;
		return Util.bytesToHexString(current_key);
	}
}
