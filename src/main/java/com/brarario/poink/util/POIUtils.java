package com.brarario.poink.util;

import com.brarario.poink.representation.IWorkbook;
import com.brarario.poink.representation.IWorkbookAddress;
import com.brarario.poink.representation.WorkbookAddress;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class
POIUtils {

	/**
	 * One static instance, shared by every POIUtils object, renders date-formatted numeric cells
	 * as month/day/two-digit year.
	 */
	protected final static DateFormat  dateFormatter = new SimpleDateFormat("MM/dd/yy");


	/*
	 *  cellToXML(IWorkbook, address)
	 * 
	 *  Given Workbook and address, returns XML fragment
	 *  containing sheet, row, column, type and value. 
	 *  The cell address is treated as absolute (i.e. doesn't
	 *  scroll around).
	 *
	 *  Returns null if the cell doesn't exist.
	 */

	public String
	cellToXML(IWorkbook iwb, IWorkbookAddress wbAddress) {

		if (iwb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");
		if (wbAddress == null)
			throw new IllegalArgumentException("Workbook address argument must be non-null");

		HSSFWorkbook wb     = iwb.getWorkbookReadOnly();
		HSSFCell     cell   = getCell(wb, wbAddress);
		HSSFRow      row    = getRow(wb, wbAddress);

		// The row is looked up as well as the cell because formula evaluation needs the row. A
		// missing sheet or row makes both lookups give null.
		if (cell == null || row == null)
			return null;

		return formatCellAsXML(wb, row, cell, wbAddress);
	}


	/*
	 *  columnToXML(IWorkbook, address)
	 * 
	 *  Given Workbook and address, returns XML fragment
	 *  containing all the cells in the column. The address
	 *  is used to indicate the sheet and column and is treated
	 *  as absolute (i.e. doesn't scroll around).
	 *
	 *  Returns null if there are no cells in the column.
	 */

	public String
	columnToXML(IWorkbook iwb, IWorkbookAddress wbAddress) {

		if (iwb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");
		if (wbAddress == null)
			throw new IllegalArgumentException("Workbook address argument must be non-null");

		int    colCount  = 0;
		short  colIndex  = wbAddress.getColumnIndex();

		HSSFWorkbook wb  = iwb.getWorkbookReadOnly();
		HSSFSheet    sheet  = getSheet(wb, wbAddress);
		if (sheet == null)
			return null;

		short sheetIndex = wbAddress.getSheetIndex();

		StringBuffer sb  = new StringBuffer();
		sb.append("<column col=\"");
		sb.append(wbAddress.getColumnLabel());
		sb.append("\" sheet=\"");
		sb.append(wbAddress.getSheetLabel());
		sb.append("\">");

		// Only rows that physically exist are visited. Rows with no cell in this column are
		// skipped, so gaps leave no element.
		Iterator rit = sheet.rowIterator();
		while (rit.hasNext()) {
			HSSFRow row  = (HSSFRow) rit.next();
			HSSFCell col = row.getCell(colIndex);
			if (col == null)
				continue;

			colCount += 1;
			// Each cell gets its own address so that its attributes show its real row.
			sb.append(formatCellAsXML(wb, row, col, new WorkbookAddress(sheetIndex, colIndex, row.getRowNum())));
		}
		sb.append("</column>\n");

		// colCount lets a column with no cells give null instead of an empty column element.
		if (colCount > 0)
			return sb.toString();
		else
			return null;
	}


	/*
	 *  getCellValueAsString(IWorkbook, address)
	 * 
	 *  Given Workbook and address, return the cell's value
	 *  as a string (empty if the cell doesn't exist).
	 * 
	 *  For formula cells the evaluated value is returned.
	 *  Date-formatted cells are converted to the default format
	 *  (recorded in a Java DateFormat object, dateFormatter).
	 */

	
	public String
	getCellValueAsString(IWorkbook iwb, IWorkbookAddress wbAddress) {

		if (iwb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");
		if (wbAddress == null)
			throw new IllegalArgumentException("Workbook address argument must be non-null");

		HSSFWorkbook   wb   = iwb.getWorkbookReadOnly();
		HSSFCell       cell = getCell(wb, wbAddress);
		HSSFRow        row  = getRow(wb, wbAddress);

		// A missing cell and a blank cell both give "", so callers cannot tell them apart.
		if (cell == null || row == null)
			return "";

		return getCellValueAsString(wb, row, cell, wbAddress);
	}


	/*
	 *  rowToXML(IWorkbook, address)
	 * 
	 *  Given Workbook and address, returns XML fragment
	 *  containing all the cells in the row. The address
	 *  is used to indicate the sheet and row and is treated
	 *  as absolute (i.e. doesn't scroll around).
	 *
	 *  Returns null if the row doesn't exist.
	 */

	public String
	rowToXML(IWorkbook iwb, IWorkbookAddress wbAddress) {

		if (iwb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");
		if (wbAddress == null)
			throw new IllegalArgumentException("Workbook address argument must be non-null");

		HSSFWorkbook wb      = iwb.getWorkbookReadOnly();
		HSSFRow      row     = getRow(wb, wbAddress);

		if (row == null)
			return null;

		return formatRowAsXML(wb, row, wbAddress);
	}


	/*
	 *  sheetToXML(IWorkbook, address)
	 * 
	 *  Given Workbook and address, returns XML fragment
	 *  containing the entire sheet. The address IS NOT
	 *  used except to indicate which sheet.
	 *
	 *  Returns null if the sheet doesn't exist.
	 */

	public String
	sheetToXML(IWorkbook iwb, IWorkbookAddress wbAddress) {

		if (iwb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");
		if (wbAddress == null)
			throw new IllegalArgumentException("Workbook address argument must be non-null");
	
		HSSFWorkbook wb    = iwb.getWorkbookReadOnly();
		HSSFSheet    sheet = getSheet(wb, wbAddress);

		if (sheet == null)
			return null;

		return formatSheetAsXML(wb, sheet, wbAddress);
	}


	/*
	 *  workbookToXML(HSSFWorkbook)
	 * 
	 *  Given Workbook, returns XML fragment
	 *  containing the entire workbook, one <sheet>
	 *  element per sheet.
	 */


	public String
	workbookToXML(HSSFWorkbook wb) {

		if (wb == null)
			throw new IllegalArgumentException("Workbook argument must be non-null");

		int numSheets = wb.getNumberOfSheets();

		StringBuffer sb  = new StringBuffer();
		sb.append("<workbook numSheets=\"");
		sb.append(numSheets);
		sb.append("\">");

		// Each sheet is addressed at column 0 and row 0. Only the sheet index from this address is
		// used further down.
		for (int s = 0 ; s < numSheets ; s++) {
			IWorkbookAddress wbAddress = new WorkbookAddress(s, 0, 0);
			HSSFSheet        sheet     = getSheet(wb, wbAddress);
			if (sheet == null)
				continue;
			sb.append(formatSheetAsXML(wb, sheet, wbAddress));
		}
		sb.append("</workbook>\n");

		return sb.toString();
	}


	/*
	 *   Utility methods
	 *
	 *   NONE OF THESE SHOULD BE PUBLIC!
	 */


	protected String
	evaluateCellFormula(HSSFWorkbook wb, HSSFRow row, HSSFCell cell, IWorkbookAddress wbAddress) {
		// On this path string results are left unescaped.
		return evaluateCellFormula(wb, row, cell, wbAddress, false);
	}


	private String
	evaluateCellFormula(HSSFWorkbook wb, HSSFRow row, HSSFCell cell, IWorkbookAddress wbAddress, boolean escapeText) {

		String           cVal = "UNEVALUATED";
		HSSFFormulaEvaluator.CellValue evaled;

		HSSFSheet   sheet     = getSheet(wb, wbAddress);

		// A new evaluator is built for each formula cell, with the cell's row set as current
		// before evaluating.
		HSSFFormulaEvaluator evaluator = new HSSFFormulaEvaluator(sheet, wb);
		evaluator.setCurrentRow(row);

		evaled = null;
		// Any exception from evaluation is absorbed and reported as an error element in the
		// returned text.
		try {
			evaled = evaluator.evaluate(cell);
		} catch (Exception ex) {
			evaled = null;
		}

		if (evaled == null)
			return "<error>POI unable to evaluate cell</error>";

		// Only string results are escaped. The error texts stay as markup, so inside
		// formatCellAsXML they remain child elements of value.
		switch (evaled.getCellType()) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				// Java's double formatting applies, so a result of 3 becomes "3.0".
				cVal = ""+evaled.getNumberValue();
				break;
			case HSSFCell.CELL_TYPE_STRING:
				cVal = evaled.getRichTextStringValue().getString();
				if (escapeText)
					cVal = escapeXML(cVal);
				break;
			case HSSFCell.CELL_TYPE_FORMULA:
				cVal = "<error>Evaluation of formula produced a FORMULA cell</error>";
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				cVal = "";
				break;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				cVal = Boolean.toString(evaled.getBooleanValue());
				break;
			case HSSFCell.CELL_TYPE_ERROR:
				cVal = "<error>Spreadsheet formula evaluation error "+evaled.getErrorValue()+"</error>";
				break;
			default:
				cVal = "<error>Evaluation produced an UNKNOWN cell type</error>";
				break;
		}

		return cVal;
	}


	/*
	 *  Escapes the XML special characters in text taken from the workbook.
	 */

	protected String
	escapeXML(String str) {

		if (str == null)
			return str;

		// The & must be replaced first. Otherwise the & in entities added by the later
		// replacements would be escaped again, turning "<" into "&amp;lt;".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}


	protected String
	formatCellAsXML(HSSFWorkbook wb, HSSFRow row, HSSFCell cell, IWorkbookAddress wbAddress) {

		StringBuffer sb = new StringBuffer();

		sb.append("<cell col=\"");
		sb.append(wbAddress.getColumnLabel());
		sb.append("\" formatCode=\"");
		sb.append(formatDataFormatCode(cell));
		sb.append("\" row=\"");
		sb.append(wbAddress.getRowLabel());
		sb.append("\" sheet=\"");
		sb.append(wbAddress.getSheetLabel());
		sb.append("\" type=\"");
		sb.append(formatCellType(cell));
		sb.append("\">");

		// Formula cells carry both the escaped formula text and, under value, the evaluated
		// result.
		if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
			sb.append("<formula>");
			sb.append(escapeXML(cell.getCellFormula()));
			sb.append("</formula>");
		}

		sb.append("<value>");
		if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
			// Formula results may carry <error> markup; only their text is escaped
			sb.append(evaluateCellFormula(wb, row, cell, wbAddress, true));
		} else {
			sb.append(escapeXML(getCellValueAsString(wb, row, cell, wbAddress)));
		}
		sb.append("</value>");
		sb.append("</cell>\n");

		return sb.toString();
	}


	protected String  
	formatCellType(HSSFCell cell) {

		// These are one-letter codes: lower-case b means blank and upper-case B means boolean.
		// Numeric cells with a date format are reported as D.
		String cellType = "U";
		switch (cell.getCellType()) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (HSSFDateUtil.isCellDateFormatted(cell))
					cellType = "D";
				else
					cellType = "N";
				break;
			case HSSFCell.CELL_TYPE_STRING:
				cellType = "S";
				break;
			case HSSFCell.CELL_TYPE_FORMULA:
				cellType = "F";
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				cellType = "b";
				break;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				cellType = "B";
				break;
			case HSSFCell.CELL_TYPE_ERROR:
				cellType = "E";
				break;
			default:
				cellType = "U";
				break;
		}

		return cellType;
	}


	protected String  
	formatDataFormatCode(HSSFCell cell) {
		// The data format index is written in hex with no prefix, so 14 becomes "e" and 164
		// becomes "a4".
		int format = getDataFormatCode(cell);
		return Integer.toHexString(format);
	}


	protected String
	formatRowAsXML(HSSFWorkbook wb, HSSFRow row, IWorkbookAddress wbAddress) {

		StringBuffer sb  = new StringBuffer();
		sb.append("<row row=\"");
		sb.append(wbAddress.getRowLabel());
		sb.append("\" sheet=\"");
		sb.append(wbAddress.getSheetLabel());
		sb.append("\">");

		// Every cell takes its row index from wbAddress, not from the row object, so callers must
		// pass an address whose row matches row.
		short sheetIndex = wbAddress.getSheetIndex();
		short rowIndex   = wbAddress.getRowIndex();

		// Only cells that physically exist are listed, so missing columns leave gaps rather than
		// empty cells.
		Iterator cit = row.cellIterator();
		while (cit.hasNext()) {
			HSSFCell cell = (HSSFCell) cit.next();
			sb.append(formatCellAsXML(wb, row, cell, new WorkbookAddress(sheetIndex, cell.getCellNum(), rowIndex)));
		}
		sb.append("</row>\n");

		return sb.toString();
	}


	protected String
	formatSheetAsXML(HSSFWorkbook wb, HSSFSheet sheet, IWorkbookAddress wbAddress) {
		StringBuffer sb    = new StringBuffer();
		sb.append("<sheet sheet=\"");
		sb.append(wbAddress.getSheetLabel());
		sb.append("\" name=\"");
		sb.append(escapeXML(wb.getSheetName(wbAddress.getSheetIndex())));
		sb.append("\" numRows=\"");
		// Only physical rows are counted. If rows 0 and 9 exist, numRows is 2.
		sb.append(sheet.getPhysicalNumberOfRows());
		sb.append("\">");

		short sheetIndex = wbAddress.getSheetIndex();

		Iterator rit = sheet.rowIterator();
		while (rit.hasNext()) {
			HSSFRow row = (HSSFRow) rit.next();
			// Column 0 is never read here; formatRowAsXML takes only the sheet and row from this
			// address.
			sb.append(formatRowAsXML(wb, row, new WorkbookAddress(sheetIndex, 0, row.getRowNum())));
		}
		sb.append("</sheet>\n");

		return sb.toString();
	}


	protected HSSFCell
	getCell(HSSFWorkbook wb, IWorkbookAddress wbAddress) {

		HSSFCell cell;

		short columnIndex = wbAddress.getColumnIndex();
		short rowIndex    = wbAddress.getRowIndex();

		HSSFSheet    sheet = getSheet(wb, wbAddress);
		if (sheet != null) {
			// A missing sheet or row gives null, just as a missing cell does.
			HSSFRow row   = sheet.getRow(rowIndex);
			if (row != null) {
				cell = row.getCell(columnIndex);
				return cell;
			}
		}

		return null;
	}


	protected String
	getCellValueAsString(HSSFWorkbook wb, HSSFRow row, HSSFCell cell, IWorkbookAddress wbAddress) {

		String cVal = "";
		switch (cell.getCellType()) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				double d = cell.getNumericCellValue();
				// Dates are stored as numbers, and only the cell's format marks them. getJavaDate
				// converts the stored serial day count.
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					Date date = HSSFDateUtil.getJavaDate(d);
					// The shared formatter is not thread-safe, so one thread uses it at a time.
					synchronized (dateFormatter) {
						cVal = dateFormatter.format(date);
					}
				} else {
					// Plain numbers use Java's double formatting: 42 becomes "42.0" and 10000000
					// becomes "1.0E7".
					cVal = ""+d;
				}
				break;
			case HSSFCell.CELL_TYPE_STRING:
				cVal = cell.getRichStringCellValue().getString();
				break;
			case HSSFCell.CELL_TYPE_FORMULA:
				// Formula text reached this way is not escaped, and any error result appears as
				// markup inside the returned string.
				cVal = evaluateCellFormula(wb, row, cell, wbAddress);
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				cVal = "";
				break;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				cVal = Boolean.toString(cell.getBooleanCellValue());
				break;
			case HSSFCell.CELL_TYPE_ERROR:
				// The error is written as its numeric byte code.
				cVal = ""+cell.getErrorCellValue();
				break;
			default:
				cVal = "UNKNOWN CELL TYPE";
				break;
		}

		return cVal;
	}


	protected int
	getDataFormatCode(HSSFCell cell) {
		return cell.getCellStyle().getDataFormat();
	}


	protected HSSFRow
	getRow(HSSFWorkbook wb, IWorkbookAddress wbAddress) {

		HSSFRow row;

		short rowIndex    = wbAddress.getRowIndex();

		HSSFSheet    sheet = getSheet(wb, wbAddress);
		if (sheet != null) {
			row   = sheet.getRow(rowIndex);
			return row;
		}

		return null;
	}


	protected HSSFSheet
	getSheet(HSSFWorkbook wb, IWorkbookAddress wbAddress) {

		short sheetIndex = wbAddress.getSheetIndex();

		// An index at or past the sheet count gives null rather than an exception.
		if (sheetIndex >= wb.getNumberOfSheets())
			return null;

		return wb.getSheetAt(sheetIndex);
	}
}
