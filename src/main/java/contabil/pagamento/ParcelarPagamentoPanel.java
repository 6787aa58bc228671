/*
 * Splits the payment of one commitment record (ID_REGEMPENHO) into parcels that the user types
 * into a table, and writes each saved parcel to the database. A ModeloTeclas instance drives the
 * row states and routes insert, save, cancel and remove to inserirItem, salvarItem and
 * removerItem. On save a parcel is either paid directly on the source record, or written as a copy
 * of the CONTABIL_EMPENHO row with its own number, liquidated and paid, and then posted through
 * Contabilizacao. The Vector chaveValor holds, at each table row index, the ID_REGEMPENHO written
 * for that row, and vl_disponivel tracks the balance still open. Writes go through the panel's own
 * connection con, opened in the constructor and closed by fechar, while most reads go through
 * acesso.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ParcelarPagamentoPanel extends HotkeyPanel {

    /**
     * Shared data-access object; it runs the read queries, opens the transaction kept in con, and
     * is passed on to Funcao, Global, Contabilizacao and the retention dialog.
     */
    private Acesso acesso;
    /**
     * Source record of the payment; the queries for amounts paid, liquidated and empenhado, the
     * field copy and the sub-record numbering all key on this value.
     */
    private int id_regempenho;
    private int id_empenho;
    /**
     * Balance still open for parcels, kept rounded half-even to two decimals; salvarItem subtracts
     * a saved parcel and removerItem adds a removed one back.
     */
    private double vl_disponivel;
    private EddyTableModel mdlParcela;
    private JTable tblParcela;
    private EddyFormattedTextField edtData;
    private JComboBox edtOrigem;
    private JTextField edtDocumento;
    private EddyNumericField edtValor;
    private EddyNumericField edtRetencao;
    /**
     * Keyed by the integer in the first query column and filled together with edtOrigem, so
     * preencherOrigem and preencherContas clear both before they refill them.
     */
    private Map<Integer, CampoValor> mapaOrigem;
    /**
     * State machine for the table (INSERCAO, ALTERACAO, NAVEGACAO); its current status also
     * decides which action labels are enabled.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row that is being inserted or edited; null while navigating, which makes permitirSalvarItem
     * accept at once and makes cancelar do nothing.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Snapshot of a row before it was altered; it is read only in ALTERACAO status, to allow its
     * old value in the balance check and to restore cells on cancel.
     */
    private EddyTableModel.Row linhaAntiga;
    private boolean exibirLiquidacao;
    private Date data_empenho;
    /**
     * Application code set by salvarItem for non-extra types and later parsed with
     * Integer.parseInt in escriturarPagamentos, so that posting depends on a save having set it
     * first.
     */
    private String id_aplicacao;
    /**
     * Retention registered on the source record, loaded by setId_regempenho and passed to the
     * retention dialog as the reference total.
     */
    private double vl_retencao;
    /**
     * Sum of retentions over the numbered sub-records of the commitment; it is refreshed on every
     * permitirSalvarItem call.
     */
    private double vl_total_retido;
    /**
     * Transaction opened by acesso.novaTransacao; each write step on it commits or rolls back
     * explicitly.
     */
    private Connection con = null;
    /**
     * Names the single key column; each chaveValor entry is a String[] of this length that holds
     * the new ID_REGEMPENHO at index 0.
     */
    private String[] chave = {"ID_REGEMPENHO"};
    private Vector chaveValor = new Vector();
    /**
     * Set by permitirSalvarItem when a parcel uses up the whole balance while the retention totals
     * differ; salvarItem consumes the flag and resets it.
     */
    private boolean fazer_retencao = false;
    private Callback acaoFechar;
    /**
     * While true, salvarItem takes the sub-record branch even for a single parcel that covers the
     * whole balance.
     */
    boolean somenteVencimento = true;
    /**
     * Bank account written with the accounting entry; escriturarPagamentos(int, int) sets it from
     * the row's Conta column.
     */
    private int idConta = 0;
    private boolean subempenho = false;
    /**
     * Starts true so that the first save in a subempenho panel writes the annulment copy of the
     * source once; salvarItem sets it back to true if it deletes that copy again.
     */
    private boolean subempenhoJaAnulado = true;
    /**
     * Three-letter code chosen by the constructors; it sets TIPO_DESPESA and the numbering, and
     * the codes EME, SEE, SEA and EMA take their data from the extra ficha and skip liquidation.
     */
    private String tipo = "";

    /**
     * Recurses into JPanel and JScrollPane viewports so that only leaf components are toggled;
     * btnFechar is skipped, so the panel can still be closed while it is disabled.
     */
    private void ativarComponentes(Container container, boolean ativar) {
	for (int i = 0; i < container.getComponentCount(); ++i) {
	    Component c = container.getComponent(i);
	    if (c instanceof JPanel) {
		ativarComponentes((Container) c, ativar);
	    } else if (c instanceof JScrollPane) {
		ativarComponentes(((JScrollPane) c).getViewport(), ativar);
	    } else {
		if (c != btnFechar) {
		    c.setEnabled(ativar);
		}
	    }
	}
    }

    /**
     * Enables or disables every control. Because ativarComponentes also turns on all four action
     * labels, re-applying the current status afterwards puts their enablement back in line with
     * the row state.
     */
    @Override
    public void setEnabled(boolean b) {
	ativarComponentes(this, b);
	if (b) {
	    modeloTeclas.setStatusTabela(modeloTeclas.getStatusTabela());
	}
    }

    /**
     * Clears the header, the key list and the table, then cancels any edit. cancelar may already
     * insert a row when the table is empty, so the count check below keeps this method from adding
     * a second blank row.
     */
    void limpar() {
	txtEmpenho.setText("");
	txtCodConta.setText("");
	txtConta.setSelectedIndex(-1);
	txtDisponivel.setText("");
	txtRetencao.setText("");
	chaveValor.removeAllElements();
	mdlParcela.clearRows(true);
	modeloTeclas.invocarCancelar();
	if (mdlParcela.getRowCount() == 0) {
	    inserirItem();
	}
    }

    /**
     * Builds the table (which fills the row account editor and inserts the first blank row), loads
     * the bank accounts and hides the header account picker. The transaction is opened last, so
     * nothing before it may write through con.
     */
    public ParcelarPagamentoPanel(Callback acaoFechar, Acesso acesso) {
	initComponents();
	this.acesso = acesso;
	this.acaoFechar = acaoFechar;
	mapaOrigem = new HashMap<>();
	iniciarTabela();
	preencherConta();
	jLabel36.setVisible(false);
	txtCodConta.setVisible(false);
	txtConta.setVisible(false);

	// The connection stays open for the life of the panel; fechar closes it, and so does finalize.
	con = acesso.novaTransacao();

    }

    /**
     * Same setup as the base constructor plus loading the source record; tipo becomes SEO for a
     * subempenho and EMO otherwise.
     */
    public ParcelarPagamentoPanel(Callback acaoFechar, Acesso acesso, int id_regempenho, boolean subempenho) {
	this(acaoFechar, acesso);
	setId_regempenho(id_regempenho);
	jLabel36.setVisible(false);
	txtCodConta.setVisible(false);
	txtConta.setVisible(false);
	this.subempenho = subempenho;
	if (subempenho) {
	    tipo = "SEO";
	} else {
	    tipo = "EMO";
	}

    }

    /**
     * The caller gives tipo directly, for example EME or SER, which routes salvarItem to the extra
     * or the remainder numbering and resource lookups.
     */
    public ParcelarPagamentoPanel(Callback acaoFechar, Acesso acesso, int id_regempenho, boolean subempenho, String tipo) {
	this(acaoFechar, acesso);
	setId_regempenho(id_regempenho);
	jLabel36.setVisible(false);
	txtCodConta.setVisible(false);
	txtConta.setVisible(false);
	this.subempenho = subempenho;
	this.tipo = tipo;
    }

    /**
     * Must run before any save, because it sets the source id, computes vl_disponivel and loads
     * the commitment date, id and registered retention. Of the four selected columns only DATA and
     * ID_EMPENHO are kept, and the first result row is taken as the record.
     */
    void setId_regempenho(int id_regempenho) {
	this.id_regempenho = id_regempenho;
	calcularValorDisponivel();

	// Busca dados do empenho.
	Vector<Object[]> v = acesso.getVector("select E.DATA, FD.ID_APLICACAO, E.ID_EMPENHO, E.VALOR from CONTABIL_EMPENHO E\n"
		+ "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
		+ "where E.ID_REGEMPENHO = " + id_regempenho);
	// Becomes the lower bound that isDataValida applies to every parcel date.
	data_empenho = Util.extrairDate(v.get(0)[0]);
	id_empenho = Util.extrairInteiro(v.get(0)[2]);
	txtEmpenho.setText(Util.formatar("0000", id_empenho));
	// retenção registrada no empenho
	vl_retencao = getTotalRetidoEmpenhado(id_regempenho);
	// Shows the registered retention; the same value is the target that the parcel retentions must
	// add up to.
	txtRetencao.setText(Util.parseSqlToBrFloat(vl_retencao));

    }

    /**
     * Subtracts the second element from the first element of Funcao.getVlConta, then round-trips
     * the result through the Brazilian-format string, so the double keeps only the digits that the
     * formatting keeps.
     */
    private double getVlContaDisponivel(int id_conta) {
	double[] vl = Funcao.getVlConta(acesso, id_conta, Global.Orgao.id, Global.exercicio, false);
	double vl_conta = vl[0] - vl[1];
	String trunc = Util.parseSqlToBrFloat(vl_conta);
	vl_conta = Util.parseBrStrToDouble(trunc);
	return vl_conta;
    }

    /**
     * Loads the origins linked to the account for the current organ into the row editor combo.
     * When the account has none, it falls back to every origin, ordered by id.
     */
    private void preencherOrigem(int id_conta) {
	edtOrigem.removeAllItems();
	mapaOrigem.clear();
	String sql = "select O.ID_ORIGEM, O.NOME from CONTABIL_ORIGEM O\n"
		+ "inner join CONTABIL_CONTA_ORIGEM CO on CO.ID_ORIGEM = O.ID_ORIGEM\n"
		+ "where CO.ID_CONTA = " + id_conta + " and CO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
		+ "order by 1";

	// Labels take the form "id - name" and the CampoValor value is the id as text, which
	// salvarItem later reads back as an integer.
	Vector<Object[]> v = acesso.getVector(sql);
	if (v.isEmpty()) {
	    sql = "SELECT ID_ORIGEM, NOME FROM CONTABIL_ORIGEM ORDER BY ID_ORIGEM";
	    v = acesso.getVector(sql);
	}

	for (Object[] o : v) {
	    CampoValor valor = new CampoValor(Util.extrairStr(o[0]) + " - " + Util.extrairStr(o[1]), Util.extrairStr(o[0]));
	    edtOrigem.addItem(valor);
	    // The cast expects the driver to return the first column as an Integer.
	    mapaOrigem.put((Integer) o[0], valor);
	}
    }

    /**
     * Fills the editor of the row Conta column with the active bank accounts of the organ. It
     * shares edtOrigem with preencherOrigem, so picking a header account while Global.usarOrigem
     * is set replaces these accounts with origins.
     */
    private void preencherContas() {
	edtOrigem.removeAllItems();
	mapaOrigem.clear();
	String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
		+ " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ATIVO = 'S' ORDER BY C.ID_CONTA";

	Vector<Object[]> v = acesso.getVector(sql);
	if (v.isEmpty()) {
	    sql = "SELECT  C.ID_CONTA, C.NOME, FROM CONTABIL_CONTA ORDER BY ID_CONTA";
	    v = acesso.getVector(sql);
	}

	for (Object[] o : v) {
	    CampoValor valor = new CampoValor(Util.extrairStr(o[0]) + " - " + Util.extrairStr(o[1]), Util.extrairStr(o[0]));
	    edtOrigem.addItem(valor);
	    mapaOrigem.put((Integer) o[0], valor);
	}
    }

    /**
     * Fills the hidden header combo with the active accounts, labelled "id - bank name number",
     * and leaves nothing selected.
     */
    private void preencherConta() {
	String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
		+ " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ATIVO = 'S' ORDER BY C.ID_CONTA";
	Vector matriz = acesso.getVector(sql);
	for (int i = 0; i < matriz.size(); i++) {
	    Object[] lin = (Object[]) matriz.get(i);
	    txtConta.addItem(new CampoValor((lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3]), Util.extrairStr(lin[0])));
	}
	txtCodConta.setText("");
	txtConta.setSelectedIndex(-1);

    }

    /**
     * Checks in order that the date is not before the commitment date and that it falls in the
     * month and year of Global.Competencia, showing a warning for the first check that fails. A
     * date in the next month fails even when the year matches.
     */
    private boolean isDataValida(Date data) {
	if (data_empenho.getTime() > data.getTime()) {
	    JOptionPane.showMessageDialog(null, "Data inferior a data empenhada!", "Atenção", JOptionPane.WARNING_MESSAGE);
	    return false;
	}

	if (Util.getMes(data) != Global.Competencia.mes) {
	    JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
	    return false;
	}

	if (Util.getAno(data) != Global.Competencia.ano) {
	    JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
	    return false;
	}

	return true;
    }

    /**
     * Validates the row being edited in a fixed order: date format, date range, document, account,
     * positive value, balance. The first failure shows a message and returns false; passing every
     * check returns true, and the retention flag may be set on the way.
     */
    private boolean permitirSalvarItem() {

	if (linhaEdicao == null) {
	    return true;
	}

	// Column 3 holds the value as Brazilian-format text, for example "1.234,56", so it is parsed
	// rather than cast.
	double vl = Util.parseBrStrToDouble(Util.extrairStr(linhaEdicao.getCell(3).getData()));

	// In ALTERACAO the row's old value is added back to the allowance so that it is not counted
	// twice. With 100 open and an old value of 40, a new value up to 140 passes.
	double vl_antes_alterar = (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO ? Util.parseBrStrToDouble(Util.extrairStr(linhaAntiga.getCell(3).getData())) : 0);
	// recupera valor de retencao dos parcelamentos.
	vl_total_retido = getTotalRetidoSubempenho(id_empenho);
	// Reads the header combo, which the constructors hide; the row's own Conta cell is the one
	// checked below.
	CampoValor conta = (CampoValor) txtConta.getSelectedItem();
	String id_conta = (conta != null ? conta.getId() : null);

	// The format check comes first so that parseBrStrToDate below only receives text that forms a
	// valid date.
	if (!Util.isDate(linhaEdicao.getCell(0).getData())) {
	    Util.mensagemAlerta("A data digitada é inválida!");
	    return false;
	}

	if (!isDataValida(Util.parseBrStrToDate(Util.extrairStr(linhaEdicao.getCell(0).getData())))) {
	    return false;
	}

	if (Util.extrairStr(linhaEdicao.getCell(2).getData()).trim().equals("")) {
	    Util.mensagemAlerta("É necessário digitar um documento para o parcelamento!");
	    return false;
	}

	// Column 1 holds the CampoValor picked in the row account or origin editor; null means nothing
	// was picked.
	if (linhaEdicao.getCell(1).getData() == null) {
	    Util.mensagemAlerta("Selecione uma origem para o parcelamento!");
	    return false;
	}

	// Rejects zero and negative values; text that parses to 0 also lands here.
	if (vl <= 0) {
	    Util.mensagemAlerta("O valor do parcelamento deve ser maior que zero!");
	    return false;
	}

	// The balance is rounded half-even to cents first. With vl_disponivel at 100.004 the limit is
	// 100.00, so 100.01 is refused.
	if (vl > Util.extrairDouble(new BigDecimal(vl_disponivel).setScale(2, RoundingMode.HALF_EVEN)) + vl_antes_alterar) {
	    Util.mensagemAlerta("Não há saldo disponível para o parcelamento!");
	    return false;
	}
	// Verificar se será feita retenção.
	double total_disponivel = Util.extrairDouble(new BigDecimal(vl_disponivel - vl).setScale(2, RoundingMode.HALF_EVEN));
	// The flag is raised only when this parcel brings the balance to zero, the source has
	// retention, and the sub-record retentions do not already match it. Example: 250 open, parcel
	// 250, registered 30, already split 20 sets the flag. Both exits return true, so the flag is
	// the only effect.
	if ((total_disponivel == 0) && (vl_retencao != 0) && (vl_retencao != vl_total_retido)) {
	    fazer_retencao = true;
	    return true;
	}
	return true;
    }

    /**
     * Opens DlgRetencaoPagto for one sub-record, shows the returned retention in column 4, and
     * rewrites every payment of that record with the new retention and net value, committing on
     * con.
     */
    private void getRetencao(int id_registro, EddyTableModel.Row row, double valor) {

	// A one-element array lets the anonymous callback store a value that this method reads
	// afterwards, since captured locals must be effectively final.
	final double[] out = new double[1];

	DlgRetencaoPagto.Callback callback = new DlgRetencaoPagto.Callback() {

	    @Override
	    public void acao(double vl_retencao) {
		out[0] = vl_retencao;
	    }
	};

	// out[0] is read just after setVisible returns; if the callback has not run by then, 0 is
	// written to the row and to the payments.
	final DlgRetencaoPagto dlg = new DlgRetencaoPagto(acesso, callback, id_registro, valor, vl_retencao);
	dlg.setVisible(true);

	// Column 4 is the Retenção column and is shown in Brazilian format.
	row.setCellData(4, Util.parseSqlToBrFloat(out[0]));

	// update para o pagamento, vl_retencao e vl_liquido.
	String sql = "update CONTABIL_PAGAMENTO set VL_RETENCAO = ?, VL_LIQUIDO = VALOR - ? where ID_REGEMPENHO = ?";
	// Both placeholders get the same retention, so VL_LIQUIDO = VALOR - retention; for a VALOR of
	// 500 and a retention of 45 the net value is 455. The failure path only reports the error and
	// does not roll back.
	try {
	    PreparedStatement ps = con.prepareStatement(sql);
	    ps.setDouble(1, out[0]);
	    ps.setDouble(2, out[0]);
	    ps.setInt(3, id_registro);
	    ps.executeUpdate();
	    con.commit();
	} catch (SQLException ex) {
	    ex.printStackTrace();
	    Util.mensagemErro("Falha ao atualizar pagamento!\n\nCausa: '" + ex.getMessage());
	}

    }

    /**
     * Applies the retention dialog to the selected row. The row index is also the index into
     * chaveValor, so the table and the key list must stay in the same order.
     */
    private void fazerRetencao() {
        if (tblParcela.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // Turns the selection into the editing row and back into a model index, which is then
            // used for both the key list and the cell update.
            tblParcela.setEditingRow(tblParcela.getSelectedRow());

            EddyTableModel.Row linha = mdlParcela.getRow(tblParcela.getEditingRow());
            int idx_edicao = mdlParcela.getRowIndex(linha);
            EddyTableModel.Row row = mdlParcela.getRow(idx_edicao);

            // idx[0] holds the ID_REGEMPENHO written for this row, as text, and is parsed to an
            // int for the dialog.
            String[] idx = (String[]) chaveValor.get(idx_edicao);

            double valor = Util.parseBrStrToDouble(Util.extrairStr(linha.getCell(3).getData()));
            getRetencao(Integer.parseInt(idx[0]), row, valor);
            mdlParcela.fireTableRowsUpdated(idx_edicao, idx_edicao);

        }
    }

    /**
     * Counts CONTABIL_CAIXA rows for the exercise, organ and payment date. With none it offers to
     * open a cashbox, and after Global.cadastrarCaixa it checks again by recursion, so the
     * question repeats until a cashbox exists or the user answers no.
     */
    private boolean isCaixaAberto(java.sql.Date dtsql, String dtbr) {
	String cond = "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND DATA = '" + dtsql + "'";
	int qtde = acesso.nItens("CONTABIL_CAIXA", cond);

	if (qtde == 0) {
	    String[] opcoes = new String[]{"Sim", "Não"};
	    if (JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
		Global.cadastrarCaixa(acesso, dtbr);
		return isCaixaAberto(dtsql, dtbr);
	    } else {
		return false;
	    }
	} else {
	    return true;
	}
    }

    /**
     * True when the liquidation values of the source do not sum to zero. A liquidation plus an
     * equal negative annulment nets to zero and counts as not liquidated.
     */
    private boolean isEmpenhoLiquidado() {
	String sql = "select coalesce(sum(VALOR), 0) from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + id_regempenho;
	Vector<Object[]> v = acesso.getVector(sql);
	return ((Number) v.get(0)[0]).doubleValue() != 0;
    }

    /**
     * Total already paid on the source record; coalesce turns "no payments" into 0.
     */
    private double getVlPago() {
	String sql = "select coalesce(sum(VALOR), 0) from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + id_regempenho;
	Vector<Object[]> v = acesso.getVector(sql);
	return ((Number) v.get(0)[0]).doubleValue();
    }

    /**
     * Saves the edited row. It validates, then writes either a numbered copy of the source with
     * liquidation, payment and annulment of the old liquidation, or a direct payment on the
     * source. On success it locks the row, reduces the balance, posts the accounting entry and
     * returns NAVEGACAO; on any failure it returns the current status so that the row stays
     * editable.
     */
    private StatusTabela salvarItem() {
	try {
	    // Pushes the value still in an open cell editor into the model before validation.
	    // getCellEditor returns null when no cell is being edited, and the resulting exception is
	    // ignored.
	    tblParcela.getCellEditor().stopCellEditing();
	} catch (Exception ex) {
	}

	// A rejected row keeps its status, so the user can correct it and save again.
	if (!permitirSalvarItem()) {
	    return modeloTeclas.getStatusTabela();
	}
	// Columns read here: 0 date, 1 CampoValor whose id is the account, 2 document, 3 value, 4
	// retention.
	int idx_edicao = mdlParcela.getRowIndex(linhaEdicao);
	EddyTableModel.Row row = mdlParcela.getRow(idx_edicao);

	Date data = Util.extrairDate(row.getCell(0).getData());
	int idConta = Util.extrairInteiro(((CampoValor) row.getCell(1).getData()).getId());
	String documento = Util.extrairStr(row.getCell(2).getData());
	double valor = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(3).getData()));

	double vl_retido = Util.parseBrStrToDouble(Util.extrairStr(row.getCell(4).getData()));

	// Verificar se o valor dos pagamentos do empenho é igual ao total, significando o primeiro pagamento/parcelamento.
	double vl_pago = getVlPago();
	// True only when nothing has been paid and this parcel covers the whole balance; with 1000
	// open, 0 paid and a value of 1000 it is one parcel.
	boolean umaParcela = (vl_pago == 0) && (valor == vl_disponivel);
	int idRegempenho = 0;
	// Lets the catch block remove a key only if this call added one.
	int qtdChaves = chaveValor.size();

	try {
	    java.sql.Date dt_ = new java.sql.Date(data.getTime());

	    // With somenteVencimento true this branch is taken even for a single full parcel.
	    // Otherwise only a partial parcel, or a later one, creates a numbered copy.
	    if (somenteVencimento || !umaParcela) {
		// No cashbox for the date, with the offer declined, stops the save before anything is
		// written.
		if (!isCaixaAberto(dt_, Util.extrairStr(row.getCell(0).getData()))) {
		    return modeloTeclas.getStatusTabela();
		}

		//pegar dados do reg_empen...
		String sql = "select ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, "
			+ " ID_SUBELEMENTO, ID_FICHA, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, ID_CONTRATO, ID_LICITACAO, ID_PROCESSO, TIPO_EMPENHO, DATA, "
			+ " VENCIMENTO, VALOR, VL_ORIGINAL, HISTORICO, CC, DOCUMENTO, COMP_CADASTRO, "
			+ " ORIGEM, ID_ORIGEM, ID_APLICA, ID_APLICACAO, ADIANTAMENTO, ID_EXTRA from CONTABIL_EMPENHO "
			+ " where ID_REGEMPENHO = " + id_regempenho;
		// This result set stays open through the inserts below and is read again for history,
		// supplier and ficha before it is closed after the resource lookups.
		ResultSet rs = con.createStatement().executeQuery(sql);
		rs.next();

		// Thirty target columns against the thirty-one selected: the last selected column,
		// ID_EXTRA, is not copied but is read later from rs.
		sql = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, "
			+ " ID_SUBELEMENTO, ID_FICHA, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, ID_CONTRATO, ID_LICITACAO, ID_PROCESSO, TIPO_EMPENHO, DATA, "
			+ " VENCIMENTO, VALOR, VL_ORIGINAL, HISTORICO, CC, DOCUMENTO, COMP_CADASTRO, "
			+ " ORIGEM, ID_ORIGEM, ID_APLICA, ID_APLICACAO, ADIANTAMENTO ) values "
			+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		// Placeholder positions follow the select order: 1 id, 3 TIPO_DESPESA, 4 NUMERO, 18 DATA,
		// 20 VALOR.
		PreparedStatement ps = con.prepareStatement(sql);

		// set parameter do reg_empen
		for (int j = 1; j <= rs.getMetaData().getColumnCount() - 1; ++j) {
		    // Copies the first thirty columns unchanged; the lines below overwrite id, type,
		    // number, date and value.
		    ps.setObject(j, rs.getObject(j));
		}

		// pegar dados p gerar ID_REGENHO e NUMERO
		int id_emp = rs.getInt(2);
		// idRegempenhoNovo keeps the parcel's id because id_regempenho_novo is reused if the
		// annulment copy is written.
		int id_regempenho_novo = gerarIdRegempenho(con);
		int idRegempenhoNovo = id_regempenho_novo;
		ps.setInt(1, id_regempenho_novo);
		// Known codes overwrite this below; any other code keeps tipo as written and the SEO
		// numbering.
		ps.setString(3, tipo);

		// The next number is the highest NUMERO of the commitment plus one, for example 4 after 1,
		// 2 and 3, or 1 when there is none.
		int num_sub = getProximoNumeroSubempenho(con);
                
		if (tipo.equals("EME") || tipo.equals("SEE")) {
		    ps.setString(3, "SEE");
		    num_sub = getProximoNumeroSubempenhoExtra(con);
		} else if (tipo.equals("SER") || tipo.equals("EMR")) {
		    ps.setString(3, "SER");
		    // Remainder records are numbered within the source record's own exercise, not
		    // Global.exercicio.
		    num_sub = getProximoNumeroSubempenhoResto(con, rs.getInt("ID_EXERCICIO"));
		} else if (tipo.equals("EMO") || tipo.equals("SEO")) {
		    ps.setString(3, "SEO");
		}
		// Apart from the id, type and number, only DATA and VALOR differ from the source;
		// VENCIMENTO and VL_ORIGINAL are copied as they are.
		ps.setInt(4, num_sub);
		ps.setDate(18, dt_);
		ps.setDouble(20, valor);

		// execute emppen
		ps.executeUpdate();
		ps.close();
		// The copy is committed here, so a later rollback cannot remove it; the retention mismatch
		// path deletes it explicitly.
		con.commit();

		// Runs once per subempenho panel: it writes a copy of the source under type SOA with the
		// source NUMERO and a negated value, then clears subempenhoJaAnulado.
		if (subempenho && subempenhoJaAnulado == true) {
		    // Gera cópia do regempenho anulado.
		    sql = "insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, NUMERO, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, "
			    + " ID_SUBELEMENTO, ID_FICHA, ID_COMPRA, ID_FORNECEDOR, ID_META, ID_OBRA, ID_CONTRATO, ID_LICITACAO, ID_PROCESSO, TIPO_EMPENHO, DATA, "
			    + " VENCIMENTO, VALOR, VL_ORIGINAL, HISTORICO, CC, DOCUMENTO, COMP_CADASTRO, "
			    + " ORIGEM, ID_ORIGEM, ID_APLICA, ID_APLICACAO, ADIANTAMENTO ) values "
			    + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		    // Same thirty-column copy as the parcel insert, taken from the same open result set.
		    ps = con.prepareStatement(sql);

		    // set parameter do reg_empen
		    for (int j = 1; j < rs.getMetaData().getColumnCount(); ++j) {
			ps.setObject(j, rs.getObject(j));
		    }

		    // pegar dados p gerar ID_REGENHO e NUMERO
		    id_emp = rs.getInt(2);
		    id_regempenho_novo = gerarIdRegempenho(con);
		    ps.setInt(1, id_regempenho_novo);
		    // The outer condition already requires subempenho, so this block writes SOA each time
		    // it runs.
		    if (subempenho) {		// cria o registro de anulação do subempenho.
			ps.setString(3, "SOA");
		    } else {
			ps.setString(3, tipo.substring(0, 2) + "A");
		    }
		    // Keeps the source number and negates its value; a source of 1200 gives -1200.
		    num_sub = rs.getInt("numero");
		    ps.setInt(4, num_sub);
		    ps.setDate(18, dt_);			// data do emp.
		    ps.setDouble(20, rs.getDouble("valor") * -1);	// valor original negativo.

		    // execute emppen anulado.
		    ps.executeUpdate();
		    ps.close();
		    con.commit();
		    // Further saves in this panel skip the annulment copy unless the mismatch path below
		    // resets the flag.
		    subempenhoJaAnulado = false;
		}

		// The key goes in at the row index so that chaveValor stays aligned with the table. It
		// holds the annulment copy's id when that block ran in this call, and the parcel's id
		// otherwise.
		String[] chave_primaria = new String[chave.length];
		chave_primaria[0] = id_regempenho_novo + "";
		chaveValor.add(idx_edicao, chave_primaria);

		// gerar retenção, chamar dialog MSG informando que o valor total de retenção
		// não bate que o total de retenção do empenho. Liberar um campo para redigitação.
		if (fazer_retencao) {
		    Util.mensagemAlerta("Valor total de retenção informado no empenho não bate com o total de retenção parcelado!");
		    fazerRetencao();
		    fazer_retencao = false;
		    // This check runs before the liquidation and the payment are written. Deleting the
		    // retention, the sub-empenho and any annulment copy written here is therefore enough
		    // to undo the parcel. The row stays in editing status.
		    double retido_subempenhos = getTotalRetidoSubempenho(id_emp);
		    // The comparison is exact on doubles, so the split retentions must add up to exactly
		    // the registered value.
		    if (retido_subempenhos != vl_retencao) {
			// remove retencao.
			sql = "delete from CONTABIL_RETENCAO where ID_REGEMPENHO in (" + idRegempenhoNovo + ", " + id_regempenho_novo + ")";
			// When no annulment copy was written in this call, both ids in the list are the same
			// record.
			Statement s = con.createStatement();
			s.executeUpdate(sql);
			s.close();

			// remove sub-empenho.
			sql = "delete from CONTABIL_EMPENHO where ID_REGEMPENHO in (" + idRegempenhoNovo + ", " + id_regempenho_novo + ")";
			s = con.createStatement();
			s.executeUpdate(sql);
			s.close();
			con.commit();
			// The flag is restored only if this call wrote the annulment copy, so the next save
			// writes it again.
			if (id_regempenho_novo != idRegempenhoNovo) {
			    subempenhoJaAnulado = true;
			}

			// remover registro de chaveValor.
			chaveValor.remove(idx_edicao);

			// Returns the current status, so the row stays in edit mode without a key.
			Util.mensagemAlerta("Valor retido nos sub-empenhos não confere com o valor retido do empenho!");
			return modeloTeclas.getStatusTabela();
		    }

		}

		// pegar valores de reg_empen
		String historico = rs.getString("HISTORICO");
		// NUMERO is the sub-record number chosen above and appears in the payment history as "EMP.
		// id-number".
		String numero = String.valueOf(num_sub);
		String id_forn = rs.getString("ID_FORNECEDOR");
		String id_ficha = rs.getString("ID_FICHA");
		// The resource comes from the ficha's ID_APLICACAO in the current exercise; remainder
		// types use the source exercise, and extra types switch to ID_EXTRA and the extra ficha.
		String id_recurso = getRecurso(id_ficha);
		if (tipo.equals("SER") || tipo.equals("EMR")) {
		    id_recurso = getRecursoResto(id_ficha, rs.getInt("ID_EXERCICIO"));

		}
		String id_regsub = rs.getString("ID_SUBELEMENTO");
		if (tipo.equals("EME") || tipo.equals("SEE") || tipo.equals("SEA") || tipo.equals("EMA")) {
		    id_ficha = rs.getString("ID_EXTRA");
		    id_recurso = getRecursoExtra(id_ficha);
		} else {
		    // Takes ID_APLICACAO from an existing liquidation of the source, or a plan account
		    // suggested from the subelement when there is none.
		    id_aplicacao = String.valueOf(getAplicacao(id_regempenho, id_regsub));
		}

		// Last read of rs; its statement is closed here, after every column has been taken.
		rs.getStatement().close();
		con.commit();

		// Reads again the retention of the parcel record, which the dialog above may have written,
		// and shows it; the value is also formatted again for display.
		vl_retido = getTotalRetidoEmpenhado(id_regempenho_novo);
		row.setCellData(4, Util.parseSqlToBrFloat(vl_retido));
		mdlParcela.fireTableCellUpdated(idx_edicao, 4);
		row.setCellData(3, Util.parseSqlToBrFloat(valor));
		mdlParcela.fireTableCellUpdated(idx_edicao, 3);

		// Extra types are paid without a liquidation.
		if (!tipo.equals("EME") && !tipo.equals("SEE") && !tipo.equals("SEA") && !tipo.equals("EMA")) {
		    // chama liquidar para o novo reg_empen
		    liquidar(idRegempenhoNovo, Util.extrairStr(row.getCell(0).getData()), Util.extrairStr(row.getCell(3).getData()), Util.extrairStr(row.getCell(2).getData()), id_aplicacao, historico, id_regempenho, con);
		}

		// Uses the parcel id and the account from the row. The net value is the value minus the
		// retention: a value of 1000 with 110 retained gives 890.
		int id_pagto = Acesso.generator(con, "gen_pagamento");
		sql = "insert into CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, VL_RETENCAO, ID_RECURSO, COMP_CADASTRO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		ps = con.prepareStatement(sql);
		ps.setInt(1, id_pagto);
		ps.setString(2, "N");
		ps.setInt(3, idRegempenhoNovo);
		ps.setInt(4, Global.exercicio);
		ps.setString(5, Global.Orgao.id);
		ps.setDate(6, dt_);
		ps.setInt(7, idConta);
		ps.setString(8, documento);
		ps.setString(9, "PAGTO " + getFornecedor(id_forn) + " EMP. " + id_emp + "-" + numero);
		ps.setDouble(10, valor);
		ps.setDouble(11, valor - vl_retido);
		ps.setDouble(12, vl_retido);
		ps.setString(13, id_recurso); // id_recurso
		ps.setInt(14, Global.Competencia.getValue());
		ps.executeUpdate();
		con.commit();
		idRegempenho = idRegempenhoNovo;
		// After the payment, any balance still liquidated on the source is annulled, so that the
		// liquidation now sits on the parcel; con.commit below closes this step.
		anularLiquidacaoSeNecessario(con, dt_);
	    } else {
		// Direct-payment branch: a non-extra record with no liquidation first gets one from
		// Global.novaLiquidacao.
		if (!isEmpenhoLiquidado() && !tipo.equals("EME") && !tipo.equals("SEE") && !tipo.equals("SEA") && !tipo.equals("EMA")) {
		    Global.novaLiquidacao(acesso, id_regempenho, "EMO");
		}

		// Checked again because the liquidation step may not have created a record; without one
		// the payment is not written.
		if (!isEmpenhoLiquidado() && !tipo.equals("EME") && !tipo.equals("SEE") && !tipo.equals("SEA") && !tipo.equals("EMA")) {
		    Util.mensagemAlerta("É necessário liquidar o empenho!");
		    con.rollback();
		    return modeloTeclas.getStatusTabela();
		}

		// Same payment row as in the other branch, but on the source record itself.
		int id_pagto = Acesso.generator(con, "gen_pagamento");
		String sql = "insert into CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, VL_RETENCAO, ID_RECURSO, COMP_CADASTRO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement ps = con.prepareStatement(sql);
		ps.setInt(1, id_pagto);
		ps.setString(2, "N");
		ps.setInt(3, id_regempenho);
		ps.setInt(4, Global.exercicio);
		ps.setString(5, Global.Orgao.id);
		ps.setDate(6, dt_);
		ps.setInt(7, idConta);
		ps.setString(8, documento);

		// Supplier and ficha are read from the source record; the history has no sub-number here.
		sql = "select ID_FORNECEDOR, ID_FICHA from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
		ResultSet rs = con.createStatement().executeQuery(sql);
		rs.next();
		String id_forn = rs.getString(1);
		String id_ficha = rs.getString(2);
		rs.getStatement().close();
		String id_recurso = getRecurso(id_ficha);
		//tratar os diferentes tipos
		if (tipo.equals("EME") || tipo.equals("SEE") || tipo.equals("SEA") || tipo.equals("EMA")) {
		    id_recurso = getRecursoExtra(id_ficha);
		}
		ps.setString(9, "PAGTO " + getFornecedor(id_forn) + " EMP. " + id_empenho);
		ps.setDouble(10, valor);
		ps.setDouble(11, valor - vl_retido);
		ps.setDouble(12, vl_retido);
		ps.setString(13, id_recurso);
		ps.setInt(14, Global.Competencia.getValue());
		ps.executeUpdate();
		con.commit();
		idRegempenho = id_regempenho;

	    }

	    // Final commit for work that is still pending, such as the liquidation annulment.
	    con.commit();
	} catch (SQLException ex) {
	    // The rollback undoes only what has not been committed; the parcel and annulment copies
	    // and the payment committed earlier are kept. liquidar reports its failures with a
	    // RuntimeException, which this SQLException handler does not catch.
	    try {
		con.rollback();
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	    // Removes only the key this call added, so that chaveValor stays the same length as
	    // before.
	    if (chaveValor.size() > qtdChaves) {
		chaveValor.remove(idx_edicao);
	    }
	    Util.erro("Falha ao parcelar.", ex);
	    return modeloTeclas.getStatusTabela();
	}

	// These steps run once the try block completed.
	row.setRowEditable(false);
	// The row becomes read-only in plain colours, the balance drops by the value and is rounded
	// again (1000.00 - 333.33 = 666.67), and the accounting entry is posted with the row's
	// account.
	row.setRowForeground(null);
	mdlParcela.fireTableRowsUpdated(idx_edicao, idx_edicao);
	linhaEdicao = null;
	vl_disponivel -= valor;
	vl_disponivel = Util.extrairDouble(new BigDecimal(vl_disponivel).setScale(2, RoundingMode.HALF_EVEN));
	txtDisponivel.setText(Util.parseSqlToBrFloat(vl_disponivel));
	// idRegempenho is the parcel id in the sub-record branch and the source id in the direct
	// branch.
	escriturarPagamentos(idConta, idRegempenho);

	return StatusTabela.NAVEGACAO;
    }

    /**
     * Stores the account that the entry must use, then posts.
     */
    public void escriturarPagamentos(int idConta, int idRegempenho) {
	this.setIdConta(idConta);
	escriturarPagamentos(idRegempenho);
    }

    /**
     * Builds a PGO accounting entry from the first joined commitment and payment row of the record
     * and passes it to Contabilizacao.escriturarPagto_inserir. For non-extra types it needs
     * id_aplicacao to be numeric text.
     */
    public void escriturarPagamentos(int idRegempenho) {

	try {
	    String sql = "select P.DATA, E.ID_FICHA, P.ID_PAGTO, P.DOCUMENTO, E.ID_EMPENHO, E.NUMERO, E.ID_SUBELEMENTO, E.ID_FICHA, E.ID_FORNECEDOR, P.ID_PAGTO, P.VALOR,E.ID_REGEMPENHO, P.ID_RECURSO, E.ID_EXTRA from CONTABIL_EMPENHO E\n"
		    + "inner join CONTABIL_PAGAMENTO P on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
		    + "where E.ID_REGEMPENHO = " + idRegempenho;
	    EddyDataSource.Query qry = acesso.newQuery(sql);
	    // Only the first matching row is used, so a record with several payments posts only one of
	    // them.
	    qry.next();
	    String id_recurso = qry.getString("ID_RECURSO");
	    int id_reg = qry.getInt("ID_REGEMPENHO");
	    // Ficha, plan account and application depend on tipo; extra types take ID_EXTRA as the
	    // ficha and leave the plan fields unset.
	    Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
	    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
	    lancto.id_exercicio = Global.exercicio;
	    if (tipo.equals("EME") || tipo.equals("SEE") || tipo.equals("SEA") || tipo.equals("EMA")) {
		lancto.id_ficha = qry.getInt("ID_EXTRA");
	    } else {
		lancto.id_ficha = qry.getInt("ID_FICHA");
	    }
	    lancto.id_lancto = qry.getInt("ID_PAGTO");
	    lancto.id_orgao = Global.Orgao.id;
	    lancto.tipo_evento = "PGO";
	    lancto.evento = "PGO";
	    lancto.valor = qry.getDouble("VALOR");
	    lancto.documento = qry.getString("DOCUMENTO");
	    lancto.historico = "PAGTO " + getFornecedor(qry.getString("ID_FORNECEDOR")) + " EMP. " + qry.getInt("ID_EMPENHO") + "-" + qry.getInt("NUMERO");
	    lancto.historico_banco = lancto.historico;
	    lancto.id_conta = this.getIdConta();
	    double vl_retido = getTotalRetidoEmpenhado(id_reg);
	    lancto.vl_retencao = vl_retido;
	    // The plan account comes from the subelement through getId_regplano, which gives -1 when
	    // no plan row matches.
	    if (!tipo.equals("EME") && !tipo.equals("SEE") && !tipo.equals("SEA") && !tipo.equals("EMA")) {
		lancto.id_regplano = getId_regplano(qry.getString("ID_SUBELEMENTO"));
		lancto.aplicacao_liquidacao = Integer.parseInt(id_aplicacao);
	    }
	    lancto.id_regempenho = id_reg;
	    lancto.id_aplicacao = id_recurso;
	    // Keeps the first two characters and pads with five zeros, so "1234567" becomes "1200000".
	    lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "00000";
	    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
	    Contabilizacao.escriturarPagto_inserir(acesso, lancto);
	    // A payment with retention also updates the cashbox for event REE on the entry date.
	    if ((lancto.vl_retencao) > 0) {
		Contabilizacao.atualizarCaixa(acesso, lancto.data, "REE", Global.Orgao.id, Global.exercicio);
	    }

	} catch (Exception e) {
	    // Any error is reported, but the payment rows written earlier are left in place.
	    e.printStackTrace();
	    Util.erro("Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.", e);
	}
    }

    /**
     * Deletes, for the selected row's key, the retentions, the liquidations, the payment's
     * accounting entry, the payments and finally the commitment record, all through acesso rather
     * than con. It then returns the row's value to the balance.
     */
    private StatusTabela removerItem() {
	if (tblParcela.getSelectedRow() == -1) {
	    Util.mensagemAlerta("Selecione um item!");
	    return modeloTeclas.getStatusTabela();
	}
	// Declining leaves the data and the status unchanged.
	if (Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
	    int idx_edicao = tblParcela.getSelectedRow();
	    String[] chave = (String[]) chaveValor.get(idx_edicao);

	    // remover a retencao, liquidacao, pagamento e o empenho
	    String sql = "delete from CONTABIL_RETENCAO where ID_REGEMPENHO = " + chave[0];
	    // Each delete runs as its own statement through acesso.executarSQL.
	    acesso.executarSQL(sql);
	    sql = "delete from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + chave[0];
	    acesso.executarSQL(sql);
	    sql = "select ID_PAGTO from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + chave[0];
	    // The accounting entry is removed only for the first payment id, while the delete below
	    // drops every payment of the record.
	    Vector<Object[]> v = acesso.getVector(sql);
	    if (!v.isEmpty()) {
		Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
		lancto.tipo_evento = "PGO";
		lancto.id_lancto = (Integer) v.get(0)[0];
		lancto.id_orgao = Global.Orgao.id;
		lancto.id_exercicio = Global.exercicio;
		try {
		    // A failure to remove the entry is only printed, and the payment is deleted anyway.
		    Contabilizacao.escriturarPagto_remover(acesso, lancto);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}

		sql = "delete from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + chave[0];
		acesso.executarSQL(sql);
	    }
	    sql = "delete from CONTABIL_EMPENHO where ID_REGEMPENHO = " + chave[0];
	    acesso.executarSQL(sql);

	    // The value is read before the row is removed; adding it back restores the balance, for
	    // example 666.67 + 333.33 = 1000.00.
	    double vl = Util.parseBrStrToDouble(Util.extrairStr(mdlParcela.getRow(idx_edicao).getCell(3).getData()));
	    vl_disponivel += vl;
	    vl_disponivel = Util.extrairDouble(new BigDecimal(vl_disponivel).setScale(2, RoundingMode.HALF_EVEN));
	    txtDisponivel.setText(Util.parseSqlToBrFloat(vl_disponivel));
	    // The key and the row are removed at the same index so that the two lists stay aligned.
	    chaveValor.remove(idx_edicao);
	    mdlParcela.removeRow(idx_edicao);
	    mdlParcela.fireTableRowsDeleted(idx_edicao, idx_edicao);
	    // An empty table gets a fresh row in insert mode.
	    if (mdlParcela.isEmpty()) {
		modeloTeclas.setStatusTabela(inserirItem());
	    }
	    return modeloTeclas.getStatusTabela();
	} else {
	    return modeloTeclas.getStatusTabela();
	}
    }

    /**
     * Appends a row, colours it for insertion, selects it, and makes columns 0 to 3 editable;
     * column 4 stays as it is, and retention is set through the dialog.
     */
    private StatusTabela inserirItem() {
	linhaEdicao = mdlParcela.addRow();
	int posicao = mdlParcela.getRowIndex(linhaEdicao);

	// destaca a nova linha com a cor de inserção.
	for (int i = 0; i < linhaEdicao.getCellCount(); ++i) {
	    linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
	}

	mdlParcela.fireTableRowsInserted(posicao, posicao);
	tblParcela.setRowSelectionInterval(posicao, posicao);
	tblParcela.setEditingRow(posicao);
	// necessario permitir edicao da coluna novamente.
	linhaEdicao.getCell(0).setEditable(true);
	linhaEdicao.getCell(1).setEditable(true);
	linhaEdicao.getCell(2).setEditable(true);
	linhaEdicao.getCell(3).setEditable(true);

	return StatusTabela.INSERCAO;
    }

    /**
     * Creates the five-column model, the renderers and one editor per column, installs the key
     * model and starts with one insert row.
     */
    private void iniciarTabela() {

	// The mask limits the date editor to dd/mm/yyyy digits, which is the Brazilian text that
	// salvarItem parses.
	edtData = new EddyFormattedTextField();
	edtData.setMask("##/##/####");

	edtOrigem = new JComboBox();

	edtDocumento = new JTextField();

	edtValor = new EddyNumericField();

	edtRetencao = new EddyNumericField();

	tblParcela = new JTable();

	tblParcela.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
	scrlItem.setViewportView(tblParcela);

	mdlParcela = new EddyTableModel();

	// The column order set here is the one the cell indexes 0 to 4 use throughout the class.
	EddyTableModel.Column c;
	c = new EddyTableModel.Column();
	c.setColumn("Data");
	c.setAlign(SwingConstants.CENTER);
	c.setDataType(Types.DATE);
	mdlParcela.addColumn(c);
	c = new EddyTableModel.Column();
	c.setColumn("Conta");
	c.setAlign(SwingConstants.LEFT);
	mdlParcela.addColumn(c);
	c = new EddyTableModel.Column();
	c.setColumn("Documento");
	c.setAlign(SwingConstants.LEFT);
	c.setDataType(Types.VARCHAR);
	mdlParcela.addColumn(c);
	c = new EddyTableModel.Column();
	c.setColumn("Valor");
	c.setAlign(SwingConstants.RIGHT);
	c.setDataType(Types.DOUBLE);
	mdlParcela.addColumn(c);
	c = new EddyTableModel.Column();
	c.setColumn("Retenção");
	c.setAlign(SwingConstants.RIGHT);
	c.setDataType(Types.DOUBLE);
	mdlParcela.addColumn(c);

	tblParcela.setModel(mdlParcela);

	// Widths are applied by column index, so this array needs one entry per column.
	int[] tamanhoColunas = new int[]{120, 400, 150, 120, 120};

	for (int i = 0; i < tblParcela.getColumnModel().getColumnCount(); i++) {
	    tblParcela.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
	    tblParcela.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
	}

	// Each action returns the status the table should move to; setStatusTabela also updates the
	// enabled labels.
	modeloTeclas = new ModeloTeclas() {

	    @Override
	    public StatusTabela inserir() {
		return inserirItem();
	    }

	    @Override
	    public StatusTabela salvar() {
		return salvarItem();
	    }

	    // A new row is removed, and an altered row gets its old cells back and is locked again; if
	    // the table ends up empty, a new insert row is created.
	    @Override
	    public StatusTabela cancelar() {
		if (linhaEdicao != null) {
		    // criar STOP EDITING.
		    tblParcela.editCellAt(-1, -1);
		    // Any status other than ALTERACAO is treated as an unsaved insertion.
		    if (modeloTeclas.getStatusTabela() != (StatusTabela.ALTERACAO)) {
			int idx = mdlParcela.getRowIndex(linhaEdicao);
			if (idx != -1) {
			    mdlParcela.removeRow(idx);
			}
		    } else {
			desfazerEdicaoLinha();
			mdlParcela.fireTableDataChanged();
			linhaEdicao.setRowEditable(false);
			for (int i = 0; i < linhaEdicao.getCellCount(); ++i) {
			    linhaEdicao.getCell(i).setForeground(null);
			}
			int idx_edicao = mdlParcela.getRowIndex(linhaEdicao);
			mdlParcela.fireTableRowsUpdated(idx_edicao, idx_edicao);
		    }
		    linhaEdicao = null;

		    // This runs only when an edit was being cancelled, so limpar checks the count again
		    // afterwards.
		    if (mdlParcela.getRowCount() == 0) {
			return inserirItem();
		    }
		}
		return StatusTabela.NAVEGACAO;
	    }

	    @Override
	    public StatusTabela remover() {
		return removerItem();
	    }

	    @Override
	    public StatusTabela alterar() {
		// Returns the current status, so this action never puts a row into ALTERACAO.
		return getStatusTabela();
	    }

	    @Override
	    public void setStatusTabela(StatusTabela statusTabela) {
		switch (statusTabela) {
		    case INSERCAO:
		    case ALTERACAO:
			lblInserir.setEnabled(false);
			lblRemover.setEnabled(false);
			lblCancelar.setEnabled(true);
			lblSalvar.setEnabled(true);
			break;
		    case NAVEGACAO:
			lblInserir.setEnabled(true);
			lblRemover.setEnabled(true);
			lblCancelar.setEnabled(false);
			lblSalvar.setEnabled(false);
			break;
		}
		super.setStatusTabela(statusTabela);
	    }
	};

	// Loads the accounts into edtOrigem before that combo becomes the editor of column 1.
	preencherContas();

	tblParcela.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtData));
	tblParcela.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtOrigem));
	tblParcela.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDocumento));
	tblParcela.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor));
	tblParcela.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtRetencao));

	// Installs the keys before the first row is inserted, so the initial INSERCAO status is
	// applied through the overridden setStatusTabela.
	modeloTeclas.instalar(tblParcela);

	modeloTeclas.setStatusTabela(inserirItem());

	txtCodConta.setEnabled(true);
	txtConta.setEnabled(txtCodConta.isEnabled());
    }

    /**
     * Copies each cell of the snapshot back into the edited row, cell by cell.
     */
    private void desfazerEdicaoLinha() {
	for (int i = 0; i < linhaAntiga.getCellCount(); ++i) {
	    linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
	}
    }

    /**
     * With sub-records, the balance is empenhado minus sub-empenhado; without them it is empenhado
     * minus paid. Example: 1000 empenhado and 600 split gives 400; 1000 with no split and 250 paid
     * gives 750.
     */
    private void calcularValorDisponivel() {

	String sql = "select coalesce(sum(VALOR), 0) as VL from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + id_regempenho;
	Vector<Object[]> v = acesso.getVector(sql);
	// The cast expects the driver to return the sum as a BigDecimal.
	double vl_pagto = ((BigDecimal) v.get(0)[0]).doubleValue();

	double vl_empenhado = Funcao.getSaldoEmpenhado(acesso, id_regempenho);
	double vl_subempenhado = Funcao.getSaldoSubempenhos(acesso, id_regempenho);

	if (vl_subempenhado != 0) {
	    vl_disponivel = Util.extrairDouble(new BigDecimal(vl_empenhado - vl_subempenhado).setScale(2, RoundingMode.HALF_EVEN));
	} else {
	    vl_disponivel = Util.extrairDouble(new BigDecimal(vl_empenhado - vl_pagto).setScale(2, RoundingMode.HALF_EVEN));
	}
	txtDisponivel.setText(Util.parseSqlToBrFloat(vl_disponivel));
    }

    /**
     * Enter moves focus to the next component; the cast expects the top-level ancestor to be a
     * Frame.
     */
    private void proximoFoco(char tecla) {
	if (tecla == '\n') {
	    Component c = ((Frame) this.getTopLevelAncestor()).getFocusOwner();
	    c.transferFocus();
	}
    }

    /**
     * Latest liquidation date of the source record; null when it has none.
     */
    private java.sql.Date getDataLiquidacao(Connection c) throws SQLException {
	String sql = "select max(DATA) from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + id_regempenho;
	ResultSet rs = c.createStatement().executeQuery(sql);
	rs.next();
	java.sql.Date saida = rs.getDate(1);
	rs.getStatement().close();
	return saida;
    }

    /**
     * If the source still has a liquidated balance above zero at cents precision, inserts an
     * annulment with ANULACAO 'S' and the negated value (500 becomes -500). It does not commit;
     * salvarItem commits afterwards.
     */
    private void anularLiquidacaoSeNecessario(Connection c, java.sql.Date data) throws SQLException {
	// pegar vl ja liquidado.
	double vl_liquidado = Funcao.getSaldoLiquidado(c, id_regempenho);
	// The due date comes from a non-annulled liquidation of the source, or the first day of the
	// exercise when there is none.
	java.sql.Date vencto = null;
	java.sql.Date dataPag = data;

	if (Util.truncarValor(vl_liquidado, 2) > 0) {
	    String sql_ = "select VENCIMENTO from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO =" + id_regempenho;
	    ResultSet rs = c.createStatement().executeQuery(sql_);
	    if (rs.next()) {
		vencto = rs.getDate(1);
	    } else {
		vencto = new java.sql.Date(Util.extrairDate("01/01/" + Global.exercicio).getTime());
	    }

	    // gerar id_liquidacao novo.
	    int id_chave = Acesso.generator(c, "GEN_LIQUIDACAO");
	    // The key is put straight into the SQL text and the other columns are bound.
	    String sql = "insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, HISTORICO, VALOR, VENCIMENTO) values (" + id_chave + ", ?, ?, ?, ?, ?, ?)";
	    PreparedStatement ps = c.prepareStatement(sql);
	    ps.setInt(1, id_regempenho);
	    ps.setString(2, "S");
	    ps.setDate(3, dataPag);
	    ps.setString(4, "Anulação automática para o parcelamento do pagamento do empenho.");
	    ps.setDouble(5, vl_liquidado * -1);
	    ps.setDate(6, vencto);
	    ps.executeUpdate();
	    ps.close();
	}
    }

    /**
     * Next SEO number within the commitment, organ and exercise: the highest NUMERO plus one, or 1
     * when there is none.
     */
    private int getProximoNumeroSubempenho(Connection c) throws SQLException {
	String sql = "select ID_EMPENHO from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
	ResultSet rs = c.createStatement().executeQuery(sql);
	rs.next();
	int id_empenho = rs.getInt(1);
	rs.getStatement().close();

	sql = "select coalesce(max(NUMERO), 0) + 1 from CONTABIL_EMPENHO where ID_EMPENHO = " + id_empenho + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and TIPO_DESPESA = 'SEO'";
	rs = c.createStatement().executeQuery(sql);
	rs.next();
	int numero = rs.getInt(1);
	rs.getStatement().close();
	return numero;
    }

    /**
     * Like the SEO numbering but over SER rows in the given exercise, which is the source record's
     * exercise.
     */
    private int getProximoNumeroSubempenhoResto(Connection c, int exercicio) throws SQLException {
	String sql = "select ID_EMPENHO from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
	ResultSet rs = c.createStatement().executeQuery(sql);
	rs.next();
	int id_empenho = rs.getInt(1);
	rs.getStatement().close();

	sql = "select coalesce(max(NUMERO), 0) + 1 from CONTABIL_EMPENHO where ID_EMPENHO = " + id_empenho + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + exercicio + " and TIPO_DESPESA = 'SER'";
	rs = c.createStatement().executeQuery(sql);
	rs.next();
	int numero = rs.getInt(1);
	rs.getStatement().close();
	return numero;
    }
    
    /**
     * Like the SEO numbering but over SEE rows in the current exercise.
     */
    private int getProximoNumeroSubempenhoExtra(Connection c) throws SQLException {
	String sql = "select ID_EMPENHO from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
	ResultSet rs = c.createStatement().executeQuery(sql);
	rs.next();
	int id_empenho = rs.getInt(1);
	rs.getStatement().close();

	sql = "select coalesce(max(NUMERO), 0) + 1 from CONTABIL_EMPENHO where ID_EMPENHO = " + id_empenho + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and TIPO_DESPESA = 'SEE'";
	rs = c.createStatement().executeQuery(sql);
	rs.next();
	int numero = rs.getInt(1);
	rs.getStatement().close();
	return numero;
    }

    /**
     * New record id from the GEN_ID_REGEMPENHO generator, drawn through the given connection.
     */
    private int gerarIdRegempenho(Connection c) throws SQLException {
        return Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
    }

    /**
     * Inserts a non-annulled liquidation for the parcel record on con and commits it. The due date
     * comes from the source's liquidations through a read on acesso's connection. A failure shows
     * a dialog and throws a RuntimeException.
     */
    private void liquidar(int id_regempenho, String data, String valor, String documento, String id_aplicacao, String historico, int id_regempenho_antigo, Connection con) {
	String sql_ = "select VENCIMENTO from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO =" + id_regempenho_antigo;
	Date vencimento;
	// Retorna a data do último vencimento, se houver.
	try {
	    ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql_);
	    if (rs.next()) {
		vencimento = rs.getDate(1);
	    } else {
		// With no non-annulled liquidation, the due date becomes the first day of the exercise
		// year.
		vencimento = new java.sql.Date(Util.extrairDate("01/01/" + Global.exercicio).getTime());
	    }
	} catch (SQLException e) {
	    System.out.println("Erro ->" + e);
	    // When the lookup itself fails, the current date is used instead.
	    vencimento = new Date();
	}

	// The key is drawn on the same transaction used for the insert.
	int id_chave = Acesso.generator(con, "GEN_LIQUIDACAO");
	String sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR, DATA, ID_LIQUIDACAO, VENCIMENTO, HISTORICO, DOCUMENTO, ID_PATRIMONIO, ID_APLICACAO) VALUES ("
		+ "?, 'N', ?, ?, ?, ?, ?, ?, null, ?)";
	System.out.println(sql);
	boolean sucesso;
	String causa = null;
	try (PreparedStatement ps = con.prepareStatement(sql)) {
	    ps.setInt(1, id_regempenho);
	    ps.setDouble(2, Util.parseBrStrToDouble(valor));
	    ps.setDate(3, new java.sql.Date(Util.parseBrStrToDate(data).getTime()));
	    ps.setInt(4, id_chave);
	    ps.setDate(5, new java.sql.Date(vencimento.getTime()));
	    ps.setString(6, historico);
	    ps.setString(7, documento);
	    // Blank text, null or the text "null" becomes SQL NULL. Other text must parse as an
	    // integer, or the NumberFormatException is reported in the same way as a SQL failure.
	    if (id_aplicacao == null || id_aplicacao.trim().isEmpty() || id_aplicacao.trim().equalsIgnoreCase("null")) {
		ps.setNull(8, Types.INTEGER);
	    } else {
		ps.setInt(8, Integer.parseInt(id_aplicacao.trim()));
	    }
	    ps.executeUpdate();
	    con.commit();
	    sucesso = true;
	} catch (SQLException | NumberFormatException ex) {
	    sucesso = false;
	    causa = ex.getMessage();
	}
	if (sucesso) {
	    // When exibirLiquidacao is set, the new liquidation is opened through
	    // Global.alterarLiquidacao.
	    if (exibirLiquidacao) {
		Global.alterarLiquidacao(acesso, id_chave);
	    }
	} else {
	    String erro = "Houve uma falha ao gerar a liquidação automática. Contacte o administrador.\n\nCausa: " + causa;
	    JOptionPane.showMessageDialog(this, erro, "Erro", JOptionPane.ERROR_MESSAGE);
	    throw new RuntimeException(erro);
	}
    }

    /**
     * Turns ID_REGDESPESA into the expense code, then finds the level-6 plan entry whose ID_PLANO
     * is "3" followed by the first eight characters of the code. It returns -1 when none matches.
     */
    private int getId_regplano(String id_subelemento) {

	String sql;
	String inner = "";
	String where = "";
	sql = "select D.ID_DESPESA from CONTABIL_DESPESA D\n"
		+ "where D.ID_REGDESPESA = " + id_subelemento;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	qry.next();
	id_subelemento = qry.getString(1);
	// When characters 4 and 5 are "32", as in "12343299", the match is by the six-character
	// prefix; otherwise the expense code must match exactly.
	if (id_subelemento.substring(4, 6).equals("32")) {
	    inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
	    where = "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and P.NIVEL = 6 AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = " + Util.quotarStr(id_subelemento.substring(0, 6));
	} else {
	    inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
	    where = "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and P.NIVEL = 6 AND D.ID_DESPESA = " + Util.quotarStr(id_subelemento);
	}
	
	sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n" + inner + where;

	try {
	    qry = acesso.newQuery(sql);
	    int id_regplano;
	    if (qry.next()) {
		id_regplano = qry.getInt(1);
	    } else {
		id_regplano = -1;
	    }
	    return id_regplano;
	} catch (Exception exception) {
	    throw new RuntimeException(exception);
	}

    }

    /**
     * Supplier name for the current organ, or an empty string when there is none; it is used in
     * the payment histories.
     */
    private String getFornecedor(String id) {
	String sql = "select F.NOME from FORNECEDOR F\n"
		+ "where F.ID_FORNECEDOR = " + id + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	EddyDataSource.Query qry = acesso.newQuery(sql);
	return qry.next() ? qry.getString(1) : "";
    }

    /**
     * Application code of a budget ficha in the current exercise, or an empty string when none
     * matches.
     */
    private String getRecurso(String id) {
	String sql = "select F.ID_APLICACAO from CONTABIL_FICHA_DESPESA F\n"
		+ "where F.ID_FICHA = " + id + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "and F.ID_EXERCICIO = " + Global.exercicio;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	return qry.next() ? qry.getString(1) : "";
    }
    
       /**
        * Same lookup as getRecurso but in the given exercise; used for the remainder types.
        */
       private String getRecursoResto(String id, int exercicio) {
	String sql = "select F.ID_APLICACAO from CONTABIL_FICHA_DESPESA F\n"
		+ "where F.ID_FICHA = " + id + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "and F.ID_EXERCICIO = " + exercicio;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	return qry.next() ? qry.getString(1) : "";
    }
    /**
     * Resource code of an extra ficha in the current exercise, or an empty string when none
     * matches.
     */
    private String getRecursoExtra(String id) {
	String sql = "select F.ID_RECURSO from CONTABIL_FICHA_EXTRA F\n"
		+ "where F.ID_EXTRA = " + id + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "and F.ID_EXERCICIO = " + Global.exercicio;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	return qry.next() ? qry.getString(1) : "";
    }
    /**
     * ID_APLICACAO of the first liquidation of the record; without one, it falls back to the plan
     * account suggested for the subelement.
     */
    private int getAplicacao(int id, String subelemento) {
	String sql = "select L.ID_APLICACAO from CONTABIL_LIQUIDACAO L\n"
		+ "where L.ID_REGEMPENHO = " + id;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	if (qry.next()) {
	    return qry.getInt(1);
	} else {
	    return sugereAplicacao(subelemento);
	}
    }

    /**
     * Total retention registered on one record.
     */
    private double getTotalRetidoEmpenhado(int id_regempenho) {
	String sql = "select SUM(VALOR) from CONTABIL_RETENCAO L\n"
		+ "where L.ID_REGEMPENHO = " + id_regempenho;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	return qry.next() ? qry.getDouble(1) : 0;
    }

    /**
     * Total retention over every record of the commitment with a NUMERO other than 0, in the
     * current exercise and organ.
     */
    private double getTotalRetidoSubempenho(int id_empenho) {
	String sql = "select SUM(P.VALOR) from CONTABIL_RETENCAO P\n"
		+ "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
		+ "where E.ID_EMPENHO = " + id_empenho + " and E.NUMERO <> 0 and E.ID_EXERCICIO = " + Global.exercicio + " and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	EddyDataSource.Query qry = acesso.newQuery(sql);
	qry.next();
	return qry.getDouble(1);
    }

    /**
     * Converts ID_REGDESPESA into the expense code and maps its six- or eight-character prefix to
     * a plan-account id through Funcao.getIdPlanoConta. The first matching test wins, so a prefix
     * that appears in an earlier block, such as "339031" or "339041", takes that block's account.
     */
    public int sugereAplicacao(String id_subelemento) {
	// Converte o ID_REGDESPESA no código da despesa.
	String sql = "select D.ID_DESPESA from CONTABIL_DESPESA D\n"
		+ "where D.ID_REGDESPESA = " + id_subelemento;
	EddyDataSource.Query qry = acesso.newQuery(sql);
	qry.next();
	id_subelemento = qry.getString(1);
	System.out.println(id_subelemento.substring(0, 6));

	// Sugere a conta do plano conforme o código da despesa.
	if (id_subelemento.substring(0, 6).equals("319001")
		|| id_subelemento.substring(0, 6).equals("319003")
		|| id_subelemento.substring(0, 6).equals("319004")
		|| id_subelemento.substring(0, 6).equals("319009")
		|| id_subelemento.substring(0, 6).equals("319011")
		|| id_subelemento.substring(0, 6).equals("319016")
		|| id_subelemento.substring(0, 6).equals("319092")
		|| id_subelemento.substring(0, 6).equals("319094")
		|| id_subelemento.substring(0, 6).equals("319016")
		|| id_subelemento.substring(0, 6).equals("449004")
		|| id_subelemento.substring(0, 6).equals("449014")) {
	    // Inside the first group, one eight-character code takes a different account from the rest
	    // of the group.
	    if (id_subelemento.substring(0, 8).equals("31901160")) {
		return Funcao.getIdPlanoConta(acesso, "212120101", Global.exercicio);
	    }
	    return Funcao.getIdPlanoConta(acesso, "212120102", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("319034")) {
	    return Funcao.getIdPlanoConta(acesso, "212110100", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31909101")
		|| id_subelemento.substring(0, 8).equals("31909106")) {
	    return Funcao.getIdPlanoConta(acesso, "212170201", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31909123")
		|| id_subelemento.substring(0, 8).equals("31909136")) {
	    return Funcao.getIdPlanoConta(acesso, "212170201", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901301")) {
	    return Funcao.getIdPlanoConta(acesso, "212130300", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901302")) {
	    return Funcao.getIdPlanoConta(acesso, "212130100", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901311")) {
	    return Funcao.getIdPlanoConta(acesso, "212130300", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("33904712")) {
	    return Funcao.getIdPlanoConta(acesso, "212150900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("33904718")) {
	    return Funcao.getIdPlanoConta(acesso, "212130200", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("33904799")) {
	    return Funcao.getIdPlanoConta(acesso, "212159900", Global.exercicio);
	}
	// A mix of six- and eight-character prefixes that all lead to the same account.
	if (id_subelemento.substring(0, 8).equals("32902101")
		|| id_subelemento.substring(0, 8).equals("32902103")
		|| id_subelemento.substring(0, 8).equals("33909103")
		|| id_subelemento.substring(0, 8).equals("33909104")
		|| id_subelemento.substring(0, 8).equals("33909105")
		|| id_subelemento.substring(0, 8).equals("33909199")
		|| id_subelemento.substring(0, 8).equals("32902199")
		|| id_subelemento.substring(0, 6).equals("329022")
		|| id_subelemento.substring(0, 6).equals("329023")
		|| id_subelemento.substring(0, 6).equals("329024")
		|| id_subelemento.substring(0, 6).equals("329025")
		|| id_subelemento.substring(0, 6).equals("339031")
		|| id_subelemento.substring(0, 6).equals("339048")
		|| id_subelemento.substring(0, 6).equals("339049")
		|| id_subelemento.substring(0, 6).equals("339092")
		|| id_subelemento.substring(0, 6).equals("339093")
		|| id_subelemento.substring(0, 6).equals("449025")
		|| id_subelemento.substring(0, 6).equals("449020")
		|| id_subelemento.substring(0, 6).equals("449061")
		|| id_subelemento.substring(0, 6).equals("449003")
		|| id_subelemento.substring(0, 6).equals("319067")
		|| id_subelemento.substring(0, 6).equals("459193")
		|| id_subelemento.substring(0, 6).equals("469074")
		) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("32909204")
		|| id_subelemento.substring(0, 6).equals("459067")
		) {
	    return Funcao.getIdPlanoConta(acesso, "212210100", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("339014")) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("332041")
		|| id_subelemento.substring(0, 6).equals("339041")
		|| id_subelemento.substring(0, 6).equals("333041")
		|| id_subelemento.substring(0, 6).equals("449041")
		|| id_subelemento.substring(0, 6).equals("442041")
		|| id_subelemento.substring(0, 6).equals("443041")) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("46907101")
		|| id_subelemento.substring(0, 6).equals("469072")
		|| id_subelemento.substring(0, 6).equals("469075")
		) {
	    return Funcao.getIdPlanoConta(acesso, "212219900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("339030")
		|| id_subelemento.substring(0, 6).equals("339032")
		|| id_subelemento.substring(0, 6).equals("339033")
		|| id_subelemento.substring(0, 6).equals("339035")
		|| id_subelemento.substring(0, 6).equals("339036")
		|| id_subelemento.substring(0, 6).equals("339037")
		|| id_subelemento.substring(0, 6).equals("339038")
		|| id_subelemento.substring(0, 6).equals("339039")
		|| id_subelemento.substring(0, 6).equals("449030")
		|| id_subelemento.substring(0, 6).equals("449033")
		|| id_subelemento.substring(0, 6).equals("449035")
		|| id_subelemento.substring(0, 6).equals("449036")
		|| id_subelemento.substring(0, 6).equals("449037")
		|| id_subelemento.substring(0, 6).equals("449051")
		|| id_subelemento.substring(0, 6).equals("449052")
		|| id_subelemento.substring(0, 6).equals("459061")
		|| id_subelemento.substring(0, 6).equals("459062")
		|| id_subelemento.substring(0, 6).equals("459064")
		|| id_subelemento.substring(0, 6).equals("459065")
		|| id_subelemento.substring(0, 6).equals("339046")
		) {
	    return Funcao.getIdPlanoConta(acesso, "212110100", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("339130")
		|| id_subelemento.substring(0, 6).equals("339132")
		|| id_subelemento.substring(0, 6).equals("339133")
		|| id_subelemento.substring(0, 6).equals("339135")
		|| id_subelemento.substring(0, 6).equals("339136")
		|| id_subelemento.substring(0, 6).equals("339137")
		|| id_subelemento.substring(0, 6).equals("339138")
		|| id_subelemento.substring(0, 6).equals("339139")
		|| id_subelemento.substring(0, 6).equals("449130")
		|| id_subelemento.substring(0, 6).equals("449133")
		|| id_subelemento.substring(0, 6).equals("449135")
		|| id_subelemento.substring(0, 6).equals("449136")
		|| id_subelemento.substring(0, 6).equals("449137")
		|| id_subelemento.substring(0, 6).equals("449151")
		|| id_subelemento.substring(0, 6).equals("449152")
		|| id_subelemento.substring(0, 6).equals("459161")
		|| id_subelemento.substring(0, 6).equals("459162")
		|| id_subelemento.substring(0, 6).equals("459164")
		|| id_subelemento.substring(0, 6).equals("459165")
		|| id_subelemento.substring(0, 6).equals("339146")
		) {
	    return Funcao.getIdPlanoConta(acesso, "212110100", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("335041")
		|| id_subelemento.substring(0, 6).equals("339041")) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("445042")
		|| id_subelemento.substring(0, 6).equals("335043")
		|| id_subelemento.substring(0, 6).equals("339043")) {
	    return Funcao.getIdPlanoConta(acesso, "212110300", Global.exercicio);
	}

	if (id_subelemento.substring(0, 8).equals("31901341")) {
	    return Funcao.getIdPlanoConta(acesso, "212131601", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901342")) {
	    return Funcao.getIdPlanoConta(acesso, "212131602", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901343")) {
	    return Funcao.getIdPlanoConta(acesso, "212131603", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901351")) {
	    return Funcao.getIdPlanoConta(acesso, "212131611", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901352")) {
	    return Funcao.getIdPlanoConta(acesso, "212131612", Global.exercicio);
	}
	if (id_subelemento.substring(0, 8).equals("31901353")) {
	    return Funcao.getIdPlanoConta(acesso, "212131613", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("339031")) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	if (id_subelemento.substring(0, 6).equals("339008")) {
	    return Funcao.getIdPlanoConta(acesso, "212199900", Global.exercicio);
	}
	// 0 when no rule matches; getAplicacao returns that number as it is.
	return 0;
    }

    /**
     * Closes the transaction when the panel is collected; fechar may already have closed it.
     */
    @Override
    protected void finalize() throws Throwable {
	con.close();
	super.finalize();
    }

    /**
     * Closes the panel's transaction, then tells the owner through the callback; a failure to
     * close is only printed.
     */
    private void fechar() {
	try {
	    con.close();
	} catch (SQLException ex) {
	    ex.printStackTrace();
	}
	acaoFechar.acao();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Form components; the ones used by the logic are the action labels, the buttons, the
        // hidden account picker and the header read-only fields.
        jSeparator1 = new JSeparator();
        scrlItem = new JScrollPane();
        lblInserir = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        jLabel36 = new JLabel();
        txtCodConta = new EddyFormattedTextField();
        txtConta = new JComboBox<>();
        btnFechar = new JButton();
        btnRetencao = new JButton();
        pnlTopo = new JPanel();
        pnlNumeroEmpenho = new JPanel();
        txtEmpenho = new JTextField();
        jLabel2 = new JLabel();
        pnlInformacao = new JPanel();
        jLabel28 = new JLabel();
        txtRetencao = new EddyNumericField();
        jLabel27 = new JLabel();
        txtDisponivel = new EddyNumericField();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the panel gains focus, focus is passed to the account code field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setToolTipText("Salvar");
        lblSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setToolTipText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        jLabel36.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel36.setText("Conta Bancária:");

        txtCodConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodConta.setName("");
        txtCodConta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodContaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtCodContaFocusLost(evt);
            }
        });
        txtCodConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        txtConta.setBackground(new Color(254, 254, 254));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtConta.setName("ID_CONTA");
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnRetencao.setBackground(new Color(204, 204, 204));
        btnRetencao.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnRetencao.setMnemonic('r');
        btnRetencao.setText("Fazer retenção");
        btnRetencao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRetencaoActionPerformed(evt);
            }
        });

        pnlTopo.setLayout(new BorderLayout());

        txtEmpenho.setEditable(false);
        txtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtEmpenho.setFocusable(false);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel2.setText("Número empenho:");

        GroupLayout pnlNumeroEmpenhoLayout = new GroupLayout(pnlNumeroEmpenho);
        pnlNumeroEmpenho.setLayout(pnlNumeroEmpenhoLayout);
        pnlNumeroEmpenhoLayout.setHorizontalGroup(pnlNumeroEmpenhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNumeroEmpenhoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEmpenho, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlNumeroEmpenhoLayout.setVerticalGroup(pnlNumeroEmpenhoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNumeroEmpenhoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNumeroEmpenhoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtEmpenho, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        pnlTopo.add(pnlNumeroEmpenho, "Center");

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setForeground(new Color(159, 2, 9));
        jLabel28.setText("Retenção:");

        txtRetencao.setEditable(false);
        txtRetencao.setForeground(new Color(159, 2, 9));
        txtRetencao.setFocusable(false);
        txtRetencao.setFont(new Font("Dialog", Font.BOLD, 11));
        txtRetencao.setName("VALOR");

        jLabel27.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel27.setForeground(new Color(0, 102, 204));
        jLabel27.setText("Disponível:");

        txtDisponivel.setEditable(false);
        txtDisponivel.setFocusable(false);
        txtDisponivel.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDisponivel.setName("");

        GroupLayout pnlInformacaoLayout = new GroupLayout(pnlInformacao);
        pnlInformacao.setLayout(pnlInformacaoLayout);
        pnlInformacaoLayout.setHorizontalGroup(pnlInformacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlInformacaoLayout.createSequentialGroup()
                .addContainerGap(33, Short.MAX_VALUE)
                .addComponent(jLabel28)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtRetencao, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel27)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDisponivel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlInformacaoLayout.setVerticalGroup(pnlInformacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlInformacaoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlInformacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDisponivel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel27)
                    .addComponent(jLabel28)
                    .addComponent(txtRetencao, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        // The "After" constraint puts the retention and balance fields at the trailing end of the
        // top panel, next to the number.
        pnlTopo.add(pnlInformacao, "After");

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlTopo, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel36)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtCodConta, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtConta, 0, 436, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 216, Short.MAX_VALUE)
                .addComponent(btnRetencao)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnFechar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrlItem, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTopo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(txtCodConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrlItem, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnFechar)
                        .addComponent(btnRetencao)
                        .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The four action labels go through modeloTeclas, so keyboard and mouse follow the same status
     * rules.
     */
    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
	modeloTeclas.invocarInserir();
    }//GEN-LAST:event_lblInserirMouseClicked

    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
	modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
	modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
	modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void txtCodContaFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCodContaFocusGained
    }//GEN-LAST:event_txtCodContaFocusGained

    private void txtCodContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyPressed
	proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodContaKeyPressed

    /**
     * Typed text selects the matching account, and empty text clears the selection; the action
     * handler then syncs the code field and the origins.
     */
    private void txtCodContaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyReleased
	String val = txtCodConta.getText();
	if (val.length() == 0) {
	    txtConta.setSelectedIndex(-1);
	} else {
	    Util.selecionarItemCombo(val, txtConta);
	}

	txtContaActionPerformed(null);
    }//GEN-LAST:event_txtCodContaKeyReleased

    private void txtContaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtContaActionPerformed
	if (txtConta.getSelectedItem() != null) {
	    String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();
	    txtCodConta.setText(id_conta);
	    // With Global.usarOrigem, choosing an account reloads the row editor combo with that
	    // account's origins.
	    if (Global.usarOrigem) {
		preencherOrigem(new Integer(id_conta));
	    }
	}
    }//GEN-LAST:event_txtContaActionPerformed

    private void txtContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtContaKeyPressed
	proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContaKeyPressed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
	fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Retention is allowed only while navigating, because fazerRetencao reads chaveValor, which
     * has keys only for saved rows.
     */
    private void btnRetencaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRetencaoActionPerformed
	if (StatusTabela.NAVEGACAO != modeloTeclas.getStatusTabela()) {
	    Util.mensagemAlerta("Salve o parcelamento antes!");
	} else {
	    fazerRetencao();
	}
    }//GEN-LAST:event_btnRetencaoActionPerformed

	private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
		txtCodConta.requestFocus();
	}//GEN-LAST:event_formFocusGained

	/**
	 * Clears code text that did not select any account.
	 */
	private void txtCodContaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodContaFocusLost
		if (txtConta.getSelectedIndex() == -1){
			txtCodConta.setText("");
		}		
	}//GEN-LAST:event_txtCodContaFocusLost

	/**
	 * Opens the help page through Util.abrirURL.
	 */
	private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
		Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Parcelamentos de Pagamentos");
	}//GEN-LAST:event_labAjuda1MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnFechar;
    private JButton btnRetencao;
    private JLabel jLabel2;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel36;
    private JSeparator jSeparator1;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    JPanel pnlInformacao;
    JPanel pnlNumeroEmpenho;
    JPanel pnlTopo;
    private JScrollPane scrlItem;
    EddyFormattedTextField txtCodConta;
    private JComboBox txtConta;
    private EddyNumericField txtDisponivel;
    private JTextField txtEmpenho;
    private EddyNumericField txtRetencao;
    // End of variables declaration//GEN-END:variables

    public int getIdConta() {
	// Read by escriturarPagamentos as the entry's bank account.
	return idConta;
    }

    public void setIdConta(int idConta) {
	this.idConta = idConta;
    }
}
