/*
 * String, date and message-box helpers for a B4A class. Most text methods build on left, right,
 * length2, indexOfText and replaceText, so their edge behaviour carries into trimLeft, trimRight,
 * reorderWords and toNumber. indexOfText and positionOf count from 0, while mid and splitItem
 * count from 1. startup must run first, because it creates the BA instance that isValidDate and
 * the message-box methods use. Date methods parse and format through DateTime with its current
 * date format.
 */
package ADR.stringdemo;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

public class stringfunctions extends B4AClass.ImplB4AClass {
    
    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it by
     * reflection, and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;

  /**
   * Builds the BA wrapper only on the first call, so repeated startup calls keep the same BA, and
   * then runs the class globals.
   */
  private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
      ba = new BA(_ba, this, htSubs, "ADR.stringdemo.stringfunctions");
      if (htSubs == null) {
        ba.loadHtSubs(this.getClass());
        htSubs = ba.htSubs;
      }
      
    }
    _class_globals();
  }



    /**
     * Builds one line per code from 1 to 255, such as "65: A", and shows them all in a single
     * message box; the returned empty string carries no data.
     */
    public String  showAsciiTable() throws Exception{
		int i = 1;
		
		String s="";
		while (i<=255) {
			s = s + BA.NumberToString(i)+": " + Common.Chr(i) +"\n";
			i++;
		}
		Common.Msgbox(s,"Ascii Codes", getActivityBA());
		return "";
	}


    /**
     * Returns the zero-based position of the first match, or -1 when there is none; replaceText
     * and reorderWords locate their text through this.
     */
    public int  indexOfText(String intext,String searchtext) throws Exception{
		return intext.indexOf( searchtext);
	}


    public String  getToday() throws Exception{
		return Common.DateTime.Date( Common.DateTime.getNow());
	}


    /**
     * The value is passed as the day offset of DateTime.Add, so addDays("01/01/2020", 3) gives
     * three days later.
     */
    public String  addDays(String datein,int days_to_add) throws Exception{
		return Common.DateTime.Date( Common.DateTime.Add(Common.DateTime.DateParse(datein),0,0,days_to_add));
	}


    public int  daysBetween(String date1,String date2) throws Exception{
		// The result is positive when date1 is later: nine days apart is 777,600,000 ms, and
		// dividing by 86,400,000 gives 9.
		double difference = Common.DateTime.DateParse( date1) - Common.DateTime.DateParse(date2);
		// Rounded to whole days: across a daylight-saving change the gap is an hour short or long.
		return(int) Math.round(difference/86400000.0);
	}


    public boolean  isEmpty(String intext) throws Exception{
		// Whitespace-only text counts as empty; a null argument throws from trim.
		if ((trim( intext)).length()<1) {
			return true; 
		}else {
			return false;
		}
	}


    public boolean  fileExists(String path) throws Exception{
		// The directory argument is empty, so path must be a complete path on its own.
		if (Common.File.Exists("",path)) {
			return true;
		}else {
			return false;
		}
	}


    /**
     * Only the exact lower-case text "true" selects istrue; "True" or "1" fall through to ifnot.
     */
    public String  chooseIf(String mybool,String istrue,String ifnot) throws Exception{
			if (mybool.equals(String.valueOf(true))) {
			 return istrue;
			}else {
		     return ifnot;
			}

	}


    /**
     * Must be called before isValidDate or the message methods, which use the BA created here.
     */
    public String  startup(BA _ba) throws Exception{
		innerInitialize(_ba);
		return "";
	}


    public long  positionOf(String intext,String of) throws Exception{
		return  intext.indexOf( of);
	}


    public boolean  isBlank(String intext) throws Exception{
		if ((trim( intext)).length()<1){
			return true; 
		}else{
			return false;
		}
	}


    public String  left(String stringtosplit,long piecestart) throws Exception{
	   // Clamps the count to the text length, so left("abc", 5) is "abc"; a negative count throws.
	   return  stringtosplit.substring(0,(int) (piecestart > length2(stringtosplit)?length2(stringtosplit):piecestart));
	}


    public long  length2(String intext) throws Exception{
	   return  (intext.length());
	}


    public String  toLower(String intext) throws Exception{
	   return  (intext.toLowerCase());
	}


    public String  trimLeft(String intext) throws Exception{
	   // Only the plain space is removed, so a leading tab stops the loop.
	   String ignoretext ;
	        ignoretext = " ";
	        
       while (true) {
	        // left(...,1) is empty once the text is used up, so all-space input ends as "" and the
	        // loop stops.
	        if (left( intext,1).equals(ignoretext)){
	    		intext = right(intext,length2( intext)-1); 
	    	}
	    	else{
	    		break; 
			}
		}
			
			return intext;	
	}


    public String  showMessage(String message) throws Exception{
		Common.Msgbox(message, "", getActivityBA());
		return "";
	}


    public String  mid(String intext,int pos,int amount) throws Exception{
	   // pos is 1-based: mid("hello", 2, 3) takes substring(1, 4), which is "ell"; a range past
	   // the end throws.
	   if (length2( intext) == 0) 
	     return ""; 
	   else 
	 	  return  intext.substring(pos-1,pos+amount-1);
	}


    public String  reorderWords(String intext) throws Exception{
		String pair, upper, ss ;
	   // drop trailing spaces
	   while (right( intext,1).equals(String.valueOf(Common.Chr(32))))
	   {
	       intext = left(intext,length2( intext)-1);
	   }
	   // turn every " x" into a non-breaking space followed by the upper-case letter
	   while (indexOfText( intext,String.valueOf(Common.Chr(32)))>-1)
	   {
	 	       // mid is 1-based, so index+1 starts at the space itself, and the pair is that space
	 	       // plus the next character; the trailing-space loop guarantees the next character
	 	       // exists.
	 	       pair = mid( intext,indexOfText( intext,String.valueOf(Common.Chr(32)))+1,2);
	 	         
	 	       upper = toUpper(right( pair,1));
	 	       intext = replaceText( intext,String.valueOf(Common.Chr(160))+upper,pair);	
	 	       
	 	  }
	          
	          ss = toUpper(left(intext,1))+right(intext,length2( intext)-1);
	          
	          
	    // put the normal spaces back
	    while (indexOfText( ss,String.valueOf(Common.Chr(160)))>-1)
	          {
	                    	// Each pass restores only the first non-breaking space, because
	                    	// replaceText replaces a single occurrence.
	                    	ss =  replaceText(ss,String.valueOf(Common.Chr(32)),String.valueOf(Common.Chr(160)));
	                  
	          }
	       	
	          return ss;
	
	}


    public String  right(String stringtosplit,long piecelength) throws Exception{
		// Clamps like left: right("abc", 5) is "abc" and right("abc", 1) is "c".
		piecelength = (piecelength > stringtosplit.length()?stringtosplit.length():piecelength);

        return stringtosplit.substring((int) (stringtosplit.length()-piecelength));

	}


    /**
     * what selects the code range: 0 gives A to z without the six codes between Z and a, 1 gives A
     * to Z, and any other value gives a to z.
     */
    public String  randomString(int length,int what) throws Exception{
	    int count = 1;
	    String from ;
		String  lowest ,  too ;
		String text="";
		if (what == 0 ){
			lowest = String.valueOf(65);
			too = String.valueOf(122);
		}else if (what==1){
			lowest = String.valueOf(65);
			too = String.valueOf(90);
		}else{
			lowest = String.valueOf(97);
			too = String.valueOf(122);
		}
		
        while (true) {
		    if (count <= length){
		 	 // The inner loop alone fills text to the requested length, so later outer passes find
		 	 // it full and only advance count; a length of 0 or less returns "".
		 	 while (true) {
		 	 	if (length2(text) < length){
		 	 		
		 	 		// The +1 makes the top code reachable, since Rnd excludes its maximum.
		 	 		from = BA.NumberToString(Common.Rnd((int) Double.parseDouble(lowest),(int) Double.parseDouble(too)+1));
		 	 		// skip the characters between 'Z' and 'a'
		 	 		if (Double.parseDouble(from) >= 91 && Double.parseDouble(from) <= 96){
		 	 			// Redraws instead of appending, so every appended character is a letter.
		 	 			continue; 
					}
		 		     text = text+String.valueOf(Common.Chr((int) Double.parseDouble(from)));
		 	 	}
		 		 else{
		 			 break;
				}
		 	 }
		 	 
	 
		     count = count + 1;
		    }
		    else{
		 	 break;
			}
		}
	    
		return text;
	
	}


    public String  trimRight(String intext) throws Exception{
		String ignoretext ;
	
	 	        ignoretext = " ";
	 	        
	        while (true) {
	 	        // Mirrors trimLeft from the end, removing only the plain space character.
	 	        if (right( intext,1).equals(ignoretext)){
	 	    		intext =  left(intext,length2( intext)-1); 
	 	    	}
	 	    	else{
	 	    		break; 
	 			}
	 		}
	 			return intext;	
	
	}


    /**
     * Moves testDate's month and day into the year of isInDate, then checks that this lies from
     * isInDate's day of year up to days later. For example, isInDate 03/01/2021 is day 60;
     * testDate 03/05/2019 becomes 03/05/2021, day 64; with days 7 the range 60 to 67 contains it.
     * Invalid dates give false.
     */
    public boolean  isDateWithinDays(String isInDate,String testDate,int days) throws Exception{
		String yearofdate ,firstdayofyear ,dayofyear ;
	 	        
	 	        
	 	        if (isValidDate(isInDate)==false || isValidDate(testDate)==false) {
					return false;
				}
	 	         
	 	        yearofdate = BA.NumberToString(Common.DateTime.GetYear(Common.DateTime.DateParse(isInDate)));
	 	        
	 			      
	 	        // The rebuilt date is assembled as month/day/year before being parsed again.
	 	        firstdayofyear = BA.NumberToString(Common.DateTime.GetMonth(Common.DateTime.DateParse(testDate) ))+"/";
	 	        
	 	        firstdayofyear = firstdayofyear+BA.NumberToString(Common.DateTime.GetDayOfMonth(Common.DateTime.DateParse(testDate)))+"/";
	 	        
	 	        
	 	        firstdayofyear = firstdayofyear + yearofdate;
	 	        
	 	         
	 
	 	        firstdayofyear = BA.NumberToString(Common.DateTime.GetDayOfYear(Common.DateTime.DateParse(firstdayofyear)));
	 	        
	 	        
	 	        dayofyear = BA.NumberToString(Common.DateTime.GetDayOfYear(Common.DateTime.DateParse(isInDate)));
	 	         
	 	        
	 					//as the below returns numbers I can compare them
	 	        if (Double.parseDouble(firstdayofyear)>= Double.parseDouble(dayofyear) && Double.parseDouble(firstdayofyear)<= Double.parseDouble(dayofyear)+days) {
					return true; 
	 	        }else {
	 	        	return false; 
				}
	
	}


    public String  spaces(int num) throws Exception{
		String s;
		 
	       s = "";
	        
	        // A num of 0 or less returns an empty string.
	        while (length2( s)<num)
	         {
	         	s = s + " ";
	         }
	        	
	        return s;
	
	}


    public List  split(String stringtosplit,String ignoret) throws Exception{
	        String[] array;
	        List tempList = new List();
	        
	        // ignoret is a regular expression, so "." or "|" must be escaped to split on them
	        // literally.
	        array = Common.Regex.Split(ignoret,stringtosplit);
	         
	        tempList = Common.ArrayToList(array);
	        
	        
			return tempList;
	
	}


    public String  splitItem(String stringtosplit,String ignoret,int item) throws Exception{
		String[] array;
		 
		List tempList = new List();
        
        array = Common.Regex.Split(ignoret,stringtosplit);
        
        tempList = Common.ArrayToList(array);
        
        // item counts from 1, so splitItem("a,b,c", ",", 2) gives "b", while item 0 or 4 gives the
        // error text.
        item--;
        boolean inRange = item >= 0 && item <= tempList.getSize()-1;
        return  chooseIf(String.valueOf(inRange),inRange ? String.valueOf(tempList.Get(item)) : "","Invalid Element Selected");	
	
	}


    public String  replaceText(String s, String replacewith, String torep) throws Exception{
		// Replaces only the first occurrence: replaceText("a-b-c", "+", "-") gives "a+b-c". torep
		// must occur in s, because an index of -1 makes left throw.
		s = left(s,indexOfText(s,torep))+replacewith+ right(s,length2( s) - indexOfText( s,torep) - length2(torep));
	 	return s;		
	
	}


    public String  trim(String intext) throws Exception{
		return intext.trim();
	}


    public String  toUpper(String intext) throws Exception{
		return intext.toUpperCase();

	}


    public double  toNumber(String intext) throws Exception{
			double returnnumber ;
		returnnumber = 0;
		 	while (true) {
		 		// Strips trailing characters until the last one is numeric, so "12.5kg" becomes
		 		// "12.5"; text with no numeric ending shrinks to empty and yields 0.
		 		if (Common.IsNumber(right( intext,1))==false && length2( intext)>0){
		 		 intext = left(intext,length2( intext)-1);
					} else {
		 			break; 
				}
		 	}
		 		 
		 	if (length2( intext)> 0){
		 	 returnnumber = 0 + Double.parseDouble(intext);
			}
	 	
	 		return returnnumber;
	
	}


    public boolean  isValidDate(String intext) throws Exception{
		String mycheck = ""+0;
		 
	       
	       try {
	            // Only whether parsing succeeds matters: a failed parse throws, and the exception
	            // is recorded on ba before the text is judged invalid.
	            BA.NumberToString(Common.DateTime.DateParse(intext));
	        } catch (Exception e) {
	            ba.setLastException(e);
	            mycheck = BA.NumberToString(1); 
	        } 
	    
	       if (mycheck.equals(BA.NumberToString(0))) {
			return true;
	       }
	        else{ 
	           return false;
	    	}
	
}


/**
 * There are no class-level globals to set; innerInitialize calls this at the end of every
 * initialization.
 */
public String _class_globals() throws Exception{ 
    		return ""; 
}
}
