/*
 * Keeps a list of recently opened document paths, each with its last page number, x and y position
 * and ratio, and stores it as an XML file in the app's files directory. The constructor fixes the
 * file location. do_open appends entries parsed from that file, do_update moves or inserts an
 * entry at the front, and do_save rewrites the whole file from the list. The index-based getters
 * read the same list, where index 0 is the most recently updated path.
 */
package com.radaee.pdf;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PDFRecent {
	/**
	 * The cap is applied only when do_update inserts a new path; do_open adds every parsed item
	 * without trimming.
	 */
	private static final int max_files = 10;
	private String m_dst;

	private class RecentNode {
		public RecentNode(int pno, String fname, float px,float py, float pr)
		{
			lastPage = pno;
			path = fname;
			x = px;
			y = py;
			r = pr;
		}
		public boolean is_same(String fpath)
		{
			// Exact, case-sensitive comparison with no path normalisation, so two spellings of one
			// file count as different entries.
			return path.compareTo(fpath) == 0;
		}
		public int lastPage;
		public float x;
		public float y;
		public float r;
		public String path;
	};

	private Vector<RecentNode> m_nodes = new Vector<RecentNode>();

	public void do_save()
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(new File(m_dst));
			fos.write("<recents>\n".getBytes());
            fos.flush();
			int nsize = m_nodes.size();
			for(int i = 0; i < nsize; i++)
			{
				RecentNode node = m_nodes.elementAt(i);
				String path = node.path;
				// escape XML special characters in the attribute value
				path = path.replaceAll("&", "&amp;");
				path = path.replaceAll("<", "&lt;");
				path = path.replaceAll(">", "&gt;");
				path = path.replaceAll("'", "&apos;");
				path = path.replaceAll("\"", "&quot;");
				String str = "<item path=\"" + path + "\" pno=\"" + node.lastPage + "\" x=\"" + node.x + "\" y=\"" + node.y + "\" r=\"" + node.r + "\"/>" + "\n";
				fos.write(str.getBytes());
                fos.flush();
			}
			fos.write("</recents>\n".getBytes());
            fos.flush();
            fos.close();
		}
		catch (Exception e) {
		}

	}
	public int find_file(String fpath)
	{
		// Scans from the end, so if a path appears more than once (possible after loading a file
		// with repeats), the highest index is returned; -1 means not found.
		for(int i = m_nodes.size() - 1; i >= 0; i--)
		{
			RecentNode node = m_nodes.elementAt(i);
			if( node.is_same(fpath) )
				return i;
		}
		return -1;
	}
	public String get_file_name(int index)
	{
		RecentNode node = m_nodes.elementAt(index);
		// With no '/', pos is -1 and the whole path is returned.
		int pos = node.path.lastIndexOf('/');
		return node.path.substring(pos + 1);
	}
	public void do_open()
	{
		File f = new File(m_dst);
		// A missing file is created empty; parsing an empty file then raises SAXException, which
		// is caught below and leaves the list unchanged.
		if(f.exists() == false) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		// Parsed entries are appended to m_nodes, so a second call adds the same entries again.
		try (InputStream input = new BufferedInputStream(new FileInputStream(f)))
		{
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    DocumentBuilder db  = dbf.newDocumentBuilder();
		    Document dom = db.parse(input);
		    Element docEle = dom.getDocumentElement();
		    NodeList nl = docEle.getElementsByTagName("item");
		    for( int i = 0, end = nl.getLength() - 1; i <= end; i++)
		    {
		    	Element el = (Element)nl.item(i);
		    	String path = el.getAttribute("path");
		    	
		    	// A NumberFormatException from a missing or non-numeric pno is not one of the
		    	// caught types and propagates out of do_open.
		    	int lastpage = Integer.parseInt(el.getAttribute("pno"));
		    	float x = 0;
		    	float y = 0;
		    	float r = 1.0f;
		        try
		    	{
			    	String sx = el.getAttribute("x");
			    	String sy = el.getAttribute("y");
			    	String sr = el.getAttribute("r");
			    	// Values are parsed in order, so a bad y keeps the parsed x while y and r stay
			    	// at 0 and 1.0.
			    	x = Float.parseFloat(sx);
			    	y = Float.parseFloat(sy);
			    	r = Float.parseFloat(sr);
		    	} 
		        catch (Exception e)
		    	{
		    		// missing or malformed values keep their defaults
		    	}
		    	RecentNode node = new RecentNode(lastpage, path, x, y, r);
		    	m_nodes.add(node);
		    }
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	public void do_update(String fpath, int lastpage, float x, float y, float r)
	{
		int index = -1;
		RecentNode node = null;
		// If no match is found, the loop ends with index at -1.
		for(index = m_nodes.size() - 1; index >= 0; index--)
		{
			node = m_nodes.elementAt(index);
			if( node.is_same(fpath) ) 
				break;
		}
		if( index >= 0 )
		{
			// move the existing entry to the front
			m_nodes.insertElementAt(node, 0);
			node.lastPage = lastpage;
			node.x = x;
			node.y = y;
			node.r = r;
			m_nodes.remove(index + 1);
		}
		else
		{
			int cnt = m_nodes.size();
			node = new RecentNode(lastpage, fpath, x, y, r);
			m_nodes.insertElementAt(node, 0);
			// cnt is the size before insertion; with 10 entries the insert makes 11, and
			// remove(10) drops the oldest.
			if( cnt >= max_files)
			{
				m_nodes.remove(max_files);
			}
		}
	}
	public int get_page_no(int index)
	{
		RecentNode node = m_nodes.elementAt(index);
		return node.lastPage;
	}
	/**
	 * RecentNode is private, so the node is handed out typed as Object.
	 */
	public Object get_node(int index)
	{
		return m_nodes.elementAt(index);
	}
	public float get_page_y(int index)
	{
		RecentNode node = m_nodes.elementAt(index);
		return node.y;
	}
	public float get_page_x(int index)
	{
		RecentNode node = m_nodes.elementAt(index);
		return node.x;
	}
	
	public float get_page_ratio(int index)
	{
		RecentNode node = m_nodes.elementAt(index);
		return node.r;
	}
	
	public PDFRecent(Context context)
	{
		// When no files directory is available, m_dst stays null, and both do_open and do_save
		// build their File from it.
		File filesDir = context.getFilesDir();
		if( filesDir != null) {
            m_dst = filesDir.getAbsolutePath() + "/recent.xml";
        }
		else {
            m_dst = null;
        }
	}
	public int get_items_cnt()
	{
		return m_nodes.size();
	}

	public String get_path(int index) 
	{
		RecentNode node = m_nodes.elementAt(index);
		return node.path;
	}
}
