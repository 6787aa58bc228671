/*
 * Reads a payroll XML file with XStream into a Cabecalho and records its expense entries in the
 * accounting database, all through one Connection transaction that opens in the constructor.
 * Importing walks each expense record, checks it, and inserts a budget commitment (EMO) and a
 * liquidation. For each retention on the record it inserts a retention row and, if the checkbox is
 * ticked, extra-budget commitments (EME). Every row gets one shared ID_ORIGEM, and the batch
 * commits only if no ficha ends with a negative balance. After the commit the file is rewritten
 * with an "S" mark and that id. Removal reads the id back, deletes every row tagged with it, and
 * clears the mark.
 */
package contabil.folha;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyListModel;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.folha.xml.Cabecalho;
import contabil.folha.xml.Retencao;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.janela.DlgProgresso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.firebirdsql.jdbc.FBSQLException;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgImportarFolhaXml extends HotkeyDialog {

	private ButtonGroup GroupOpt;
	private ButtonGroup GroupRpt;
	private JButton btnCancelar;
	private JButton btnImportar;
	private JButton btnRemoverImportacao;
	private JButton btnFecharMesRH;
	private JButton btnProcurar;
	private ButtonGroup buttonGroup;
	private JCheckBox chkImportar;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel panelRH;
	private JPanel pnlCorpo;
	private JTextField txtCaminho;
	private JTextField txtCaminhoFolha;
	private JPasswordField txtSenhaFolha;
	private JTextField txtServidorFolha;
	private JTextField txtUsuarioFolha;

	/**
	 * Builds the fixed Swing layout. panelRH holds the server, user, password and database-path
	 * fields for the separate Firebird connection, and the constructor hides that panel.
	 */
	private void initComponents() {

		buttonGroup = new ButtonGroup();
		GroupRpt = new ButtonGroup();
		GroupOpt = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		jSeparator3 = new JSeparator();
		btnImportar = new JButton();
		btnRemoverImportacao = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		txtCaminho = new JTextField();
		btnProcurar = new JButton();
		chkImportar = new JCheckBox();
		panelRH = new JPanel();
		txtCaminhoFolha = new JTextField();
		btnFecharMesRH = new JButton();
		jLabel4 = new JLabel();
		txtServidorFolha = new JTextField();
		jLabel3 = new JLabel();
		txtUsuarioFolha = new JTextField();
		jLabel9 = new JLabel();
		txtSenhaFolha = new JPasswordField();
		jLabel10 = new JLabel();
		// Closing the window only disposes it. Cancel goes through fechar, which also closes the
		// transaction.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Importar");
		jPanel1.setBackground(new Color(255, 255, 255));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
		labTitulo.setText("Importar Nuvemtec Folha de Pagamento");
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
		jLabel2.setText("Digite o caminho do arquivo da folha de pagamento");
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/mail_48.png")));
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout
				.createSequentialGroup().addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2))
				.addPreferredGap(LayoutStyle.RELATED, 229, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout
						.createSequentialGroup().addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1Layout.createSequentialGroup().add(labTitulo)
										.addPreferredGap(LayoutStyle.RELATED).add(jLabel2))
								.add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
						.addContainerGap()));
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());
		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));
		btnImportar.setBackground(new Color(204, 204, 204));
		btnImportar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		btnImportar.setMnemonic('O');
		btnImportar.setText("F6 - Importar");
		btnImportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImportarActionPerformed(evt);
			}
		});
		btnRemoverImportacao.setBackground(new Color(204, 204, 204));
		btnRemoverImportacao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		btnRemoverImportacao.setMnemonic('O');
		btnRemoverImportacao.setText("Remover importação");
		btnRemoverImportacao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRemoverImportacaoActionPerformed(evt);
			}
		});
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout
				.createSequentialGroup().add(147, 147, 147).add(jSeparator3, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, 75, Short.MAX_VALUE).add(btnCancelar)
				.addPreferredGap(LayoutStyle.UNRELATED).add(btnImportar).addPreferredGap(LayoutStyle.UNRELATED)
				.add(btnRemoverImportacao).addContainerGap()));
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup()
						.add(15, 15, 15)
						.add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createParallelGroup(
								GroupLayout.BASELINE).add(btnRemoverImportacao).add(btnImportar).add(btnCancelar)).add(jSeparator3,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.add(16, 16, 16)));
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pnlCorpo.setBackground(new Color(250, 250, 250));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		jLabel1.setText("Caminho arquivo xml a importar:");
		txtCaminho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		txtCaminho.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		btnProcurar.setBackground(new Color(204, 204, 204));
		btnProcurar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		btnProcurar.setText("Navegar");
		btnProcurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnProcurarActionPerformed(evt);
			}
		});
		chkImportar.setBackground(new Color(250, 250, 250));
		chkImportar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
		// Starts ticked, so extra-budget commitments are generated for retentions unless the user
		// clears the box.
		chkImportar.setSelected(true);
		chkImportar.setText("Importar empenhos extras");
		txtCaminhoFolha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		txtCaminhoFolha.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		btnFecharMesRH.setBackground(new Color(204, 204, 204));
		btnFecharMesRH.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		btnFecharMesRH.setMnemonic('O');
		btnFecharMesRH.setText("Fechar o mês no RH");
		btnFecharMesRH.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnFecharMesRHActionPerformed(evt);
			}
		});
		jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		jLabel4.setText("Caminho do banco de dados");
		txtServidorFolha.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		txtServidorFolha.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
		jLabel3.setText("Servidor");
		txtUsuarioFolha.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
		txtUsuarioFolha.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jLabel9.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
		jLabel9.setText("Usuário");
		txtSenhaFolha.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
		txtSenhaFolha.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jLabel10.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
		jLabel10.setText("Senha");
		GroupLayout panelRHLayout = new GroupLayout(panelRH);
		panelRH.setLayout(panelRHLayout);
		panelRHLayout
				.setHorizontalGroup(
						panelRHLayout.createParallelGroup(GroupLayout.LEADING)
								.add(panelRHLayout.createSequentialGroup().addContainerGap()
										.add(panelRHLayout
												.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, txtCaminhoFolha)
												.add(panelRHLayout.createSequentialGroup()
														.add(panelRHLayout
																.createParallelGroup(GroupLayout.LEADING)
																.add(txtServidorFolha, GroupLayout.PREFERRED_SIZE, 200,
																		GroupLayout.PREFERRED_SIZE)
																.add(jLabel3).add(jLabel4).add(btnFecharMesRH))
														.add(18, 18, 18)
														.add(panelRHLayout.createParallelGroup(GroupLayout.LEADING)
																.add(txtUsuarioFolha, GroupLayout.PREFERRED_SIZE, 173,
																		GroupLayout.PREFERRED_SIZE)
																.add(jLabel9))
														.add(18, 18, 18)
														.add(panelRHLayout.createParallelGroup(GroupLayout.LEADING)
																.add(txtSenhaFolha, GroupLayout.PREFERRED_SIZE, 175,
																		GroupLayout.PREFERRED_SIZE)
																.add(jLabel10))))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelRHLayout.setVerticalGroup(panelRHLayout.createParallelGroup(GroupLayout.LEADING)
				.add(panelRHLayout.createSequentialGroup().addContainerGap()
						.add(panelRHLayout
								.createParallelGroup(GroupLayout.TRAILING)
								.add(panelRHLayout
										.createParallelGroup(GroupLayout.LEADING)
										.add(panelRHLayout.createSequentialGroup().add(jLabel3)
												.addPreferredGap(LayoutStyle.RELATED)
												.add(txtServidorFolha, GroupLayout.PREFERRED_SIZE, 28,
														GroupLayout.PREFERRED_SIZE))
										.add(GroupLayout.TRAILING, panelRHLayout.createSequentialGroup().add(jLabel10)
												.addPreferredGap(LayoutStyle.RELATED)
												.add(txtSenhaFolha, GroupLayout.PREFERRED_SIZE, 26,
														GroupLayout.PREFERRED_SIZE)))
								.add(panelRHLayout.createSequentialGroup().add(jLabel9)
										.addPreferredGap(LayoutStyle.RELATED).add(txtUsuarioFolha,
												GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED)
						.add(txtCaminhoFolha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED).add(btnFecharMesRH)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(
				pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 627,
						Short.MAX_VALUE)
						.add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout
								.createParallelGroup(GroupLayout.LEADING)
								.add(pnlCorpoLayout.createSequentialGroup()
										.add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
												.add(chkImportar, GroupLayout.PREFERRED_SIZE, 311,
														GroupLayout.PREFERRED_SIZE)
												.add(jLabel1))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.add(GroupLayout.TRAILING,
										pnlCorpoLayout
												.createSequentialGroup().add(pnlCorpoLayout
														.createParallelGroup(GroupLayout.TRAILING)
														.add(GroupLayout.LEADING, panelRH, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.add(pnlCorpoLayout.createSequentialGroup()
																.add(txtCaminho, GroupLayout.PREFERRED_SIZE, 1,
																		Short.MAX_VALUE)
																.addPreferredGap(LayoutStyle.RELATED)
																.add(btnProcurar)))
												.add(11, 11, 11)))));
		pnlCorpoLayout
				.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
						.add(pnlCorpoLayout.createSequentialGroup()
								.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED).add(jLabel1).addPreferredGap(LayoutStyle.RELATED)
								.add(pnlCorpoLayout
										.createParallelGroup(GroupLayout.BASELINE).add(txtCaminho,
												GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.add(btnProcurar))
								.addPreferredGap(LayoutStyle.RELATED).add(chkImportar).addPreferredGap(LayoutStyle.RELATED)
								.add(panelRH, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(7, Short.MAX_VALUE)));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);
		pack();
	}

	/**
	 * remover handles SQLException itself. Runtime failures, such as an XStream parse error on a
	 * malformed file, only reach this catch and show a generic message.
	 */
	private void btnRemoverImportacaoActionPerformed(ActionEvent evt) {
		try {
			remover();
		} catch (Exception e) {
			Util.mensagemErro("Falha ao remover lançamentos." + "\n\nDetalhes:\n" + e.getMessage());
		}
	}

	private void btnProcurarActionPerformed(ActionEvent evt) {
		selecionarDiretorio();
	}

	/**
	 * importar reports its own errors and rolls back, so the handler needs no catch.
	 */
	private void btnImportarActionPerformed(ActionEvent evt) {
		importar();
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	private void btnFecharMesRHActionPerformed(ActionEvent evt) {
		FecharRH();
	}

	/**
	 * Progress dialog for the import loop. importarDespesas may replace this instance with a new
	 * one before showing it.
	 */
	private DlgProgresso dlg = new DlgProgresso(this, 0, 0);

	/**
	 * Single connection from acesso.novaTransacao() used for every read and write in this dialog.
	 * Imports and removals commit or roll back on it, and fechar closes it.
	 */
	private Connection transacao;

	/**
	 * Used both to parse the file and to write it back when marking or unmarking. The aliases set
	 * in prepararXStream therefore define the element names on both sides.
	 */
	private XStream xstream = new XStream();

	private Acesso acesso;

	/**
	 * Fichas whose balance went negative during the current import, keyed by ficha number. It is a
	 * TreeMap, so the warning list comes out in ficha order. It is cleared at the start of each
	 * import.
	 */
	private Map<Integer, FichaSemSaldo> fichasSemSaldo;

	public DlgImportarFolhaXml(Acesso acesso) {
		// initComponents must run first because panelRH is created there and hidden at the end of
		// this constructor.
		initComponents();
		transacao = acesso.novaTransacao();
		this.acesso = acesso;
		prepararXStream();
		fichasSemSaldo = new TreeMap<>();
		panelRH.setVisible(false);
	}

	/**
	 * allowTypes limits what fromXML may instantiate to these three classes. The aliases map the
	 * element names FolhaPagamento, Retencao and Empenho to them.
	 */
	private void prepararXStream() {
		xstream.allowTypes(new Class[]{Cabecalho.class, Retencao.class, contabil.folha.xml.Despesa.class});
		xstream.alias("FolhaPagamento", Cabecalho.class);
		xstream.alias("Retencao", Retencao.class);
		xstream.alias("Empenho", contabil.folha.xml.Despesa.class);
	}

	/**
	 * Stores the chosen file's absolute path in txtCaminho. Cancelling the chooser leaves the
	 * field unchanged.
	 */
	private void selecionarDiretorio() {
		JFileChooser arquivo = new JFileChooser();
		if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
			String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
			txtCaminho.setText(cam);
		}
	}

	/**
	 * For the EMO type, and then for EME when verificarExtra is set, compares the highest
	 * ID_EMPENHO created by this import with the highest ID_EMPENHO of that type in the current
	 * orgao and exercicio. If anything was numbered after the import, removing it would leave a
	 * gap, so the method refuses. Example: import max EMO 120, table max 125, gives an alert and
	 * false.
	 */
	private boolean podeRemoverEmpenho(int idOrigem, boolean verificarExtra) throws SQLException {
		String origem = "FOLHA"; // A rotina sempre remove as importações da origem FOLHA.
		String sqlEmpenho = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where ID_ORIGEM = ? and TIPO_DESPESA = ? and ORIGEM = ?";
		PreparedStatement ps = transacao.prepareStatement(sqlEmpenho);
		ps.setInt(1, idOrigem);
		ps.setString(2, "EMO");
		ps.setString(3, origem);
		ResultSet rs = ps.executeQuery();
		// An aggregate query always yields one row. When no rows match, max() is NULL and getInt
		// returns 0.
		rs.next();
		int id_empenho_maior_importado = rs.getInt(1);
		ps.close();

		String sql = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EMO' and ID_ORGAO = ? and ID_EXERCICIO = ?";
		ps = transacao.prepareStatement(sql);
		ps.setString(1, Global.Orgao.id);
		ps.setInt(2, Global.exercicio);
		rs = ps.executeQuery();
		rs.next();
		int id_empenho_maior = rs.getInt(1);
		ps.close();

		// A zero import maximum means the import created no rows of this type, so the comparison
		// is skipped for that type.
		if (id_empenho_maior_importado != 0 && (id_empenho_maior > id_empenho_maior_importado)) {
			Util.mensagemAlerta("Há empenho orçamentário lançado após a importação. Remoção cancelada.");
			return false;
		}

		if (!verificarExtra) {
			return true;
		}

		ps = transacao.prepareStatement(sqlEmpenho);
		ps.setInt(1, idOrigem);
		ps.setString(2, "EME");
		ps.setString(3, origem);
		rs = ps.executeQuery();
		rs.next();
		id_empenho_maior_importado = rs.getInt(1);
		ps.close();

		sql = "select max(ID_EMPENHO) from CONTABIL_EMPENHO where TIPO_DESPESA = 'EME' and ID_ORGAO = ? and ID_EXERCICIO = ?";
		ps = transacao.prepareStatement(sql);
		ps.setString(1, Global.Orgao.id);
		ps.setInt(2, Global.exercicio);
		rs = ps.executeQuery();
		rs.next();
		id_empenho_maior = rs.getInt(1);
		ps.close();

		if (id_empenho_maior_importado != 0 && (id_empenho_maior > id_empenho_maior_importado)) {
			Util.mensagemAlerta("Há empenho extra-orçamentário lançado após a importação. Remoção cancelada.");
			return false;
		}
		return true;
	}

	/**
	 * Re-reads the file to recover the import id. It then deletes retentions, extra commitments
	 * and liquidations before the commitments themselves. The first three deletes locate their
	 * rows through the FOLHA commitments carrying ID_ORIGEM. Deleting those commitments first
	 * would leave the later subqueries matching nothing.
	 */
	private void remover() {
		try {
			String caminho = txtCaminho.getText();
			FileInputStream input = null;
			Cabecalho c;
			try {
				input = new FileInputStream(caminho);
				c = null;
			} catch (FileNotFoundException ex) {
				Util.mensagemErro("Arquivo não encontrado.");
				return; // Interrompe a execução aqui em caso de erro.
			}

			try {
				// The finally block closes the stream even when parsing throws. The parse
				// exception is not caught here and goes up to btnRemoverImportacaoActionPerformed.
				c = (Cabecalho) xstream.fromXML(input);
			} finally {
				try {
					input.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (!Util.confirmado("Tem certeza que deseja remover os lançamentos do arquivo apontado?")) {
				return;
			}

			// A file counts as imported only when its flag is set. A null flag or "N" means it was
			// never imported, or it was already unmarked by an earlier removal.
			if (c.getImportado() == null || c.getImportado().equals("N")) {
				Util.mensagemErro("O arquivo apontado não foi importado.");
				return; // Interrompe a execução se o arquivo não foi importado.
			}

			// The identifier is the ID_ORIGEM written by marcarArquivoComoImportado. Without a
			// numeric value the rows cannot be matched.
			if (c.getIdentificacao() == null || !Util.isInteger(c.getIdentificacao())) {
				Util.mensagemErro("O arquivo apontado não possui identificador de importação."
						+ " Lançamentos não podem ser removidos automaticamente.");
				return; // Interrompe a execução se faltar o identificador.
			}

			int idOrigem = Integer.parseInt(c.getIdentificacao());

			if (!podeRemoverEmpenho(idOrigem, true)) {
				return;
			}

			// Remove retenções
			String sql = "delete from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where E.ID_REGEMPENHO = R.ID_REGEMPENHO and E.ORIGEM = 'FOLHA' and E.ID_ORIGEM = ?)";
			PreparedStatement ps = transacao.prepareStatement(sql);
			ps.setInt(1, idOrigem);
			ps.executeUpdate();

			// Remove empenhos extras
			sql = "delete from CONTABIL_EMPENHO EE \n" + "where EE.TIPO_DESPESA = 'EME'\n"
					+ "and EE.ID_ORIGEM_EXTRA IN (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where E.ORIGEM = 'FOLHA' and E.ID_ORIGEM = ?)";
			ps = transacao.prepareStatement(sql);
			ps.setInt(1, idOrigem);
			ps.executeUpdate();

			// Remove liquidações
			sql = "delete from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where E.ID_REGEMPENHO = L.ID_REGEMPENHO and E.ORIGEM = 'FOLHA' and E.ID_ORIGEM = ?)";
			ps = transacao.prepareStatement(sql);
			ps.setInt(1, idOrigem);
			ps.executeUpdate();

			// Remove empenhos
			sql = "delete from CONTABIL_EMPENHO where ORIGEM = 'FOLHA' and ID_ORIGEM = ?";
			ps = transacao.prepareStatement(sql);
			ps.setInt(1, idOrigem);
			ps.executeUpdate();

			Util.mensagemInformacao("Lançamentos removidos com sucesso!");

			transacao.commit();

			// Runs after the commit and rewrites the file with the flag and identifier cleared, so
			// the same file can be imported again. A write failure here is only printed.
			desmarcarArquivoComoImportado(c);
		} catch (SQLException ex) {
			try {
				transacao.rollback();
			} catch (SQLException ex2) {
				ex.printStackTrace();
			}
			Util.erro("Falha ao remover lançamentos.", ex);
		}
	}

	private void importar() {

		// Resets progress before reading. Every early return below leaves the database untouched
		// because nothing has been written yet.
		dlg.setProgress(0);
		String caminho = txtCaminho.getText();
		FileInputStream input = null;
		Cabecalho c;
		try {
			input = new FileInputStream(caminho);
			c = null;
		} catch (FileNotFoundException ex) {
			Util.mensagemErro("Arquivo não encontrado.");
			return;
		}
		try {
			// The finally block closes the stream whether parsing succeeds or fails.
			c = (Cabecalho) xstream.fromXML(input);
		} catch (Exception ex) {
			// XStream puts the failing line after a "line number" label in its message. The code
			// takes the first line of text after that label. If the label is missing, the whole
			// message is shown instead. A parse failure with no message returns without any
			// dialog.
			if (ex.getMessage() != null) {
				String[] inicio = ex.getMessage().split("line number         :");
				String[] fim = ex.getMessage().split("cause-message");
				System.out.println("Inicio = " + (inicio.length > 1 ? inicio[1].split("\n").toString() : ""));
				System.out.println("Fim = " + fim[0]);
				String aux = inicio.length > 1 ? inicio[1].split("\n")[0].toString() : ex.getMessage();
				Util.mensagemErro("Falha ao importar folha de pagamento!" + "\n\n"
						+ (ex.getMessage() == null ? "Arquivo em branco." : "Erro na linha: " + aux));
				return;
				
			} else {
				return;
			}
		} finally {
			try {
				input.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		try {
			// The flag is trimmed before comparing, so " S " also blocks a re-import.
			if (c.getImportado() != null && c.getImportado().trim().equals("S")) {
				Util.mensagemAlerta("Esse arquivo de folha de pagamento já foi importado!");
			} else {
				dlg.getLabel().setText("Importando folha de pagamento...");
				importarDespesas(c);
			}
		} catch (Exception ex) {
			try {
				Util.mensagemErro("Falha ao importar folha de pagamento.\n\nCausa: '"
						+ (ex.getMessage() == null ? "Arquivo em branco." : ex.getMessage()) + "'");
				transacao.rollback();
			} catch (SQLException ex2) {
				throw new RuntimeException(ex2);
			}
		}
	}

	/**
	 * Uses a database generator, so IDs do not depend on the rows already in the table.
	 */
	private int gerarIdRegempenho() throws SQLException {
		return Acesso.generatorFirebird(transacao, "GEN_ID_REGEMPENHO");
	}

	private int gerarIdLiquidacao() throws SQLException {
		return Acesso.generator(transacao, "GEN_LIQUIDACAO");
	}

	/**
	 * Next sequential number per expense type, orgao and exercicio, computed as max plus 1 (1 when
	 * no rows exist). The query runs inside the open transaction, so rows inserted earlier in the
	 * same import are counted. Example: max 41 gives 42, and the next call in the same import
	 * gives 43.
	 */
	private int gerarIdEmpenho(String tipoDespesa) throws SQLException {
		String sql = "select coalesce(max(ID_EMPENHO), 0) + 1 from CONTABIL_EMPENHO\n"
				+ "where TIPO_DESPESA = ? and ID_ORGAO = ? and ID_EXERCICIO = ?";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setString(1, tipoDespesa);
		ps.setString(2, Global.Orgao.id);
		ps.setInt(3, Global.exercicio);
		ResultSet rs = ps.executeQuery();
		rs.next();
		try {
			return rs.getInt(1);
		} finally {
			rs.getStatement().close();
		}
	}

	/**
	 * A null code gives null, which setObject writes as NULL. Otherwise it looks up the active
	 * level-6 row for the current exercicio. A missing row throws IllegalArgumentException, which
	 * ends the import through importar's catch.
	 */
	private Object getIdSubelemento(String idDespesa) throws SQLException {
		if (idDespesa == null) {
			return null;
		}
		String sql = "select ID_REGDESPESA from CONTABIL_DESPESA where ID_EXERCICIO = " + Global.exercicio
				+ " and ID_DESPESA = ? and NIVEL = 6 and ATIVO <> 'N' ";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setString(1, idDespesa);
		ResultSet rs = ps.executeQuery();
		try {
			if (!rs.next()) {
				throw new IllegalArgumentException("Sub-elemento não encontrado: " + idDespesa);
			} else {
				return rs.getInt(1);
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * One number per import batch, computed as max plus 1 over every row with this origin in any
	 * orgao or exercicio. All rows of the batch carry it, and it is written to the file so remover
	 * can find them.
	 */
	public static int gerarIdOrigem(Connection transacao, String origem) throws SQLException {
		String sql = "select coalesce(max(ID_ORIGEM), 0) + 1 from CONTABIL_EMPENHO where ORIGEM = ?";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setString(1, origem);
		ResultSet rs = ps.executeQuery();
		rs.next();
		try {
			return rs.getInt(1);
		} finally {
			ps.close();
		}
	}

	/**
	 * Supplier registered on an extra ficha of type 'E' in the current exercicio and orgao. When
	 * that column is NULL, falls back to getContaExtra, which may return 0.
	 */
	public static Integer getFornecedor(Connection transacao, int id_extra) throws SQLException {
		String sql = "select ID_FORNECEDOR from CONTABIL_FICHA_EXTRA where ID_EXTRA = ? and ID_EXERCICIO = ? and ID_ORGAO = ? and TIPO_FICHA = 'E'";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_extra);
		ps.setInt(2, Global.exercicio);
		ps.setString(3, Global.Orgao.id);
		ResultSet rs = ps.executeQuery();
		rs.next();

		if (rs.getObject(1) == null) {
			System.out.println(id_extra);
			ps.close();
			return getContaExtra(transacao, id_extra);
		}

		try {
			return rs.getInt(1);
		} finally {
			ps.close();
		}
	}

	public static Integer getIRRF(Connection transacao) throws SQLException {
		return getIRRF(transacao, 0);
	}

	/**
	 * Looks up the supplier whose CPF_CNPJ equals the fixed value chosen by tipo (0 or 1) in the
	 * current orgao. Returns 0 when no supplier matches.
	 */
	public static Integer getIRRF(Connection transacao, int tipo) throws SQLException {
		String cnpj = "";

		if (tipo == 0) {
			cnpj = "02444258000102";
		} else if (tipo == 1) {
			cnpj = "29979036000140";
		}

		String sql = "select ID_FORNECEDOR from FORNECEDOR where CPF_CNPJ = ? and ID_ORGAO = ?";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setString(1, cnpj);
		ps.setString(2, Global.Orgao.id);
		ResultSet rs = ps.executeQuery();

		try {
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * Maps the extra ficha's plan account to a supplier. Two specific account codes use getIRRF
	 * type 0 and a third uses type 1. Any other account, or a missing ficha, gives 0.
	 */
	public static int getContaExtra(Connection transacao, int id_extra) throws SQLException {
		String sql = "select substring(p.ID_PLANO from 1 for 3), p.ID_PLANO \n"
				+ "from CONTABIL_FICHA_EXTRA fh\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO\n"
				+ "where fh.ID_EXTRA = ? and fh.ID_EXERCICIO = ? and fh.ID_ORGAO = ?";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, id_extra);
		ps.setInt(2, Global.exercicio);
		ps.setString(3, Global.Orgao.id);
		ResultSet rs = ps.executeQuery();

		try {
			if (!rs.next()) {
				return 0;
			} else if (rs.getString(2).equals("211130100") || rs.getString(2).equals("218810104")) {
				return getIRRF(transacao, 0);
			} else if (rs.getString(2).equals("218810102")) {
				return getIRRF(transacao, 1);
			} else {
				return 0;
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * Repeats until the supplier is authorised. Each time the user agrees, the supplier record is
	 * updated and checked again, so the dialog can reappear. Declining returns false, and the
	 * caller turns that into an exception that cancels the import.
	 */
	private boolean isFornecedorAutorizado(int id_fornecedor) {
		while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
			if (!Util.confirmado("O fornecedor  não foi autorizado!" + " Deseja autorizá-lo agora?")) {
				Util.mensagemAlerta("O fornecedor deve estar autorizado antes de importar a folha!");
				return false;
			}
			Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(),
					Global.Usuario.login);
		}
		return true;
	}

	/**
	 * saldoNecessario stores the negative balance as computed. The warning list negates it to show
	 * the missing amount.
	 */
	private class FichaSemSaldo {
		int ficha;
		double saldoNecessario;

		public FichaSemSaldo(int ficha, double saldoNecessario) {
			this.ficha = ficha;
			this.saldoNecessario = saldoNecessario;
		}
	}

	private void importarDespesas(Cabecalho c) throws SQLException {
		// Generated once before the loop, so every EMO, EME, liquidation and retention in this
		// import can be traced back through the same ID_ORIGEM.
		int idOrigem = gerarIdOrigem(transacao, "FOLHA");
		fichasSemSaldo.clear();

		try {

			// Rounds the balance to two decimals. The replaceAll handles locales that format with
			// a decimal comma, so Double.valueOf can parse the result. Example: -1234.567 formats
			// as "-1234,57" and becomes -1234.57.
			DecimalFormat df = new DecimalFormat("##########.00");

			List<contabil.folha.xml.Despesa> despesas = new LinkedList<contabil.folha.xml.Despesa>();
			// Unlike the three lists below, this one is added without a null check. The file must
			// contain it, because addAll(null) throws NullPointerException.
			despesas.addAll(c.getDespesaOrcamentaria());

			if (c.getObrigacoesPatronaisFGTS() != null) {
				despesas.addAll(c.getObrigacoesPatronaisFGTS());
			}

			if (c.getObrigacoesPatronaisINSS() != null) {
				despesas.addAll(c.getObrigacoesPatronaisINSS());
			}

			if (c.getPrevidenciaMunicipal() != null) {
				despesas.addAll(c.getPrevidenciaMunicipal());
			}

			////////////////////
			// EMPENHOS
			if ((dlg == null) || (dlg.getMaxProgress() == 0)) {
				dlg = new DlgProgresso(this, 0, 0);
			} else {
				dlg.setMaxProgress(0);
				if (despesas != null) {
					dlg.setMaxProgress(dlg.getMaxProgress() + despesas.size());
				}
			}
			dlg.setVisible(true);
			Date dataLiq = null;
			for (contabil.folha.xml.Despesa d : despesas) {

				if (d.isNull()) { // Ignora as despesas nulas
					continue;
				}

				// Each validation below throws a RuntimeException. That exits the loop, runs the
				// finally block that disposes dlg, and reaches importar's catch, which rolls back
				// everything inserted for earlier records.
				if (d.getValorEmpenho() < 0) {
					throw new RuntimeException("Valor do empenho negativo! \n Dados do empenho:\n" + d.toString());
				}
				if (d.getCodigoDespesa().length() < 6) {
					throw new RuntimeException(
							"Subelemento inválido! É Menor que 6 digitos.\n Dados do empenho:\n" + d.toString());
				}

				// The closed-month check uses the commitment date's month in the current
				// exercicio.
				if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Util.getMes(d.getData()))) {
					throw new RuntimeException("Mês encerrado!");
				}
				if (!Funcao.isCpfCnpjFornecedorValido(d.getFornecedor(), Global.Orgao.id, acesso)) {
					throw new RuntimeException("O CPF/CNPJ do fornecedor " + d.getFornecedor()
							+ " não é válido!\n Dados do empenho:\n" + d.toString());
				}
				// 0 when the ficha or its parent function is missing. Only the value 12 changes
				// the checks in informacoesDesdobramento.
				int idFuncao = getIdFuncao(d.getFichaDespesa());
				int i = 0;
				// Loops while the sub-element setup is incomplete and opens the setup editor each
				// time. If the editor reports nothing found, the whole import is rolled back and
				// the method returns without an exception, so importar shows no error.
				while (i == 0) {
					if (!informacoesDesdobramento(d.getCodigoDespesa(), idFuncao)) {
						i++;
					} else {
						Util.mensagemAlerta("Há informações incompletas no cadastro do desdobramento: "
								+ d.getCodigoDespesa() + " ... Verifique os campos: \n"
								+ "- Relacionamento Conta Contábil; \n" + "- Contra Partida da Liquidação; \n"
								+ "- Código Despesa SIOPE (Caso Função Ficha = 12); \n");
						boolean despesasEncontradas = Global.informacoesDesdobramento(acesso, d.getCodigoDespesa());
						if (!despesasEncontradas) {
							Util.mensagemAlerta("Importação cancelada!");
							transacao.rollback();
							return;
						}
					}
				}
				// When the file has no liquidation date, the expected payment date is used
				// instead.
				if (d.getDataLiquidacao() == null) {
					dataLiq = d.getPrevisaoPagamento();
				} else {
					dataLiq = d.getDataLiquidacao();
				}

				String sql = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, "
						+ "ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, ID_SUBELEMENTO, ID_FICHA, ID_FORNECEDOR, HISTORICO, VALOR, "
						+ "ORIGEM, VENCIMENTO, DATA, VL_ORIGINAL, COMP_CADASTRO, ID_APLICACAO, ID_ORIGEM, TIPO_EMPENHO, DOCUMENTO) "
						+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				try {
					if (!isFornecedorAutorizado(d.getFornecedor())) {
						throw new IllegalArgumentException("Fornecedor não autorizado. Importação cancelada!");
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The liquidation must fall in the commitment's year. A commitment in December
				// liquidated in January of the next year is rejected.
				if (Util.getAno(dataLiq) != Util.getAno(d.getData())) {
					throw new RuntimeException("Exercício da liquidação diferente do empenho!");
				}

				if (!subelementoPertenceFicha(d.getFichaDespesa(), d.getCodigoDespesa(), Global.exercicio,
						Global.Orgao.id)) {
				}

				PreparedStatement ps = transacao.prepareStatement(sql);
				int idRegempenho;
				// The generated ID_REGEMPENHO is kept to link the liquidation, the retentions and
				// any extra commitments to this commitment.
				ps.setInt(1, idRegempenho = gerarIdRegempenho());
				ps.setInt(2, gerarIdEmpenho("EMO"));
				ps.setString(3, "EMO");
				// The commitment number is always stored as 0 here, and ID_EMPENHO carries the
				// sequence.
				ps.setInt(4, 0); // Número empenho 0
				ps.setInt(5, Global.exercicio);
				ps.setString(6, Global.Orgao.id);
				ps.setInt(7, d.getModalidade());
				ps.setObject(8, getIdSubelemento(d.getCodigoDespesa()));
				ps.setInt(9, d.getFichaDespesa());
				ps.setInt(10, d.getFornecedor());
				ps.setString(11, d.getDescricao());
				double vlOriginal;
				ps.setDouble(12, vlOriginal = d.getValorEmpenho());
				ps.setString(13, "FOLHA");
				java.sql.Date vencimento = null;
				try {
					// A null payment date makes getTime throw. That is reported as invalid record
					// data together with the record's content.
					vencimento = new java.sql.Date(d.getPrevisaoPagamento().getTime());
					ps.setDate(14, vencimento);
				} catch (Exception ex) {
					throw new SQLException(
							"Dados do registro inválido. Corrija os dados e importe novamente. Dados do empenho:\n"
									+ d.toString());
				}
				java.sql.Date data = new java.sql.Date(d.getData().getTime());
				ps.setDate(15, data);
				ps.setDouble(16, vlOriginal);
				ps.setInt(17, Global.Competencia.getValue());
				ps.setString(18, d.getAplicacao());
				ps.setInt(19, idOrigem);
				// Only the first character of the commitment type is stored, so the value needs at
				// least one character.
				ps.setString(20, d.getTipoEmpenho().substring(0, 1));
				String doc = "";
				// DOCUMENTO holds at most 25 characters here. Example: a 30-character document
				// keeps its first 25.
				if (d.getDocumento().length() > 25) {
					doc = d.getDocumento().substring(0, 25);
				} else {
					doc = d.getDocumento();
				}
				ps.setString(21, doc);
				try {
					// Exactly one row must be inserted. Firebird error 335544466 is turned into an
					// "invalid data" message with the record. Other driver errors are rethrown
					// unchanged.
					if (ps.executeUpdate() != 1) {
						throw new SQLException("Registro não inserido.");
					}
				} catch (FBSQLException e) {
					e.printStackTrace();
					if (e.getErrorCode() == 335544466) {
						throw new SQLException(
								"Dados do registro inválido. Corrija os dados e importe novamente. Dados do empenho:\n"
										+ d.toString());
					}
					throw e;
				} finally {
					ps.close();
				}
				// One liquidation per commitment, for the full commitment value, dated dataLiq and
				// sharing the commitment's due date.
				sql = "insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, IMPRESSO, ID_APLICACAO13) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				ps = transacao.prepareStatement(sql);
				int idLiquidacao = gerarIdLiquidacao();
				ps.setInt(1, idLiquidacao);
				ps.setInt(2, idRegempenho);
				ps.setString(3, "N");
				ps.setDate(4, new java.sql.Date(dataLiq.getTime()));
				String documento = "";
				if (d.getDocumento().length() > 25) {
					documento = d.getDocumento().substring(0, 25);
				} else {
					documento = d.getDocumento();
				}
				ps.setString(5, documento);
				ps.setString(6, d.getDescricao());
				ps.setDouble(7, d.getValorEmpenho());
				ps.setDate(8, vencimento);
				ps.setString(9, "N"); // impresso
				String subelemento = d.getCodigoDespesa();
				int id_aplicacao;
				// Sub-element "31901160" takes its ID_APLICACAO13 plan account from one fixed
				// code, and every other sub-element from another.
				if (subelemento.equals("31901160")) {
					id_aplicacao = Funcao.getIdPlanoConta(transacao, "211110106", Global.exercicio);
				} else {
					id_aplicacao = Funcao.getIdPlanoConta(transacao, "211110101", Global.exercicio);
				}
				ps.setInt(10, id_aplicacao);
				try {
					if (ps.executeUpdate() != 1) {
						throw new SQLException("Registro não inserido.");
					}
				} finally {
					ps.close();
				}

				////////////
				// RETENÇÕES
				List<Retencao> retencoes = new ArrayList<Retencao>();
				if (d.getReceitaOrcamentaria() != null) {
					retencoes.addAll(d.getReceitaOrcamentaria());
				}
				if (d.getReceitaExtraOrcamentaria() != null) {
					retencoes.addAll(d.getReceitaExtraOrcamentaria());
				}
				for (Retencao r : retencoes) {
					sql = "insert into CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, ID_LIQUIDACAO, ID_RETENCAO) values (?, ?, ?, ?, ?, ?, ?, ?)";
					ps = transacao.prepareStatement(sql);
					ps.setInt(1, idRegempenho);
					ps.setInt(2, Global.exercicio);
					ps.setString(3, Global.Orgao.id);
					ps.setInt(4, r.getFicha());
					ps.setDouble(5, r.getValorEmpenho());
					ps.setString(6, r.getTipo());
					ps.setInt(7, idLiquidacao);
					// ID_RETENCAO comes from a generator. The statement is only prepared here and
					// executes after the limit check below.
					ps.setInt(8, Acesso.generatorFirebird(transacao, "GEN_CONTABIL_RETENCAO"));

					// Adds the retentions already stored for this commitment to the current one.
					// sum() over no rows is NULL and getDouble returns 0, so the first retention
					// is compared on its own value.
					sql = "select sum(VALOR) from CONTABIL_RETENCAO where ID_REGEMPENHO = " + idRegempenho;
					ResultSet rs = transacao.createStatement().executeQuery(sql);
					double vl_retencoes = 0;
					if (rs.next()) {
						vl_retencoes = rs.getDouble(1) + r.getValorEmpenho();
					} else {
						vl_retencoes = r.getValorEmpenho();
					}
					rs.getStatement().close();

					sql = "select sum(VALOR) from CONTABIL_EMPENHO where ID_REGEMPENHO = " + idRegempenho;
					rs = transacao.createStatement().executeQuery(sql);
					rs.next();
					double vl_empenho = rs.getDouble(1);
					rs.getStatement().close();

					// Both sides are rounded to cents before comparing, so tiny binary differences
					// in the doubles do not cause false alerts. Example: commitment 1000.00,
					// earlier retentions 900.00, this one 150.00 gives 1050.00 > 1000.00, so there
					// is an alert and a rollback.
					BigDecimal vlRetencoes = new BigDecimal(vl_retencoes).setScale(2, RoundingMode.HALF_EVEN);
					BigDecimal vlEmpenho = new BigDecimal(vl_empenho).setScale(2, RoundingMode.HALF_EVEN);

					if (vlRetencoes.compareTo(vlEmpenho) == 1) {
						Util.mensagemAlerta(
								"Retenção com valor superior ao do empenho.\nValor: R$ " + vl_empenho + " Valor retenções: "
										+ Util.parseSqlToBrFloat(vl_retencoes));
						// Undoes the whole import, not just this record, and returns without an
						// exception, so importar shows nothing else.
						transacao.rollback();
						dlg.dispose();
						return;
					}

					try {
						if (ps.executeUpdate() != 1) {
							throw new SQLException("Registro não inserido.");
						}
						// Extra commitments are created only after the retention row exists, and
						// only while the checkbox is ticked.
						if (chkImportar.isSelected()) {
							gerarEmpenhoExtra(r, idRegempenho, idOrigem);
						}
					} catch (FBSQLException e) {
						e.printStackTrace();
						if (e.getErrorCode() == 335544466) {
							throw new SQLException(
									"Dados do registro inválido. Corrija os dados e importe novamente.\n\n"
											+ "Dados do empenho:\n" + d.toString() + "\n\n" + "Dados da retenção:\n"
											+ r.toString());
						} else if (e.getErrorCode() == 335544665) {
							throw new SQLException("Retenção duplicada. Corrija os dados e importe novamente.\n\n"
									+ "Dados do empenho:\n" + d.toString() + "\n\n" + "Dados da retenção:\n"
									+ r.toString());
						} else {
							throw new RuntimeException(e);
						}
					} finally {
						ps.close();
					}
				}

				////////////////////////////////////////////

				double[] vlOrcada = Funcao.getOrcadaDespesaContabil(transacao, Global.Orgao.id,
						Global.exercicio, d.getFichaDespesa(), Util.parseSqlDate(d.getData()));
				double reserva = Funcao.getReserva(acesso, Global.Orgao.id, Global.exercicio,
						d.getFichaDespesa(), Util.parseSqlDate(d.getData()), true);

				// Balance = budgeted amount minus reserve minus the second returned figure. It is
				// checked after this record's rows are inserted. Example: 10000 - 2000 - 8500.40 =
				// -500.40, so the ficha is listed.
				double saldo = (vlOrcada[0] - reserva) - vlOrcada[1];
				saldo = Double.valueOf((df.format(saldo).replaceAll(",", ".")));

				// A ficha appears once in the map. Later records of the same ficha overwrite the
				// stored balance with the latest negative value.
				if (saldo < 0) {
					FichaSemSaldo f = fichasSemSaldo.get(d.getFichaDespesa());
					if (f == null) {
						f = new FichaSemSaldo(d.getFichaDespesa(), saldo);
						fichasSemSaldo.put(d.getFichaDespesa(), f);
					} else {
						f.saldoNecessario = saldo;
					}
				}
				dlg.setProgress(dlg.getProgress() + 1);

			}

			// Any ficha below zero blocks the whole import. The list dialog is shown, every insert
			// is rolled back, and the file stays unmarked.
			if (!fichasSemSaldo.isEmpty()) {
				EddyListModel mdl = new EddyListModel();
				for (FichaSemSaldo f : fichasSemSaldo.values()) {
					mdl.addElement("Ficha " + f.ficha + " - Saldo necessário: "
							+ Util.parseSqlToBrFloat(f.saldoNecessario * (-1)));
				}
				DlgLista dlgLista = new DlgLista(Global.principal, true, mdl, null, "Fichas sem saldo");
				dlgLista.setVisible(true);
				transacao.rollback();
				return;
			}

			// The file is marked only after the commit succeeds, so a failed import can be
			// retried. If marking fails, the message warns against importing the file again.
			transacao.commit();
			marcarArquivoComoImportado(c, idOrigem);
			Util.mensagemInformacao("Folha de pagamento importada com sucesso!");
		} finally {
			dlg.dispose();
		}
	}

	/**
	 * For each Despesa listed under a retention, inserts an EME commitment on the retention's
	 * extra ficha. ID_ORIGEM_EXTRA points to the parent EMO and ID_ORIGEM holds the batch id, so
	 * remover can find it. A null or empty list inserts nothing. SQL failures are wrapped in
	 * RuntimeException, which importar catches and rolls back.
	 */
	private void gerarEmpenhoExtra(Retencao r, int idRegempenho, int idOrigem) {
		String sql = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, "
				+ "ID_EXERCICIO, ID_ORGAO, ID_EXTRA, ID_FORNECEDOR, HISTORICO, VALOR, "
				+ "ORIGEM, VENCIMENTO, DATA, VL_ORIGINAL, COMP_CADASTRO, DOCUMENTO, ID_ORIGEM_EXTRA, ID_ORIGEM, TIPO_FICHA) "
				+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'E')";

		try {
			List<contabil.folha.xml.Despesa> empenhos = new LinkedList<contabil.folha.xml.Despesa>();
			if (r.getEmpenhos() != null && !r.getEmpenhos().isEmpty()) {
				empenhos.addAll(r.getEmpenhos());
				for (contabil.folha.xml.Despesa emp : empenhos) {
					PreparedStatement ps = transacao.prepareStatement(sql);
					ps.setInt(1, gerarIdRegempenho());
					ps.setInt(2, gerarIdEmpenho("EME"));
					ps.setString(3, "EME");
					ps.setInt(4, 0); // Número empenho 0
					ps.setInt(5, Global.exercicio);
					ps.setString(6, Global.Orgao.id);
					ps.setInt(7, r.getFicha());
					// A supplier of 0 in the file means the supplier registered on the extra ficha
					// is used, through getFornecedor.
					if (emp.getFornecedor() == 0) {
						Integer id_fornecedor = getFornecedor(transacao, r.getFicha());
						if (id_fornecedor == null) {
							throw new SQLException("A ficha extra não possui fornecedor: " + r.getFicha());
						}
						ps.setInt(8, id_fornecedor);
					} else {
						ps.setInt(8, emp.getFornecedor());
					}

					ps.setString(9, emp.getDescricao());
					ps.setDouble(10, emp.getValorEmpenho());
					ps.setString(11, "FOLHA");
					java.sql.Date vencimento = new java.sql.Date(emp.getPrevisaoPagamento().getTime());
					ps.setDate(12, vencimento);
					java.sql.Date data = new java.sql.Date(emp.getData().getTime());
					ps.setDate(13, data);
					ps.setDouble(14, emp.getValorEmpenho());
					ps.setInt(15, Global.Competencia.getValue());
					ps.setString(16, emp.getDocumento());
					ps.setInt(17, idRegempenho);
					ps.setInt(18, idOrigem);

					if (emp.getDocumento().equals("FOLHA REF 04 2018")) {
						System.out.println("Teste");
					}

					System.out.println(sql);
					try {
						if (ps.executeUpdate() != 1) {
							throw new SQLException("Registro não inserido.");
						}
					} catch (FBSQLException e) {
						e.printStackTrace();
						if (e.getErrorCode() == 335544466) {
							throw new SQLException(
									"Dados do registro inválido. Corrija os dados e importe novamente. "
											+ "Dados do empenho extra:\n"
											+ r.toString());
						}
						throw e;
					} finally {
						ps.close();
					}
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets the flag to "S", stores the batch id as text, and rewrites the whole file at the path
	 * currently in txtCaminho. The output goes through the same XStream aliases used for reading.
	 */
	private void marcarArquivoComoImportado(Cabecalho c, int idOrigem) {
		c.setImportado("S");
		c.setIdentificacao(idOrigem + "");
		try {
			Util.criarArquivoTexto(txtCaminho.getText(), xstream.toXML(c));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			Util.mensagemErro("Os lançamentos foram gravados, mas não foi possível marcar o arquivo como importado."
					+ " Não importe este arquivo novamente.\n\nDetalhes:\n" + ex.getMessage());
		}
	}

	/**
	 * Clears the flag and identifier and rewrites the file. Write failures are only printed, after
	 * the deletions were already committed.
	 */
	private void desmarcarArquivoComoImportado(Cabecalho c) {
		c.setImportado(null);
		c.setIdentificacao(null);
		try {
			Util.criarArquivoTexto(txtCaminho.getText(), xstream.toXML(c));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Close failures are ignored because the dialog is being disposed anyway.
	 */
	private void finalizarTransacao() {
		try {
			transacao.close();
		} catch (SQLException e) {
		}
	}

	private void fechar() {
		finalizarTransacao();
		dispose();
	}

	/**
	 * Builds a Firebird JDBC URL from the server and database-path fields with ISO8859_1 as the
	 * character set. Driver-loading and connection errors are shown to the user and rethrown as
	 * RuntimeException.
	 */
	private Connection connectionFolhaSQL() {
		String caminho_bd = txtCaminhoFolha.getText();
		String url = "jdbc:firebirdsql:" + txtServidorFolha.getText() + ":" + caminho_bd + "?lc_ctype=ISO8859_1";
		String driver = "org.firebirdsql.jdbc.FBDriver";
		String usuario = txtUsuarioFolha.getText();
		String senha = txtSenhaFolha.getText();
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException ex) {
			Util.mensagemErro(ex.getMessage());
			throw new RuntimeException(ex);
		}
		try {
			return DriverManager.getConnection(url, usuario, senha);
		} catch (SQLException ex) {
			Util.mensagemErro(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Opens the separate connection, runs a count over REGIME, reads the single result row and
	 * closes the connection. SQL errors are shown and printed together with the statement.
	 */
	private void FecharRH() {
		String sql = "";
		try {
			Connection connFir = connectionFolhaSQL();
			sql = "select count(*) from REGIME r ";
			ResultSet rs = connFir.createStatement().executeQuery(sql);
			rs.next();

			connFir.close();

		} catch (SQLException ex) {
			Util.mensagemErro(ex.getMessage());
			System.out.println(sql + ex);
		}
	}

	private boolean subelementoPertenceFicha(int idFicha, String idDespesa, int idExercicio, String orgao) {
		return Funcao.subelementoPertenceFicha(idFicha, idDespesa, idExercicio, orgao, acesso);
	}

	/**
	 * Returns true when the sub-element setup is incomplete. That covers a null array, an empty
	 * first or second field, or an empty third field when idFuncao is 12. It returns false only
	 * when the first two fields are present and the third is present or not required. Example:
	 * idFuncao 12 with the third field null returns true.
	 */
	private boolean informacoesDesdobramento(String idDespesa, int idFuncao) {
		String[] dados = Funcao.infDesdobramentoSub(acesso.getConexao(), Global.exercicio, idDespesa);
		if (dados == null) {
			return true;
		} else {
			if ((dados[0] != null && dados[0].isEmpty())
					|| (dados[1] != null && dados[1].isEmpty())
					|| (dados[2] != null && dados[2].isEmpty() && idFuncao == 12)) {
				return true;
			} else if (dados[0] != null && dados[1] != null && (dados[2] != null || idFuncao != 12)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Joins the ficha to its function and that function's parent and returns the parent's
	 * ID_FUNCAO. A missing ficha, or a NULL from the left joins, gives 0.
	 */
	private int getIdFuncao(int idFicha) throws SQLException {
		int idFuncao = 00;
		String sql_funcao = "SELECT FU.ID_FUNCAO FROM CONTABIL_FICHA_DESPESA F\n"
				+ "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
				+ "LEFT JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
				+ "WHERE F.ID_FICHA = ? "
				+ " AND F.ID_EXERCICIO = ? "
				+ " AND F.ID_ORGAO = ? ";
		PreparedStatement ps_funcao = transacao.prepareStatement(sql_funcao);
		ps_funcao.setInt(1, idFicha);
		ps_funcao.setInt(2, Global.exercicio);
		ps_funcao.setString(3, Global.Orgao.id);
		ResultSet rs_funcao = ps_funcao.executeQuery();
		if (rs_funcao.next()) {
			idFuncao = rs_funcao.getInt(1);
		}
		return idFuncao;
	}
}
