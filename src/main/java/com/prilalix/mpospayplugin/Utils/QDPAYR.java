package com.prilalix.mpospayplugin.Utils;

import java.lang.reflect.Field;

/**
 * Looks up generated resource ids by name for a package given at run time.
 */
public class QDPAYR {
	
	
	
	
	
	
	
	 protected static int getResourseIdByName(String packageName,String className, String name) 
	 { 
	   int id = 0; 
	   
	   // A nested class has the binary name Outer$Inner, so R.string is loaded as "pkg.R$string".
	   String clsName = packageName+".R$"+className;
	   
	  try
	  { 
  		 Class cls=Class.forName(clsName);
  		 Field field = cls.getField(name);
  		 // The R fields are static, so the object argument is ignored and the int constant is
  		 // read.
  		 id = field.getInt(cls);
	  } catch (Exception e) 
	  {
		  // On any lookup failure the id stays 0, which is never a valid Android resource id.
		  System.out.println("异常:"+e.getMessage().toString());
	      e.printStackTrace(); 
	  } 
	 
	   return id; 
	 } 
	
	
	/**
	 * Each nested class fixes one resource type name, so calls read like R.string, R.layout and so
	 * on.
	 */
	public static final class string {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the string name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"string",name);
	      }
	      
	  }
	  
	  public static final class layout {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the layout name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"layout",name);
	      }
	  }
	  
	  public static final class id {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the id name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"id",name);
	      }
	      
	  }
	  
	  public static final class drawable {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the drawable name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"drawable",name);
	      }
	      
	  }
	  
	  public static final class style {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the style name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"style",name);
	      }
	      
	  }
	  
	  public static final class color {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the color name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"color",name);
	      }
	      
	  }

	  public static final class anim {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the anim name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"anim",name);
	      }
	  }
	  
	  public static final class attr {
	      /**
	       * Get the corresponding resources id through name
	       * @param the package name where R located
	       * @param the attr name to be searched
	       * @return corresponding resources id
	       */
	      public static int getId(String packageName,String name) {
	          return getResourseIdByName(packageName,"attr",name);
	      }
	  }
	
	  
	  
}
