/*
 * Loads name=value settings from the file named by the "env" system property into one table that
 * is cached for the whole class. Later calls return that table, and env(key) looks up single
 * settings in it. The two public overloads convert between arrays of "name=value" strings and
 * tables, and they do not touch the cache.
 */
package stec.ss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Reads name=value pairs from the file named by the "env" system
 *  property, and converts between name=value arrays and tables.
 *  <br><br>
 */

public final class ssEnv
{

 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

 /**
  * Stays null until a file has been read. If the property is unset or the file is missing, it
  * stays null, so the next call tries again.
  */
 private static Hashtable  env = null;

/*****************************************************************************/
/****************************** CLASS PROTECTED ******************************/
/*****************************************************************************/

protected final static Hashtable env() throws Exception
{
  // Once the table is loaded, the file is not read again, so edits made to it later are not seen.
  if (env != null) return env;

  String  propsFileName = System.getProperty("env");
  if (propsFileName == null) return null;

  File    propsFile   = new File(propsFileName);
  if (!propsFile.exists()) return null;

  String  name,
          value;
  int     found;

  FileInputStream  propsStream = new FileInputStream(propsFile);
  InputStreamReader propsIStreamReader = new InputStreamReader(propsStream);
  BufferedReader   propsReader = new BufferedReader(propsIStreamReader);

  // The table is stored in the cache before reading begins, so it is returned even if it ends up
  // holding only the lines read so far.
  env  = new Hashtable();
  while((name = propsReader.readLine()) != null)
  {
    // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". found > 0 skips lines
    // that have no '=' or that start with one. For a repeated key, the later line replaces the
    // earlier one.
    found = name.indexOf("=");
    if (found > 0)
    {
      value = name.substring(found+1);
      env.put(name.substring(0,found),value);
    }
  }

  propsReader.close();
  propsIStreamReader.close();
  propsStream.close();
  
  return env;
}

protected final static String env(String key) 
  throws Exception 
{ 
  Hashtable table = env();
  // Returns null when there is no settings file or the key is absent.
  return table == null ? null : (String)table.get(key);
}

public static Hashtable env(String[] param)
{
  Hashtable parameters = new Hashtable();

  int       found;

  for (int i = 0; i < param.length; i++)
  {
    found = param[i].indexOf('=');
    // Uses the same split rule as the file reader: text before the first '=' is the key, entries
    // without a key are dropped, and duplicates keep the last value.
    if (found > 0) parameters.put(param[i].substring(0,found),param[i].substring(found+1));
  }
  return parameters;
}

public static String[] env(Hashtable param)
{
  int        i = 0;
  Enumeration  names = param.keys();
  String       name, value;
  // The array size is the table size. Entries come out in Hashtable enumeration order, not in the
  // order they were added.
  String      vector[] = new String[param.size()];

  while(names.hasMoreElements())
  {
    value = (String)param.get(name = (String)names.nextElement());
    vector[i++] = name+"="+value;
  }
  return vector;
}

}
