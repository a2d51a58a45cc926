/*
 * Encrypts strings with Triple DES in ECB mode under a fixed 24-byte key and renders bytes as
 * uppercase hex; LicenseKt uses both to turn a device id into an activation code. Because the
 * cipher is created without padding, encrypt builds its own length-prefixed, block-aligned input
 * before calling doFinal.
 */
package unnamed;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesCipher
{
  /**
   * Must be exactly 24 bytes for DESede, which the constructor checks.
   */
  private static byte key[] = "REPLACE_WITH_24_BYTE_KEY".getBytes();
    
    private Cipher cipher = null;
    private SecretKey secretKey = null;
    
    /**
     * Any failure, including a wrong key length, is only printed, leaving cipher and secretKey
     * null.
     */
    private TripleDesCipher()
    {
        try
        {
            if (key.length != 24)
                throw new Exception("length of the key must be 24 bytes");
            
            // With NoPadding, doFinal rejects input that is not a multiple of 8 bytes, hence the
            // manual fill in encrypt.
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            
            secretKey = new SecretKeySpec(key, "DESede");
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null when one of the caught cipher exceptions occurs; getBytes uses the platform
     * default charset.
     */
    public final byte[] encrypt(String text)
    {
        byte[] plainTextBytes = null;
        byte[] cipherText = null;
        
        try
        {
            if (text != null)
                plainTextBytes = text.getBytes();
            
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            
            //---- length-prefixed fill up to a multiple of the block size ----
            
            byte blockSize = 8;
            
            int plainTextLength = plainTextBytes.length;
            
            // The fill is always 1 to 8 bytes. For 10 input bytes, 11 % 8 = 3 and 8 - 3 = 5,
            // giving 1 + 5 + 10 = 16 bytes. For 15 bytes, 16 % 8 = 0 gives a full 8, so 24 bytes.
            int paddingLength = (plainTextLength + 1) % blockSize;
            paddingLength = blockSize - paddingLength;
            
            byte fillValue = (byte)0x05;
            
            byte[] raw = new byte[ plainTextLength + 1 +  paddingLength ];
            
            int offset = 0;
            
            // Layout is one byte holding the fill count, then that many 0x05 bytes, then the text;
            // after the loop offset equals paddingLength, and the increment moves it to the first
            // text byte.
            raw[0] = (byte) paddingLength;
            
            for (int i = 0; i < paddingLength; i++)
            {
                offset = i + 1;
                raw[offset] = fillValue;
            }
            
            offset++;
            
            for (int j = 0; j < plainTextLength; j++)
            {
                raw[offset] = plainTextBytes[j];
                offset++;
            }
            
            //-----------------------------------------
            
            cipherText = cipher.doFinal(raw);
            
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
            
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
            
        }
        return cipherText;
    }

    
    /**
     * Each call builds a new Cipher, so instances are never shared between callers.
     */
    public static TripleDesCipher create()
    {
        return new TripleDesCipher();
    }
    
    public static String toHex(byte[] txt)
    {
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < txt.length; i++)
        {
            // Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded
            // pair: 0x0A becomes "10a", then "0a".
            sb.append(Integer.toString( (txt[i] & 0xff) + 0x100 , 16).substring(1));
        }
        return sb.toString().toUpperCase();
    }
}
