/*
 * Shows a modal print dialog for a listing of restos a pagar grouped by resource, set beside the
 * organ's bank accounts, and hands a SQL query plus the typed period to RptRecursoRestoBanco. The
 * five-argument constructor builds the widgets and stores its settings. Imprimir or F6 closes the
 * dialog and calls ok with false, Visualizar or F7 does the same with true, and Cancelar or F5
 * only closes it. ok reads Global.Orgao and Global.exercicio at the moment it runs, so the query
 * always reflects the organ and exercise current at click time, not at construction time.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptRecursoRestoBanco;

public class DlgEmpenhoRestoBanco extends HotkeyDialog {

	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private ButtonGroup buttonGroup1;
	private JCheckBox ckPeriodo;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private EddyFormattedTextField txtData1;
	private EddyFormattedTextField txtData2;
	/**
	 * tipo is forwarded unchanged to the report; titulo is shown in the header label but ok
	 * replaces it with a fixed report title before use.
	 */
	private String tipo, anula, titulo;

	/**
	 * Builds the dialog in three regions: a grey header with title and icon at the top, the period
	 * checkbox and two masked date fields in the centre, and the button bar at the bottom; pack
	 * then sizes the window from the preferred sizes set here.
	 */
	private void initComponents() {
		Group = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		ckPeriodo = new JCheckBox();
		txtData1 = new EddyFormattedTextField();
		jLabel3 = new JLabel();
		txtData2 = new EddyFormattedTextField();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		jPanel1.setBackground(new Color(237, 237, 237));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
		labTitulo.setText("IMPRIMIR");
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel2.setText("Selecione as opções para a impressão");
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(
								GroupLayout.LEADING).add(labTitulo).add(jLabel2))
						.addPreferredGap(LayoutStyle.RELATED, 45, Short.MAX_VALUE)
						.add(jLabel6).addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel1Layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jPanel1Layout.createSequentialGroup()
												.add(labTitulo)
												.addPreferredGap(LayoutStyle.RELATED)
												.add(jLabel2)).add(GroupLayout.TRAILING, jLabel6,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)).addContainerGap()));
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());
		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setBackground(new Color(250, 250, 250));
		btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		btnImprimir.setBackground(new Color(250, 250, 250));
		btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F6 - Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});
		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));
		btnVisualizar.setBackground(new Color(250, 250, 250));
		btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F7 - Visualizar");
		btnVisualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.LEADING).add(GroupLayout.TRAILING,
				jPanel4Layout
						.createSequentialGroup()
						.addContainerGap(17, Short.MAX_VALUE)
						.add(btnImprimir)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(btnVisualizar)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(btnCancelar).addContainerGap()).add(
				jSeparator3, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPanel4Layout.createSequentialGroup()
						.add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(
								jPanel4Layout.createParallelGroup(
										GroupLayout.BASELINE).add(
										btnVisualizar,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).add(
										btnCancelar,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).add(
										btnImprimir, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)).addContainerGap()));
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pnlCorpo.setBackground(new Color(255, 255, 255));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		ckPeriodo.setBackground(new Color(255, 255, 255));
		ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
		ckPeriodo.setSelected(true);
		ckPeriodo.setText("Período:");
		ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		txtData1.setForeground(new Color(0, 0, 255));
		txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
		// The mask fixes the text to the dd/mm/yyyy shape, which is the form Util.brToJavaDate is
		// given in ok.
		txtData1.setMask("##/##/####");
		txtData1.setName("");
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel3.setText("à");
		txtData2.setForeground(new Color(0, 0, 255));
		txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
		txtData2.setMask("##/##/####");
		txtData2.setName("");
		txtData2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtData2ActionPerformed(evt);
			}
		});
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout
				.setHorizontalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, jSeparator1,
								GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
						.add(
								pnlCorpoLayout.createSequentialGroup()
										.addContainerGap()
										.add(
												pnlCorpoLayout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				17,
																				17,
																				17)
																		.add(
																				txtData1,
																				GroupLayout.PREFERRED_SIZE,
																				88,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jLabel3)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				txtData2,
																				GroupLayout.PREFERRED_SIZE,
																				88,
																				GroupLayout.PREFERRED_SIZE))
														.add(ckPeriodo))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				pnlCorpoLayout.createSequentialGroup().add(jSeparator1,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.UNRELATED).add(ckPeriodo).addPreferredGap(
						LayoutStyle.RELATED).add(
						pnlCorpoLayout.createParallelGroup(
								GroupLayout.BASELINE).add(txtData1,
								GroupLayout.PREFERRED_SIZE, 21,
								GroupLayout.PREFERRED_SIZE).add(jLabel3).add(
								txtData2, GroupLayout.PREFERRED_SIZE, 21,
								GroupLayout.PREFERRED_SIZE)).addContainerGap(
						32, Short.MAX_VALUE)));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);
		// Sizing is done last, after all three panels are in the content pane, so the preferred
		// sizes of every region count.
		pack();
	}

	/**
	 * Visualizar passes true to ok, the same path as F7, so preview and print differ only in that
	 * flag.
	 */
	private void btnVisualizarActionPerformed(ActionEvent evt) {
		// The dialog is disposed before ok runs; ok still reads the date fields afterwards, which
		// works because dispose releases the window but leaves the Swing components and their text
		// in place.
		fechar();
		ok(true);
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	/**
	 * Print path, mirrored by eventoF6: close first, then run the report with visualizar false.
	 */
	private void btnImprimirActionPerformed(ActionEvent evt) {
		fechar();
		ok(false);
	}

	private void txtData2ActionPerformed(ActionEvent evt) {
	}

	/**
	 * F5 mirrors the Cancelar button and only closes the dialog, running no query.
	 */
	protected void eventoF5() {
		fechar();
	}

	protected void eventoF6() {
		fechar();
		ok(false);
	}

	protected void eventoF7() {
		fechar();
		ok(true);
	}

	private boolean fornecedor_encontrado = false;
	/**
	 * Receives the constructor's Boolean argument by unboxing, so passing null there throws a
	 * NullPointerException.
	 */
	private boolean aberto;

	private Acesso acesso;

	/**
	 * Only calls the HotkeyDialog constructor; it does not create any widgets, so a dialog built
	 * through this constructor alone has no components and ok would fail on the null fields.
	 */
	public DlgEmpenhoRestoBanco(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	public DlgEmpenhoRestoBanco(Acesso acesso, String titulo, String tipo,
			String anula, Boolean aberto) {
		// Uses a null parent and modal true, so the dialog is modal with no owner frame.
		this(null, true);
		// Must run before labTitulo.setText below, since labTitulo is only created inside
		// initComponents.
		this.initComponents();
		this.acesso = acesso;
		this.tipo = tipo;
		this.anula = anula;
		this.titulo = titulo;
		this.aberto = aberto;
		this.labTitulo.setText(titulo);
	}

	private void fechar() {
		this.dispose();
	}

	/**
	 * Builds a two-part UNION ALL query, one row per bank account and one per prior-year EMR
	 * empenho, sorts it, converts the period and passes everything to the report, then closes the
	 * dialog again.
	 */
	private void ok(Boolean visualizar) {
		
		String whereSql = Global.condVariacao;
		// Contas bancárias do órgão unidas aos saldos de restos a pagar de exercícios anteriores, por recurso
		String sql = 
			"SELECT \n" +
			"'BANCOS',\n" +
			"substring(C.ID_RECURSO from 1 for 5) as ID_RECURSO,\n" +
			"C.NUMERO||'-'||C.digito_conta as CODIGO,\n" +
			"B.NOME||' '||C.NOME as NOME,\n" +
			"CAST(0 AS NUMERIC(15,2)) as VALOR,\n"+			
			"C.ID_CONTA as ID,\n" +
			"0 as ID_EMPENHO,\n" +
			"0 as ID_EXERCICIO,\n" +
			"'XXX' as TIPO_DESPESA\n" +
			"FROM CONTABIL_CONTA C\n" +
			"INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
			"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n" +
			"WHERE C.CAIXA = 'N' AND C.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id) + "\n" +
			"union all\n" +
			"SELECT\n" + 
			"'RESTOS A PAGAR',\n" +
			"substring(FH.ID_APLICACAO from 1 for 5),\n" +
			"E.ID_EMPENHO||'/'||E.NUMERO||'-'||E.ID_EXERCICIO,\n" + 
			"F.NOME AS FORNECEDOR,\n" +
			"(COALESCE( E.VALOR, 0.00) -\n" +
				"(COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n"+
				"INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
				"WHERE E.ID_EMPENHO = EE.ID_EMPENHO AND E.ID_ORGAO = EE.ID_ORGAO AND E.ID_EXERCICIO = EE.ID_EXERCICIO\n"+
				"AND EE.TIPO_DESPESA IN('EMR', 'SER') AND P.ID_EXERCICIO < " + Global.exercicio + "), 0.00) +\n" + 
				"COALESCE( (SELECT SUM(V.VALOR) * -1 \n " +
                 			"    FROM CONTABIL_VARIACAO V \n" +
				    "     left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"+
				    "     left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"+
                    "     WHERE  (p.ID_PLANO IN ('632910100', '631990000') or V.ID_FICHA IN (8, 50, 53, 54))\n"+
                    "AND V.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) + "\n"+
                    "AND V.ID_EXERCICIO < " + Global.exercicio + "\n" +                    
                "AND V.ID_EMPENHO = E.ID_EMPENHO\n" +
                "AND V.ANO = E.ID_EXERCICIO), 0.00))) AS VALOR,\n" +
			"E.ID_REGEMPENHO,\n" +
			"E.ID_EMPENHO,\n" +
			"E.ID_EXERCICIO,\n"+
			"E.TIPO_DESPESA\n" +
			"FROM CONTABIL_EMPENHO E\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
		    	"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
			"INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
			"INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" + 
			"WHERE E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) + "\n"+
			"AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
			+
			"and E.TIPO_DESPESA = 'EMR'";
			
		// The header title given to the constructor is not used for the report; this fixed text
		// is.
		titulo = "LISTAGEM GERAL DE RESTOS A PAGAR - POR RECURSO";
		// The subtitle shows the dates exactly as typed, while the report receives the converted
		// data1 and data2; the query itself has no date filter, so the period reaches the report
		// only through these values.
		String subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
		// Column 2 is the first five characters of the resource id in both branches, so rows from
		// bank accounts and from fichas group under the same prefix. Column 1 is the literal
		// label, and 'BANCOS' sorts before 'RESTOS A PAGAR', so within each resource the bank rows
		// come first.
		String ord = "\nORDER BY 2, 1";
		// Writes the full query, including the ordering, to standard output each time a report is
		// requested.
		System.out.println(sql+ord);
		String data1 = Util.brToJavaDate(txtData1.getText());
		String data2 = Util.brToJavaDate(txtData2.getText());
		
		// The visualizar flag tells the report whether to preview or print; acesso and tipo come
		// from the constructor unchanged.
		RptRecursoRestoBanco rpt = new RptRecursoRestoBanco(this, acesso, visualizar, sql + ord, titulo, subtitulo, tipo, data1, data2);
		rpt.exibirRelatorio();
		// Runs after exibirRelatorio returns; the dialog was already disposed at the start, and
		// disposing it a second time has no further effect in Swing.
		fechar();
	}
}
