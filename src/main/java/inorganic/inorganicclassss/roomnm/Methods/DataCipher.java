/*
 * Static wrappers around DecriptStr and EncriptStr. Any exception is printed as a stack trace and
 * the method returns null, so callers must check for null.
 */
package inorganic.inorganicclassss.roomnm.Methods;

public final class DataCipher
{

   public static String decrypt(String s)
   {
      String value = null;
      DecriptStr decriptStr = new DecriptStr();
      try
      {
         // The decrypted bytes become a String in the platform default charset.
         value = new String(decriptStr.decrypt(s));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return value;
   }

   public static String encrypt(String s)
   {
      String value = null;
      EncriptStr encriptStr = new EncriptStr();
      try
      {
         value = EncriptStr.encode(encriptStr.encrypt(s));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return value;

   }

}
