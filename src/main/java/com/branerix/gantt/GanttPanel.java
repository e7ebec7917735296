/*
 * Displays a schedule that arrives as nested XML in a tabbed pair of charts: a Gantt chart of
 * activities and a schedule chart of resources and their reservations, with an optional legend
 * strip below. handle(XMLElement) walks the XML recursively and fills one shared model plus
 * ID-keyed hashtables, so later XML can update, delete or replace the same objects. Drags in the
 * charts reach the model listeners, while deletions, commands and double clicks come through the
 * public and mouse handlers. Each of these records a single pending event in m_event and its
 * companion fields and sends it as XML to the hosting form through reflection. The next session
 * XML either rolls a move or reassignment back or confirms the event, and only then are pending
 * deletions applied to the model.
 */
package com.branerix.gantt;

import com.calravio.webtop.client.AbstractFormWidget;
import com.calravio.webtop.client.EventBlocker;
import com.calravio.webtop.client.Framework;
import com.calravio.webtop.client.WrappingFlowLayout;
import com.calravio.webtop.client.communication.Request;
import com.calravio.webtop.client.init.Webtop;
import com.calravio.webtop.client.xml.XMLElement;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvConstraint;
import ilog.views.gantt.IlvConstraintType;
import ilog.views.gantt.IlvDuration;
import ilog.views.gantt.IlvGanttChart;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.IlvScheduleChart;
import ilog.views.gantt.IlvTimeInterval;
import ilog.views.gantt.IlvTimeScrollController;
import ilog.views.gantt.action.IlvZoomToFitAction;
import ilog.views.gantt.event.ActivitiesInsertedEvent;
import ilog.views.gantt.event.ActivitiesRemovedEvent;
import ilog.views.gantt.event.ActivityEvent;
import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityListener;
import ilog.views.gantt.event.ActivityMovedEvent;
import ilog.views.gantt.event.ActivityTimeIntervalEvent;
import ilog.views.gantt.event.ConstraintEvent;
import ilog.views.gantt.event.ConstraintListener;
import ilog.views.gantt.event.ConstraintRemovedEvent;
import ilog.views.gantt.event.ReservationEvent;
import ilog.views.gantt.event.ReservationListener;
import ilog.views.gantt.event.ReservedResourceEvent;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceListener;
import ilog.views.gantt.graphic.IlvActivityGraphic;
import ilog.views.gantt.graphic.IlvActivityRendererFactory;
import ilog.views.gantt.graphic.IlvActivitySimpleLayout;
import ilog.views.gantt.graphic.IlvActivityTileLayout;
import ilog.views.gantt.graphic.IlvGanttSheet;
import ilog.views.gantt.graphic.grid.IlvHorizontalGanttGrid;
import ilog.views.gantt.graphic.interactor.IlvActivityGraphicReshapeInteractor;
import ilog.views.gantt.graphic.interactor.IlvGanttSelectInteractor;
import ilog.views.gantt.graphic.renderer.IlvActivityBar;
import ilog.views.gantt.graphic.renderer.IlvActivityRenderer;
import ilog.views.gantt.graphic.renderer.IlvActivitySummary;
import ilog.views.gantt.graphic.renderer.IlvActivitySymbol;
import ilog.views.gantt.model.IlvDefaultGanttModel;
import ilog.views.gantt.model.general.IlvGeneralActivity;
import ilog.views.gantt.model.general.IlvGeneralConstraint;
import ilog.views.gantt.model.general.IlvGeneralReservation;
import ilog.views.gantt.model.general.IlvGeneralResource;
import ilog.views.gantt.print.IlvGanttPrintableDocument;
import ilog.views.gantt.print.IlvGanttPrintingController;
import ilog.views.gantt.property.IlvAbstractStringProperty;
import ilog.views.gantt.property.IlvFormattedTimeProperty;
import ilog.views.gantt.swing.IlvJTable;
import ilog.views.gantt.swing.IlvJTableColumn;
import ilog.views.gantt.swing.IlvStringColumn;
import ilog.views.gantt.swing.IlvTreeColumn;
import ilog.views.gantt.xml.IlvGanttDocumentWriter;
import ilog.views.gantt.xml.IlvGanttStreamWriter;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The panel itself serves several roles. It is the listener for every model event kind, the
 * renderer factory for both charts and the mouse listener on their tables and sheets. It is also
 * the Runnable that handleRequest, mouseClicked and run itself queue with
 * SwingUtilities.invokeLater, and the one handed to EventBlocker.onStopDragging when a drag
 * starts; run() picks its job from m_event and m_zoomStart.
 */
public class GanttPanel extends JPanel implements ReservationListener, ResourceListener, ActivityListener, ConstraintListener, ActivityHierarchyListener, Runnable, IlvActivityRendererFactory, MouseListener {

	/**
	 * Either chart may be null, depending on the TYPE attribute of the last SCHEDULE element. Both
	 * are rebuilt from scratch for each SCHEDULE, so references to the old chart objects go stale
	 * after a reload.
	 */
	private IlvGanttChart m_ganttChart;
	private IlvScheduleChart m_scheduleChart;
	private IlvGanttModel m_model = null;
	/**
	 * Holds one tab per existing chart; the Gantt chart is tab 0 whenever it exists, so the
	 * schedule chart is tab 0 or tab 1.
	 */
	private JTabbedPane m_chartSelection;
	private JPanel m_legendsPanel;

	/**
	 * Activities by their XML ID. The table resolves RESERVATION and CONSTRAINT references,
	 * restores expanded rows and selection, and lets an activity that appears again in later XML
	 * be updated instead of duplicated.
	 */
	private Hashtable m_activities;
	private Hashtable m_resources;
	/**
	 * Constraints under a key built from both activity IDs and the type's string form, so the same
	 * triple always addresses one constraint.
	 */
	private Hashtable m_constraints;
	/**
	 * Reservations under reservation:(resourceId,activityId), e.g. reservation:(R1,A7), so a
	 * second RESERVATION element for the same pair replaces the first.
	 */
	private Hashtable m_reservations;
	/**
	 * Table columns added for PROPERTY elements, keyed act:<id> for the Gantt table and res:<id>
	 * for the schedule table; the prefix decides which table a column is removed from before a
	 * reload.
	 */
	private Hashtable m_propertyColumns;
	/**
	 * Built-in chart columns detached by initStyle, keyed the same way (e.g. act:START), so a
	 * PROPERTY with a built-in ID reattaches the stock column instead of creating a string column.
	 */
	private Hashtable m_defaultColumns;

	/**
	 * Maps a legend ID to a two-element array {Color, description}. The table is created by the
	 * first LEGEND element and read by getLegendColor, so legends must be parsed before any
	 * activity or division that refers to them.
	 */
	private Hashtable m_legends;

	private AbstractFormWidget m_form = null;
	/**
	 * The DATEFORMAT pattern of the last ACTIVITIES element. The same pattern parses incoming
	 * START and END values and formats the dates sent back in activity.moved events, so both
	 * directions read times alike.
	 */
	private String m_dateFormat;
	private DateFormat m_dateFormatter = null;

	/**
	 * ID attribute of the session element, sent with every request.
	 */
	private String m_sessionId = null;
	/**
	 * toggleShowCompletions sets the row height to 28 only when both flags are true, and 25
	 * otherwise. Under the same condition the leaf renderer shortens its bar by 8 pixels instead
	 * of 3, leaving room below it for the completion strip.
	 */
	private boolean m_showCompletions = true;
	private boolean m_hasCompletions = false;
	
	private ButtonGroup m_ganttRadioMenuItems = new ButtonGroup();
	private ButtonGroup m_scheduleRadioMenuItems = new ButtonGroup();
	
	/**
	 * True while handle applies server XML. Model changes made by parsing or by a rollback are
	 * then not recorded as user edits, and handleRequest sends nothing.
	 */
	private boolean m_ignoreEvents = false;
	
	/**
	 * Wall-clock time of the first interval change in a drag; run treats a drag that lasts less
	 * than 200 ms as a click and undoes it.
	 */
	private Date m_startDrag;
	
	/**
	 * Saved state of the pending event. For a move it holds the old interval and the activity, for
	 * a reassignment the old and new resource and the reservation, and for a deletion the object
	 * to remove once the server confirms.
	 */
	private Date m_oldStartDate;
	private Date m_oldEndDate;
	private MyActivity m_activity;
	private IlvResource m_oldResource;
	private IlvResource m_newResource;
	private IlvResource m_resource;
	private IlvReservation m_reservation;
	private IlvConstraint m_constraint;
	/**
	 * At most one event is pending. The listeners start a new one only when this is NO_EVENT, and
	 * handle resets it after each server reply.
	 */
	private int m_event = NO_EVENT;
	/**
	 * Event codes. ROLLBACK_ACTIVITY_MOVED is set only locally, by handleRequest, to make run undo
	 * a drag too short to report.
	 */
	private static int NO_EVENT = -1;
	private static int ACTIVITY_MOVED = 1;
	private static int ACTIVITY_DELETED = 2;
	private static int CONSTRAINT_DELETED = 3;
	private static int RESERVATION_CHANGED = 4;
	private static int RESOURCE_DELETED = 5;
	private static int RESERVATION_DELETED = 6;
	private static int ACTIVITY_ACTION_PERFORMED = 7;
	private static int ROLLBACK_ACTIVITY_MOVED = 8;
	
	/**
	 * Zoom animation endpoints in milliseconds, captured by mouseClicked and interpolated by run.
	 */
	private long m_oldStart;
	private long m_oldDuration;
	private long m_newStart;
	private long m_newDuration;
	/**
	 * Time the current zoom animation began, or -1 when no animation is running.
	 */
	private long m_zoomStart = -1;
	
	/**
	 * Small window that shows the dragged activity's name and snapped start and end above the
	 * chart. It is created on first use, and its component name, SHOW or HIDE, records whether a
	 * finished drag should keep it closed.
	 */
	private JWindow m_popup;
	private JLabel m_actNameLabel;
	private JLabel m_startEndLabel;
	/**
	 * The activity graphic last selected in each chart, set by makeSelection, so that draw shows
	 * the popup only for the bar being dragged.
	 */
	private IlvActivityGraphic m_selectedActivityGraphicSchedule;
	private IlvActivityGraphic m_selectedActivityGraphicGantt;

	static {
		// Runs once when the class loads, before any chart is created, and registers an
		// application name with the charting library.
		IlvProductUtil.registerApplication("SSA ERP LN and SSA Service Scheduler");
	}

	// Colors of the legend squares and of the activity bars
	private static Color BLUE = new Color(157, 188, 193);
	private static Color DARKBLUE = new Color(159, 176, 192);
	private static Color YELLOW = new Color(243, 231, 121);
	private static Color GREEN = new Color(183, 195, 155);
	private static Color LIGHTGREEN = new Color(223, 229, 183);
	private static Color RED = new Color(222, 146, 122);
	private static Color LIGHTRED = new Color(238, 205, 136);
	private static Color ORANGE = new Color(192, 152, 152);
	private static Color PURPLE = new Color(206, 125, 202);
	private static Color BLACK = new Color(52, 52, 52);
	/**
	 * Identity transform without antialiasing or fractional metrics, shared for measuring activity
	 * names in draw.
	 */
	private static AffineTransform s_atf = new AffineTransform();
	private static FontRenderContext s_frc = new FontRenderContext(s_atf,false,false);
	/**
	 * The last sort menu item chosen; handle replays it after each SCHEDULE reload so that the new
	 * model is sorted the same way.
	 */
	private JRadioButtonMenuItem m_activeSort;

	/**
	 * Renderer for activities that have children: a summary bar whose start and end symbols use
	 * shape 0, and whose symbols and main bar get a bottom margin of .5.
	 */
	public class MyParentActivityRenderer extends IlvActivitySummary  {
		public MyParentActivityRenderer() {
			IlvActivitySymbol start = (IlvActivitySymbol) getStartSymbol();
			start.setShape(0);
			start.setBottomMargin(.5f);
			IlvActivitySymbol end = (IlvActivitySymbol) getEndSymbol();
			end.setShape(0);
			end.setBottomMargin(.5f);
			((IlvActivityBar)getMainBar()).setBottomMargin(.5f);
		}
		
		/**
		 * Takes the library's default tooltip and swaps the first occurrence of the activity name
		 * for the TOOLTIP property, when one was set. Pattern.quote and Matcher.quoteReplacement
		 * keep dots, brackets, dollar signs and backslashes in either text literal. Without a
		 * TOOLTIP, the default text is returned unchanged.
		 */
		public String getToolTipText(IlvActivityGraphic graphic, IlvPoint p, IlvTransformer t) {
			String txt = super.getToolTipText(graphic, p, t);
				MyActivity act = (MyActivity)graphic.getActivity();
			if(act.getToolTipText() != null && txt != null)
				txt = txt.replaceFirst(Pattern.quote(act.getName()), Matcher.quoteReplacement(act.getToolTipText()));
			return txt;
		}
	}
	
	/**
	 * Renderer for leaf activities. It paints the bar, shadow, completion strip, division bands,
	 * centred name and drag popup itself rather than relying on the stock bar painting.
	 */
	public class MyLeafActivityRenderer extends IlvActivityBar {
		public void draw(Graphics g, IlvActivityGraphic graphic, IlvTransformer t) {
			MyActivity act = (MyActivity)graphic.getActivity();
			IlvRect rect = graphic.getDefinitionRect(t);
			Rectangle clip = g.getClipBounds();
			// Widens the clip 2 pixels above and 1 pixel to the right and below, so that the
			// shadow (offset 2 pixels right and down) and the completion strip stay visible. The
			// original clip is restored at the end.
			g.clipRect((int)rect.x, (int)rect.y-2, (int)rect.width+1, (int)rect.height+3);		
			// Shrinks the bar to leave space below it: 8 pixels when completions are shown,
			// otherwise 3 for the shadow. For example, a 20-pixel definition rectangle gives a
			// 12-pixel or a 17-pixel bar.
			if(m_showCompletions && m_hasCompletions)
				rect.height -= 8;
			else
				rect.height -= 3; 
			rect.width -= 1;
			// Paints a dark copy shifted 2 pixels right and down first, then the bar in its
			// background color on top, so only the offset edge remains visible as a shadow.
			g.setColor(BLACK);
			g.fillRect((int)rect.x+2, (int)(rect.y+2), (int)rect.width, (int)rect.height);
			g.setColor(getBackground());
			g.fillRect((int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
			g.setColor(BLACK);
			g.drawRect((int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
			
			// Draw completion percentage
			if(act.getPercentageComplete() != -1 && m_showCompletions) {
				g.setColor(BLACK);
				// The strip width is the bar width times the percentage. For example, a 99-pixel
				// bar at 40 percent gives 39 pixels after the cast drops .6. The strip sits 4
				// pixels under the bar, with its own shadow and the percentage text just to its
				// right.
				int w = (int)(rect.width*act.getPercentageComplete()/100);
				g.fillRect((int)rect.x+2, (int)(rect.y+rect.height+5), w-1, 3);
				g.setColor(Color.GRAY);
				g.fillRect((int)rect.x, (int)(rect.y+rect.height+4), w, 3);
				g.setColor(BLACK);
				g.setFont(getFont().deriveFont(9f));
				g.drawString(act.getPercentageComplete() + "%", (int)(rect.x+3+w), (int)(rect.y+rect.height+9));
			}
			
			// draw divisions
			if(act.getDivisions() != null)
			{
				// Each division is the {Color, start percent, end percent} array made by
				// addDivision. The percentages become pixel offsets from the bar's left edge; on a
				// 200-pixel bar, 25 to 50 percent fills pixels 50 to 100.
				Vector divs = act.getDivisions();
				for(int i=0;i<divs.size();i++)
				{
					Object[] div = (Object[])divs.elementAt(i);
					Color color = (Color)div[0];
					int start  = ((Integer)div[1]).intValue();
					int end  = ((Integer)div[2]).intValue();
					start = (int)(rect.width * start / 100);
					end = (int)(rect.width * end / 100);
					g.setColor(color);
					g.fillRect((int)rect.x + start, (int)rect.y, end-start, (int)rect.height);
					g.setColor(BLACK);
					g.drawRect((int)rect.x + start, (int)rect.y, end-start, (int)rect.height);
				}
			}
			
			//draw text
			g.setColor(BLACK);
			// Caps the font size at the bar height minus 2 so the name fits a short bar, then
			// centres the measured text. For example, a 12-pixel bar with an 11-point font gives
			// size 10.
			g.setFont(getFont().deriveFont(Math.min(rect.height-2, (float)getFont().getSize())));
			int w = (int)g.getFont().getStringBounds(act.getName(), s_frc).getWidth();
			int h = (int)g.getFont().getStringBounds(act.getName(), s_frc).getHeight();
			g.drawString(act.getName(), (int)(rect.x+0.5*(rect.width-w)),(int)(rect.y-2+0.5*(rect.height+h)));
			
			// draw popup
			if(m_event == ACTIVITY_MOVED && 
					(m_chartSelection.getSelectedComponent() == m_ganttChart && m_selectedActivityGraphicGantt == graphic || 
							m_selectedActivityGraphicSchedule == graphic)
					&& (m_popup == null || m_popup.isShowing() || 
							!m_popup.getName().equals("HIDE"))){
				// Reached only while a move is pending, and only for the selected Gantt graphic
				// while the Gantt tab shows or for the selected schedule graphic. The popup must
				// also be missing, already showing or not marked HIDE, so repaints after a drag
				// ends don't reopen it. The window and its two labels are built once and reused.
				if(m_popup == null){
					JPanel panel = new JPanel(new BorderLayout());
					panel.setBorder(new LineBorder(BLACK,1));
					panel.setBackground(UIManager.getColor("info"));
					m_actNameLabel = new JLabel(act.getName());
					panel.add(m_actNameLabel,BorderLayout.NORTH);
					m_startEndLabel = new JLabel();
					panel.add(m_startEndLabel,BorderLayout.SOUTH);
					m_popup = new JWindow();
					m_popup.getContentPane().setLayout(new BorderLayout());
					m_popup.getContentPane().add(panel, BorderLayout.CENTER);
				}
				
				// update the popup text
				m_startEndLabel.setText(getToolTipDateFormat().format(act.getSnappedStartTime()) + " - " +
						getToolTipDateFormat().format(act.getSnappedEndTime()));
					
				// The position is computed only when the popup opens: centred across the sheet's
				// width and 5 pixels above the top of the bar, in screen coordinates. Later
				// repaints only refresh the times.
				if(!m_popup.isShowing()){
					// update name
					m_actNameLabel.setText(act.getName());
					
					// show popup
	        IlvGanttSheet sheet = ((IlvHierarchyChart)m_chartSelection.getSelectedComponent()).getGanttSheet();
	        Point p = new Point(0,(int)rect.y);
					SwingUtilities.convertPointToScreen(p, sheet);
					m_popup.pack();
					m_popup.setLocation(p.x + (int)(0.5*(sheet.getWidth()-m_popup.getWidth())), p.y-m_popup.getHeight()-5);
					m_popup.setVisible(true);
				}
			}
			
			g.setClip(clip);		
		}
		
		/**
		 * Records the selected graphic for the popup test in draw, under whichever tab is showing.
		 * It also gives the selection the library's reshape interactor.
		 */
		public IlvSelection makeSelection(IlvActivityGraphic graphic) {
			// store the selected activity graphic, for highlighting
			if(m_chartSelection.getSelectedComponent() == m_ganttChart)
				m_selectedActivityGraphicGantt = graphic;
			else
				m_selectedActivityGraphicSchedule = graphic;
			
			IlvSelection sel = super.makeSelection(graphic);
			sel.setObjectInteractor(new IlvActivityGraphicReshapeInteractor());
			return sel;
		}
		
		public String getToolTipText(IlvActivityGraphic graphic, IlvPoint p, IlvTransformer t) {
			String txt = super.getToolTipText(graphic, p, t);
			MyActivity act = (MyActivity)graphic.getActivity();
			if(act.getToolTipText() != null && txt != null)
				txt = txt.replaceFirst(Pattern.quote(act.getName()), Matcher.quoteReplacement(act.getToolTipText()));
			return txt;
		}
	}
	
	/**
	 * Activity with display state kept beside the library data: a legend color, a completion
	 * percentage where -1 means none, a lazily made renderer, a parent flag, division bands and a
	 * tooltip text.
	 */
	public class MyActivity extends IlvGeneralActivity {
		private Color m_color;
		private int m_percentageComplete = -1;
		private IlvActivityRenderer m_renderer;
		private boolean m_parentActivity = false;
		private Vector m_divisions;
		private String m_tooltip;
		
		public MyActivity(String id, String name, Date a_start, Date a_end) {
			super(id, name, a_start, a_end);
		}
		
		/**
		 * Called by handle when a child activity is added under this one; the flag chooses the
		 * renderer only when getRenderer first creates it.
		 */
		public void parentize() {
			m_parentActivity = true;
		}
		public boolean isLeaf() {
			return !m_parentActivity;
		}
		
		/**
		 * Creates the renderer on first request: a summary renderer for a parent, a leaf bar
		 * otherwise. The leaf bar uses the framework font when hosted in a form and 11-point Arial
		 * otherwise. Any color stored by setColor before the renderer existed is applied at the
		 * end.
		 */
		public IlvActivityRenderer getRenderer() {
			if (m_renderer == null) {
				if(m_parentActivity) {
					m_renderer = new MyParentActivityRenderer();
					// The color of the start and end symbols of a parent activity
					((IlvActivitySymbol)((IlvActivitySummary)m_renderer).getStartSymbol()).setForeground(new Color(68,100,123));
					((IlvActivitySymbol)((IlvActivitySummary)m_renderer).getEndSymbol()).setForeground(new Color(68,100,123));
				}
				else {
					m_renderer = new MyLeafActivityRenderer();
					if(m_form != null)
						((IlvActivityBar)m_renderer).setFont(Framework.getInstance().getFont());					
					else
						((IlvActivityBar)m_renderer).setFont(new Font("Arial", Font.PLAIN, 11));					
				}
				setColor(m_color);
			}
			return m_renderer;
		}
		
		/**
		 * Before the renderer exists, the color is only stored, so handle can set it right after
		 * construction. Afterwards a null color falls back to a default for the renderer kind, and
		 * the bar or the summary's main bar receives it. repaint here belongs to the enclosing
		 * panel.
		 */
		public void setColor(Color a_color) {
			if(m_renderer == null) {
				m_color = a_color;
				return;
			}
			
			if (m_renderer instanceof IlvActivityBar) {
				if(a_color == null)
					a_color = new Color(235, 205, 141);
				
				((IlvActivityBar)m_renderer).setBackground(a_color);
			}
			
			else {
				if(a_color == null)
					a_color = new Color(158, 177, 192);
				((IlvActivityBar)((IlvActivitySummary)m_renderer).getMainBar()).setBackground(a_color);
			}

			m_color = a_color;
			
			//To be sure these changes take effect.
			repaint();
		}
		
		/**
		 * The first percentage seen while completions are on flips the show flag off and back on
		 * through toggleShowCompletions, which raises row heights to 28 and tells the form. Trace:
		 * show true and has false become show false and has true, and the toggle turns show back
		 * to true with both flags set.
		 */
		public void setPercentageComplete(int a_perc)
		{
			if (!m_hasCompletions && m_showCompletions){
				m_showCompletions = false;
				m_hasCompletions = true;
				toggleShowCompletions();
				}
			m_hasCompletions = true;
			m_percentageComplete = a_perc;
		
			//To be sure these changes take effect.
			repaint();
		}

		public int getPercentageComplete()
		{
			return m_percentageComplete;
		}
		
		/**
		 * Percentages are of the bar width. handle clears the list when an activity is updated, so
		 * DIVISION children in new XML replace the old bands instead of adding to them.
		 */
		public void addDivision(Color a_color, int a_startPercentage, int a_endPercentage) {
			if (m_divisions == null)
				m_divisions = new Vector();
			
			m_divisions.addElement(new Object[]
			{
				a_color,
				new Integer(a_startPercentage),
				new Integer(a_endPercentage)
			}
			);
			
			//To be sure these changes take effect.
			repaint();
		}
		
		public Vector getDivisions() {
			return m_divisions;
		}
		
		/**
		 * Rounds a time down to a resolution that suits the visible duration of the tab being
		 * shown; it changes the given Date object itself and returns it. For example, 14:37:52
		 * becomes 14:37:00 with three days visible, 14:37:50 with six hours visible, and stays as
		 * it is with thirty minutes visible.
		 */
		private Date snap(Date a_date){
			IlvDuration d = ((IlvHierarchyChart)m_chartSelection.getSelectedComponent()).getGanttSheet().getVisibleDuration();
			if(d.getMillis() > 31449600000L){ // more than 52 weeks visible: snap to days
				a_date.setHours(0);
				a_date.setMinutes(0);
				a_date.setSeconds(0);
			}
			else if(d.getMillis() > 604800000L){ // more than a week visible: snap to hours
				a_date.setMinutes(0);
				a_date.setSeconds(0);
			}
			else if(d.getMillis() > 86400000L){ // more than a day visible: snap to minutes
				a_date.setSeconds(0);
			}
			else if(d.getMillis() > 3600000L){ // more than an hour visible: snap to 10 seconds
				int secs = a_date.getSeconds();
				secs = 10*(secs/10);
				a_date.setSeconds(secs);
			}
			return a_date;
		}
		
		/**
		 * Used both for the drag popup and for the NEWSTART and NEWEND values sent when a move
		 * ends, so the times the user sees are the times the server receives.
		 */
		public Date getSnappedStartTime(){
			return snap(this.getStartTime());
		}
		
		public Date getSnappedEndTime(){
			return snap(this.getEndTime());
		}
		
		public void setToolTipText(String a_tooltip){
			m_tooltip = a_tooltip;
		}
		
		public String getToolTipText(){
			return m_tooltip;
		}
	}

	/**
	 * Read-only column value for PROPERTY columns. It returns the property stored under the column
	 * ID on an activity or a resource, returns null for any other row, and ignores edits.
	 */
	public class StringProperty extends IlvAbstractStringProperty
	{
		String m_propertyName;
		String m_columnId;

		public StringProperty(String a_columnId, String a_propertyName) {
                m_columnId = a_columnId;
                m_propertyName = a_propertyName;
            }
		
		/**
		 * Writes are dropped; property columns also have no cell editor, so values change only
		 * through new XML.
		 */
		protected void setValueImpl(Object target, Object newValue) {
		}
		
		protected Object getValueImpl(Object target) {
			if (target instanceof MyActivity) {
				return ((MyActivity)target).getProperty(m_columnId);
			}
			else
				if (target instanceof IlvGeneralResource)
			{
				return ((IlvGeneralResource)target).getProperty(m_columnId);
			}

			
			return null;
		}
		
		public Class getEventClass() {
			return java.awt.event.MouseEvent.class;
		}
	}

	// Prints a chart in a separate thread
	public class GanttPrintThread extends Thread {
		private IlvHierarchyChart m_chart;
		
		public GanttPrintThread(IlvHierarchyChart a_chart){
			m_chart = a_chart;
		}
	
		/**
		 * Builds a print controller for the chart with one page per band and prints from this
		 * thread, off the event thread; any failure is written only to standard output.
		 */
		public void run(){
		    	IlvGanttPrintingController printController = new IlvGanttPrintingController(m_chart);
		    	((IlvGanttPrintableDocument)printController.getDocument()).setPagesPerBand(1);
		    	try{
		    		printController.print(true);
		    	} catch (Exception ex){
		    		System.out.println(ex.getMessage());
		    	}
		  }
	}
	
	/**
	 * File dialog that starts in the data folder under the working directory. It returns the
	 * chosen file's absolute path, or null when the user cancels.
	 */
	public class XMLFileChooser {
		private FileFilter fileFilter;
		private JFileChooser fileChooser;

		public XMLFileChooser() {
			fileFilter = new XMLFileFilter();
			String slash = System.getProperty("file.separator");
			String dataFolder = System.getProperty("user.dir") + slash + "data";
			fileChooser = new JFileChooser(dataFolder);
			fileChooser.setFileFilter(fileFilter);
		}

		public String showOpenDialog(Component parent) {
			int ret = fileChooser.showOpenDialog(parent);
			if (ret != JFileChooser.APPROVE_OPTION)
				return null;
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		
		public String showSaveDialog(Component parent) {
			int ret = fileChooser.showSaveDialog(parent);
			if (ret != JFileChooser.APPROVE_OPTION)
				return null;
			return fileChooser.getSelectedFile().getAbsolutePath();
		}
		
		public File getCurrentDirectory() {
			return fileChooser.getCurrentDirectory();
		}

		public void setCurrentDirectory(File dir) {
			fileChooser.setCurrentDirectory(dir);
		}
	}

	public class XMLFileFilter extends FileFilter {
		/**
		 * Accepts directories and names ending in sdxl or xml in lower, upper or capitalised case;
		 * for example, plan.XML and plan.Sdxl pass but plan.xMl does not. The test includes no
		 * dot, so any name ending in those letters passes.
		 */
		public boolean accept(File file) {
			if (!file.isDirectory() &&
					!file.getName().endsWith("sdxl") && !file.getName().endsWith("SDXL") && !file.getName().endsWith("Sdxl") &&
							!file.getName().endsWith("xml") && !file.getName().endsWith("XML") && !file.getName().endsWith("Xml")) {
				return false;
			}
			return true;
		}
		
		public String getDescription() {
			return "Gantt SDXL files";
		}
		
		/**
		 * Two filters count as equal whenever their descriptions match, whatever their class.
		 */
		public boolean equals(Object obj) {
			if (obj instanceof FileFilter && getDescription().equals(((FileFilter)obj).getDescription())) {
				return true;
			}
			return false;
		}
}

	/**
	 * Routes a chosen sort radio item to sort; handle also calls it directly to repeat the active
	 * sort after a reload.
	 */
	private class SortActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JRadioButtonMenuItem) {
				sort((JRadioButtonMenuItem)e.getSource());
			}
		}
	}
	
	/**
	 * Builds the tab pane, loads the first session, and only then creates the sort items, so the
	 * items list the table columns present after that first load. The form may be null, in which
	 * case events are printed instead of sent.
	 */
	public GanttPanel(XMLElement a_plcmSession, AbstractFormWidget a_form) {	
        m_form = a_form;
        setLayout(new BorderLayout());
        m_chartSelection = new JTabbedPane();
        add(m_chartSelection,BorderLayout.CENTER);
                
    m_sessionId = a_plcmSession.getStringAttribute("ID");
    a_plcmSession.getStringAttribute("TITLE");
    
    handle(a_plcmSession);
    createSortMenuItems();
	}
	
	/**
	 * Sized 100 pixels narrower and 200 pixels shorter than the framework's workbook.
	 */
	public Dimension getPreferredSize() {
  	return new Dimension(Framework.getInstance().getWorkbook().getWidth()-100,Framework.getInstance().getWorkbook().getHeight()-200);
	}
	
	public void addChartSelectionListener(ChangeListener listener) {
		m_chartSelection.addChangeListener(listener);
	}
	
	public void onToggleShowCompletions() {
		toggleShowCompletions();
	}
	
	/**
	 * Flips the show flag, then sets the row height to 28 when completions are both shown and
	 * present, and to 25 otherwise. It then calls setShowCompletions(Object, Boolean) on the form
	 * by reflection; a missing method or a null form is silently ignored.
	 */
	public void toggleShowCompletions() {
		m_showCompletions = !m_showCompletions;
		if(m_showCompletions && m_hasCompletions){
			if(m_ganttChart != null)
				m_ganttChart.setRowHeight(28);
			if(m_scheduleChart != null)
				m_scheduleChart.setRowHeight(28);
		}
		else{
			if(m_ganttChart != null)
				m_ganttChart.setRowHeight(25);
			if(m_scheduleChart != null)
				m_scheduleChart.setRowHeight(25);
		}
		
		try{
		  java.lang.reflect.Method m = m_form.getClass().getMethod("setShowCompletions", new Class[]{Object.class,Boolean.class});
			m.invoke(m_form, new Object[]{this,new Boolean(m_showCompletions)});
		}
		catch (Exception e) {
		}
	}
	
	public boolean hasCompletions(){
		return m_hasCompletions;
	}

	/**
	 * Entry point for each session XML from the server. Events are muted and chart animation is
	 * turned off while the reply is applied. A ROLLBACK_LAST_EVENT reply undoes a pending move or
	 * reassignment; any other reply removes the object of a pending deletion. The pending event is
	 * then cleared, the children are parsed, animation goes back to 4 steps and the schedule chart
	 * gets a fresh tile layout.
	 */
	public void handle(XMLElement a_plcmSession) {
		m_ignoreEvents = true;
		boolean rollback = "true".equalsIgnoreCase(a_plcmSession.getStringAttribute("ROLLBACK_LAST_EVENT"));

		if (m_ganttChart != null)
			m_ganttChart.setVisibleIntervalAnimationSteps(0);
		if (m_scheduleChart != null)
			m_scheduleChart.setVisibleIntervalAnimationSteps(0);
			
		// Only moves and reassignments are undone; a deletion has not touched the model yet, so
		// rolling it back needs nothing.
		if (rollback) {
			// do rollback
			if (m_event != NO_EVENT) {
				if(m_event == ACTIVITY_MOVED){
					m_activity.setTimeInterval(new IlvTimeInterval(m_oldStartDate, m_oldEndDate));
				}
				else if(m_event == RESERVATION_CHANGED){
					m_reservation.setResource(m_oldResource);
				}
			}
		}
		else {
			// delete
			if (m_event != NO_EVENT) {
				// Reached for any reply without ROLLBACK_LAST_EVENT, which confirms the deletion
				// sent earlier.
				if(m_event == ACTIVITY_DELETED){
					m_model.removeActivity(m_activity);
				}
				else if(m_event == CONSTRAINT_DELETED){
					m_model.removeConstraint(m_constraint);		
				}
				else if(m_event == RESOURCE_DELETED){
					m_model.removeResource(m_resource);
				}
				else if(m_event == RESERVATION_DELETED){
					m_model.removeReservation(m_reservation);
				}
			}
		}
		m_event = NO_EVENT;
		
		// Parses the session's children with no parent activity, no formatter and no parent
		// resource.
		handle(a_plcmSession, null, null, null);

		if (m_ganttChart != null)
			m_ganttChart.setVisibleIntervalAnimationSteps(4);
		if (m_scheduleChart != null)
		{
			IlvActivityTileLayout layout = new IlvActivityTileLayout(m_scheduleChart);
			m_scheduleChart.setActivityLayout(layout);
			m_scheduleChart.setVisibleIntervalAnimationSteps(4);}

		m_ignoreEvents = false;
	}
	
	/**
	 * Records expanded rows by ID for both charts, and the IDs of the first selected activity and
	 * resource in selected[0] and selected[1], so they survive a model rebuild or a sort.
	 */
	private void store(Vector expandedRowsGantt, Vector expandedRowsSchedule, String[] selected){
		if (m_ganttChart != null) {
			int count = m_ganttChart.getVisibleRowCount();
			for (int j = 0; j < count; j++) {
				IlvHierarchyNode node = m_ganttChart.getVisibleRow(j);
				if(m_ganttChart.isRowExpanded(node)) {
					MyActivity act = (MyActivity)node;
					expandedRowsGantt.addElement(act.getID());
				}
			}
			
			if(m_ganttChart.getSelectedActivities().length > 0)
				{
				selected[0] = m_ganttChart.getSelectedActivities()[0].getID();
			}
		}
		
		if (m_scheduleChart != null) {
			int count = m_scheduleChart.getVisibleRowCount();
			for (int j = 0; j < count; j++) {
				IlvHierarchyNode node = m_scheduleChart.getVisibleRow(j);
				if(m_scheduleChart.isRowExpanded(node)) {
					IlvResource res = (IlvResource)node;
					expandedRowsSchedule.addElement(res.getID());
				}
			}
			
			if(m_scheduleChart.getSelectedResources().length > 0)
				selected[1] = m_scheduleChart.getSelectedResources()[0].getID();
		}	
	}
	
	/**
	 * Reapplies saved expansion and selection by ID through the current hashtables. IDs no longer
	 * present are skipped, and exceptions from the charts are ignored.
	 */
	private void restore(Vector expandedRowsGantt, Vector expandedRowsSchedule, String selectedActivity, String selectedResource){
		if (m_ganttChart != null)
		{
			for (int j = 0; j < expandedRowsGantt.size(); j++)
			{
				String id = (String)expandedRowsGantt.elementAt(j);
				MyActivity act = (MyActivity)m_activities.get(id);
				if (act != null)
				{
					try
					{
						m_ganttChart.expandRow(act);
					}
					catch (Exception e)
					{
					}
				}
			}
			if (selectedActivity != null)
			{
				MyActivity act = (MyActivity)m_activities.get(selectedActivity);
				if (act != null)
				{
					try
					{
						m_ganttChart.selectRow(act, true);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		
		if (m_scheduleChart != null)
		{
			for (int j = 0; j < expandedRowsSchedule.size(); j++)
			{
				String id = (String)expandedRowsSchedule.elementAt(j);
				IlvResource res = (IlvResource)m_resources.get(id);
				if (res != null)
				{
					try
					{
						m_scheduleChart.expandRow(res);
					}
					catch (Exception e)
					{
					}
				}
			}
			
			if (selectedResource != null)
			{
				IlvResource res = (IlvResource)m_resources.get(selectedResource);
				if (res != null)
				{
					try
					{
						m_scheduleChart.selectRow(res, true);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}
	
	/**
	 * Walks one element's children and dispatches on the tag name. Container tags recurse with the
	 * same context, while ACTIVITY and RESOURCE recurse with themselves as the parent. This way
	 * nested elements build the hierarchies, and PROPERTY and DIVISION apply to the enclosing
	 * object. The date formatter set by ACTIVITIES flows down to the activities below it.
	 */
	private void handle(XMLElement a_element, MyActivity a_parentActivity, DateFormat a_dateFormatter, IlvResource a_parentResource) {
		Vector children = a_element.getChildren();
		for (int i = 0; i < children.size(); i++) {
      XMLElement child = (XMLElement)children.elementAt(i);
    
      // A SCHEDULE element replaces everything. Expansion, selection, the selected tab and the
      // visible interval are saved, and the old charts and model are dropped. New charts are built
      // according to TYPE, the contents are parsed into a new model, and the saved view is put
      // back.
      if(child.getName().equals("SCHEDULE")) {
      	boolean expandAll = "true".equalsIgnoreCase(child.getStringAttribute("EXPAND_ALL_ROWS"));
        
      	// True only before any chart exists, that is, for the first SCHEDULE; it decides between
      	// keeping the old interval and zooming to fit.
      	boolean firstTime = m_ganttChart == null && m_scheduleChart == null;
      	Date startTime = null;
      	IlvDuration duration = null;

        Vector expandedRowsGantt = new Vector();
        Vector expandedRowsSchedule = new Vector();

        String[] selected = new String[2];

        int selectedTab = 0;
        if (m_chartSelection != null)
            selectedTab = m_chartSelection.getSelectedIndex();
        
        // With EXPAND_ALL_ROWS the saved state is not needed, since every row is expanded
        // afterwards.
        if(!expandAll)
          store(expandedRowsGantt, expandedRowsSchedule, selected);
      	
      	if (m_ganttChart != null) {
      		startTime = m_ganttChart.getTimeScale().getVisibleInterval().getStart();
      		duration = m_ganttChart.getTimeScale().getVisibleInterval().getDuration();
      	}
      	// Both charts share their interval through synchronizeCharts, so taking the schedule
      	// chart's interval when both exist loses nothing.
      	if (m_scheduleChart != null) {
      		startTime = m_scheduleChart.getTimeScale().getVisibleInterval().getStart();
      		duration = m_scheduleChart.getTimeScale().getVisibleInterval().getDuration();
      	}
        
 	      // m_model is non-null only once an earlier SCHEDULE was loaded. Setting it to null at
 	      // the end also makes initStyle run below for the new charts.
 	      if (m_model != null) {
       	
 	      	// remove columns for previous schedule
          Enumeration e = m_propertyColumns.keys();          
          while (e.hasMoreElements()) {
          	String col = (String) e.nextElement();
            if (col.startsWith("act:"))
               m_ganttChart.getTable().removeColumn((IlvJTableColumn)m_propertyColumns.get(col));
            else
              m_scheduleChart.getTable().removeColumn((IlvJTableColumn)m_propertyColumns.get(col));
   	      }
 	      	 	      	
 	      	// remove legends for previous schedule
          if(m_legendsPanel != null){
          	m_legendsPanel.removeAll();
         	  m_legends.clear();
  	      }
 	      	
          m_chartSelection.removeAll();
          m_ganttChart = null;
          m_scheduleChart = null;
 	       	
          m_model = null;
   	    }
 	    
      	String type = child.getStringAttribute("TYPE");
        String defaultType = child.getStringAttribute("DEFAULT_TYPE");
        // An absent SHOW_COMPLETION means show; any value other than true, in any case, means
        // hide.
        m_showCompletions = (child.getStringAttribute("SHOW_COMPLETION") == null || "true".equalsIgnoreCase(child.getStringAttribute("SHOW_COMPLETION")));

        // TYPE GANTT builds only the Gantt chart, SCHEDULE only the schedule chart, and a missing
        // TYPE or ALL builds both. Each chart allows one selected row and one selected graphic at
        // a time.
        if (type == null)
        	type = "ALL";
        if ((type.equals("GANTT") || type.equals("ALL")) && m_ganttChart == null) {
        	m_ganttChart = new IlvGanttChart();
          m_ganttChart.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          IlvGanttSelectInteractor interactor = (IlvGanttSelectInteractor)m_ganttChart.getGanttSheet().getInteractor();
        	interactor.setMultipleSelectionMode(false);
          m_chartSelection.addTab(Framework.getInstance()!= null?Framework.getInstance().getResource("PLANCHART.gantt"):"gantt", m_ganttChart);
          setLeafIcon(m_ganttChart,null);
        }

        if ((type.equals("SCHEDULE") || type.equals("ALL")) && m_scheduleChart == null) {
        	m_scheduleChart = new IlvScheduleChart();
          m_scheduleChart.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          IlvGanttSelectInteractor interactor = (IlvGanttSelectInteractor)m_scheduleChart.getGanttSheet().getInteractor();
        	interactor.setMultipleSelectionMode(false);
        	m_chartSelection.addTab(Framework.getInstance()!= null?Framework.getInstance().getResource("PLANCHART.schedule"):"schedule", m_scheduleChart);
        	setLeafIcon(m_scheduleChart,null);
        }
        
        // DEFAULT_TYPE SCHEDULE selects tab 1 only when a Gantt chart occupies tab 0. Otherwise,
        // the tab shown before the reload is kept when both charts exist again.
        m_chartSelection.setSelectedIndex(0);
        if ("SCHEDULE".equals(defaultType) && m_ganttChart != null) {
        	m_chartSelection.setSelectedIndex(1);
        }
        else if (selectedTab == 1 && m_scheduleChart != null && m_ganttChart != null) // only one tab, so use tab = 0 
        {
            m_chartSelection.setSelectedIndex(selectedTab);
        }

        if (m_model == null) {
          initStyle();
        }

        // A fresh model and fresh lookup tables, so nothing from the previous schedule can be
        // reached by ID. m_hasCompletions is reset so that the first PERC_COMPLETED in this
        // schedule is detected again.
        m_model = new IlvDefaultGanttModel(10000,10000,10000,10000);
        m_activities = new Hashtable();
        m_resources = new Hashtable();
        m_constraints = new Hashtable();
        m_reservations = new Hashtable();
        m_propertyColumns = new Hashtable();
        m_hasCompletions = false;
          
        handle(child, null, null, null);
        // toggleShowCompletions flips the flag back to the parsed value while applying the row
        // height and notifying the form. For example, SHOW_COMPLETION true with percentages
        // present ends with the flag true and rows 28 pixels high.
        m_showCompletions = !m_showCompletions;
          
        toggleShowCompletions();
          
        // Listeners are added only after parsing, so building the model reports nothing back.
        m_model.addActivityListener(this);
        m_model.addActivityHierarchyListener(this);
        m_model.addResourceListener(this);
        m_model.addConstraintListener(this);
        m_model.addReservationListener(this);            
        
        // The model is handed to the charts only once it is complete and has its listeners.
        if (m_ganttChart != null)
        	m_ganttChart.setGanttModel(m_model);
        if (m_scheduleChart != null)
        	m_scheduleChart.setGanttModel(m_model);          
          
        if(expandAll){
          if (m_ganttChart != null)
        	m_ganttChart.expandAllRows();
    	  if (m_scheduleChart != null)
    		m_scheduleChart.expandAllRows();
    	}
    	else   	
    		restore(expandedRowsGantt, expandedRowsSchedule, selected[0], selected[1]);
    	
        // Ties both charts to one time controller so that they scroll and zoom together.
        if(m_ganttChart != null && m_scheduleChart != null)
            synchronizeCharts(m_ganttChart,m_scheduleChart);
        
        // on a reload keep the previously visible interval, otherwise zoom to fit
        if (!firstTime && startTime != null && duration != null)
        {
        	if (m_ganttChart != null)
        		m_ganttChart.getTimeScale().setVisibleInterval(startTime, duration);
        	else
        		m_scheduleChart.getTimeScale().setVisibleInterval(startTime, duration);
        }
        else
        	onZoomToFit();
        
        // Replays the remembered sort through a new listener. Only the item's name, such as
        // activity.startDate, matters, so the item left over from the earlier charts still works.
        if(m_activeSort != null)
        {
	        SortActionListener l = new SortActionListener();
	        l.actionPerformed(new ActionEvent(m_activeSort, ActionEvent.ACTION_PERFORMED,""));
        }
        
      }
      else if (child.getName().equals("ACTIVITIES")) {
      	// The pattern is handed to SimpleDateFormat and also kept as text for the DATEFORMAT
      	// attribute of outgoing move events.
      	String dateFormat = child.getStringAttribute("DATEFORMAT");
      	m_dateFormat = dateFormat;
      	m_dateFormatter = new SimpleDateFormat(dateFormat);
        handle(child, a_parentActivity, m_dateFormatter,a_parentResource);
      }
      else if (child.getName().equals("ACTIVITY")) {
        XMLElement activity = child;
        
        String id = activity.getStringAttribute("ID");
        String name = activity.getStringAttribute("NAME");
        String start = activity.getStringAttribute("START");
        String end = activity.getStringAttribute("END");
        String legend = activity.getStringAttribute("LEGEND");
        String delete = activity.getStringAttribute("DELETE");
        String perc = activity.getStringAttribute("PERC_COMPLETED");

        // getLegendColor returns white for an ID that no LEGEND defined. Without a LEGEND
        // attribute the color stays null, which setColor later turns into the renderer's default.
        Color c = null;
        if(legend != null)
          c = getLegendColor(legend);
        else c = null;
        
        // Activities are keyed by ID, so a repeated ACTIVITY element updates the existing object
        // instead of adding a second one. One deleted earlier, alone or with its parent, is added
        // anew.
        MyActivity act = (MyActivity)m_activities.get(id);
        if (act != null && !m_model.contains(act))
          act = null;
        
        try {
          // Deletion takes the activity out of the model only; its entry in m_activities stays.
          if("true".equals(delete)){
            m_model.removeActivity(act);
          } else {
          
            if (act == null) {
            
              // START and END are both parsed with the formatter from ACTIVITIES; without START,
              // the new activity starts and ends at the current time.
              if(start != null)
                act = new MyActivity(id, name, a_dateFormatter.parse(start), a_dateFormatter.parse(end));
              else
                act = new MyActivity(id, name, new Date(), new Date());
          
              act.setColor(c);
          
              // A top-level ACTIVITY is set as the model's root activity. Nested ones are added
              // under their parent, which is marked as a parent.
              if (a_parentActivity == null)
                m_model.setRootActivity(act);
              else {
                a_parentActivity.parentize();
                m_model.addActivity(act, a_parentActivity);
              }
	
              m_activities.put(id, act);
	
            } else {
            
              // On the update path only the attributes present change the activity, except that
              // divisions are always cleared for the DIVISION children that follow.
              if (name != null)
                act.setName(name);
          
              Date startDate = act.getStartTime();
              Date endDate = act.getEndTime();
              if (start != null)
                startDate = a_dateFormatter.parse(start);
              if (end != null)
                endDate = a_dateFormatter.parse(end);
              act.setTimeInterval(startDate, endDate);
              
              if (legend != null)
                act.setColor(c);
              
              act.m_divisions = null;
            }
  
            // Applies to both new and updated activities; a value that is not an integer goes to
            // the catch block below.
            if (perc != null) {
              act.setPercentageComplete(Integer.parseInt(perc));
            }
          }
	  }
      catch (Exception e) {
          // A bad date or number aborts only this element's own attributes; its children are still
          // parsed below, possibly with a null parent activity.
          e.printStackTrace();
      }
      // Children of this ACTIVITY get it as their parent activity and have no parent resource.
      handle(activity, act, a_dateFormatter,null);
    }
    else if (child.getName().equals("RESOURCES")) {
      // No date formatter is passed down inside RESOURCES.
      handle(child, a_parentActivity, null, a_parentResource);
    }
    else if (child.getName().equals("RESOURCE")) {
      XMLElement resource = child;
      String id = resource.getStringAttribute("ID");
      String name = resource.getStringAttribute("NAME");
      String quantity = resource.getStringAttribute("QUANTITY");
      String delete = resource.getStringAttribute("DELETE");
      IlvResource res = (IlvResource)m_resources.get(id);
      
      try {
        // Unlike activities, a deleted resource is also dropped from m_resources, so the same ID
        // later creates a fresh resource.
        if("true".equals(delete)){
           m_model.removeResource(res);
           m_resources.remove(id);
        }
      	else{

          // A top-level RESOURCE is set as the root resource; nested ones are added under the
          // enclosing resource.
          if (res == null) {
            res = new IlvGeneralResource(id, name);
            
            if (a_parentResource == null)
              m_model.setRootResource(res);
            else
              m_model.addResource(res, a_parentResource);
            
            m_resources.put(id, res);
          } else if (name != null)
            res.setName(name);
          
          // QUANTITY is parsed as a float, so a value such as 2.5 is accepted.
          if (quantity != null)
            res.setQuantity(Float.parseFloat(quantity));
        }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      
      // Nested RESOURCE and PROPERTY elements see this resource as their parent.
      handle(resource, null, null,res);
    }
    else if (child.getName().equals("RESERVATIONS")) {
      handle(child, a_parentActivity, null,a_parentResource);
    }
    else if (child.getName().equals("RESERVATION")) {
    	XMLElement reservation = child;
      reservation.getStringAttribute("NAME");
      String resource = reservation.getStringAttribute("RESOURCE");
      String activity = reservation.getStringAttribute("ACTIVITY");
      String delete = reservation.getStringAttribute("DELETE");

      // The resource and activity are looked up in the tables by these IDs, so both must already
      // have been parsed in this schedule.
      String id = "reservation:(" + resource + "," + activity + ")";
      IlvReservation res = (IlvReservation)m_reservations.get(id);
      
      try {
        if("true".equals(delete)){
          m_model.removeReservation(res);
        }
      	else{
            // A non-delete entry always creates a new reservation and replaces the one stored
            // under the same key, in the model as well.
            if (res != null)
              m_model.removeReservation(res);
            res = new IlvGeneralReservation((IlvResource)m_resources.get(resource), (IlvActivity)m_activities.get(activity));
            m_model.addReservation(res);
            m_reservations.put(id, res);
        }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
    else if (child.getName().equals("CONSTRAINTS")) {
      handle(child, a_parentActivity, null,a_parentResource);
    }
    else if (child.getName().equals("CONSTRAINT")) {
    	XMLElement constraint = child;
      constraint.getStringAttribute("NAME");
      String from = constraint.getStringAttribute("FROM");
      String to = constraint.getStringAttribute("TO");
      String type = constraint.getStringAttribute("TYPE");
      String delete = constraint.getStringAttribute("DELETE");

      // Maps the TYPE text, in any case, to a constraint type; text outside the four forms leaves
      // it null.
      IlvConstraintType ct = null;
      if(type.equalsIgnoreCase("start-start"))
        ct = IlvConstraintType.START_START;
      else if(type.equalsIgnoreCase("start-end"))
        ct = IlvConstraintType.START_END;
      else if(type.equalsIgnoreCase("end-start"))
        ct = IlvConstraintType.END_START;
      else if(type.equalsIgnoreCase("end-end"))
        ct = IlvConstraintType.END_END;

      // Because the key includes the type, the same two activities can hold one constraint of each
      // type.
      String id = "constraint:(" + from + "," + to + "," + ct + ")";
      IlvGeneralConstraint c = (IlvGeneralConstraint)m_constraints.get(id);
      
      try {
        if("true".equals(delete)){
          m_model.removeConstraint(c);
        }
        else{
            // As with reservations, an existing constraint under the same key is removed before
            // the new one is added.
            if (c != null)
              m_model.removeConstraint(c);
            c = new IlvGeneralConstraint((IlvActivity)m_activities.get(from), (IlvActivity)m_activities.get(to), ct);
            m_model.addConstraint(c);
            m_constraints.put(id, c);
        }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
    else if (child.getName().equals("PROPERTY")) {
      // A PROPERTY with an ID does two things: it defines a table column, once per ID and table,
      // and it stores a value on the enclosing activity or resource. LABEL becomes the column
      // header and VALUE the cell value.
      String id = child.getStringAttribute("ID");
	  String label = child.getStringAttribute("LABEL");
	  String value = child.getStringAttribute("VALUE");
      
      if(id != null){
        if(m_ganttChart != null && 
            (a_element.getName().equals("ACTIVITIES") || a_element.getName().equals("ACTIVITY"))){
          // The column is set up only on the first PROPERTY with this ID. NAME relabels the tree
          // column, built-in IDs reattach a stock column from m_defaultColumns, and any other ID
          // gets a new string column, but only inside an ACTIVITY.
          if(!m_propertyColumns.containsKey("act:" + id)){
            IlvJTableColumn col = null;
            if("NAME".equals(id))
                col = m_ganttChart.getTable().getTableColumn(0);
            else if("RESOURCE".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("act:" + id);
            else if("ID".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("act:" + id);
            else if("END".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("act:" + id);
            else if("START".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("act:" + id);
            else if(a_parentActivity != null){
              col = new IlvStringColumn(label, new StringProperty(id, label),id); 
              col.getColumn().setCellEditor(null);
            }

            if(col != null){            
              col.getColumn().setHeaderValue(label);
              // A column without LABEL is recorded but never added to the table. NAME is not
              // recorded, because the tree column is never removed.
              if(label != null && !"NAME".equals(id))
                m_ganttChart.getTable().addColumn(col);
              if(!"NAME".equals(id))
                m_propertyColumns.put("act:" + id, col);
            }
          }
          
          // TOOLTIP values also become the activity's tooltip text, which the renderers put into
          // the library tooltip.
          if(a_parentActivity != null) {
            a_parentActivity.setProperty(id, value);
            if(id.equalsIgnoreCase("TOOLTIP"))
              a_parentActivity.setToolTipText(value);
          }
        }
        
        // The same rules apply to the schedule table, with NAME, ID and QUANTITY as the built-in
        // IDs and new columns created only inside a RESOURCE.
        if(m_scheduleChart != null && 
            (a_element.getName().equals("RESOURCES") || a_element.getName().equals("RESOURCE"))){
          if(!m_propertyColumns.containsKey("res:" + id)){
            IlvJTableColumn col = null;
            if("NAME".equals(id))
                col = m_scheduleChart.getTable().getTableColumn(0);
            else if("ID".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("res:" + id);
            else if("QUANTITY".equals(id))
              col = (IlvJTableColumn)m_defaultColumns.get("res:" + id);
            else if(a_parentResource != null){
              col = new IlvStringColumn(label, new StringProperty(id, label),id); 
              col.getColumn().setCellEditor(null);
            }

            if(col != null){            
              col.getColumn().setHeaderValue(label);
              if(label != null && !"NAME".equals(id))
                m_scheduleChart.getTable().addColumn(col);
              if(!"NAME".equals(id))
                m_propertyColumns.put("res:" + id, col);
            }
          }
          
          if(a_parentResource != null) {
            ((IlvGeneralResource)a_parentResource).setProperty(id, value);
          }
        }
      }
    }
    else if (child.getName().equals("LEGENDS")) {
      
      // The legend panel is created once and stays at the bottom of the panel; later SCHEDULE
      // reloads empty it rather than replace it.
      if (m_legendsPanel == null)
      {
        m_legendsPanel = new JPanel();
        m_legendsPanel.setLayout(new WrappingFlowLayout(FlowLayout.CENTER));
        
	      add(m_legendsPanel, BorderLayout.SOUTH);
      }
	        
      handle(child, a_parentActivity, null,a_parentResource);
	  }
	  else if (child.getName().equals("LEGEND")) {
	  	String id = child.getStringAttribute("ID");
	  	String color = child.getStringAttribute("COLOR");
	  	String description = child.getStringAttribute("DESCRIPTION");

	    if (m_legends == null)
	      m_legends = new Hashtable();

	    // named colors, otherwise an RGB number
	    Color c = null;
	    if ("red".equals(color))
	      c = RED;
	    else if ("lightred".equals(color))
	      c = LIGHTRED;
	    else if ("blue".equals(color))
	      c = BLUE;
	    else if ("darkblue".equals(color))
	      c = DARKBLUE;
	    else if ("green".equals(color))
	      c = GREEN;
	    else if ("lightgreen".equals(color))
	      c = LIGHTGREEN;
	    else if ("orange".equals(color))
	      c = ORANGE;
	    else if ("yellow".equals(color))
	      c = YELLOW;
	    else if ("purple".equals(color))
	      c = PURPLE;
	    else {	
	      // A numeric COLOR is taken as a packed RGB integer, so 16711680 (0xFF0000) is pure red;
	      // anything else unrecognised gives BLUE.
	      try{
          int rgb = Integer.parseInt(color); 
	    	  c = new Color(rgb);	    
	      }
	      catch (NumberFormatException e){
	      	c = BLUE;
	      }
	    }

	    // A repeated legend ID overwrites the stored color and adds a second label to the panel.
	    m_legends.put(id, new Object[]{c, description});

	    JLabel label = new JLabel(description);
	    final Color col = c;
	    // A 14-pixel left inset makes room for a 10-by-10 swatch in the legend color, vertically
	    // centred beside the description.
	    Border border = new Border(){
            public Insets getBorderInsets(Component c) { return new Insets(0,14,0,0); }
	    	public boolean isBorderOpaque() { return true; }
	    	public void paintBorder(Component c, Graphics g, int x, int y, 
                    int width, int height){
	    		g.setColor(col);
	      		g.fillRect(x,y+(int)(0.5*(height-10)),10,10);
	      		g.setColor(Color.black);
	      		g.drawRect(x,y+(int)(0.5*(height-10)),10,10);
	    	}
	    };
	    label.setBorder(border);
	    m_legendsPanel.add(label);
	  }
	  else if (child.getName().equals("DIVISION")) {
	  	String legendId = child.getStringAttribute("LEGEND");
	  	String start = child.getStringAttribute("START_PERCENTAGE");
	  	String end = child.getStringAttribute("END_PERCENTAGE");

      // Must sit inside an ACTIVITY, which supplies the parent; START_PERCENTAGE and
      // END_PERCENTAGE are whole percentages of the bar width.
      a_parentActivity.addDivision(getLegendColor(legendId),
		                               Integer.parseInt(start),
		                               Integer.parseInt(end));
	  }
	}
	}

	/**
	 * Builds one radio item per table column of each chart, plus a No sorting item. Each item is
	 * named activity.<key> or resource.<key> so that sort can split it at the dot. Name, Start,
	 * End and Qty map to fixed keys, Resource is skipped, and other columns use their identifier.
	 */
	private void createSortMenuItems() {
	  // No sorting
	  String resourceNoSorting = m_form == null?"No sorting":Framework.getInstance().getResource("PLANCHART.nosorting");
		SortActionListener sortActionListener = new SortActionListener();

	  // Each group starts with No sorting selected; its name ends in none, which makes sort set a
	  // null comparator.
	  JRadioButtonMenuItem none = new JRadioButtonMenuItem(resourceNoSorting,true);
	  none.setName("activity.none");
	  none.addActionListener(sortActionListener);
	  m_ganttRadioMenuItems.add(none);

		if(m_ganttChart != null)
		{
			for (int i = 0; i < m_ganttChart.getTable().getColumnCount(); i++)
			{
				TableColumn col = m_ganttChart.getTable().getColumn(i);
				String colId = (String)col.getIdentifier();
				JRadioButtonMenuItem sortItem = new JRadioButtonMenuItem(col.getHeaderValue().toString());
				if (colId.equals("Name"))
					sortItem.setName("activity.name");
				else if (colId.equals("Start"))
					sortItem.setName("activity.startDate");
				else if (colId.equals("End"))
					sortItem.setName("activity.endDate");
				else if (colId.equals("Resource"))
					continue;
				else
					sortItem.setName("activity." + colId);
				sortItem.addActionListener(sortActionListener);
				m_ganttRadioMenuItems.add(sortItem);
			}
		}
		
		none = new JRadioButtonMenuItem(resourceNoSorting,true);
		none.setName("resource.none");
		none.addActionListener(sortActionListener);
		m_scheduleRadioMenuItems.add(none);

		if(m_scheduleChart != null)
		{
			for (int i = 0; i < m_scheduleChart.getTable().getColumnCount(); i++)
			{
				TableColumn col = m_scheduleChart.getTable().getColumn(i);
				String colId = (String)col.getIdentifier();
				JRadioButtonMenuItem sortItem = new JRadioButtonMenuItem(col.getHeaderValue().toString());
				if (colId.equals("Name"))
					sortItem.setName("resource.name");
				else if (colId.equals("Qty"))
					sortItem.setName("resource.quantity");
				else
					sortItem.setName("resource." + colId);

				sortItem.addActionListener(sortActionListener);
				m_scheduleRadioMenuItems.add(sortItem);
			}
		}
	}
	
	public ButtonGroup getSortMenu() {
		// Tab 0 is the Gantt tab whenever a Gantt chart exists. A schedule-only panel has just the
		// schedule tab.
		if (m_ganttChart != null && m_chartSelection.getSelectedIndex() == 0)
			return m_ganttRadioMenuItems;
		else
			return m_scheduleRadioMenuItems;
	}

	/**
	 * Passing null removes the leaf icon from the tree column's cell renderer.
	 */
	private void setLeafIcon(IlvHierarchyChart chart, Icon icon) {
		IlvJTable table = chart.getTable();
		IlvTreeColumn column = table.getTreeColumn(0);
		if (column != null) {
			JTree t = column.getTree();
			((DefaultTreeCellRenderer) t.getCellRenderer()).setLeafIcon(icon);
		}
	}
	
	/**
	 * Unknown legend IDs give white.
	 */
	private Color getLegendColor(String a_legendId) {
		if (m_legends.containsKey(a_legendId))
			return (Color) ((Object[]) m_legends.get(a_legendId))[0];
		else return (Color.WHITE);
		
    	}

	/**
	 * Every activity supplies its own renderer, so the model must hold only MyActivity objects.
	 */
	public IlvActivityRenderer createActivityRenderer(IlvActivity a_activity) {
	  	MyActivity a = (MyActivity)a_activity;
		return a.getRenderer();
	}
		
	/**
	 * Applies font and colors to each chart. It then detaches every built-in column except the
	 * first and stores it in m_defaultColumns under its ID, so those columns appear only when
	 * PROPERTY elements ask for them.
	 */
	private void initStyle(){
	  	Font font = null;
	  	if(m_form != null)
	  		font = Framework.getInstance().getFont();
	  	else
	  		font =  new Font("Arial", Font.PLAIN, 11);
	  
      	m_defaultColumns = new Hashtable();
                if(m_ganttChart != null)
		{
			initStyle(font, m_ganttChart);
			
			// detach all default columns except the first one, so they can be added on demand
     		String[] ids = new String[] {"NAME", "START", "END", "ID", "RESOURCE"};
	
     		int count = m_ganttChart.getTable().getColumnCount();
			// Walks from the last column down to column 1 so that removals don't shift the columns
			// still to visit. The ids array maps column positions to IDs; for example, position 2
			// is stored as act:END.
			for (int i = count - 1; i > 0; i--)
			{
				IlvJTableColumn col = m_ganttChart.getTable().getTableColumn(i);
				if (col instanceof IlvStringColumn)
				{
					IlvStringColumn strCol = (IlvStringColumn) col;
				    // Time columns are switched to the medium date-and-time format before they are
				    // detached.
				    if (strCol.getProperty() instanceof IlvFormattedTimeProperty)
					{
				    	IlvFormattedTimeProperty timeProperty = (IlvFormattedTimeProperty) strCol.getProperty();
						timeProperty.setFormat(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM));
					}
				}
				col.getColumn().setCellEditor(null);
				m_defaultColumns.put("act:" + ids[i], col);
				m_ganttChart.getTable().removeColumn(col);
			}
			// Cell editors are cleared on every column, so no table cell can be edited.
			m_ganttChart.getTable().getColumn(0).setCellEditor(null);
		}
		
		if(m_scheduleChart != null)
		{
			initStyle(font, m_scheduleChart);
			
			// detach all default columns except the first one, so they can be added on demand
			String[] ids = new String[] {"NAME", "ID", "QUANTITY"};

			int count = m_scheduleChart.getTable().getColumnCount();
			for (int i = count - 1; i > 0; i--)
			{
				IlvJTableColumn col = m_scheduleChart.getTable().getTableColumn(i);
				col.getColumn().setCellEditor(null);
				m_defaultColumns.put("res:" + ids[i], col);
				m_scheduleChart.getTable().removeColumn(col);
			}
			m_scheduleChart.getTable().getColumn(0).setCellEditor(null);
		}
	}
	
	/**
	 * Shared styling for one chart: fonts, white backgrounds, header and grid colors, striped rows
	 * and a row height chosen by the completion flag. It also installs this panel as renderer
	 * factory and as mouse listener on the table and the sheet.
	 */
	private void initStyle(Font font, IlvHierarchyChart chart)
	{
		chart.setFont(font);
		chart.getTable().setFont(font);
		chart.setTableHeaderFont(font);
		chart.setTimeScaleFont(font);
                chart.setActivityRendererFactory(this);
	  	chart.setTimeScaleBackground(Color.WHITE);
		chart.setTableHeaderBackground(new Color(158, 177, 192));
		chart.setTableGridColor(new Color(158,177,192));
	    if(m_showCompletions)
	  		chart.setRowHeight(28);
	  	else
	  		chart.setRowHeight(25);		
	  	chart.getGanttSheet().setBackground(Color.WHITE);
	  	
	  	IlvHorizontalGanttGrid hGrid = (IlvHorizontalGanttGrid)chart.getGanttSheet().getHorizontalGrid();
			hGrid.setFilled(true);
			hGrid.setOddRowsBackground(new Color(250,250,250));
			hGrid.setEvenRowsBackground(new Color(230,230,230));
			
			chart.getTable().addMouseListener(this);
			chart.getGanttSheet().addMouseListener(this);
	}
	
	/**
	 * A double click in a table zooms to the selected row. A double click on the chart sheet
	 * reports an activity action for the selected activity, or for the activity of the selected
	 * reservation.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2){
			if(e.getSource() instanceof JTable){
				long start = Long.MAX_VALUE;
				long duration = 0;
				// On the schedule tab, the span covers all activities reserved on the selected
				// resource; when none are reserved, start stays Long.MAX_VALUE and nothing zooms.
				if(m_chartSelection.getSelectedComponent() != m_ganttChart){
					long end = -Long.MAX_VALUE;
					IlvGeneralResource res = (IlvGeneralResource)m_scheduleChart.getSelectedRows()[0];
					for(Iterator i = m_scheduleChart.getGanttModel().reservationIterator(res); i.hasNext();){
						IlvReservation reservation = (IlvReservation)i.next();
						if(reservation.getActivity().getStartTime().getTime() < start)
							start = reservation.getActivity().getStartTime().getTime();
						if(reservation.getActivity().getEndTime().getTime() > end){
							end = reservation.getActivity().getEndTime().getTime();
						}
					}
					duration = end - start;
				}
				else{
					MyActivity act = (MyActivity)m_ganttChart.getSelectedRows()[0];
					start = act.getStartTime().getTime();
					duration = act.getDuration().getMillis();
				}
				if(start != Long.MAX_VALUE){
					// Pads the span by 10 percent on each side; an activity lasting 10 days gives
					// a view that starts one day earlier and lasts 12 days.
					Date s = new Date((long)(start - 0.10*duration));
					IlvDuration d = new IlvDuration((long)(duration*1.2));
					// The current interval and the target are stored, and run animates between
					// them. Library animation is turned off meanwhile so that each step applies at
					// once.
					m_zoomStart = new Date().getTime();
					if(m_ganttChart != null){
						m_oldStart = m_ganttChart.getTimeScale().getVisibleInterval().getStart().getTime();
						m_oldDuration = m_ganttChart.getTimeScale().getVisibleInterval().getDuration().getMillis();
					}
					else{
						m_oldStart = m_scheduleChart.getTimeScale().getVisibleInterval().getStart().getTime();
						m_oldDuration = m_scheduleChart.getTimeScale().getVisibleInterval().getDuration().getMillis();
					}
					m_newStart = s.getTime();
					m_newDuration = d.getMillis();
					if(m_ganttChart != null)
						m_ganttChart.setVisibleIntervalAnimationSteps(0);
					if(m_scheduleChart != null)
						m_scheduleChart.setVisibleIntervalAnimationSteps(0);
					SwingUtilities.invokeLater(this);
				}
			}
			else{
				// See if it's a double click on an Activity: send the event.
				if(m_chartSelection.getSelectedComponent() == m_ganttChart){
					if(m_ganttChart.getSelectedActivities().length > 0){
						IlvActivity act = m_ganttChart.getSelectedActivities()[0];
						activityActionPerformed(act);
					}
				}
				else{
					if(m_scheduleChart.getSelectedReservations().length > 0){
						IlvReservation res = m_scheduleChart.getSelectedReservations()[0];
						activityActionPerformed(res.getActivity());
					}
				}
			}
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
		
	/**
	 * Gives both charts one time scroll controller, starting from chart1's interval, so scrolling
	 * or zooming either chart moves the other. Both charts always show their vertical scrollbars.
	 */
	protected void synchronizeCharts(IlvHierarchyChart chart1,
			IlvHierarchyChart chart2) {
		IlvTimeInterval visibleInterval = chart1.getVisibleInterval();
		
		IlvTimeScrollController timeController = new IlvTimeScrollController();
		timeController.addTimeScrollable(chart1);
		timeController.addTimeScrollable(chart2);
		timeController.setVisibleInterval(visibleInterval.getStart(),
				visibleInterval.getDuration());
		
		chart1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		chart2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	}

	/**
	 * Zooms the Gantt chart when there is one, otherwise the schedule chart; the synchronised
	 * charts follow each other.
	 */
	public void onZoomIn() {
		IlvHierarchyChart chart = m_ganttChart;
		if(m_ganttChart == null)
			chart = m_scheduleChart;
		chart.getZoomInAction().actionPerformed(null);
	}

	public void onZoomOut() {
		IlvHierarchyChart chart = m_ganttChart;
		if(m_ganttChart == null)
			chart = m_scheduleChart;
		chart.getZoomOutAction().actionPerformed(null);
	}
	
	public void onZoomToFit(){
		IlvHierarchyChart chart = m_ganttChart;
		if(m_ganttChart == null)
			chart = m_scheduleChart;
		new IlvZoomToFitAction(chart,
				"Zoom to fit",
				KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK),
				"Zoom to fit",
				"Zoom to fit").actionPerformed(null);
	}
	
	public void onExpandAll() {
		if(m_ganttChart != null)
			m_ganttChart.expandAllRows();
		if(m_scheduleChart != null)
			m_scheduleChart.expandAllRows();
	}

	/**
	 * Collapses only the top-level children of each chart's root row, leaving the root itself
	 * open.
	 */
	public void onCollapseAll() {
		if(m_ganttChart != null){
			IlvHierarchyNode root = m_ganttChart.getRootRow();
			int childCount = m_model.getChildCount(root);
			for(int i=0;i<childCount;i++)
				m_ganttChart.collapseRow(m_model.getChild(root, i));
		}
		if(m_scheduleChart != null){
			IlvHierarchyNode root = m_scheduleChart.getRootRow();
			int childCount = m_model.getChildCount(root);
			for(int i=0;i<childCount;i++)
				m_scheduleChart.collapseRow(m_model.getChild(root, i));
		}
	}

	/**
	 * Toggles the first selected row; it does nothing when there is no selection or the row has no
	 * children.
	 */
	private void expandCollapseSelectedRows(IlvHierarchyChart chart){
		IlvHierarchyNode[] selectedRows = chart.getSelectedRows();
		if(selectedRows.length == 0)
			return;
		IlvHierarchyNode row = selectedRows[0];
		if(chart.getGanttModel().getChildCount(row) == 0)
			return;
		if(chart.isRowExpanded(row))
			chart.collapseRow(row);
		else
			chart.expandRow(row);
	}

	/**
	 * On the Gantt tab, sends a delete event for each selected constraint and leaf activity; on
	 * the schedule tab, for each selected reservation and non-root resource. Nothing leaves the
	 * model until handle receives the reply.
	 */
	public void onDelete() {
		if(m_chartSelection.getSelectedComponent() == m_ganttChart){
			IlvConstraint[] constraints = m_ganttChart.getSelectedConstraints();
			for(int i=0;i<constraints.length;i++)
				constraintDeleted(constraints[i]);
			IlvActivity[] activities = m_ganttChart.getSelectedActivities();
			for(int i=0;i<activities.length;i++)
				if(((MyActivity)activities[i]).isLeaf())
					activityDeleted(activities[i]);
		}
		
		if(m_chartSelection.getSelectedComponent() == m_scheduleChart){
			IlvReservation[] reservations = m_scheduleChart.getSelectedReservations();
			for(int i=0;i<reservations.length;i++)
				reservationDeleted(reservations[i]);
			IlvResource[] resources = m_scheduleChart.getSelectedResources();
			for(int i=0;i<resources.length;i++){
				if(resources[i] != m_model.getRootResource())
					resourceDeleted(resources[i]);
			}
		}
	}

	/**
	 * Writes the model of the chart being shown to a user-chosen file as XML. A DOM document is
	 * built, filled by the library's document writer and streamed out. Cancelling the dialog
	 * returns at once, and errors are shown in a message box.
	 */
	public void onExport() {
		IlvHierarchyChart chart = null;
		if(m_chartSelection.getSelectedComponent().equals(m_ganttChart)){
			chart = m_ganttChart;
		}
		else if(m_chartSelection.getSelectedComponent().equals(m_scheduleChart)){
			chart = m_scheduleChart;
		}
	
		XMLFileChooser fileChooser = new XMLFileChooser();
		String filename = fileChooser.showSaveDialog(chart);
		
		if (filename == null)
			return;
		
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(chart, e);
			return;
		}
		try {
			// Write document
			IlvGanttDocumentWriter docWriter = new IlvGanttDocumentWriter();
			IlvGanttStreamWriter streamWriter = new IlvGanttStreamWriter();
			docWriter.writeGanttModel(document, chart.getGanttModel());
			try (FileOutputStream outstream = new FileOutputStream(filename)) {
				streamWriter.writeDocument(outstream, document);
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(chart, e);
		}
	}
	
	/**
	 * Shows a modal preview of the current chart at one page per band. The dialog is placed 200
	 * pixels left of and above the centre of the framework's parent window, offset by the Webtop
	 * position.
	 */
	public void onPrintPreview() {
		IlvGanttPrintingController printController = null;
		if(m_chartSelection.getSelectedComponent().equals(m_ganttChart)){
			printController = new IlvGanttPrintingController(m_ganttChart);
    	}
    	else if(m_chartSelection.getSelectedComponent().equals(m_scheduleChart)){
    		printController = new IlvGanttPrintingController(m_scheduleChart);
    	}

    	((IlvGanttPrintableDocument)printController.getDocument()).setPagesPerBand(1);
    	// Open the print preview dialog.
		JDialog dialog = new JDialog((Frame)null);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setLocation(Framework.getParent().getWidth()/2 - 200 + Webtop.getLeft(),
				Framework.getParent().getHeight()/2 - 200 + Webtop.getTop());
		dialog.setModal(true);
		dialog.pack();
		printController.printPreview(dialog);
	}
		
	/**
	 * Prints the chart being shown on a new GanttPrintThread.
	 */
	public void onPrint() {
		IlvHierarchyChart chart = null;
		if(m_chartSelection.getSelectedComponent().equals(m_ganttChart)){
			chart = m_ganttChart;
		}
		else if(m_chartSelection.getSelectedComponent().equals(m_scheduleChart)){
			chart = m_scheduleChart;
		}
		GanttPrintThread t = new GanttPrintThread(chart);
		t.start();
	}
	
	//
	// Implementation of events
	//

	public void resourceChanged(ResourceEvent e) {}

	public void constraintChanged(ConstraintEvent e) {
		if(!m_ignoreEvents){
			boolean isRemoved = e instanceof ConstraintRemovedEvent;
		}
	}

	/**
	 * Handles the user moving a reservation to another resource. The first change starts a
	 * RESERVATION_CHANGED event, saves the old resource, activity and reservation, and hands this
	 * panel to EventBlocker.onStopDragging. Every later change updates only the new resource, so
	 * run reports where the drag ended.
	 */
	public void reservationChanged(ReservationEvent e) {
		if(!m_ignoreEvents){
			if (e  instanceof ReservedResourceEvent) {
				ReservedResourceEvent rre = (ReservedResourceEvent) e;
	
				if(rre.isChangedEvent()) {
					if(m_event == NO_EVENT) {
						//start new event
						m_event = RESERVATION_CHANGED;
						m_oldResource = rre.getOldResource();
						m_activity = (MyActivity)rre.getReservation().getActivity();
						m_reservation = rre.getReservation();
						EventBlocker.onStopDragging(this);
					} 
	
					m_newResource = rre.getNewResource();
				}
			}
		}
  }
  
  /**
   * Only interval changes to leaf activities count. The first one starts an ACTIVITY_MOVED event,
   * stamps the drag start time, saves the old interval for rollback and marks the popup SHOW so
   * draw may open it. Later changes in the same drag leave the saved values alone.
   */
  public void activityChanged(ActivityEvent e) {
		if(!m_ignoreEvents){
			if (e instanceof ActivityTimeIntervalEvent) {
				MyActivity activity = (MyActivity)e.getActivity();
				
				if(activity.isLeaf()){
					ActivityTimeIntervalEvent event = (ActivityTimeIntervalEvent)e;
					if(event.isChangedEvent()) {
						if(m_event == NO_EVENT) {
							m_event = ACTIVITY_MOVED;
							if(m_popup != null)
								m_popup.setName("SHOW");
							m_startDrag = new Date();
							m_activity = activity;
							m_oldStartDate = event.getOldTimeInterval().getStart();
							m_oldEndDate = event.getOldTimeInterval().getEnd();
							EventBlocker.onStopDragging(this);
						}
					}
				}
			}
		}
	}

	public void activitiesRemoved(ActivitiesRemovedEvent e) {
	}

	public void activitiesInserted(ActivitiesInsertedEvent e) {
	}

	public void activityMoved(ActivityMovedEvent e) {}

	/**
	 * Dispatches on the pending event. Zoom animation runs only when none of ACTIVITY_MOVED,
	 * RESERVATION_CHANGED or ROLLBACK_ACTIVITY_MOVED is pending.
	 */
	public void run() {
		if(m_event == ACTIVITY_MOVED){
			if(m_popup != null){
				m_popup.setName("HIDE");
				m_popup.setVisible(false);
			}
			Date now = new Date();
			// A drag shorter than 200 ms counts as a click. handleRequest(null) sets
			// ROLLBACK_ACTIVITY_MOVED and requeues this method, whose next run restores the old
			// interval without telling the server.
			if(now.getTime() - m_startDrag.getTime() < 200)
				handleRequest((String)null);
			else {
				// The event carries the activity ID and its snapped times. They are formatted with
				// the same pattern as incoming dates, and that pattern is named in DATEFORMAT.
				Date start = m_activity.getSnappedStartTime();
				Date end = m_activity.getSnappedEndTime();
				String id = m_activity.getID();

				StringBuffer xml = new StringBuffer();
				xml.append("<EVENT ID=\"plcm.event\" TYPE=\"activity.moved\">");
				xml.append("<ACTIVITY ID=\"");
				xml.append(id);
				xml.append("\" DATEFORMAT=\"");
				xml.append(m_dateFormat);
				xml.append("\" NEWSTART=\"");
				xml.append(m_dateFormatter.format(start));
				xml.append("\" NEWEND=\"");
				xml.append(m_dateFormatter.format(end));
				xml.append("\" />");
				xml.append("</EVENT>");

				handleRequest(xml.toString());
			}
		}
		else if(m_event == RESERVATION_CHANGED){

			// Reports the activity and the resources before and after the drag; the model keeps
			// the new assignment unless a rollback reply restores m_oldResource.
			StringBuffer xml = new StringBuffer();
			xml.append("<EVENT ID=\"plcm.event\" TYPE=\"reservation.changed\">");
			xml.append("<RESERVATION ACTIVITY=\"");
			xml.append(m_activity.getID());
			xml.append("\" OLDRESOURCE=\"");
			xml.append(m_oldResource.getID());
			xml.append("\" NEWRESOURCE=\"");
			xml.append(m_newResource.getID());
			xml.append("\" />");
			xml.append("</EVENT>");
					
			handleRequest(xml.toString());
		}
		else if(m_event == ROLLBACK_ACTIVITY_MOVED){
			// Puts ACTIVITY_MOVED back so that handle, fed a built-in session with
			// ROLLBACK_LAST_EVENT, restores the saved interval and then clears the event.
			m_event = ACTIVITY_MOVED;
			XMLElement root = new XMLElement();
			root.parseString("<SESSION ROLLBACK_LAST_EVENT=\"true\"></SESSION>");
			handle(root);
		}
		else if(m_zoomStart != -1){
			long now = new Date().getTime();
			// The animation lasts 500 ms. The factor is elapsed time over 500, capped at 1, and
			// start and duration move linearly; for example, 250 ms into a zoom from 10 days to 2
			// days, the view is 6 days long.
			float factor = (now - m_zoomStart)/500f;
			if(factor >= 1)
				factor = 1;
			long start = m_oldStart + (long)(factor*(m_newStart - m_oldStart));
			long duration = m_oldDuration + (long)(factor*(m_newDuration - m_oldDuration));

			Date s = new Date(start);
			IlvDuration d = new IlvDuration(duration);
			if(m_chartSelection.getSelectedComponent() == m_ganttChart)
				m_ganttChart.getTimeScale().setVisibleInterval(s, d);
			else
				m_scheduleChart.getTimeScale().setVisibleInterval(s, d);
			// Requeues itself until the factor reaches 1, then restores 4 animation steps and
			// clears m_zoomStart.
			if(factor < 1)
				SwingUtilities.invokeLater(this);
			else {
				if(m_ganttChart != null)
					m_ganttChart.setVisibleIntervalAnimationSteps(4);
				if(m_scheduleChart != null)
					m_scheduleChart.setVisibleIntervalAnimationSteps(4);
				m_zoomStart = -1;
			}
		}
	}

	/**
	 * Sends an activity.action.performed event carrying the activity's ID; m_event stays set until
	 * the next reply.
	 */
	private void activityActionPerformed(IlvActivity a_activity){
		m_event = ACTIVITY_ACTION_PERFORMED;

		StringBuffer xml = new StringBuffer();
		xml.append("<EVENT ID=\"plcm.event\" TYPE=\"activity.action.performed\">");
		xml.append("<ACTIVITY ID=\"");
		xml.append(a_activity.getID());
		xml.append("\" />");
		xml.append("</EVENT>");
		handleRequest(xml.toString());
	}

	/**
	 * Keeps the activity so that handle can remove it once the reply confirms the deletion.
	 */
	private void activityDeleted(IlvActivity a_activity) {
		m_event = ACTIVITY_DELETED;

		StringBuffer xml = new StringBuffer();
		xml.append("<EVENT ID=\"plcm.event\" TYPE=\"activity.deleted\">");
		xml.append("<ACTIVITY ID=\"");
		xml.append(a_activity.getID());
		xml.append("\" />");
		xml.append("</EVENT>");			
		m_activity = (MyActivity)a_activity;
				
		handleRequest(xml.toString());
	}

	private void resourceDeleted(IlvResource a_resource) {
		m_event = RESOURCE_DELETED;
		
		StringBuffer xml = new StringBuffer();
		xml.append("<EVENT ID=\"plcm.event\" TYPE=\"resource.deleted\">");
		xml.append("<RESOURCE ID=\"");
		xml.append(a_resource.getID());
		xml.append("\" />");
		xml.append("</EVENT>");			
		m_resource = a_resource;
				
		handleRequest(xml.toString());
	}

	private void reservationDeleted(IlvReservation a_reservation) {
		m_event = RESERVATION_DELETED;
	  
		StringBuffer xml = new StringBuffer();
		xml.append("<EVENT ID=\"plcm.event\" TYPE=\"reservation.deleted\">");
		xml.append("<RESERVATION ACTIVITY=\"");
		xml.append(a_reservation.getActivity().getID());
		xml.append("\" RESOURCE=\"");
		xml.append(a_reservation.getResource().getID());
		xml.append("\" />");
		xml.append("</EVENT>");
	  
		m_reservation = a_reservation;
	  
		handleRequest(xml.toString());
	}
	
	/**
	 * Uses the same four type texts that handle parses, so the server receives constraint types in
	 * the vocabulary it sends.
	 */
	private void constraintDeleted(IlvConstraint a_constraint) {
		m_event = CONSTRAINT_DELETED;

		m_constraint = a_constraint;
		 
		String type = null;
		IlvConstraintType ct = a_constraint.getType();
		if(ct == IlvConstraintType.START_START)
			type = "start-start";
		else if(ct == IlvConstraintType.START_END)
			type = "start-end";
		else if(ct == IlvConstraintType.END_START)
			type = "end-start";
		else if(ct == IlvConstraintType.END_END)
			type = "end-end";
		
		StringBuffer xml = new StringBuffer();
		xml.append("<EVENT ID=\"plcm.event\" TYPE=\"constraint.deleted\">");
		xml.append("<CONSTRAINT FROM=\"");
		xml.append(a_constraint.getFromActivity().getID());
		xml.append("\" TO=\"");
		xml.append(a_constraint.getToActivity().getID());
		xml.append("\" TYPE=\"");
		xml.append(type);
		xml.append("\" />");
		xml.append("</EVENT>");			
		
		handleRequest(xml.toString());
	}

	/**
	 * Sends a command with the given ID and type, inserted as they are, and lists the IDs of all
	 * selected activities and resources as context. Empty ACTIVITIES and RESOURCES elements are
	 * sent when a chart is missing or nothing is selected.
	 */
	public void handleCommand(String a_commandId, String a_type){
		StringBuffer xml = new StringBuffer();
		xml.append("<COMMAND ID=\"" + a_commandId + "\" TYPE=\"" + a_type + "\">");
		xml.append("<CONTEXT>");
		xml.append("<ACTIVITIES>");
		if(m_ganttChart != null){
			IlvActivity[] activities = m_ganttChart.getSelectedActivities();
			for(int i=0;i<activities.length;i++){
				xml.append("<ACTIVITY ID=\"");
				xml.append(activities[i].getID());
				xml.append("\" />");
			}
		}
		xml.append("</ACTIVITIES>");
		xml.append("<RESOURCES>");
		if(m_scheduleChart != null){
			IlvResource[] resources = m_scheduleChart.getSelectedResources();
			for(int i=0;i<resources.length;i++){
				xml.append("<RESOURCE ID=\"");
				xml.append(resources[i].getID());
				xml.append("\" />");
			}
		}
		xml.append("</RESOURCES>");
		xml.append("</CONTEXT>");
		xml.append("</COMMAND>");

		handleRequest(xml.toString());
	}
	
	/**
	 * Nothing is sent while events are muted. With a form, the XML goes out as eventId1 in a
	 * callBusinessLogic request together with the session ID. Without a form, a null XML starts
	 * the local rollback of a short drag, and any other XML is printed and the pending event
	 * dropped.
	 */
	private void handleRequest(String a_xml) {
		if(!m_ignoreEvents){
			if(m_form != null && a_xml != null) {
				Request request = new Request(Framework.getInstance().getCommLib(), "DataServlet", "erp");
				request.setArg("method", "callBusinessLogic");
				request.setArg("sessionId", m_sessionId);
				request.setArg("eventId1", a_xml);
				handleRequest(request);
			}
			else {
				if(a_xml == null){
					m_event = ROLLBACK_ACTIVITY_MOVED;
					SwingUtilities.invokeLater(this);
				}
				else{
					// No reply will come here, so the pending event is cleared now; a pending
					// deletion is therefore never applied to the model.
					System.out.println(a_xml);
					m_event = NO_EVENT;
				}
			}
		}
	}
	
	/**
	 * Calls handleRequest(String, Request) on the form by reflection; a missing method or a
	 * failing call is only printed.
	 */
	private void handleRequest(Request a_request) {
		try {
			java.lang.reflect.Method m = m_form.getClass().getMethod("handleRequest", new Class[]{String.class,Request.class});
			m.invoke(m_form, new Object[]{m_sessionId,a_request});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * Saves expansion and selection, sets or wraps the chart's model with a SortGanttModel, then
   * restores them. The item name is split at its first dot, so activity.startDate yields type
   * activity and column startDate. A column of none gives a null comparator.
   */
  private void sort(JRadioButtonMenuItem a_menuItem) {
 		SortGanttModel.ActivityComparator activityComparator = new SortGanttModel.ActivityComparator();
 		SortGanttModel.ResourceComparator resourceComparator = new SortGanttModel.ResourceComparator();
 		m_activeSort = a_menuItem;
		Vector expandedRowsGantt = new Vector();
		Vector expandedRowsSchedule = new Vector();

		String[] selected = new String[2];
		
		store(expandedRowsGantt, expandedRowsSchedule, selected);
		
		int pos = a_menuItem.getName().indexOf('.');
		String sortType = a_menuItem.getName().substring(0,pos);
		String sortColumn = a_menuItem.getName().substring(pos+1);
		if (sortType.equals("activity")) {
			SortGanttModel.ActivityComparator comparator = null;
			if (!sortColumn.equals("none")) {
				comparator = activityComparator;
				if (sortColumn.equals("name"))
					activityComparator.setCompareNames();
				else if (sortColumn.equals("startDate"))
					activityComparator.setCompareStartTimes();
				else if (sortColumn.equals("endDate"))
					activityComparator.setCompareEndTimes();
				else
					activityComparator.setCompareProperties(sortColumn);
			}

			IlvGanttModel ganttModel = m_ganttChart.getGanttModel();
			// An existing SortGanttModel just receives the new comparator, null included; a plain
			// model is wrapped only when there is something to sort by.
			if (ganttModel instanceof SortGanttModel) {
				SortGanttModel sortModel = (SortGanttModel) ganttModel;
				sortModel.setActivityComparator(comparator);
			}
			else if (comparator != null) {
				m_ganttChart.setGanttModel(new SortGanttModel(ganttModel, comparator));
			}
		}
		else if (sortType.equals("resource")) {
			SortGanttModel.ResourceComparator comparator = null;
			if (!sortColumn.equals("none")) {
				comparator = resourceComparator;
				if (sortColumn.equals("name"))
					resourceComparator.setCompareNames();
				else if (sortColumn.equals("quantity"))
					resourceComparator.setCompareQuantity();
				else
					resourceComparator.setCompareProperties(sortColumn);
			}

			IlvGanttModel ganttModel = m_scheduleChart.getGanttModel();
			if (ganttModel instanceof SortGanttModel) {
				SortGanttModel sortModel = (SortGanttModel) ganttModel;
				sortModel.setResourceComparator(comparator);
			}
			else if (comparator != null) {
				m_scheduleChart.setGanttModel(new SortGanttModel(ganttModel, comparator));
			}
		}
		// re-layout the schedule chart after sorting
		if (m_scheduleChart != null)
		{
			m_scheduleChart.setActivityLayout(new IlvActivitySimpleLayout());
			m_scheduleChart.setRowHeight(m_scheduleChart.getRowHeight()-1);
			m_scheduleChart.setRowHeight(m_scheduleChart.getRowHeight()+1);
			m_scheduleChart.setActivityLayout(new IlvActivityTileLayout(m_scheduleChart));
		}
		// Puts back the expansion and selection saved before the model changed.
		restore(expandedRowsGantt, expandedRowsSchedule, selected[0], selected[1]);
	}

	/**
	 * Stand-alone test harness. It loads a session XML file named by the first argument, or a
	 * fixed default, into a panel with no form, so events are printed instead of sent. It adds
	 * buttons for reloading, toggling completions, deleting, exporting, collapsing, expanding,
	 * sorting and zooming.
	 */
	public static void main(String[] args) {
		try
		{
			EventBlocker.push();

	   	UIManager.installLookAndFeel("Corporate","com.calravio.laf.InforLookAndFeel");
	  	UIManager.setLookAndFeel("com.calravio.laf.InforLookAndFeel");   	
                        
                        final int[] count = {1};
                        final String[] current = {args.length > 0 ? args[0] : "\\\\fileserver.example\\download\\1.xml"};
                        
                        XMLElement root = new XMLElement();
			root.parseFromReader(new FileReader(current[0]));
			final GanttPanel gp = new GanttPanel(root, null);
			JPanel main = new JPanel();
			main.setLayout(new BorderLayout());
			main.add(gp, BorderLayout.CENTER);
			
			final JButton next = new JButton("next");
			ActionListener nextListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						count[0]++;
						XMLElement root = new XMLElement();
						// Drops the last five characters (one digit and .xml) and appends the
						// counter, so a path ending in 1.xml becomes one ending in 2.xml on the
						// first click.
						current[0] = current[0].substring(0,current[0].length()-5) + count[0] + ".xml";
						root.parseFromReader(new FileReader(current[0]));
						gp.handle(root);
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			next.addActionListener(nextListener);
			main.add(next, BorderLayout.SOUTH);
						
			final JButton refresh = new JButton("refresh");
			ActionListener refreshListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						// Reset to 0 so that the increment in the next click reloads file 1.
						count[0] = 0;
						next.doClick();
					} catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			refresh.addActionListener(refreshListener);
			
			JPanel buttons = new JPanel();
			buttons.setPreferredSize(new Dimension(100,800));
			buttons.setLayout(new FlowLayout());
			main.add(buttons,BorderLayout.WEST);
			buttons.add(refresh);
			
			
			final JButton toggle = new JButton("toggle %");
			ActionListener toggleListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					gp.toggleShowCompletions();
				}
			};
			toggle.addActionListener(toggleListener);
			
			buttons.add(toggle);
			
			final JButton del = new JButton("delete");
			ActionListener deleteListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						gp.onDelete();
					} catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			del.addActionListener(deleteListener);
			
			buttons.add(del);
			
			final JButton export = new JButton("export");
			ActionListener exportListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						gp.onExport();
					} catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			export.addActionListener(exportListener);
			
			buttons.add(export);			
			
			final JButton collapseAll = new JButton("collapse all");
			ActionListener collapseListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						gp.onCollapseAll();
					} catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			collapseAll.addActionListener(collapseListener);
			
			buttons.add(collapseAll);
			
			final JButton expandAll = new JButton("expand all");
			ActionListener expandListener = new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					try 
					{
						gp.onExpandAll();
					} catch (Exception ex) 
					{
						ex.printStackTrace();
					}
				}
			};
			expandAll.addActionListener(expandListener);
			
			buttons.add(expandAll);

            // Adds one button per sort item; pressing it clicks the item, which runs sort through
            // SortActionListener. The items exist from the constructor on, so only columns present
            // after the first load are offered.
            if(gp.m_ganttRadioMenuItems != null)
            {
    			Enumeration<AbstractButton> btns = gp.m_ganttRadioMenuItems.getElements();
    			while(btns.hasMoreElements())
    			{
    			    final AbstractButton btn = btns.nextElement();
    			    final JButton sort = new JButton("Sort " + btn.getText());
    			    buttons.add(sort);
    			    
        			ActionListener sortListener = new ActionListener() 
        			{
        				public void actionPerformed(ActionEvent e) 
        				{
        					try 
        					{
        					    btn.doClick();
        					} catch (Exception ex) 
        					{
        						ex.printStackTrace();
        					}
        				}
        			};
        			sort.addActionListener(sortListener);
    			}
            }
            
            if(gp.m_scheduleRadioMenuItems != null)
            {
    			Enumeration<AbstractButton> btns = gp.m_scheduleRadioMenuItems.getElements();
    			while(btns.hasMoreElements())
    			{
    			    final AbstractButton btn = btns.nextElement();
    			    final JButton sort = new JButton("Sort " + btn.getText());
    			    buttons.add(sort);
    			    
        			ActionListener sortListener = new ActionListener() 
        			{
        				public void actionPerformed(ActionEvent e) 
        				{
        					try 
        					{
        					    btn.doClick();
        					} catch (Exception ex) 
        					{
        						ex.printStackTrace();
        					}
        				}
        			};
        			sort.addActionListener(sortListener);
    			}
            }
            
            final JButton zoom = new JButton("Zoom");
            ActionListener zoomListener = new ActionListener() 
            {
                    public void actionPerformed(ActionEvent e) 
                    {
                            try 
                            {
                                gp.onZoomIn();
                            } catch (Exception ex) 
                            {
                                    ex.printStackTrace();
                            }
                    }
            };
            zoom.addActionListener(zoomListener);

            buttons.add(zoom);
            
			
			m_frame = new JFrame();
			m_frame.getContentPane().add(main, BorderLayout.CENTER);
			m_frame.getContentPane().add(new JLabel("Test test test test test test test test test test (10x)"), BorderLayout.SOUTH);
			m_frame.setSize(1000,800);
			m_frame.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
        
    private static JFrame m_frame;
}
