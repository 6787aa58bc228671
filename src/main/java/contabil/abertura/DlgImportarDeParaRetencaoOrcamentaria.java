/*
 * Copies the retention extra fichas (TIPO_FICHA 'O') of the exercise before Global.exercicio into
 * the current exercise for Global.Orgao, using a modal checklist dialog. When the window opens,
 * preencherTabela fills one row per previous-year ficha and places a current-year revenue ficha
 * beside it. The user ticks rows, and Importar runs importar, which inserts each ticked ficha with
 * a recomputed opening balance and a plan account mapped to the current exercise, all in one
 * transaction. Remover deletes the current exercise's retention fichas and reloads the list. The
 * loader and the importer share the table model mdlPrincipal and rely on its column positions; the
 * verifica flag records a committed import.
 */
package contabil.abertura;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class DlgImportarDeParaRetencaoOrcamentaria
		extends JDialog {

	/**
	 * Source of every connection and query in this dialog; methods that write open their own
	 * transaction through novaTransacao.
	 */
	private Acesso acesso;
	/**
	 * Table model of tblPrincipal; column 0 holds the selection flag and column 1 the
	 * previous-year ID_EXTRA, both read back by importar.
	 */
	private EddyTableModel mdlPrincipal;
	/**
	 * Becomes true only after importar commits, and stays true for the dialog's lifetime; read
	 * through isVerifica.
	 */
	private boolean verifica = false;
	private JButton jButton1;
	private JButton jButton2;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	public EddyLinkLabel labAjuda1;
	private JTable tblPrincipal;

	private void preencherExercicios() {
		String sql = "SELECT ID_EXERCICIO \n" +
				"FROM EXERCICIO \n" +
				"WHERE ID_EXERCICIO < " + Global.exercicio +
				"\nORDER BY 1 DESC";
		acesso.getVector(sql);
	}

	/**
	 * Builds a modal dialog centred on parent; the table stays empty until the window is opened,
	 * when formWindowOpened loads the previous exercise.
	 */
	public DlgImportarDeParaRetencaoOrcamentaria(Acesso acesso, Frame parent) {
		super(parent, true);
		this.acesso = acesso;
		initComponents();
		setLocationRelativeTo(parent);
		preencherExercicios();
		// The EddyTableModel installed by initComponents; it must be taken before
		// inicializarTabela adds columns to it.
		mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
		inicializarTabela();
	}

	/**
	 * Defines seven columns: selection, then the previous-year ficha with its revenue code and
	 * name, then the current-year ficha with its revenue code and name; headers use
	 * Global.exercicio as it is at the time of the call.
	 */
	private void inicializarTabela() {
		EddyTableModel.Column c = new EddyTableModel.Column();
		c.setColumn("Selecionar");
		c.setAlign(SwingConstants.CENTER);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Ficha de retenção" + (Global.exercicio - 1));
		c.setAlign(SwingConstants.CENTER);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Código da Receita");
		c.setAlign(SwingConstants.CENTER);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Nome");
		c.setAlign(SwingConstants.LEFT);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Ficha " + Global.exercicio);
		c.setAlign(SwingConstants.CENTER);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Código da Receita");
		c.setAlign(SwingConstants.CENTER);
		mdlPrincipal.addColumn(c);
		c = new EddyTableModel.Column();
		c.setColumn("Nome");
		c.setAlign(SwingConstants.LEFT);
		mdlPrincipal.addColumn(c);

		EddyTableCellRenderer cr = new EddyTableCellRenderer();
		// Preferred widths by column index; the array needs one entry per column added above
		// (seven), or the loop fails with an index out of range.
		int[] t = {20, 20, 20, 130, 30, 30, 130};
		for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
			// Only column 0 shows a check box; every other column uses the one shared
			// EddyTableCellRenderer.
			if (i < 1) {
				tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
			} else {
				tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
			}
			tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
		}
		TableCellEditor editor;
		// Column 0 also gets the Boolean editor so it can be ticked; each cell is then made
		// editable in preencherTabela.
		tblPrincipal.getColumnModel().getColumn(0).setCellEditor(editor = tblPrincipal.getDefaultEditor(Boolean.class));
	}

	/**
	 * Sums the receipts (TIPO 'REE' or 'REA') booked against extra ficha idFicha for the organ and
	 * exercise; importar adds this to VL_ANTERIOR. The month filter keeps months 1 to 12, so the
	 * whole year counts. An aggregate without GROUP BY returns exactly one row, so get(0) exists;
	 * with no matching entries its cell is SQL NULL and goes as is to Util.extrairDouble.
	 */
	public double getReceita(int idFicha, String id_orgao, int id_exercicio) {
		String condicao = "";
		condicao = " AND EXTRACT(MONTH FROM DATA) <= 12";
		String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA \n" +
				"WHERE TIPO IN ('REE', 'REA') AND TIPO_FICHA = 'E'\n" +
				"AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
				"\nAND ID_EXERCICIO = " + id_exercicio +
				"\nAND ID_EXTRA = " + idFicha + condicao;
		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	/**
	 * Sums payments made in the exercise on commitments (CONTABIL_EMPENHO) tied to extra ficha
	 * idFicha; importar subtracts it from the balance. titulo receives the ficha's ID_TITULO and
	 * picks which TIPO_DESPESA codes count.
	 */
	public double getPagamento(int idFicha, int titulo, String id_orgao, int id_exercicio) {
		String condicao = "";
		condicao = " AND EXTRACT(MONTH FROM P.DATA) <= 12";
		String sql;
		// With titulo 1, the codes EMR, SER, ERA and SRA are summed without a TIPO_FICHA filter;
		// any other value sums EME, SEE, EEA and SEA and requires TIPO_FICHA 'E'.
		if (titulo == 1) {
			sql = "SELECT SUM(P.VALOR) \n" +
					"FROM CONTABIL_EMPENHO E \n" +
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
					"WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao) +
					"\nAND P.ID_EXERCICIO = " + id_exercicio +
					"\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA') \n" +
					"AND E.ID_EXTRA = " + idFicha + condicao;
		} else {
			sql = "SELECT SUM(P.VALOR) \n" +
					"FROM CONTABIL_EMPENHO E \n" +
					"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
					"WHERE E.TIPO_FICHA = 'E' \n" +
					"AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) +
					"\nAND P.ID_EXERCICIO = " + id_exercicio +
					"\nAND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') \n" +
					"AND E.ID_EXTRA = " + idFicha + condicao;
		}
		// As in getReceita, the single aggregate row is always present and its possibly NULL sum
		// goes to Util.extrairDouble.
		Vector qry = acesso.getMatrizPura(sql);
		Object[] lin = (Object[]) qry.get(0);
		return Util.extrairDouble(lin[0]);
	}

	private void preencherTabela(int id_exercicio) {

		// The progress range is fixed at 0 to 20, whatever the number of rows loaded.
		DlgProgresso dlg = new DlgProgresso(this, 0, 20);
		dlg.getLabel().setText("Carregando retenções...");
		dlg.setVisible(true);

		// Lists the organ's retention fichas of id_exercicio, ordered by ID_EXTRA; column 2 is the
		// ficha name shown in the table.
		String sql = "SELECT F.ID_EXTRA, F.NOME, P.NOME, F.VL_ANTERIOR, F.ID_TITULO\n" +
				"FROM CONTABIL_FICHA_EXTRA F\n" +
				"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = F.ID_REGPLANO\n" +
				"WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nAND F.ID_EXERCICIO = " + id_exercicio +
				"\nAND F.TIPO_FICHA = 'O'\n" +
				"ORDER BY F.ID_EXTRA";

		// Lists current-year revenue fichas whose number equals the ID_EXTRA of a retention ficha
		// of id_exercicio, ordered by that number.
		String sqlReceita = "select crf.id_ficha, cr.nome, cr.id_receita \n" +
				"FROM contabil_receita cr\n" +
				"INNER JOIN contabil_ficha_receita crf on cr.id_regreceita = crf.id_regreceita\n" +
				"where cr.id_exercicio = " + Global.exercicio +
				"\nand crf.id_orgao = " + Util.quotarStr(Global.Orgao.id) +
				"\nand crf.id_ficha in (SELECT F.ID_EXTRA \n" +
				"FROM CONTABIL_FICHA_EXTRA F\n" +
				"LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = F.ID_REGPLANO\n" +
				"WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nAND F.ID_EXERCICIO = " + id_exercicio +
				"\nand F.tipo_ficha = 'O')\n" +
				"order by crf.id_ficha";

		Connection c = null;
		try {
			c = acesso.novaTransacao();
			ResultSet rs = c.createStatement().executeQuery(sql);
			ResultSet rs1 = c.createStatement().executeQuery(sqlReceita);

			int id_extra;
			int i = 0;
			EddyTableModel.Row r;
			// Both result sets advance together, and the loop stops when either one runs out, so
			// rows are paired by position rather than by matching numbers. For example, extras 10,
			// 11, 12 and revenue fichas 10, 12 give rows (10, 10) and (11, 12), and extra 12 is
			// not listed. The warning label asks the user to tick only rows whose fichas coincide.
			while (rs.next() && rs1.next()) {
				i++;
				dlg.setProgress(i);
				r = mdlPrincipal.addRow();
				id_extra = rs.getInt("ID_EXTRA");
				rs.getInt("ID_TITULO");
				// The check box starts unticked and is made editable per cell; importar unboxes
				// this value, so it must not be left null.
				r.setCellData(0, false);
				r.getCell(0).setEditable(true);
				r.setCellData(1, id_extra);
				// The previous-year revenue code comes from a separate lookup for each row, and
				// each lookup opens its own connection.
				r.setCellData(2, getIdReceita(id_extra));
				r.setCellData(3, rs.getString(2));
				r.setCellData(4, rs1.getString(1));
				r.setCellData(5, rs1.getString(3));
				r.setCellData(6, rs1.getString(2));
			}
			// Notifies the JTable once, after all rows are added.
			mdlPrincipal.fireTableDataChanged();
			rs.getStatement().close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				// The connection is closed and the progress dialog disposed whether loading worked
				// or failed.
				c.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			dlg.dispose();
		}
	}

	/**
	 * Returns the revenue code (id_receita) linked to ficha id_ficha in the exercise before
	 * Global.exercicio for the organ; if several rows match, the first one wins. Returns an empty
	 * string when nothing matches or when any exception occurs; the exception is only printed.
	 */
	private String getIdReceita(Integer id_ficha) {

		String codigo_receita = "";

		Connection c = null;
		try {

			c = acesso.novaTransacao();

			String sql = "select cr.id_receita from contabil_receita cr\n" +
					"inner join contabil_ficha_receita fr on fr.id_regreceita = cr.id_regreceita\n" +
					"where fr.id_ficha  = " + id_ficha +
					"\nand cr.id_exercicio  = " + (Global.exercicio - 1) +
					"\nand fr.id_orgao = " + Util.quotarStr(Global.Orgao.id);

			ResultSet rs = c.createStatement().executeQuery(sql);
			if (rs.next()) {
				codigo_receita = rs.getString(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
		return codigo_receita;
	}

	/**
	 * Deletes every retention ficha (TIPO_FICHA 'O') of the organ in id_exercicio on the caller's
	 * connection; commit or rollback is left to the caller.
	 */
	private void removerFichas(Connection c, int id_exercicio)
			throws SQLException {
		String sql = "DELETE FROM CONTABIL_FICHA_EXTRA \n" +
				"WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nAND ID_EXERCICIO = " + id_exercicio +
				"\nAND TIPO_FICHA = 'O'";
		Statement s = c.createStatement();
		s.executeUpdate(sql);
		s.close();
	}

	/**
	 * True when the organ already has at least one retention ficha in Global.exercicio; COUNT(*)
	 * always yields one row, so next() always lands on it.
	 */
	private boolean possuiFichaExercicio(Connection c)
			throws SQLException {
		String sql = "SELECT COUNT(*) \n"
				+ "FROM CONTABIL_FICHA_EXTRA \n"
				+ "WHERE ID_EXERCICIO = " + Global.exercicio
				+ "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\nAND TIPO_FICHA = 'O'";
		ResultSet rs = c.createStatement().executeQuery(sql);
		rs.next();
		int qtde = rs.getInt(1);
		rs.getStatement().close();
		return qtde != 0;
	}

	private void importar(int id_exercicio) {

		Connection c = null;
		// The progress maximum is the total row count, even though only ticked rows are imported.
		DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
		dlg.getLabel().setText("Importando fichas de retenção...");
		dlg.setVisible(true);
		// Column order matters: positions 2 to 11 match those in sql_insert, and the copy loop
		// relies on this. VL_ANTERIOR is last here but 12th in the insert, so it and the later
		// columns are set by name.
		String sql_select = "SELECT ID_EXERCICIO, ID_EXTRA, ID_ORGAO, NOME, ID_TITULO, TIPO_FICHA, ID_RTCE, ID_DTCE, COMP_CADASTRO, ID_FORNECEDOR, ID_RECURSO, CREDOR_IMPRIMIR, INATIVO, ID_REGPLANO, TRANSFERE, ID_CONTRATO, RETENCAO_EXTRA , FONTE_RECURSO_DALLELIX\n" +
				", VL_ANTERIOR\n" +
				"FROM CONTABIL_FICHA_EXTRA \n" +
				"WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				"\nAND ID_EXERCICIO = " + id_exercicio;
		String sql_insert = "INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXERCICIO, ID_EXTRA, ID_ORGAO, NOME, ID_TITULO, TIPO_FICHA, ID_RTCE, ID_DTCE, COMP_CADASTRO, ID_FORNECEDOR, ID_RECURSO, VL_ANTERIOR, CREDOR_IMPRIMIR, INATIVO, ID_REGPLANO, TRANSFERE, ID_CONTRATO, RETENCAO_EXTRA, FONTE_RECURSO_DALLELIX) \n" +
				"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try {

			c = acesso.novaTransacao();
			// If the current exercise already has retention fichas, the user either replaces them
			// or cancels. Replaced fichas are deleted in this same transaction, so a later failure
			// restores them on rollback. Cancelling throws, and the catch below turns that into a
			// rollback and a RuntimeException.
			if (possuiFichaExercicio(c)) {
				if (Util.confirmado("Já existem fichas de retenções importadas referente ao exercicio " + Global.exercicio
						+ "\ndeseja atualiza-las?")) {
					removerFichas(c, Global.exercicio);
				} else {
					Util.mensagemAlerta("Já possui fichas de retenções importadas!\n Para adicionar ou atualizar as fichas de retenção, \n terá que remover as fichas enteriormente importadas.");
					throw new RuntimeException("Importação cancelada!");
				}
			}

			for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
				dlg.setProgress(i);

				// Cell 0 was filled with false at load, and ticking the box stores true.
				Boolean importar = (Boolean) mdlPrincipal.getValueAt(i, 0);

				if (importar) {

					// The previous-year ficha is fetched again by the number in column 1;
					// rs.next() assumes it still exists.
					ResultSet rs = c.createStatement().executeQuery(sql_select
							+ " AND ID_EXTRA = " + mdlPrincipal.getValueAt(i, 1)
							+ " AND TIPO_FICHA = 'O'");
					rs.next();
					PreparedStatement ps = c.prepareStatement(sql_insert);

					// Flags the current-year revenue fichas with the same number as retentions
					// (RETENCAO 'S').
					String update_retencao = "UPDATE CONTABIL_FICHA_RECEITA SET RETENCAO = 'S'\n" +
							"WHERE ID_FICHA = " + mdlPrincipal.getValueAt(i, 1) +
							"\nAND ID_EXERCICIO = " + Global.exercicio +
							"\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
					c.createStatement().executeUpdate(update_retencao);

					// Copies ID_EXTRA through ID_RECURSO by position, since both column lists
					// agree on positions 2 to 11; position 1, ID_EXERCICIO, gets the current
					// exercise instead.
					for (int j = 2; j <= 11; j++) {
						ps.setObject(j, rs.getObject(j));
					}
					ps.setInt(1, Global.exercicio);
					int id_extra = rs.getInt("ID_EXTRA");
					// Opening balance = previous balance + the year's receipts − the year's
					// payments. For example, VL_ANTERIOR 100.00, receipts 40.00 and payments 25.00
					// give 115.00.
					ps.setDouble(12, rs.getDouble("VL_ANTERIOR")
							+ getReceita(id_extra, Global.Orgao.id, id_exercicio)
							- getPagamento(id_extra, rs.getInt("ID_TITULO"), Global.Orgao.id, id_exercicio));
					ps.setString(13, rs.getString("CREDOR_IMPRIMIR"));
					ps.setString(14, rs.getString("INATIVO"));
					// ID_REGPLANO is translated to the current exercise's level-6 account; 0 is
					// stored when no account is found.
					ps.setInt(15, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
					ps.setString(16, rs.getString("TRANSFERE"));
					ps.setString(17, rs.getString("ID_CONTRATO"));
					ps.setString(18, rs.getString("RETENCAO_EXTRA"));
					ps.setString(19, rs.getString("FONTE_RECURSO_DALLELIX"));
					ps.executeUpdate();
				}
			}

			// One commit covers the deletions, flag updates and inserts of the whole run.
			c.commit();
			Util.mensagemInformacao("Importação concluída!");
			setVerifica(true);
		} catch (Exception ex) {
			try {
				c.rollback();
			} catch (SQLException ex2) {
				ex2.printStackTrace();
			}
			throw new RuntimeException(ex);
		} finally {
			try {

				c.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			dlg.dispose();
		}
	}

	/**
	 * Maps an account register id from the old plan to the current exercise. It reads the
	 * account's ID_PLANO code, then takes a level-6 account of Global.exercicio whose code starts
	 * with it; for example, old code 1234 matches a level-6 code such as 123456. The query has no
	 * ORDER BY, so with several matches the database decides which comes first. Returns 0 after an
	 * alert when either lookup finds nothing, and 0 without an alert when the code is null or
	 * empty.
	 */
	private int getPlanoContaAtual(Connection c, int id) throws SQLException {
		String id_plano_anterior = "";
		int id_plano_atual = 0;
		String sql = "SELECT ID_PLANO \n"
				+ "FROM CONTABIL_PLANO_CONTA \n"
				+ "WHERE ID_REGPLANO = " + id;
		ResultSet rs = c.createStatement().executeQuery(sql);
		if (rs.next()) {
			id_plano_anterior = rs.getString(1);
		} else {
			Util.mensagemAlerta("PLANO DE CONTAS NÃO FOI ENCONTRADO " + id);
		}
		rs.getStatement().close();
		if (id_plano_anterior == null || id_plano_anterior.isEmpty()) {
			return id_plano_atual;
		}

		sql = "SELECT ID_REGPLANO \n"
				+ "FROM CONTABIL_PLANO_CONTA \n"
				+ "WHERE NIVEL = 6 \n"
				+ "AND ID_EXERCICIO = " + Global.exercicio
				+ " \nAND ID_PLANO LIKE " + Util.quotarStr(id_plano_anterior + "%");
		rs = c.createStatement().executeQuery(sql);
		if (rs.next()) {
			id_plano_atual = rs.getInt(1);
		} else {
			Util.mensagemAlerta("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
		}

		return id_plano_atual;
	}

	public boolean isVerifica() {
		return verifica;
	}

	public void setVerifica(boolean verifica) {
		this.verifica = verifica;
	}

	/**
	 * Builds the widgets and layout and registers the window-open, button and help-link handlers;
	 * the window-open handler triggers the first table load.
	 */
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		tblPrincipal = new JTable();
		jButton1 = new JButton();
		jButton2 = new JButton();
		labAjuda1 = new EddyLinkLabel();
		jLabel2 = new JLabel();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Importação das fichas de  retenções do exercício anterior");
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		// The model set here is the one the constructor casts to EddyTableModel.
		tblPrincipal.setModel(new EddyTableModel());
		jScrollPane1.setViewportView(tblPrincipal);

		jButton1.setFont(new Font("Dialog", Font.PLAIN, 11));
		jButton1.setText("Importar");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
		jButton2.setText("Remover");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		labAjuda1.setBackground(new Color(255, 255, 255));
		labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				labAjuda1MouseClicked(evt);
			}
		});

		jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atencao_16.png")));
		jLabel2.setText("ATENÇÃO!!! Selecionar apenas as retenções que as fichas coincidem entre os exercicios.");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 1172, Short.MAX_VALUE)
								.addGroup(layout.createSequentialGroup()
										.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
										.addGap(70, 70, 70)
										.addComponent(jLabel2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jButton1)
								.addComponent(jButton2)
								.addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2))
						.addContainerGap()));

		pack();
	}

	/**
	 * After confirmation, deletes the current exercise's retention fichas, commits, then clears
	 * and reloads the list from the previous exercise. An SQLException rolls back and is shown to
	 * the user.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		if (Util.confirmado("Deseja remover as retenções do exercício " + Global.exercicio + "?")) {
			Connection c = null;
			try {
				c = acesso.novaTransacao();
				// A progress range of 0 to 0 only signals activity during the delete.
				DlgProgresso dlg = new DlgProgresso(this, 0, 0);
				dlg.getLabel().setText("Carregando retenções...");
				dlg.setVisible(true);
				removerFichas(c, Global.exercicio);
				c.commit();
				// Rows must be cleared before preencherTabela runs, since it appends rows rather
				// than replacing them.
				mdlPrincipal.clearRows();
				dlg.dispose();
				Util.mensagemAlerta("Retenções removidas com sucesso! Não esqueça de importar as retenções novamente.");
				preencherTabela(Global.exercicio - 1);
			} catch (SQLException ex) {
				try {
					c.rollback();
				} catch (SQLException ex2) {
					ex2.printStackTrace();
				}
				Util.mensagemErro(ex.getMessage());
			} finally {
				try {
					c.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Imports the ticked rows from the previous exercise only after the user confirms that the
	 * fichas' classification matches between exercises.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		if (Util.confirmado("A classificação das fichas selecionadas coincidem entre os exercícios?")) {
			importar(Global.exercicio - 1);
		}
	}

	/**
	 * Opens the help page through Util.abrirURL.
	 */
	private void labAjuda1MouseClicked(MouseEvent evt) {
		Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Importação de Fichas Extras dos Exercícios Anteriores");
	}

	/**
	 * Fills the table from the previous exercise the first time the window is shown.
	 */
	private void formWindowOpened(WindowEvent evt) {
		preencherTabela(Global.exercicio - 1);
	}

}
