/*
 * Builds the scanner window: a list of attached fingerprint readers with refresh, scan, save and
 * close buttons, above a panel that shows the captured print. The constructor lays out the
 * widgets, fills the list and picks the first reader. After that, list selection sets rReader,
 * Scan starts a capture through CapturePanel that draws into the shared ImagePanel, and Save hands
 * the bytes encoded by ImagePanel to FingerPrintScanner. The fingerprint container is static so
 * refreshImage can put CapturePanel into it without an instance.
 */
package com.qualenix.scanners.fingerprint.uareu;

import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.ReaderCollection;
import com.digitalpersona.uareu.UareUGlobal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main panel for this application
 */
public class PrincipalPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private static final String STRNOSCANNER = "No se ha seleccionado el scanner, asegurese de que esta conectado y actualize la lista";

	private JPanel jpMainPanel;
	private JPanel jpScanner;
	private JPanel jpButtons;
	private JPanel jpConsole;
	/**
	 * Static, yet reassigned in initGUI, so refreshImage acts on the container of the most
	 * recently built PrincipalPanel.
	 */
	private static JPanel jpFingerPrint;

	private JButton jbRefresh;
	private JButton jbScan;
	private JButton jbSave;
	private JButton jbClose;

	private JScrollPane jspScanners;
	private JList<String> jlScanners;

	/**
	 * Replaced on each loadScanners call; ScannerSelectionListener indexes it by list position, so
	 * its order must match the list built by resetScanners.
	 */
	private ReaderCollection rcReaders;
	private Reader rReader;

	private ImagePanel ipImgPanel;

	public PrincipalPanel() {
		super(new GridLayout(1, 1));
		initGUI();
		resetScanners();
		setDefaultReader();
	}

	private void initGUI() {
		jpScanner = new JPanel();
		jpButtons = new JPanel();
		jpConsole = new JPanel();
		jpMainPanel = new JPanel();
		jpFingerPrint = new JPanel();
		jspScanners = new JScrollPane();
		jlScanners = new JList<String>();

		// add borderlayout as skeleton
		BorderLayout layout = new BorderLayout();
		// Replaces the GridLayout passed to super, so the add calls below use BorderLayout
		// positions.
		this.setLayout(layout);

		jpScanner.setLayout(new BorderLayout());
		jpScanner.setBorder(BorderFactory.createTitledBorder("Escaners disponibles"));
		this.add(jpScanner, BorderLayout.NORTH);

		// Height is fixed at 40 pixels; the width of 0 is overridden because BorderLayout
		// stretches the north component across the panel.
		jspScanners.setPreferredSize(new Dimension(0, 40));
		jpScanner.add(jspScanners, BorderLayout.NORTH);

		jlScanners.setModel(new DefaultListModel<String>());
		jlScanners.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlScanners.setBorder(LineBorder.createBlackLineBorder());
		jlScanners.addListSelectionListener(new ScannerSelectionListener());

		jspScanners.setViewportView(jlScanners);

		jpButtons.setLayout(new FlowLayout(FlowLayout.LEADING));
		jpScanner.add(jpButtons, BorderLayout.SOUTH);

		jbClose = new JButton();
		jbRefresh = new JButton();
		jbSave = new JButton();
		jbScan = new JButton();

		jbRefresh.setText("Actulizar lista");
		jbRefresh.addActionListener(this);
		jpButtons.add(jbRefresh);

		jbScan.setText("Scan");
		jbScan.addActionListener(this);
		jpButtons.add(jbScan);

		jbSave.setText("Guardar Huella");
		jbSave.addActionListener(this);
		// Stays disabled until a scan is started, since ImagePanel holds no encoded data before
		// then.
		jbSave.setEnabled(false);
		jpButtons.add(jbSave);

		jbClose.setText("Cerrar/Cancelar");
		jbClose.addActionListener(this);
		jpButtons.add(jbClose);

		// fingerprint panel

		jpFingerPrint.setLayout(new BorderLayout());
		jpFingerPrint.setBorder(BorderFactory.createTitledBorder(""));
		jpFingerPrint.setPreferredSize(new Dimension(380, 380));
		jpFingerPrint.setVisible(true);
		jpMainPanel.add(jpFingerPrint, BorderLayout.NORTH);

		ipImgPanel = new ImagePanel();
		jpFingerPrint.add(ipImgPanel);

		// console panel
		jpConsole.setLayout(new BorderLayout());
		jpMainPanel.add(jpConsole, BorderLayout.SOUTH);

		this.add(jpMainPanel);

		setPreferredSize(new Dimension(600, 500));
	}

	/**
	 * Reloads the readers and shows each one's product name, in collection order, in the
	 * single-selection list.
	 */
	private void resetScanners() {
		int num, i;

		loadScanners();

		num = rcReaders.size();
		String[] listData = new String[num];

		for (i = 0; i < num; i++) {
			listData[i] = rcReaders.get(i).GetDescription().id.product_name;
		}

		jlScanners.setListData(listData);
	}

	/**
	 * Falls back to the first reader found, retrying the load once when none is attached; rReader
	 * stays null if there is still none, and Scan checks for that.
	 */
	private void setDefaultReader() {
		loadScanners();
		if (0 == rcReaders.size()) {
			loadScanners();
			rReader = (0 == rcReaders.size()) ? null : rcReaders.get(0); // select
																					// 1st
																					// reader
		} else
			rReader = rcReaders.get(0); // select 1st reader
	}

	// load the reader collection
	private void loadScanners() {
		try {
			// GetReaders fills the collection with the readers currently attached; any failure is
			// reported in a dialog instead of being thrown to the caller.
			rcReaders = UareUGlobal.GetReaderCollection();
			rcReaders.GetReaders();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(jpMainPanel, e.toString(), "Error obtaining Scanner", JOptionPane.ERROR_MESSAGE);
		}
	}

	private class ScannerSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			int index = jlScanners.getSelectedIndex();
			// the selection is cleared when the list is refreshed
			if (index < 0) {
				return;
			}
			// The list index equals the reader's position in rcReaders because listData was built
			// in that order.
			rReader = rcReaders.get(index);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == jbRefresh) {
			resetScanners();
		} else if (e.getSource() == jbScan) {
			if (rReader == null) {
				JOptionPane.showMessageDialog(this, STRNOSCANNER);
			} else {
				// run thread to capture the fingerprint
				CapturePanel.run(rReader, false, jpFingerPrint, ipImgPanel);

				// Save becomes usable as soon as a capture is launched, not when an image arrives.
				jbSave.setEnabled(true);
			}
		} else if (e.getSource() == jbClose) {
			// close the scanner
			CapturePanel.getInstance().stopCaptureThread();

			// Runs after the capture thread is told to stop, so the scanner UI is closed last.
			FingerPrintScanner.instance().stopScannerUI();

		} else if (e.getSource() == jbSave) {
			// Passes whatever the background encoder last stored; this is null if no image has
			// been encoded yet or after refreshFingerData.
			FingerPrintScanner.instance().setDataFromScanner(ipImgPanel.getFingerData());
			FingerPrintScanner.instance().setVisible(false);
		}
	}

	/**
	 * Replaces whatever the container held with the CapturePanel singleton and restores the 380 by
	 * 380 size.
	 */
	public static void refreshImage() {
		jpFingerPrint.removeAll();
		jpFingerPrint.add(CapturePanel.getInstance());
		jpFingerPrint.setVisible(true);
		jpFingerPrint.setPreferredSize(new Dimension(380, 380));
		jpFingerPrint.setLayout(new FlowLayout());
	}
}
