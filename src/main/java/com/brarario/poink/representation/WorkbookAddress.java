package com.brarario.poink.representation;

import com.brarario.poink.PoiNKConstants;

/**
 * Class to provide mechanisms to parse, verify, set, and generate spreadsheet
 * references of the form:
 *
 *    sheet:  <string of digits>
 *    column: <1-2 characters from the symbol set A B C ... Y Z>
 *    row:    <string of digits>
 *
 * where the sheet identifier is optional and defaults to '1'.
 */
public class WorkbookAddress implements IWorkbookAddress, PoiNKConstants
{
//***************************************************************************
// Protected variables.
//***************************************************************************

	/**
	 * String containing the Excel column header symbol set (column
	 * headers are 1 or 2 characters drawn from this set; the 2
	 * character labels begin with "AA".)
	 */
	protected String colChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * String containing the row numbering symbol set.
	 */
	protected String rowChars = "0123456789";
	/**
	 * String array containing all single-character column header labels.
	 */
	protected String[] colLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
	                               "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	/**
	 * Splits the optional sheet label from the column and row when parsing, e.g. "2!B7".
	 */
	protected String sheetSeparator = "!";

	/**
	 * 0-based sheet index
	 */
  private short sheetIndex = MIN_SHEET_INDEX;
	/**
	 * 0-based column index
	 */
	private short columnIndex = MIN_COLUMN_INDEX;
	/**
	 * 0-based row index
	 */
	private short rowIndex = MIN_ROW_INDEX;


//***************************************************************************
// Constructors
//***************************************************************************

	/**
	 * Instantiate a WorkbookAddress from the specified string.
	 * @param addressString (String) The address; must be non-null and non-empty
	 * @throws IllegalArgumentException if the address is null, empty or invalid
	 */
	public WorkbookAddress(String addressString)
	  {
	  // Parsing runs first, so an invalid string throws before any field is set. The setters then
	  // recheck >= 0, which catches labels that wrapped negative when cast to short.
	  short[] parts = extractAddressParts(addressString);
    setSheetIndex(parts[0]);
	  setColumnIndex(parts[1]);
	  setRowIndex(parts[2]);	  	  
	  }

	/**
	 * Instantiate a WorkbookAddress from the specified col index and row index
	 * on sheet index 0.
	 * @param col (short) The 0-based column index
	 * @param row (short) The 0-based row index
	 */
	public WorkbookAddress(short col, short row)
	  {
	  // Sheet index 0 is the sheet labelled "1".
	  this(MIN_SHEET_INDEX, col, row);
	  }
	
	/**
	 * Instantiate a WorkbookAddress from the specified sheet index, col index, and row index.
	 * @param sheet (short) The 0-based sheet index
	 * @param col (short) The 0-based column index
	 * @param row (short) The 0-based row index
	 */
	public WorkbookAddress(short sheet, short col, short row)
	  {
	  setSheetIndex(sheet);
	  setColumnIndex(col);
	  setRowIndex(row);
	  }
		
  /**
	 * Instantiate a WorkbookAddress from the specified col index and row index
	 * on sheet index 0.
	 * @param col (int) The 0-based column index
	 * @param row (int) The 0-based row index
	 */
	public WorkbookAddress(int col, int row)
	  {
	  // Narrowing to short wraps values outside -32768..32767. For example, 40000 becomes -25536
	  // and the setter rejects it, while 65536 becomes 0 and is accepted.
	  this(MIN_SHEET_INDEX, (short)col, (short)row);
	  }	
	
	public WorkbookAddress(int sheet, int col, int row)
	  {
	  // The same short narrowing applies to all three values before validation.
	  this((short)sheet, (short)col, (short)row);
	  }

//***************************************************************************
// Instance methods
//***************************************************************************
	
	
	/**
	 * Return the 0-indexed column pointed at by <code>columnLabel</code>.
	 * -- something like columnIndexOf("A") -> 0
	 * @param columnLabel (String) The Excel-style column label, e.g. "A",
	 * "B", ..., "Z", "AA", "AB", etc.
	 * @return (short) The '0'-indexed column number
	 */
	public short columnIndexOf(String columnLabel)
	  {
	  int colNum = 0;
	  // Lower-case labels map like upper-case ones ("ab" gives 27). A null label throws
	  // NullPointerException here.
	  String colLabel = columnLabel.toUpperCase();
	  int labelLen = colLabel.length();
	  // An empty label is rejected before substring(0, 1) could fail, and a label of three or
	  // more letters is rejected rather than read as its first letter.
	  if (labelLen < 1 || labelLen > 2)
	    {
	    throw new IllegalArgumentException("Column label must be a one or two character alphabetic string");
	    }
    String ch1 = colLabel.substring(0, 1);
    // colChars holds only upper-case letters, so any other first character gives -1 and is
    // rejected.
    int ch1Pos = colChars.indexOf(ch1);
    if (ch1Pos < 0)
      {
      throw new IllegalArgumentException("Column label must be a one or two character alphabetic string");
      }
    
    //the column label is two characters
    if (labelLen == 2)
      {
      
      //get the second character in the label 

      String ch2 = colLabel.substring(1, 2);
      int ch2Pos = colChars.indexOf(ch2);
      if (ch2Pos < 0)
        {
        throw new IllegalArgumentException("Column label must be a one or two character alphabetic string");
        }
      
      //Two character labels follow the 26 single character labels, so
      //"AA" is column 26: each first character covers a block of 26 columns.

      colNum = 26 * (1 + ch1Pos) + ch2Pos;
      }
    else
      {
      //the column label is one character
      colNum = ch1Pos;
      }
	  // The two-letter range ends at "ZZ" = 26 * 26 + 25 = 701, which fits in a short. For
	  // example, "BA" gives 26 * 2 + 0 = 52.
	  return (short) colNum;
	  }

	/**
	 * Return the column label of the 0-indexed column <code>colNum</code>.
	 * -- something like columnLabelOf(0) -> "A"
	 * @param colNum (int) The 0-indexed column number
	 * @return (String) The Excel-style column label, e.g. "A",
	 * "B", ..., "Z", "AA", "AB", etc.
	 */
	public String columnLabelOf(int colNum)
	  {
	  // The int is narrowed before the range check, so 65536 labels as "A".
	  return columnLabelOf((short)colNum);
	  }
	
	/**
	 * Return the column label of the 0-indexed column <code>colNum</code>.
	 * -- something like columnLabelOf(0) -> "A"
	 * @param colNum (short)  The 0-indexed column number
	 * @return (String) The Excel-style column label, e.g. "A",
	 * "B", ..., "Z", "AA", "AB", etc.
	 */
	public String columnLabelOf(short colNum)
	  {
		// Numbers outside 0..701 (A..ZZ) are rejected before any array indexing.
		if (colNum < 0 || colNum > 701)
		  {
		  throw new IllegalArgumentException("Column number must be an integer from 0 to 701");
		  }
		String label = "";
		
		//Integer-divide colNum by the width of the 
		//column header symbol set (26) to find the 
		//first character of a two character label.
		//If the label has length > 1 then
		//firstLetterNum > 0, if not then firstLetterNum == 0
		
		int firstLetterNum = colNum / 26;
		// firstLetterNum is 1..26 for two-letter labels, so only 0..701 (A..ZZ) can be labelled.
		if (firstLetterNum > 0)
		  {
			//subtract one because the first block of 26 columns
			//has single character labels
    	label += colLabels[(firstLetterNum - 1)];
  		}
  	
		// Worked example: 27 gives firstLetterNum 1 -> "A", then 27 % 26 = 1 -> "B", so the label is
		// "AB", the inverse of columnIndexOf("AB").
		label += colLabels[colNum % 26];
		return label;
  	}

	/**
	 * Clones this WorkbookAddress
	 * 
	 * @return (Object) A cloned WorkbookAddress
	 * 
	 */
  @Override
  public Object clone()
    {
    // The fields are always >= 0 because every path goes through the setters, so rebuilding from
    // them cannot throw.
    return new WorkbookAddress(this.sheetIndex, this.columnIndex, rowIndex); 
    }

  /**
   * Return the 0-indexed column portion of the spreadsheet address
   * @return (short)  The 0-indexed column number
   */
  public short getColumnIndex()
    {
  	return columnIndex;
    }

  /**
   * Applies the <code>columnLabelOf</code> method to the the result
   * of calling <code>getColumnIndex()</code>.
   * @return (String) The column label
   */
  public String getColumnLabel()
    {
  	return columnLabelOf(columnIndex);
    }

  /**
   * Return the 0-indexed row number of the spreadsheet address
   * @return (short)  The 0-indexed row number
   */
  public short getRowIndex()
    {
  	return rowIndex;
    }

  /**
   * Applies the <code>rowLabelOf</code> method to the the result
   * of calling <code>getRowIndex()</code>.
   * @return (String) The row label
   */
  public String getRowLabel()
    {
  	return rowLabelOf(rowIndex);
    }
   
  /**
  * Return the 0-indexed sheet portion of the spreadsheet address
  * @return (short) The 0-indexed sheet number
  */  
  public short getSheetIndex()
    {
    return sheetIndex;
    }
  
  /**
  * Applies the <code>sheetLabelOf</code> method to the the result
  * of calling <code>getSheetIndex()</code>.
  * @return (String) The sheet label
  */  
  public String getSheetLabel()
    {
    return sheetLabelOf(sheetIndex);   
    } 
  
	/**
	 * Returns the 0-indexed row pointed at by <code>rowLabel</code>.
	 * @param rowLabel (String) The Excel-style row label, e.g. "1", 
	 * "2", "3", etc.
	 * @return (short) The 0-indexed row number.
	 */
	public short rowIndexOf(String rowLabel)
	  {
		int rowNum = 0;
		try
		  {
			// Labels are 1-based: "1" gives 0. A null label makes parseInt throw
			// NumberFormatException, which is reported as IllegalArgumentException below.
			rowNum = Integer.parseInt(rowLabel) - 1;
			// Labels above "32768" would not fit in a short, so they are rejected here rather than
			// wrapped on the cast below.
			if (rowNum < 0 || rowNum > Short.MAX_VALUE)
			  {
			  // This exception is not a NumberFormatException, so the catch below lets it through
			  // unchanged.
			  throw new IllegalArgumentException("Row label must be an integer from 1 to 32768");
			  }  
		  }
		catch (NumberFormatException nfe)
		  {
		  throw new IllegalArgumentException("Row label must be an integer > 0");	  
		  }
    return (short) rowNum;
	  }
  
 	/**
	 * Returns the row label of the 0-indexed row <code>rowNum</code>.
	 * @param rowNum (int) The 0-indexed row number.
	 * @return (String) The Excel-style row label, e.g. "1", "2", 
	 * "3", etc.
	 */
	public String rowLabelOf(int rowNum)
	  {
    return rowLabelOf((short)rowNum);
	  }
 
   	/**
	 * Returns the row label of the 0-indexed row <code>rowNum</code>.
	 * @param rowNum (short) The 0-indexed row number.
	 * @return (String) The Excel-style row label, e.g. "1", "2", 
	 * "3", etc.
	 */
  public String rowLabelOf(short rowNum)
	  {
	  if (rowNum < 0)
  	  {
  	  throw new IllegalArgumentException("Row number must be an integer >= 0"); 
  	  }
    // 0 gives "1".
    return "" + (1 + rowNum);
	  }  

  /**
	 * Sets the column index value.
	 * @param col (short) The column index.
	 */
  public void setColumnIndex(short col)
    {
  	// Every constructor funnels through these setters, so no index field is ever negative, and
  	// every column index has a label (A..ZZ).
  	if (col < 0 || col > 701)
  	  {
  	  throw new IllegalArgumentException("(setColumnIndex): Column index must be >= 0 and <= 701"); 	  
  	  }
  	this.columnIndex = col;
  	}

  /**
	 * Sets the row index value.
	 * @param row (short) The row index.
	 */
  public void setRowIndex(short row)
    {
  	if (row < 0)
  	  {
  	  throw new IllegalArgumentException("(setRowIndex): Row index must be >= 0"); 	  
  	  }
  	this.rowIndex = row;
  	}
  
  
  /**
	 * Sets the sheet index value. Like column and row indices,
	 * the sheet index is 0-based.
	 * @param sheet (short) The sheet index.
	 */
  public void setSheetIndex(short sheet)
    {
  	if (sheet < 0)
  	  {
  	  throw new IllegalArgumentException("(setSheetIndex): Sheet index must be >= 0"); 	  
  	  }
  	this.sheetIndex = sheet;
  	}
  
    /**
	 * Returns the 0-indexed sheet pointed at by <code>sheetLabel</code>.
	 * returns something like sheetIndexOf("1") -> 0
	 * @param sheetLabel (String) The sheet label, e.g. "1",
	 * "2", "3", etc.
	 * @return (short) The '0'-indexed sheet number
	 */
	public short sheetIndexOf(String sheetLabel)
	  {
	  int sheetNum = 0;
	  try
	    {
		  // Labels are 1-based here too: "1" gives 0, and "0", negatives, null or non-digits all
		  // end as IllegalArgumentException.
		  sheetNum = Integer.parseInt(sheetLabel) - 1;
			if (sheetNum < 0 || sheetNum > Short.MAX_VALUE)
			  {
			  throw new IllegalArgumentException("Sheet label must be an integer from 1 to 32768");
			  }  
		  }
		catch (NumberFormatException nfe)
		  {
		  throw new IllegalArgumentException("Sheet label must be an integer > 0");	  
		  }
    return (short) sheetNum;
	  }

   
  /**
   * Return the sheet label of the 0-indexed sheet <code>sheetNum</code>.
   * returns something like sheetLabelOf(0) -> "1"
   * @param sheetNum (int) The 0-indexed sheet index
   * @return (String) The sheet label, e.g. "1",
   * "2", "3", etc.
   */  
  public String sheetLabelOf(int sheetNum)
    {
    return sheetLabelOf((short)sheetNum);
    }
  
  /**
   * Return the sheet label of the 0-indexed sheet <code>sheetNum</code>.
   * returns something like sheetLabelOf(0) -> "1"
   * @param sheetNum (short) The 0-indexed sheet index
   * @return (String) The sheet label, e.g. "1",
   * "2", "3", etc.
   */    
  public String sheetLabelOf(short sheetNum)
    {
  	if (sheetNum < 0)
  	  {
  	  throw new IllegalArgumentException("Sheet number must be an integer >= 0"); 
  	  }
    // 0 gives "1".
    return "" + (1 + sheetNum);
  	}
    
	/**
	 * Returns a String representation of <code>this</code>; for this method
	 * the sheet index is included.
	 * @return (String) The current address in this
	 * WorkbookAddress object.
	 */
	@Override
	public String toString()
	  {  
	  // Output has the form sheet!columnrow, e.g. sheet 0, column 27, row 9 gives "1!AB10". The
	  // string parses back to the same indices and holds only digits, letters and "!".
	  StringBuffer sb = new StringBuffer();

    //add the '0'-indexed sheet label expressed as '1'-indexed
	  sb.append(sheetLabelOf(sheetIndex));

    //add the separator that separates the sheet index from the column
	  sb.append(sheetSeparator);

    //add the '0'-indexed column expressed as a label string
	  sb.append(columnLabelOf(columnIndex));

    //add the '0'-indexed row string expressed as a label string	  
	  sb.append(rowLabelOf(rowIndex));
  
	  return sb.toString();
	  }
	  
	/**
	 * Returns the WorkbookAddress represented as a URI. Note that the sheet
	 * used in this URI is the string representation of the <i>1-indexed</i>
	 * sheet, whereas the sheet index is 0-indexed.
	 * 
	 * @return (String) The current address in this
	 * WorkbookAddress object in URI form, e.g. wbAddr:1!A44
	 */	
	public String toURI()
	  {
    StringBuffer sb = new StringBuffer();

      // Example result: "wbAddr:1!AB10". The sheet, column and row are given as labels, not
      // indices.
      sb.append(WBADDR_PREFIX);
      sb.append(":");
      sb.append(sheetLabelOf(sheetIndex));
      sb.append(sheetSeparator);
      sb.append(columnLabelOf(columnIndex));
      sb.append(rowLabelOf(rowIndex));
    return sb.toString();  
  }
  
  
	/**
	 * Returns an XML String representation of <code>this</code>
	 * @return (String) The current address in this
	 * WorkbookAddress object wrapped in a wbAddr XML element.
	 */
	public String toXMLString()
	  {
    StringBuffer sb = new StringBuffer();

      // The prefix doubles as the element name, e.g.
      // <wbAddr><sheet>1</sheet><column>AB</column><row>10</row></wbAddr>.
      sb.append("<");
      sb.append(WBADDR_PREFIX);
      sb.append(">");
      sb.append("<sheet>");
      sb.append(sheetLabelOf(sheetIndex));
      sb.append("</sheet>");
      sb.append("<column>");
      sb.append(columnLabelOf(columnIndex));
      sb.append("</column>");
      sb.append("<row>");
      sb.append(rowLabelOf(rowIndex));
      sb.append("</row>");
      sb.append("</");
      sb.append(WBADDR_PREFIX);
      sb.append(">");
      
    return sb.toString();  
  }
  
//***************************************************************************
// Parsing helpers
//***************************************************************************
  
  /**
	 * Pattern match the specified address string to extract the
	 * symbolic parts, then use the symbolic parts to extract the
	 * column index and row index and sheet index. 
	 * @param addressString (String) The address string to parse
	 * @return (short[3]) Returns an array of shorts containing
	 * first the sheet number, then the column number, then the row number.
	 * All numbers will be zero or greater.
	 */
	protected short[] extractAddressParts(String addressString)
	  {	
	  String[] parts = parseAddress(addressString);
		// The order is sheet, column, row, matching how the constructor reads parts[0..2]. Any bad
		// label throws IllegalArgumentException.
		return new short[] {sheetIndexOf(parts[0]), columnIndexOf(parts[1]), rowIndexOf(parts[2])}; 
	  }

	/**
	 * Pattern match the specified address string to <i>extract</i> the
	 * symbolic parts of the address string.
	 * @param addressString (String) The address string to parse and extract
	 * symbolic parts from.
	 * @return (String[3]) The sheet label, column label and row label
	 */
	protected String[] parseAddress(String addressString)
	  {
		//*** first throw an exception if the address String is null 
		//or empty
		
  	if (addressString == null || addressString.equals(""))
  	  {
  	  // Rejected up front, so the indexOf call below never sees null.
  	  throw new IllegalArgumentException("address string argument must be non-null and non-empty");
  	  }
  	  
  	String address = addressString;
  	String sheetLbl = "";
  	
    //*** then extract the sheet index (if sheetSeparator char exists)
  	
  	int sep = address.indexOf(sheetSeparator);
  	// Without a separator, the whole string is column and row on the default sheet "1".
  	if (sep == -1)
  	  {
  	  sheetLbl = MIN_SHEET_LABEL;
  	  }
  	else
  	  {
  	  // A leading "!" means an empty sheet label, which would fail sheetIndexOf, so the default
  	  // sheet is used instead.
  	  if (sep == 0)
  	    {
    	  //lenient here - "!A1" infers the default sheet
    	  sheetLbl = MIN_SHEET_LABEL;  
    	  }
    	else
  	  	{
  	  	//address String DOES have a sheet number
  	  	sheetLbl = address.substring(0, sep);
  	    }
	  //remove the sheet label and separator from the string
	  address = address.substring(sep+1);
  	  }
	
	//*** then extract the column label
  	//starting at the first char in whatever remains of address String
	//(with the sheet label and separator removed)
	
	StringBuffer colbuf = new StringBuffer();
	int c = 0;
	// Letters of either case continue the column scan, as columnIndexOf maps both: "b5" is B5.
	for (; c < address.length(); c++)
	  {
	  String ch = address.substring(c, c+1);
	  if (isCharacterInSet(ch.toUpperCase(), colChars))
	    {
	    colbuf.append(ch);
	    }
	  else
	    {
	    break;
	    }	  
  	}
    String columnLbl = colbuf.toString();
  	
  	// A lone "5" becomes A5.
  	if (columnLbl.length() == 0)
  	  {
  	  //We are somewhat 'lenient' here because we infer a column <A> 
  	  //value if the pattern starts in the 'row set' meaning 
  	  //that we will infer '<A>5' if the address is '5'.
  	  columnLbl = MIN_COLUMN_LABEL;
  	  }
  	
  	
  	//*** then extract the row label
  	StringBuffer rowbuf = new StringBuffer();
  	//start at the boundary index of <col> and <row>, skipping
  	//over any colon we see
	for (int r = c; r < address.length(); r++)
	  {
	  // Colons are skipped anywhere in the row part: "A:5" gives A5 and "A5:7" gives row 57. Text
	  // after the first other character is ignored, so "A5B" gives A5.
	  String ch = address.substring(r, r+1);
	  
	  //being lenient - we skip over a ':' if we see it
	  if (ch.equals(":"))    
	    {
      continue;
	    }
	    
	  if (isCharacterInSet(ch, rowChars))
	    {
	    rowbuf.append(ch);
	    }
	  else
	    {
	    break;
	    }	  
  	}
	
	
    String rowLbl = rowbuf.toString();
  	
  	// A lone "B" becomes B1.
  	if (rowLbl.length() == 0)
  	  {
  	  //We are somewhat 'lenient' here because we infer a row <1> 
  	  //value if no row is given, meaning 
  	  //that we will infer 'B<1>' if the address is 'B'.
  	  rowLbl = MIN_ROW_LABEL;
  	  }
  	return new String[] {sheetLbl, columnLbl, rowLbl};	
  	}
	  
	/**
	 * Returns true if the character is one of the symbols
	 * in the specified set of Strings, otherwise returns false.
	 * @param ch (String) The character to consider
	 * @param charSet (String) Set of characters as a String
	 * @return (boolean) True if <code>ch</code> is in <code>charSet</code>
	 */
	private boolean isCharacterInSet(String ch, String charSet)
	  {
	  // ch is always a single character from substring(c, c+1), so this is a plain membership
	  // test.
	  if (charSet.indexOf(ch) == -1) 
	    { 
	    return false; 
	    }
	  else
	    {
    	return true;
	    }
	  }
 
}
