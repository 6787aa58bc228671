/*
 * Edits one extra-budgetary expense record of type 'EME' in CONTABIL_EMPENHO, together with its
 * retention rows in CONTABIL_RETENCAO. The ModeloCadastro base class is given the table and the
 * ID_REGEMPENHO key, while this form writes the retention grid itself with plain SQL. The grid
 * runs as a small state machine (navigation, insertion, alteration). Its handlers share
 * posicaoEdicao, linhaAntiga and a key list kept parallel to the grid rows. Saving a retention on
 * a new document first inserts the header, and after an insert the form offers printing, payment
 * and GPS issuance.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import contabil.DlgGPS;
import contabil.DlgOrigemExtra;
import contabil.Global;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoDespesaExtra;

/**
 * Form panel for one record. Every input it edits lives under pnlCorpo, and that panel is both
 * passed to setRoot and cleared by Util.limparCampos when a new document starts.
 */
public class EmpenhoExtraCad extends ModeloCadastro {

    /**
     * Database access object shared with the base class. Queries, generator calls, updates and the
     * Funcao helpers in this form all receive it or its connection.
     */
    private Acesso acesso;
    /**
     * Key of the record being edited, as passed in by the caller. Element 0 is the ID_REGEMPENHO
     * text, parsed in edit mode and read directly by selecionarFicha. It is not updated when
     * setChaveValor later changes the base-class key.
     */
    private String[] chave_valor;
    /**
     * Optional hook run by fechar after the base close. When it is null, closing notifies nobody.
     */
    private Callback callback;
    /**
     * Guard raised while code changes the ficha combos, so txtFichaActionPerformed ignores those
     * selections. txtCodFichaKeyReleased and the column 0 editor listener set it around their
     * combo searches and clear it at the end.
     */
    private boolean mudando_valor = false;
    /**
     * Result of the last supplier lookup by either buscarFornecedor overload. When it is false,
     * leaving the code field clears both supplier fields.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Generated key of the header row. It stays -1 until the constructor parses it in edit mode or
     * camposExtrasInserir draws it from GEN_ID_REGEMPENHO. Retention inserts, saldo and GPS
     * queries all filter on it, which is why salvarRetencao first goes through
     * permitirCadastroRetencoes.
     */
    private int id_regempenho = -1;
    /**
     * ID_REGEMPENHO of the originating commitment, or null when there is none. It is loaded from
     * the stored link in edit mode, replaced by the Origem dialog, written as ID_ORIGEM_EXTRA on
     * save and reset to null by novoRegistro.
     */
    private Integer id_origem_extra;
    /**
     * When true, teclaPrecionada returns at once, so no keyboard shortcut on the grid inserts,
     * saves, cancels, removes or alters a row.
     */
    private boolean somente_leitura = false;
    /**
     * Set once by the constructor from isInsercao. novoRegistro checks it before generating extra
     * commitments for retentions, and novoRegistro does not reset it.
     */
    private boolean esta_inserindo;
    /**
     * True only while the constructor runs, and reset in a finally block. It keeps
     * txtFichaActionPerformed from replacing the supplier when the stored ficha is selected.
     * aposAlterar passes it to imprimirEmpenho as the preview flag.
     */
    private boolean iniciando = true;
    /**
     * GPS code and CEI that fillGps wrote into a grid row, keyed by the row index. The table
     * listener compares later edits of columns 5 and 6 against these values.
     */
    private HashMap<Integer, CEIGPSContainer> mapCEIGPS = new HashMap<>();

    public EmpenhoExtraCad(Acesso acesso, String[] chave_valor) {
        // The base class gets the table CONTABIL_EMPENHO, its single key column ID_REGEMPENHO and
        // the key values given by the caller.
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;

        // Components must exist before setRoot and before any method below reads or writes a
        // field.
        initComponents();
        setRoot(pnlCorpo);

        try {
            // The header combo is filled before any record is loaded, because selecionarFicha
            // searches its items for the stored ficha pair.
            preencherCombos();
            // Builds the grid model before either branch, because preencherGridRetencao needs
            // eddyModel in place. In insertion mode this call also adds the first empty retention
            // row.
            iniciarTabelaRetencao();

            if (isInsercao()) {
                // New document: clear the body, suggest a date, show the next number from
                // nEmpenho, then place focus on the due-date field.
                Util.limparCampos(pnlCorpo);
                getUltimaData();
                txtNumero.setText(nEmpenho() + "");
                txtVencimento.requestFocus();
                esta_inserindo = true;
            }
            else {
                // Edit mode loads the fields first, because the grid percentages and calcularSaldo
                // both read txtValor. The number is then locked against typing and focus.
                inserirValoresCampos();
                txtNumero.setEditable(false);
                txtNumero.setFocusable(false);
                // id_regempenho must be set before preencherGridRetencao, calcularSaldo and
                // selecionarEmpenhoExtra, which all filter on it.
                id_regempenho = Integer.parseInt(chave_valor[0]);
                preencherGridRetencao();
                calcularSaldo();
                // Resolves the supplier name and sets id_fornecedorextra, which fillGps and the
                // CEI lookup in salvarRetencao use later.
                txtCodFornecedorKeyReleased(null);
                // Selecting the stored ficha fires txtFichaActionPerformed, which fills
                // txtCodFicha and the contract. Because iniciando is still true, the stored
                // supplier is kept.
                selecionarFicha();
                esta_inserindo = false;
                // The origin must be known before preencherProcesso, which copies the process
                // number from that origin record.
                id_origem_extra = selecionarEmpenhoExtra(id_regempenho);
                preencherProcesso();
            }
        }
        finally {
            // Cleared even when loading throws, so later ficha changes made by the user may
            // auto-fill the supplier.
            iniciando = false;
        }
    }

    /**
     * Must be set before fechar runs for the notification to happen.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean isFornecedorAutorizado() {
        // The caller guarantees a numeric code, because salvar reaches this check only after
        // Util.isInteger passed on the same field.
        int id_fornecedor = Integer.parseInt(txtCodFornecedor.getText());
        // Keeps asking until the supplier is authorized for the current órgão. Each yes runs the
        // registration update for the competence and user, then checks again. A no shows the alert
        // and blocks the save.
        while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
            if (!Util.confirmado("O fornecedor  não foi autorizado! Deseja autorizá-lo agora?")) {
                Util.mensagemAlerta("O fornecedor deve estar autorizado antes de salvar o empenho!");
                return false;
            }
            Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
        }
        return true;
    }

    /** Seleciona a última data de documento inserida para sugerir no documento novo. **/
    private void getUltimaData() {
        // Latest EME document date for this órgão and exercise, returned as text or null.
        String ultima_data = Funcao.getUltimaDataDespesa(acesso, Global.Orgao.id, Global.exercicio, "EME");
        if (ultima_data == null) {
            // Nothing stored yet: suggest day 02 of month 01 of the exercise year.
            txtData.setText("02/01/" + Global.exercicio);
        }
        else {
            txtData.setText(ultima_data);
        }
    }

    /** Limpar o documento depois de salvante. **/
    private void novoRegistro() {
        if (esta_inserindo) {
            // Only documents created since the form opened in insertion mode reach this. Funcao
            // decides from the saved record whether extra commitments still need generating.
            boolean fazer = Funcao.precisaGerarEmpenhoExtra(acesso.getConexao(), id_regempenho);

            // Saldo text different from valor text means retentions reduce the value. For example,
            // valor 1.000,00 with retentions of 100,00 leaves saldo 900,00. Generation runs only
            // in that case, only when Funcao agrees, and only when Global.emp_extra is off.
            if (!txtSaldo.getText().equals(txtValor.getText()) && fazer && !Global.emp_extra) {
                Funcao.gerarEmpenhoExtra(acesso.getConexao(), id_regempenho, Global.exercicio, txtData.getText(), txtVencimento.getText(), Global.Orgao.id, Global.Usuario.login, "E", null);
                Util.mensagemInformacao("Gerado empenhos extra-orçamentarios para as retenções!");
            }
        }

        // Drops the key of the record just saved before the fields are cleared and a fresh number
        // is drawn.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setText(nEmpenho() + "");
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
        txtSaldo.setText("");
        // The grid is emptied and then rebuilt with a new model. In insertion mode
        // iniciarTabelaRetencao adds a blank row again.
        Util.limparGrid(tblRetencao);
        getUltimaData();
        iniciarTabelaRetencao();
        txtVencimento.requestFocus();
        // Without this reset, the next document would inherit the previous origin link and
        // camposExtrasSalvar would write it as ID_ORIGEM_EXTRA.
        id_origem_extra = null;
    }

    private boolean isDataValida() {
        Date data, vencimento;
        try {
            // A parsing failure in either field ends the check with a warning, so the later
            // comparisons always have two dates.
            data = Util.parseBrStrToDate(txtData.getText());
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try {
            vencimento = Util.parseBrStrToDate(txtVencimento.getText());
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Vencimento digitado inválido!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The document date must fall in the competence year and month. For example, with
        // competence month 03, a date in April fails the month test even when the year matches.
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Equal dates pass. Only a due date earlier than the document date is refused.
        if (data.getTime() > vencimento.getTime()) {
            JOptionPane.showMessageDialog(null, "Vencimento inferior a data do empenho extra!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean mesEncerrado(String dt) {
        try {
            // Removing the slashes leaves only blanks when the masked field is empty, so trim
            // yields an empty text.
            if (txtRetencao.getText().replace("/", "").trim().equals("")) {
                return false; //quando nao houver retenção ele nao checa o encerramento
            }
            // A separate transaction connection is opened for this check and is closed in the
            // inner finally whatever the result.
            Connection c = acesso.novaTransacao();
            // Year and month for the closing check come from the retention date passed in, not
            // from the document date.
            Date data = Util.extrairDate(dt);
            int exercicio = Util.getAno(data);
            int mes = Util.getMes(data);
            try {
                if (!Funcao.mesEncerradoContabil(c, Global.Orgao.id, exercicio, mes)) {
                    return false;
                }
                return true;
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao verificar encerramento mensal.", ex);
            return false;
        }
    }

    /** Antes de salvar o documento, realiza a validacao dos dados. **/
    @Override
    public boolean salvar() {
        // The checks run as one else-if chain. Only the first failing rule is shown, and later
        // ones, including the supplier authorization prompt and the origin question, are skipped.
        boolean out = true;
        // A contract counts as typed only when something remains after removing the mask
        // characters and blanks.
        boolean contratoDigitado = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim().length() != 0;

        // Valida códigos.
        if (!Util.isDate(txtData.getText())) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho extra!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (!isDataValida()) {
            // isDataValida shows its own warning for the exact rule that failed.
            out = false;
        }
        else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico para o empenho extra!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor do empenho extra deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (!Util.isInteger(txtCodFornecedor.getText())) {
            Util.mensagemAlerta("É necessário selecionar um fornecedor para a despesa!");
            out = false;
        }
        else if (txtFicha.getSelectedIndex() == -1) {
            // Index -1 means no extra ficha was chosen. camposExtrasSalvar reads the selected
            // item, so this rule must hold before any save.
            Util.mensagemAlerta("É necessário selecionar uma ficha extra-orçamentária para a despesa!");
            out = false;
        }
        else if (!isFornecedorAutorizado()) {
            // isFornecedorAutorizado may update the supplier registration and then return true,
            // letting the chain continue.
            out = false;
        }
        else if (contratoDigitado && !contratoExiste()) {
            Util.mensagemAlerta("O contrato digitado não está cadastrado!");
            // For this rule and the next two, an administrator sees the alert but the save goes
            // on, because out takes the value of adminSistema. Other users are blocked.
            out = Global.Usuario.adminSistema;
        }
        else if (!txtSaldo.getText().equals(txtValor.getText()) && txtRetencao.getText().replace("/", "").trim().equals("")) {
            // Saldo differing from valor means retentions exist, and in that case a retention date
            // is required.
            Util.mensagemAlerta("É obrigatório informar a data da nota fiscal/retenção!");
            out = Global.Usuario.adminSistema;
        }
        else if (mesEncerrado(txtRetencao.getText())) {
            // mesEncerrado returns false for an empty retention date, so this rule only applies
            // once a date was typed.
            Util.mensagemAlerta("Mês encerrado para data da nota fiscal/retenção!");
            out = Global.Usuario.adminSistema;
        }
        else if (id_origem_extra == null && Util.confirmado("O empenho extra orçamentário é de origem de retenção?")) {
            // Reached only when no origin is linked. Answering yes to the question blocks the save
            // until the Origem button sets an origin. Answering no lets the save through.
            Util.mensagemAlerta("É necessário informar um empenho de origem!");
            out = false;
        }
        return out;
    }

    /**
     * Next ID_EMPENHO among EME records of the current exercise and órgão, as computed by
     * gerarChave over that condition. It is recomputed at start, after each new record, before an
     * insert and while the insert columns are built.
     */
    private int nEmpenho() {
        return acesso.gerarChave("CONTABIL_EMPENHO", "ID_EMPENHO",
                "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND TIPO_DESPESA = 'EME'");
    }

    private void preencherProcesso() {
        // Fills only an empty process field, copying ID_PROCESSO from the origin commitment in the
        // same exercise and órgão. With no matching row, the field stays empty.
        if (txtProcesso.getText().equals("")) {
            String sql = "SELECT ID_PROCESSO FROM CONTABIL_EMPENHO WHERE ID_EXERCICIO = " + Global.exercicio +
                    "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    "\nAND ID_REGEMPENHO = " + id_origem_extra;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                txtProcesso.setText(qry.getString(1));
            }
        }
    }

    //preenche os combos ficha despesa
    private void preencherFichaDespesa() {
        // Offers only active fichas of type 'E' outside title 1 for this órgão and exercise,
        // ordered by code, for the header.
        String sql = "SELECT F.ID_EXTRA, F.TIPO_FICHA, F.NOME FROM CONTABIL_FICHA_EXTRA F"
                + " WHERE ID_TITULO <> 1 AND TIPO_FICHA = 'E' AND F.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND F.INATIVO = 'N' ORDER BY F.ID_EXTRA";

        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            String[] val = new String[2];
            val[0] = Util.extrairStr(lin[0]);
            val[1] = Util.extrairStr(lin[1]);
            // The label pads the code to three digits, so 7 becomes '007 - name'. The item carries
            // the pair [ID_EXTRA, TIPO_FICHA], which selecionarFicha matches and
            // camposExtrasSalvar writes.
            txtFicha.addItem(new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[2], val));
        }
    }

    //retorna a conta contábil da ficha extra informada
    private String getContaContabil() {
        // ID_PLANO of the account linked to the ficha whose code is typed in txtCodFicha.
        String sql = "SELECT c.ID_PLANO\n"
                + "FROM CONTABIL_FICHA_EXTRA F\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA C ON C.ID_REGPLANO = f.ID_REGPLANO\n"
                + "WHERE F.ID_EXTRA = "
                + txtCodFicha.getText()
                + "\nAND F.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id)
                + "\nAND f.ID_EXERCICIO = "
                + Global.exercicio
                + "\nORDER BY F.ID_EXTRA";

        Vector matriz = acesso.getVector(sql);
        // Returns the first row only. An empty result gives an empty string.
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            return Util.extrairStr(lin[0]);
        }
        return "";
    }

    private void preencherHistorico() {
        // Does nothing unless the global option to repeat the last commitment's data is on.
        if (Global.repetirDadosUltimoEmpenho) {
            try {
                // A non-numeric supplier code throws here, and the catch ends the method without a
                // message, leaving the history as it is.
                int id_fornecedor = Integer.parseInt(txtCodFornecedor.getText());
                // The shared field id_ficha is overwritten here: 0 when the ficha code is not an
                // integer, otherwise its value.
                id_ficha = 0;
                if (Util.isInteger(txtCodFicha.getText())) {
                    id_ficha = Integer.parseInt(txtCodFicha.getText());
                }
                preencherDadosUltimoFornecedorEficha(id_fornecedor, id_ficha);
            } catch (NumberFormatException | NullPointerException e) {
            }
        }
    }

    //preenche o combo de fichas do grid de retenções
    private void preencherFicha() {
        // Cleared first so that repeated calls do not pile up duplicate items.
        editorFicha.removeAllItems();
        // Unlike the header combo, this list has no TIPO_FICHA or INATIVO filter. Retentions may
        // therefore use any ficha of the órgão and exercise outside title 1.
        String sql = "SELECT FR.ID_EXTRA, FR.NOME, FR.TIPO_FICHA FROM CONTABIL_FICHA_EXTRA FR"
                + "\nWHERE ID_TITULO <> 1 AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " ORDER BY FR.ID_EXTRA";

        Vector v = acesso.getVector(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            // Items carry [ID_EXTRA, TIPO_FICHA]. salvarRetencao reads both from the selected item
            // to build its SQL.
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], new String[]{lin[0].toString(), lin[2].toString()});
            editorFicha.addItem(cv);
        }
    }

    private void preencherDadosUltimoFornecedorEficha(int id_fornecedor, int id_ficha) {
        // Suggests data only while inserting. An edited record keeps its stored history.
        if (isInsercao()) {
            // 'first 1' with descending ID_REGEMPENHO picks the most recent EME for this supplier
            // and ficha. Several columns are selected, but only the eighth, the history cut to
            // 1000 characters, is used.
            String sql = "select first 1 ID_SUBELEMENTO, ID_MODALIDADE, ID_META, ID_LICITACAO, ID_PROCESSO, ID_CONVENIO, ID_CONTRATO, LEFT(HISTORICO,1000), REFORCO, ADIANTAMENTO from CONTABIL_EMPENHO "
                    + "where TIPO_DESPESA = 'EME' and ID_FORNECEDOR = " + id_fornecedor
                    + " and TIPO_FICHA = 'E'"
                    + " and ID_EXTRA = " + id_ficha
                    + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and ID_EXERCICIO = " + Global.exercicio
                    + " order by ID_REGEMPENHO desc";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                // With no earlier record, the history is left untouched.
                txtHistorico.setText(qry.getString(8));
            }
        }
    }

    private void preencherContrato(int id_ficha) {
        // Reads the contract number configured on the ficha of type 'E' for this órgão and
        // exercise.
        String sql = "select ID_CONTRATO\nfrom CONTABIL_FICHA_EXTRA where  \nTIPO_FICHA = 'E' and ID_EXTRA = " + id_ficha
                + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nand ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            // Overwrites any contract the user typed whenever the ficha has a row.
            txtContrato.setText(qry.getString(1));
        }
    }

    private boolean contratoExiste() {
        // Mask characters are removed, so the lookup uses the same text that salvar tested for
        // emptiness.
        String id = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim();
        // True when at least one contract with that id exists for the órgão. No exercise filter is
        // applied.
        return acesso.nItens("CONTABIL_CONTRATO", "ID_CONTRATO = " + Util.quotarStr(id) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
    }

    //seleciona a ficha despesa
    private void selecionarFicha() {
        // Reads the stored ficha pair of the record being edited, using the key text the
        // constructor received.
        String sql = "SELECT ID_EXTRA, TIPO_FICHA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + chave_valor[0];
        String[] valoresFicha = new String[2];
        Vector matriz = acesso.getVector(sql);
        // No stored row: clear the selection and stop.
        if (matriz.size() == 0) {
            txtFicha.setSelectedIndex(-1);
            return;
        }

        Object[] lin = (Object[]) matriz.get(0);
        valoresFicha[0] = lin[0].toString();
        valoresFicha[1] = lin[1].toString();
        // Cleared before the scan, so a missing match leaves no ficha selected rather than a
        // leftover one.
        txtFicha.setSelectedIndex(-1);

        preencherContrato(id_ficha);
        // Both ID_EXTRA and TIPO_FICHA must match. The first match is selected, which fires the
        // combo's action listener.
        for (int i = 0; i < txtFicha.getItemCount(); i++) {
            CampoValor cv = (CampoValor) txtFicha.getItemAt(i);
            String[] valoresItem = cv.getMultId();
            if (valoresItem[0].equals(valoresFicha[0]) && valoresItem[1].equals(valoresFicha[1])) {
                txtFicha.setSelectedIndex(i);
                break;
            }
        }
    }

    //preenche os combos
    private void preencherCombos() {
        // Fills only the header ficha combo. The grid's ficha combo is filled by
        // preencherCombosRetencao.
        preencherFichaDespesa();
    }

    public void exibirPnlInferior(boolean exibir) {
        // Hides or shows the bar holding Salvar & Novo, Salvar & Fechar, Cancelar and Ajuda.
        pnlBaixo.setVisible(exibir);
    }

    public void antesInserir() {
        // Redraws the number right before insertion, so it reflects records saved since the form
        // was opened.
        txtNumero.setText(nEmpenho() + "");
    }

    @Override
    public void aposInserir() {
        // Printing choice: the subempenho option prints directly (visualizar false) and takes
        // precedence over the print-on-save option, which opens a preview. Neither runs when both
        // options are off. id_regempenho was set by camposExtrasInserir during the insert.
        if (Global.imprimirEmpenhoSubempenho) {
            imprimirEmpenho(id_regempenho, false);
        }
        else if (Global.imprimirEmpenhoAoSalvar) {
            imprimirEmpenho(id_regempenho, true);
        }
        // Optionally opens a payment for the new record. imprimirGps then asks about the GPS.
        if (Global.liquidarPagto) {
            Global.novoPagtoExtra(acesso, id_regempenho, "EME");
        }
        imprimirGps();
    }

    /**
     * Pair remembered per grid row by fillGps: gps is the supplier's COD_GPS and cei is the
     * supplier's first active CEI.
     */
    private static class CEIGPSContainer {
        String gps;
        String cei;

    }

    private void imprimirEmpenho(int id_regempenho, boolean visualizar) {
        // Asks first. The report query is the shared emission SQL from DlgEmissaoEmpenhoExtra
        // restricted to this ID_REGEMPENHO.
        if (Util.confirmado("Deseja " + (visualizar ? "visualizar" : "imprimir") + " o empenho?")) {
            RptEmissaoDespesaExtra rpt = new RptEmissaoDespesaExtra(getTopLevelAncestor(), acesso, visualizar, DlgEmissaoEmpenhoExtra.sql_emissao_empenho + "where ID_REGEMPENHO = "
                    + id_regempenho, "", "", "");
            rpt.exibirRelatorio();
        }
    }

    public CampoValor[] camposExtrasInserir() {
        // Columns used only on insert. All nine slots are filled.
        CampoValor[] campos = new CampoValor[9];
        // The key is drawn from the generator before the insert, so aposInserir and the retention
        // saves know id_regempenho.
        id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor("EME", "TIPO_DESPESA");
        // NUMERO is stored as 0, the value that empExiste and empAnulado filter on.
        campos[2] = new CampoValor("0", "NUMERO");
        campos[3] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
        campos[4] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        // VL_ORIGINAL takes the typed value as text, the same text the VALOR field holds.
        campos[5] = new CampoValor(txtValor.getText(), "VL_ORIGINAL");
        campos[6] = new CampoValor(Global.Competencia.mes + "", "COMP_CADASTRO");
        campos[7] = new CampoValor("N", "IMPRESSO");
        campos[8] = new CampoValor(Global.Usuario.login, "OPERADOR");
        // The base-class key is set to the new id, and txtNumero is refreshed from nEmpenho.
        setChaveValor(new String[]{id_regempenho + ""});
        txtNumero.setText(nEmpenho() + "");
        return campos;
    }

    public CampoValor[] camposExtrasSalvar() {
        // Columns used on save. Only slots 0 to 2 are filled, with the ficha pair from the
        // selected header item and the origin link.
        CampoValor[] campos = new CampoValor[9];
        // Requires a selected ficha. salvar refuses to save while the index is -1.
        String[] tipo_ficha = ((CampoValor) txtFicha.getSelectedItem()).getMultId();
        campos[0] = new CampoValor(tipo_ficha[0], "ID_EXTRA");
        campos[1] = new CampoValor(tipo_ficha[1], "TIPO_FICHA");
        // When no origin is linked, a null value is passed for ID_ORIGEM_EXTRA.
        if (id_origem_extra != null) {
            campos[2] = new CampoValor(String.valueOf(id_origem_extra), "ID_ORIGEM_EXTRA");
        }
        else {
            campos[2] = new CampoValor(null, "ID_ORIGEM_EXTRA");
        }

        return campos;
    }

    @Override
    public void fechar() {
        // The callback runs only after the base close has finished.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    //verifica se o nº de empenho informado existe ou nao
    private boolean empExiste(int id_empenho) {
        // Exactly one EME record with this number, NUMERO 0, órgão and exercise must exist. Zero
        // matches or duplicates give false.
        String cond = "ID_EMPENHO = " + id_empenho + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA = 'EME' AND NUMERO = 0";
        return (acesso.nItens("CONTABIL_EMPENHO", cond) == 1);
    }

    //verifica se o número do empenho está anulado ou nao
    private boolean empAnulado(int id_empenho) {
        // Sums VALOR of EME and EEA records with this number and NUMERO = 0. A zero total counts
        // as annulled.
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND (TIPO_DESPESA = 'EME' OR TIPO_DESPESA = 'EEA') AND NUMERO = 0";
        Vector v = acesso.getMatrizPura(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]) == 0;
    }

    //limpa os campos do empenho
    private void limparEmpenho() {
        // Clears only the number, supplier, ficha code and value. Date, history and grid stay as
        // they are.
        txtNumero.setText("");
        txtCodFornecedor.setText("");
        txtFornecedor.setText("");
        txtCodFicha.setText("");
        txtValor.setText("");
    }

    //busca um fornecedor
    private void buscarFornecedor(String nome) {
        // Opens the similar-supplier search filtered by the given name. An empty name comes from
        // the search button.
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            // The result is [code, name]. The code also becomes id_fornecedorextra for the GPS and
            // CEI queries.
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
            id_fornecedorextra = Integer.parseInt(fornecedor[0]);
        }
        else {
            // When the user makes no choice, both fields are cleared and id_fornecedorextra is
            // reset to 0.
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
            id_fornecedorextra = 0;
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Variáveis 'Retenção'">
    private String gridRetencao_sql = "SELECT FR.ID_EXTRA, FR.NOME, '' AS VAZIO, R.VALOR, R.VENCIMENTO, R.COD_GPS, fc.CEI, \n"
            + "R.ID_EXERCICIO, R.ID_ORGAO, R.ID_REGEMPENHO, R.TIPO_FICHA, R.ID_RETENCAO \n"
            + "FROM CONTABIL_RETENCAO R\n"
            + "INNER JOIN CONTABIL_FICHA_EXTRA FR ON FR.ID_EXTRA = R.ID_EXTRA AND FR.ID_ORGAO = R.ID_ORGAO AND FR.ID_EXERCICIO = R.ID_EXERCICIO AND FR.TIPO_FICHA = R.TIPO_FICHA\n"
            + "left join FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n"
            + "WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Key column of CONTABIL_RETENCAO. The grid query above selects seven display columns in grid
     * order, with '' AS VAZIO holding the % column that aposPreencherGrid computes, followed by
     * key fields. Its exercise and órgão filter is fixed when the form is built.
     */
    private String[] chaveRetencao = new String[]{"ID_RETENCAO"};
    /**
     * Grid model. Each iniciarTabelaRetencao call replaces it.
     */
    private EddyTableModel eddyModel;
    /**
     * ID_RETENCAO key arrays, one per saved grid row and kept in the same order as the rows.
     * removerRetencao, alterarRetencao and salvarRetencao index it with posicaoEdicao.
     */
    private Vector chaveValorRetencao = new Vector();
    /**
     * Cell editors for columns 0 to 6 in order: code, ficha combo, percent, value, due date, GPS
     * combo and CEI combo.
     */
    private final EddyNumericField editorCodFicha = new EddyNumericField();
    private final JComboBox editorFicha = new JComboBox();
    private final EddyNumericField editorPercentual = new EddyNumericField();
    private final EddyNumericField editorValor = new EddyNumericField();
    private final EddyFormattedTextField editorVencto = new EddyFormattedTextField();
    private final JComboBox editorGPS = new JComboBox();
    private final JComboBox editorCEI = new JComboBox();
    /**
     * Row being inserted, altered or removed. Every editor listener writes into this row, so it
     * must be set before editing starts.
     */
    private int posicaoEdicao = -1;
    /**
     * Current grid mode. alterarStatusGrid also shows it through which action labels are enabled.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the row taken by alterarRetencao. Cancel uses it to restore the row, and
     * salvarRetencao reads the old value from it.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * id_ficha is the last ficha code parsed by preencherHistorico. id_fornecedorextra is the
     * supplier resolved by either buscarFornecedor overload, or 0 when none was found.
     */
    private int id_ficha, id_fornecedorextra;
    /**
     * Last origin dialog opened. The id chosen in it replaces id_origem_extra.
     */
    private DlgOrigemExtra dlg;
    // </editor-fold>

    // Estados do grid de retenções.
    enum StatusGrid {  INSERCAO, ALTERACAO, NAVEGACAO }

    //método que inicia o grid de retencao
    private void iniciarTabelaRetencao() {
        // Starts in navigation mode, so the action labels match an idle grid.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        scrlRetencao.setViewportView(tblRetencao);
        tblRetencao.setFont(new Font("Dialog", Font.PLAIN, 11));

        eddyModel = new EddyTableModel();
        // Keeps GPS and CEI consistent for rows that fillGps filled. Changing the GPS away from
        // the remembered code blanks it, and changing the CEI away from the remembered one sets
        // the GPS to 2682. Rows missing from mapCEIGPS and other columns are ignored, and any
        // exception is swallowed.
        eddyModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                try {
                    int row = e.getFirstRow();
                    int col = e.getColumn();
                    CEIGPSContainer cg = mapCEIGPS.get(row);
                    if (cg != null) {
                        String cei = Util.extrairStr(tblRetencao.getValueAt(row, 6));
                        String gps = Util.extrairStr(tblRetencao.getValueAt(row, 5));
                        switch (col) {
                            case 5:
                                if (!gps.equals(cg.gps)) {
                                    tblRetencao.setValueAt(null, row, 5);
                                }
                                break;
                            case 6:
                                if (!cei.equals(cg.cei)) {
                                    tblRetencao.setValueAt("2682", row, 5);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                catch (Exception e1) {
                }
            }
        });
        //adiciona as colunas no grid
        EddyTableModel.Column c = new EddyTableModel.Column();
        // The column order defined here is what every index in this class refers to: 0 ficha code,
        // 1 description, 2 percent, 3 value, 4 due date, 5 GPS code, 6 CEI.
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("%");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vencimento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Cód. GPS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("CEI");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblRetencao.setModel(eddyModel);
        // Preferred widths, one per column. The array must stay as long as the column count, or
        // the loop below runs past its end.
        final int[] tamanhoColunas = {45, 280, 45, 75, 70, 55, 150};
        for (int i = 0; i < tblRetencao.getColumnModel().getColumnCount(); i++) {
            tblRetencao.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblRetencao.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // These editors keep the caret in place instead of selecting all text on focus.
        editorCodFicha.setSelectAllOnFocus(false);
        editorPercentual.setSelectAllOnFocus(false);
        editorValor.setSelectAllOnFocus(false);
        editorGPS.setFont(tblRetencao.getFont());
        editorCEI.setFont(tblRetencao.getFont());

        // Each column gets its own editor. instalarListenersEditores reads these editors back from
        // the column model, so it must run after this.
        tblRetencao.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorCodFicha));
        tblRetencao.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editorFicha));
        tblRetencao.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(editorPercentual));
        tblRetencao.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(editorValor));
        tblRetencao.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(editorVencto));
        tblRetencao.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(editorGPS));
        tblRetencao.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(editorCEI));
        // The due-date editor uses the same ##/##/#### mask as the header date fields.
        editorVencto.setMask("##/##/####");
        instalarListenersEditores();

        // The combo items must exist before alterarRetencao or a typed code selects a ficha in it.
        preencherCombosRetencao();

        editorCodFicha.setIntegerOnly(Boolean.TRUE);
        // Every grid keyboard shortcut goes through teclaPrecionada.
        tblRetencao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                teclaPrecionada(e);
            }
        });
        // New documents start with one empty row ready for input.
        if (isInsercao()) {
            inserirRetencao();
        }
    }

    @SuppressWarnings("element-type-mismatch")
    private void instalarListenersEditores() {
        // Column 0: on commit, a typed integer is padded to three digits, found in the ficha
        // combo, and the combo's label is copied into column 1. For example, typing 12 searches
        // '012'. A non-integer leaves the row as it is.
        final DefaultCellEditor ed0 = (DefaultCellEditor) tblRetencao.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // Raised for the whole handler and cleared at its end.
                mudando_valor = true;
                String val = ed0.getCellEditorValue().toString();
                if (Util.isInteger(val)) {
                    val = Util.formatar("000", Integer.parseInt(val));
                    Util.buscarItemCombo(val, editorFicha);
                    val = "";
                    if (editorFicha.getSelectedItem() != null) {
                        val = editorFicha.getSelectedItem().toString();
                        if (val == null) {
                            val = "";
                        }
                    }
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                    // Copies the header due date into column 4 when the header field holds any
                    // digits.
                    if (Util.desmascarar("/", txtVencimento.getText()).trim().length() > 0) {
                        String vencto = txtVencimento.getText();
                        eddyModel.getRow(posicaoEdicao).getCell(4).setData(vencto);
                        eddyModel.fireTableCellUpdated(posicaoEdicao, 4);
                    }
                    // Columns 4 and 5 are refreshed even when the due date was not copied.
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 4);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
                }
                mudando_valor = false;
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        // Eventos do editor da coluna 1 (Ficha Extra).
        final DefaultCellEditor ed = (DefaultCellEditor) tblRetencao.getColumnModel().getColumn(1).getCellEditor();
        ed.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // Column 1 is ignored in navigation mode. Choosing a ficha copies its code to
                // column 0 and the header due date to column 4. It then either fills the GPS
                // through fillGps, when isFichaInss holds for that code, or just makes the GPS
                // cell editable.
                if (statusGrid != StatusGrid.NAVEGACAO) {
                    // When no item is selected, column 0 is cleared.
                    if (editorFicha.getSelectedItem() == null) {
                        eddyModel.getRow(posicaoEdicao).setCellData(0, null);
                    }
                    else {
                        CampoValor cv = (CampoValor) editorFicha.getSelectedItem();
                        eddyModel.getRow(posicaoEdicao).setCellData(0, cv.getMultId()[0]);
                        eddyModel.fireTableCellUpdated(posicaoEdicao, 0);
                        eddyModel.getRow(posicaoEdicao).getCell(4).setData(txtVencimento.getText());
                        eddyModel.fireTableCellUpdated(posicaoEdicao, 4);
                        if (isFichaInss(Util.extrairInteiro(cv.getMultId()[0]))) {
                            try {
                                // false lets fillGps write the GPS code and CEI into the row.
                                fillGps(eddyModel.getRow(posicaoEdicao), false);
                                eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
                            }
                            catch (SQLException ex) {
                                Util.erro("Falha ao preencher GPS.", ex);
                            }
                        }
                        else {
                            eddyModel.getRow(posicaoEdicao).getCell(5).setEditable(true);
                            eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
                        }
                    }
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        // Eventos do editor da coluna 2 (%).
        final DefaultCellEditor ed2 = (DefaultCellEditor) tblRetencao.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // Column 2: retained value = header value / 100 × percent. For example, 11 % of
                // 1.000,00 gives 110,00 in column 3.
                double perc = Util.parseBrStrToDouble(ed2.getCellEditorValue().toString());
                double val = Util.parseBrStrToDouble(txtValor.getText());
                double val_ret = (val / 100d) * perc;
                eddyModel.setValueAt(Util.parseSqlToBrFloat(val_ret), posicaoEdicao, 3);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 3);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        // Eventos do editor da coluna 3 (Valor).
        final DefaultCellEditor ed3 = (DefaultCellEditor) tblRetencao.getColumnModel().getColumn(3).getCellEditor();
        ed3.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                double val_ret = Util.parseBrStrToDouble(ed3.getCellEditorValue().toString());
                double val = Util.parseBrStrToDouble(txtValor.getText());
                // Column 3: percent = retained value × 100 / header value. For example, 110,00 on
                // 1.000,00 gives 11 in column 2.
                double perc = (val_ret * 100) / val;
                eddyModel.getRow(posicaoEdicao).setCellData(2, Util.parseSqlToBrFloat(perc));
                eddyModel.fireTableCellUpdated(posicaoEdicao, 2);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    private void preencherCombosRetencao() {
        // Fills only the ficha combo of the grid. GPS items are set per row by fillGps.
        preencherFicha();
    }

    //preenche o grid da aba RETENÇÕES
    private void preencherGridRetencao() {
        // Loads every retention of this header. preencherGrid also rebuilds chaveValorRetencao in
        // row order with each ID_RETENCAO.
        String sql = gridRetencao_sql + " AND R.ID_REGEMPENHO = " + id_regempenho;
        chaveValorRetencao = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveRetencao, chaveValorRetencao);
        // Formats values and computes percentages from txtValor, so the header fields must already
        // be loaded.
        aposPreencherGrid();
        // An empty grid gets a blank row in insertion state, so the user can type right away.
        if (eddyModel.getRowCount() == 0) {
            inserirRetencao();
        }
    }

    /**
     * True when the ficha's account ID_PLANO is one of three fixed codes, the same list
     * salvarRetencao uses to demand a GPS code. The first returned row is the one tested.
     */
    private boolean isFichaInss(int id) {
        String sql = "select p.ID_PLANO\n"
                + "from CONTABIL_FICHA_EXTRA FR\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fr.ID_REGPLANO\n"
                + "where fr.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and fr.ID_EXERCICIO = " + Global.exercicio
                + " and fr.ID_EXTRA = " + id;
        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairStr(lin[0]).equals("211110100") || Util.extrairStr(lin[0]).equals("211110200") || Util.extrairStr(lin[0]).equals("218810102");
    }

    /**
     * Decides the GPS code and the GPS combo of a row from the supplier's active CEIs and COD_GPS.
     * With naoPreencher true, as when altering a stored row, the cells keep their data and only
     * the combo and editability change.
     */
    private void fillGps(EddyTableModel.Row row, boolean naoPreencher) throws SQLException {
        String sql = "select CEI from FORNECEDOR_CEI where ID_FORNECEDOR = " + id_fornecedorextra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ATIVO = 'S'";
        ResultSet rs = this.acesso.getQuery(sql);
        List<String> ceiList = new ArrayList<>();
        try {
            // Collects every active CEI of the current supplier. The statement is closed in
            // finally even if reading fails.
            while (rs.next()) {
                ceiList.add(rs.getString(1));
            }
        }
        finally {
            rs.getStatement().close();
        }

        Integer gps = acesso.getPrimeiroValorInt(acesso.getConexao(), "select COD_GPS from FORNECEDOR where ID_FORNECEDOR = " + id_fornecedorextra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
        editorGPS.removeAllItems();
        // Supplier GPS set and no CEI: the row gets that code and its GPS cell is locked. The
        // combo holds no items and is not editable.
        if (gps != null && gps != 0 && ceiList.isEmpty()) {
            if (!naoPreencher) {
                row.getCell(5).setData(String.valueOf(gps));
                row.getCell(5).setEditable(false);
            }
            editorGPS.setEditable(false);
        }
        else if (gps != null && gps != 0 && !ceiList.isEmpty()) {
            if (!naoPreencher) {
                row.getCell(5).setData("2682");
                row.getCell(6).setData(ceiList.get(0));
                CEIGPSContainer cg = new CEIGPSContainer();
                cg.cei = ceiList.get(0);
                cg.gps = String.valueOf(gps);
                mapCEIGPS.put(eddyModel.getRowIndex(row), cg);
            }
            editorGPS.addItem(String.valueOf(gps));
            editorGPS.addItem("2640");
            editorGPS.addItem("2682");
            row.getCell(5).setEditable(true);
            editorGPS.setEditable(false);
        }
        else {
            editorGPS.setEditable(true);
        }
    }

    //após preencher o grid, calcula o percentual e formata valores e datas
    private void aposPreencherGrid() {
        // Per row, percent = retained value × 100 / header value, or 0 when the header value is 0.
        // For example, 50 on 1.000 gives 5. Values and dates are then converted from SQL form to
        // the display form.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            double val_ret = Util.extrairDouble(eddyModel.getCellAt(i, 3).getData());
            double val = Util.parseBrStrToDouble(txtValor.getText());
            double perc;
            if (val != 0) {
                perc = (val_ret * 100) / val;
            }
            else {
                perc = 0;
            }
            eddyModel.setValueAt(Util.parseSqlToBrFloat(perc), i, 2);
            Object oldValue = eddyModel.getCellAt(i, 3).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 3);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(4).getData()), i, 4);
        }
        // One full refresh after every row has been rewritten.
        eddyModel.fireTableDataChanged();
    }

    // Busca o nome do fornecedor de acordo com sua chave.
    private String buscarFornecedor(int id_fornecedor) {
        // Looks the name up by code. When found, it sets id_fornecedorextra and the found flag.
        // Otherwise both are reset and an empty name is returned.
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            id_fornecedorextra = id_fornecedor;
            return saida;
        }
        else {
            fornecedor_encontrado = false;
            id_fornecedorextra = 0;
            return "";
        }
    }

    /**
     * Saldo = header value minus the sum of retentions stored in the database for this header, so
     * unsaved grid rows do not count. For example, 1.000,00 with stored retentions of 110,00 and
     * 40,00 gives 850,00.
     */
    private void calcularSaldo() {
        String sql = "SELECT SUM(VALOR) AS RETENCOES FROM CONTABIL_RETENCAO WHERE ID_REGEMPENHO = " + id_regempenho + " AND ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        double vl_ret = Util.extrairDouble(((Object[]) v.get(0))[0]);
        double vl = Util.parseBrStrToDouble(txtValor.getText());
        double saldo = vl - vl_ret;
        txtSaldo.setText(Util.parseSqlToBrFloat(saldo));
    }

    //exclui uma retenção da aba RETENÇÕES do empenho
    private void removerRetencao() {
        if (tblRetencao.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        else {
            // Only in navigation mode is a saved row deleted from the database, after
            // confirmation. In insertion or alteration mode the action just abandons the row being
            // edited.
            if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
                String[] opcoes = {"Sim", "Não"};
                if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                    return;
                }
                // The key comes from the parallel list at the selected row, and that row also
                // becomes posicaoEdicao.
                String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao = tblRetencao.getSelectedRow());
                String sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_RETENCAO = "
                        + chave[0];
                // The key list and saldo change only when the DELETE succeeded.
                if (acesso.executarSQL(sql)) {
                    chaveValorRetencao.remove(posicaoEdicao);
                    calcularSaldo();
                }
                else {
                    Util.erro("Falha ao remover retenção.", acesso.getUltimaMensagem());
                }
            }
            // Stops any cell editing before rows change.
            tblRetencao.editCellAt(-1, -1);
            // In navigation or insertion mode, the row leaves the model. In alteration mode, the
            // saved copy is written back and the row returns to read-only.
            if (statusGrid != StatusGrid.ALTERACAO) {
                eddyModel.removeRow(posicaoEdicao);
            }
            else {
                EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                eddyModel.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }

    private void alterarRetencao() {
        if (tblRetencao.getSelectedRow() != -1) {
            // Copies the selected row into linhaAntiga before any edit, so cancel can restore it.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblRetencao.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            // The ficha pair is read back from the database by ID_RETENCAO rather than from the
            // row text, then selected in the combo.
            String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao);
            String sql = "select ID_EXTRA, TIPO_FICHA from CONTABIL_RETENCAO where ID_RETENCAO = " + chave[0];
            Vector<Object[]> v = acesso.getVector(sql);

            Util.selecionarItemCombo(new String[]{String.valueOf(v.get(0)[0]), String.valueOf(v.get(0)[1])}, editorFicha);
            // The editors are primed with the row's code, value and GPS, so committing without
            // typing keeps them.
            editorCodFicha.setText(String.valueOf(v.get(0)[0]));
            editorValor.setText(eddyModel.getValueAt(posicaoEdicao, 3).toString());
            editorGPS.setSelectedItem(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)));
            // The row becomes editable and is tinted with the alteration colour.
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblRetencao.setEditingRow(posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            CampoValor cv = (CampoValor) editorFicha.getSelectedItem();
            // Same GPS rule as for a new row, but naoPreencher is true, so the stored GPS and CEI
            // are not overwritten.
            if (isFichaInss(Util.extrairInteiro(cv.getMultId()[0]))) {
                try {
                    fillGps(eddyModel.getRow(posicaoEdicao), true);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
                }
                catch (SQLException ex) {
                    Util.erro("Falha ao preencher GPS.", ex);
                }
            }
            else {
                eddyModel.getRow(posicaoEdicao).getCell(5).setEditable(true);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
            }
            tblRetencao.requestFocus();
        }
        else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Insertion and alteration enable only Salvar and Cancelar. Navigation enables Alterar,
     * Inserir and Remover instead.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterar.setEnabled(false);
                lblInserir.setEnabled(false);
                lblCancelar.setEnabled(true);
                lblRemover.setEnabled(false);
                lblSalvar.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterar.setEnabled(true);
                lblInserir.setEnabled(true);
                lblCancelar.setEnabled(false);
                lblRemover.setEnabled(true);
                lblSalvar.setEnabled(false);
                break;
        }
    }

    private void cancelarRetencao() {
        // Cancel drops a new row and gives an altered row its old cell data back. If that leaves
        // the grid empty, a blank row is added again.
        tblRetencao.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        }
        else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }

            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        if (eddyModel.getRowCount() == 0) {
            inserirRetencao();
        }
    }

    private boolean permitirCadastroRetencoes() {
        // Matters only for new documents: the header must pass salvar and is then inserted with
        // the base class's insert SQL, so retentions are written against a stored header.
        // Afterwards the number is locked.
        if (isInsercao()) {
            if (salvar()) {
                final String sql = getSqlInsercao();
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar despesa extra.", acesso.getUltimaMensagem());
                }
                txtNumero.setEditable(false);
                txtNumero.setFocusable(false);
            }
            else {
                // A failed header validation stops the retention save.
                return false;
            }
        }
        return true;
    }

    //insere uma retenção na aba RETENÇÕES
    private void inserirRetencao() {
        // A row still being edited is cancelled first, so at most one row is ever in insertion or
        // alteration.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarRetencao();
        }
        posicaoEdicao = tblRetencao.getSelectedRow();
        posicaoEdicao = eddyModel.getRowCount();
        // The new row is appended at the end, and posicaoEdicao points at it.
        EddyTableModel.Row row = eddyModel.addRow();
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblRetencao.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblRetencao.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        editorCodFicha.requestFocus();
        // The suggested due date is day 20 of the month after the header due date's month, in the
        // exercise year. December rolls over to January of the next year. For example, a header
        // due month 11 gives 20/12/exercise, and month 12 gives 20/01/exercise+1.
        if (Util.desmascarar("/", txtVencimento.getText()).trim().length() > 0) {
            int mes = Util.getMes(txtVencimento.getText());
            int ano = Global.exercicio;
            if (mes == 12){
                ano++;
                mes = 1;
            }
            else {
                mes++;
            }
            String vencto = "20/" +Util.Texto.strZero(mes, 2) + "/" + ano;
            eddyModel.getRow(posicaoEdicao).getCell(4).setData(vencto);
            eddyModel.fireTableCellUpdated(posicaoEdicao, 4);
        }
        tblRetencao.requestFocus();
    }

    private void salvarRetencao() {
        // Makes sure the header exists first, and stops when it fails validation.
        if (!permitirCadastroRetencoes()) {
            return;
        }

        try {
            // Commits the open cell editor so its listeners update the row before it is read.
            // Failures here are ignored.
            tblRetencao.getCellEditor().stopCellEditing();
        }
        catch (Exception e) {
        }

        double valorAntigo = 0;
        // When altering, the old value is added back to the available saldo, because calcularSaldo
        // already subtracted it as a stored retention.
        if (statusGrid == StatusGrid.ALTERACAO) {
            valorAntigo = Util.parseBrStrToDouble((String) linhaAntiga.getCell(3).getData());
        }

        double valor;
        try {
            // The value must parse. Otherwise an alert ends the save.
            valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 3).toString());
        }
        catch (Exception ex) {
            Util.mensagemAlerta("Digite um valor válido para a retenção!");
            return;
        }

        if (editorFicha.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione uma ficha de receita.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3))) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor da retenção deve ser maior que zero.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // For example, saldo 850,00 while altering a row whose old value was 110,00 allows up to
        // 960,00.
        if (valor > Util.parseBrStrToDouble(txtSaldo.getText()) + valorAntigo) {
            JOptionPane.showMessageDialog(this, "O valor da retenção deve ser menor que o valor disponivel.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A GPS code of 2682 requires a CEI in column 6.
        if (Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).trim().equals("2682")
            && Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 6)).trim().isEmpty()) {
            Util.mensagemAlerta("É necessário preencher o campo CEI!");
            return;
        }
        try {
            // Commits the editor once more before the SQL is built. Failures here are ignored.
            tblRetencao.getCellEditor().stopCellEditing();
        }
        catch (Exception e) {
        }
        String sql = null;

        String id_extra = ((CampoValor) editorFicha.getSelectedItem()).getMultId()[0];
        String tipo_ficha = Util.quotarStr(((CampoValor) editorFicha.getSelectedItem()).getMultId()[1]);

        sql = "select P.ID_PLANO from CONTABIL_FICHA_EXTRA FE\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = FE.ID_REGPLANO\n"
                + "where FE.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " and FE.ID_EXERCICIO = " + Global.exercicio +
                " and FE.ID_EXTRA = " + id_extra + " and TIPO_FICHA = " + tipo_ficha;

        String id_plano = Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getConexao(), sql));

        // For the same three account codes that isFichaInss accepts, a GPS code is mandatory.
        if (id_plano.equals("211110200") || id_plano.equals("211110100") || id_plano.equals("218810102")) {
            if (Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).isEmpty()) {
                Util.mensagemAlerta("É necessário preencher o campo GPS!");
                return;
            }
        }

        // The CEI id comes from the CEI combo when an item is selected. Otherwise the CEI text in
        // column 6 is looked up for this supplier and órgão, and a missing result becomes the SQL
        // literal NULL.
        String id_cei ="";
        if (editorCEI.getSelectedIndex() != -1) {
            id_cei = ((CampoValor) editorCEI.getSelectedItem()).getId();
        }
        else {
            String cei = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 6)).trim();
            if (!cei.isEmpty()) {
                try (PreparedStatement ps = acesso.getConexao().prepareStatement("select ID_CEI from FORNECEDOR_CEI where CEI = ? and ID_FORNECEDOR = ? and ID_ORGAO = ?")) {
                    ps.setString(1, cei);
                    ps.setInt(2, id_fornecedorextra);
                    ps.setString(3, Global.Orgao.id);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        id_cei = Util.extrairStr(rs.getString(1));
                    }
                }
                catch (SQLException ex) {
                    Util.erro("Falha ao buscar CEI.", ex);
                }
            }
            if (id_cei.trim().isEmpty()) {
                id_cei = "NULL";
            }
        }
        int cod_gps = Util.extrairInteiro(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)));

        if (statusGrid == StatusGrid.INSERCAO) {
            // New retention: the key is drawn from GEN_CONTABIL_RETENCAO and inserted into the key
            // list at the row's position, so the list stays aligned with the grid.
            int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
            sql = "INSERT INTO CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, VENCIMENTO, COD_GPS, ID_CEI,ID_RETENCAO) VALUES ("
                    + id_regempenho + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                    + id_extra + ", " + valor + ", " + tipo_ficha + ", " + Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 4).toString())
                    + ", " + cod_gps
                    + ", " + id_cei + ", " + id_retencao +")";
            System.out.println("SQL para inserir retencao: " + sql);
            String[] chave = new String[chaveRetencao.length];
            chave[0] = id_retencao + "";
            chaveValorRetencao.add(posicaoEdicao, chave);
        }
        else if (statusGrid == StatusGrid.ALTERACAO) {
            // Alteration updates the stored row by its key. The key list entry stays the same.
            String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao);
            sql = "UPDATE CONTABIL_RETENCAO SET ID_EXTRA = " + id_extra + ", VALOR = " + valor + ", TIPO_FICHA = " + tipo_ficha + ", VENCIMENTO = "
                    + Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 4).toString())
                    + ", COD_GPS = " + cod_gps + ", ID_CEI = " + id_cei
                    + " WHERE ID_RETENCAO = " + chave[0];
            chaveValorRetencao.set(posicaoEdicao, chave);
            System.out.println("SQL para alterar retencao: " + sql);
        }

        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar retenção.", acesso.getUltimaMensagem());
        }
        // Saldo is recomputed from the database after the statement, and the row returns to
        // read-only navigation.
        calcularSaldo();
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    private void teclaPrecionada(KeyEvent evt) {
        if (somente_leitura) {
            return;
        }
        // Down arrow on the last row in navigation mode starts a new row. This also happens when
        // the grid is empty and nothing is selected.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && eddyModel.getRowCount() == tblRetencao.getSelectedRow() + 1 && statusGrid == StatusGrid.NAVEGACAO) {
            inserirRetencao();
        }
        else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP)
                    && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO) && posicaoEdicao == tblRetencao.getSelectedRow()) {
            // Up or down while the edited row is still selected saves that row.
            salvarRetencao();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            // Escape cancels the current edit.
            cancelarRetencao();
        }
        else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0) {
            // Delete removes the selected saved row.
            removerRetencao();
        }
        else if (statusGrid == StatusGrid.NAVEGACAO && eddyModel.getRowCount() > 0 && evt.getKeyCode() != KeyEvent.VK_TAB
                    && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_ESCAPE
                    && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            // Any other key except Tab, the arrows and Escape starts altering the selected row, so
            // typing on a saved row enters alteration.
            alterarRetencao();
        }
    }

    // Foco no próximo componente quando pressionada a tecla <Enter>.
    private void proximoFoco(char tecla) {
        // Enter moves focus to the next component of the window.
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds and lays out the form. Inputs are named after CONTABIL_EMPENHO columns such as
        // ID_EMPENHO, ID_FORNECEDOR, ID_PROCESSO and ID_CONTRATO.
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        txtVencimento = new EddyFormattedTextField();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel27 = new JLabel();
        jLabel29 = new JLabel();
        scrlRetencao2 = new JScrollPane();
        txtHistorico = new JTextArea();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        txtSaldo = new EddyNumericField();
        txtCodFicha = new EddyNumericField();
        txtFicha = new JComboBox();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jButton1 = new JButton();
        jLabel28 = new JLabel();
        txtProcesso = new JTextField();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        scrlRetencao = new JScrollPane();
        tblRetencao = new JTable();
        txtContrato = new EddyFormattedTextField();
        jLabel35 = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();
        jButton2 = new JButton();
        jLabel18 = new JLabel();
        txtRetencao = new EddyFormattedTextField();
        jLabel19 = new JLabel();
        jTextField2 = new JTextField();

        setBackground(new Color(255, 255, 255));
        // Whenever the panel itself gains focus, it passes focus to the due-date field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11));
        pnlCorpo.setPreferredSize(new Dimension(1024, 768));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Despesa N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("SansSerif", Font.BOLD, 12));
        txtNumero.setIntegerOnly(Boolean.TRUE);
        txtNumero.setName("ID_EMPENHO");
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        // A key release on the date field may complete the date; see txtDataKeyReleased.
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data:");

        jLabel17.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel17.setText("Previsão de pagamento:");

        txtVencimento.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtVencimento.setMask("##/##/####");
        txtVencimento.setName("VENCIMENTO");

        jLabel25.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel25.setText("Fornecedor:");

        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel26.setText("Valor:");

        txtValor.setForeground(new Color(255, 0, 0));
        txtValor.setFont(new Font("SansSerif", Font.BOLD, 12));
        txtValor.setName("VALOR");
        // Leaving the value field recomputes the saldo.
        txtValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel27.setText("Ficha Extra:");

        jLabel29.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel29.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO");
        // History is cut to 1000 characters on focus loss, the same length used when history is
        // copied from an earlier record.
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        scrlRetencao2.setViewportView(txtHistorico);

        jLabel30.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel30.setForeground(new Color(204, 0, 0));
        jLabel30.setText("Retenções:");

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel31.setForeground(new Color(0, 0, 204));
        jLabel31.setText("Saldo:");

        // Saldo is display-only and skipped by focus traversal.
        txtSaldo.setEditable(false);
        txtSaldo.setForeground(new Color(0, 0, 204));
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new Font("SansSerif", Font.BOLD, 12));
        txtSaldo.setName("");

        txtCodFicha.setForeground(new Color(204, 0, 51));
        txtCodFicha.setDecimalFormat("");
        txtCodFicha.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtCodFicha.setIntegerOnly(Boolean.TRUE);
        txtCodFicha.setName("");
        txtCodFicha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodFichaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodFichaKeyReleased(evt);
            }
        });

        txtFicha.setBackground(new Color(254, 254, 254));
        txtFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFicha.setForeground(new Color(204, 0, 51));
        txtFicha.setName("");
        // Choosing a ficha drives the code, history, supplier and contract; see
        // txtFichaActionPerformed.
        txtFicha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFichaActionPerformed(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtCodFornecedor.setIntegerOnly(Boolean.TRUE);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Typing a code resolves the name on each key release. Leaving the field with no supplier
        // found clears both fields.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Leaving the name field runs the similar-name search with the typed text.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        jButton1.setBackground(new Color(255, 255, 255));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/localizar_16.png")));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel28.setText("Documento:");

        txtProcesso.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtProcesso.setName("ID_PROCESSO");
        txtProcesso.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProcessoKeyPressed(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setToolTipText("Alterar");
        lblAlterar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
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
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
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
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        // Placeholder model. iniciarTabelaRetencao replaces it.
        tblRetencao.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrlRetencao.setViewportView(tblRetencao);

        txtContrato.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // Contract mask of 4, 4 and 8 digits. salvar and contratoExiste strip it before testing.
        txtContrato.setMask("####/####-########");
        txtContrato.setName("ID_CONTRATO");
        txtContrato.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtContratoFocusGained(evt);
            }
        });
        txtContrato.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }
        });

        jLabel35.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel35.setText("Contrato:");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 102, 51));
        btnIncluir.setFont(new Font("Dialog", Font.BOLD, 11));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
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

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setText("Origem");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel18.setText("Data Nota Fiscal/Retenção:");

        // Retention date. salvar requires it when retentions exist, and mesEncerrado checks its
        // month.
        txtRetencao.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtRetencao.setMask("##/##/####");
        txtRetencao.setName("DT_RETENCAO");

        jLabel19.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel19.setText("Processo:");

        jTextField2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jTextField2.setName("DOCUMENTO");
        jTextField2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField2KeyPressed(evt);
            }
        });

        // Rows from top to bottom: number and process, date and due date, ficha, supplier,
        // document and contract, value, history, retention toolbar with the retention date and
        // Origem, the grid, saldo, then the button bar.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel25)
                        .add(9, 9, 9)
                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFornecedor)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jLabel31)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel30)
                        .add(9, 9, 9)
                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 138, Short.MAX_VALUE)
                        .add(jLabel18)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRetencao, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jButton2))
                    .add(scrlRetencao)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(scrlRetencao2)
                        .add(1, 1, 1))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel27)
                        .add(11, 11, 11)
                        .add(txtCodFicha, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFicha, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel29)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel28)
                                    .add(jLabel26))
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(11, 11, 11)
                                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jTextField2, GroupLayout.PREFERRED_SIZE, 292, GroupLayout.PREFERRED_SIZE)
                                        .add(20, 20, 20)
                                        .add(jLabel35)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtContrato, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))))
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(jLabel15)
                                    .add(3, 3, 3)
                                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel19)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                    .add(jLabel16)
                                    .add(42, 42, 42)
                                    .add(txtData, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                    .add(18, 18, 18)
                                    .add(jLabel17)
                                    .add(4, 4, 4)
                                    .add(txtVencimento, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))))
                        .add(0, 81, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel15))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel19)
                        .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtVencimento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel16)
                            .add(jLabel17))))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel27))
                    .add(txtCodFicha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtFicha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabel25))
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel28)
                    .add(jLabel35)
                    .add(txtContrato, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel29)
                .add(6, 6, 6)
                .add(scrlRetencao2, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel30))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jButton2)
                            .add(txtRetencao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel18)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(7, 7, 7)
                .add(scrlRetencao, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel31)
                    .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each toolbar label maps to exactly one grid action.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        removerRetencao();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        cancelarRetencao();
}//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        salvarRetencao();
}//GEN-LAST:event_lblSalvarMouseClicked

    private void lblAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        alterarRetencao();
}//GEN-LAST:event_lblAlterarMouseClicked

    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        inserirRetencao();
}//GEN-LAST:event_lblInserirMouseClicked

    private void txtProcessoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProcessoKeyPressed
        // Enter-to-next-field in these key handlers goes through proximoFoco.
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtProcessoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtCodFichaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodFichaKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtCodFichaKeyPressed

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtDataKeyPressed

    

    private void txtNumeroKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtNumeroKeyPressed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // An empty name opens the search with no filter text.
        buscarFornecedor("");
}//GEN-LAST:event_jButton1ActionPerformed

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtVencimento.requestFocus();
}//GEN-LAST:event_formFocusGained

    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
}//GEN-LAST:event_txtFornecedorFocusLost

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        // Each key release with an integer code queries the supplier name. Anything else clears
        // the name.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        }
        else {
            txtFornecedor.setText("");
        }
}//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // Leaving the code field with no supplier found wipes both fields, so an unknown code does
        // not remain.
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
}//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtFichaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFichaActionPerformed
        // Ignored while code is changing the combo, or when nothing is selected.
        if (!mudando_valor && txtFicha.getSelectedItem() != null) {
            CampoValor cv = (CampoValor) txtFicha.getSelectedItem();
            txtCodFicha.setText(cv.getMultId()[0]);
            // The history suggestion uses the code just copied into txtCodFicha.
            preencherHistorico();
            // Preenche o fornecedor automaticamente de acordo com a configuração da ficha extra-orçamentária.
            if (!iniciando) {
                String sql = "select FH.ID_FORNECEDOR, PC.ID_PLANO \n"
                        + "from CONTABIL_FICHA_EXTRA FH\n"
                        + "left join CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = FH.ID_REGPLANO\n"
                        + "where FH.ID_EXTRA = " + cv.getMultId()[0]
                        + "\nand FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and FH.TIPO_FICHA = 'E'";
                EddyDataSource.Query qry = acesso.newQuery(sql);
                if (qry.next()) {
                    int id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    // A configured non-zero supplier replaces the current one, and its name is
                    // resolved. When the ficha's account ID_PLANO starts with 218, both supplier
                    // fields are disabled; otherwise they are enabled.
                    if (id_fornecedor != 0) {
                        txtCodFornecedor.setText(String.valueOf(id_fornecedor));
                        txtCodFornecedorKeyReleased(null);
                        if (qry.getString("ID_PLANO") != null && qry.getString("ID_PLANO").startsWith("218")) {
                            txtCodFornecedor.setEnabled(false);
                            txtFornecedor.setEnabled(false);
                        }
                        else {
                            txtCodFornecedor.setEnabled(true);
                            txtFornecedor.setEnabled(true);
                        }
                    }
                }
            }

            // The contract follows the ficha whenever the code is numeric.
            if (!txtCodFicha.getText().isEmpty() && Util.isNumeric(txtCodFicha.getText())) {
                preencherContrato(Integer.parseInt(txtCodFicha.getText()));
            }
        }
    }//GEN-LAST:event_txtFichaActionPerformed

    private void txtCodFichaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFichaKeyReleased
        // The guard keeps the combo selection made below from running txtFichaActionPerformed's
        // logic a second time. Unlike that handler, this one fills the supplier even during
        // construction.
        mudando_valor = true;
        if (txtCodFicha.getText().length() != 0) {
            // The code is padded to three digits to match the combo labels, so 5 searches '005'.
            String val = Util.formatar("000", Integer.parseInt(txtCodFicha.getText()));
            Util.buscarItemCombo(val, txtFicha);
            preencherHistorico();
            // Preenche o fornecedor automaticamente de acordo com a configuração da ficha extra-orçamentária.
            String sql = "select FH.ID_FORNECEDOR, PC.ID_PLANO \n"
                    + "from CONTABIL_FICHA_EXTRA FH \n"
                    + "left join CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = FH.ID_REGPLANO\n"
                    + "where FH.ID_EXTRA = " + txtCodFicha.getText()
                    + "\nand FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and FH.TIPO_FICHA = 'E'";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                int id_fornecedor = qry.getInt("ID_FORNECEDOR");
                if (id_fornecedor != 0) {
                    txtCodFornecedor.setText(String.valueOf(id_fornecedor));
                    txtCodFornecedorKeyReleased(null);
                    if (qry.getString("ID_PLANO") != null && qry.getString("ID_PLANO").startsWith("218")) {
                        txtCodFornecedor.setEnabled(false);
                        txtFornecedor.setEnabled(false);
                    }
                    else {
                        txtCodFornecedor.setEnabled(true);
                        txtFornecedor.setEnabled(true);
                    }
                }
                else {
                    // The ficha has no supplier configured, so the supplier fields are cleared.
                    txtCodFornecedor.setText("");
                    txtCodFornecedorKeyReleased(null);
                }
            }

            if (!txtCodFicha.getText().isEmpty() && Util.isNumeric(txtCodFicha.getText())) {
                preencherContrato(Integer.parseInt(txtCodFicha.getText()));
            }
        }
        else {
            // An empty code clears the combo selection.
            txtFicha.setSelectedIndex(-1);
        }
        mudando_valor = false;
    }//GEN-LAST:event_txtCodFichaKeyReleased

    private void txtHistoricoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        // Scrolls the body so the focused history area is visible.
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }//GEN-LAST:event_txtHistoricoFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // Salvar & Novo: on success the form resets for another document. On failure, the base
        // class message, if there is one, is shown.
        if (aplicar()) {
            novoRegistro();
        }
        else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        if (aplicar()) {
            // Salvar & Fechar still runs novoRegistro first, so extra commitments for retentions
            // are generated before the form closes.
            novoRegistro();
            fechar();
        }
        else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Opens the help page for this form in the browser.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Empenhos Extra Orçamentários");
}//GEN-LAST:event_labAjuda1MouseClicked

    private void txtContratoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtContratoFocusGained
        pnlCorpo.scrollRectToVisible(txtContrato.getBounds());
    }//GEN-LAST:event_txtContratoFocusGained

    private void txtContratoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtContratoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContratoKeyPressed

    private void txtDataKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        // Typing only the day completes the date with the competence month, padded to two digits,
        // and the exercise year. For example, day 15 in month 3 becomes 15, 03 and the year.
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // The modal dialog blocks until it closes. Its chosen id then replaces the origin link.
        dlg = new DlgOrigemExtra(acesso, id_origem_extra, id_regempenho);
        dlg.setModal(true);
        dlg.setVisible(true);
        id_origem_extra = dlg.getIdRegempenho();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void txtValorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtValorFocusLost
        calcularSaldo();
    }//GEN-LAST:event_txtValorFocusLost

    private void jTextField2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField2KeyPressed
    }//GEN-LAST:event_jTextField2KeyPressed

    private void txtHistoricoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
        // Keeps only the first 1000 characters of the history.
        if (txtHistorico.getText() != null && txtHistorico.getText().length() > 1000) {
            txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

    /**
     * No work is done before an update.
     */
    protected void antesAlterar() {
    }

    // Atualiza fornecedor e ficha dos sub-empenhos e anulações vinculados ao empenho extra.
    protected void aposAlterar() {
        // Linked EEA, SEE and SEA records with the same ID_EMPENHO in this órgão and exercise get
        // the new supplier and ficha code. A failed update shows an error and throws, which ends
        // aposAlterar before the GPS and print prompts.
        String sql = "UPDATE CONTABIL_EMPENHO SET\n"
                + "ID_FORNECEDOR = " + txtCodFornecedor.getText()
                + "\n,ID_EXTRA = " + txtCodFicha.getText()
                + "\nWHERE TIPO_DESPESA IN ('EEA', 'SEE', 'SEA') AND ID_EMPENHO = " + txtNumero.getText()
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio;
        System.out.println(sql);
        if (!acesso.executarSQL(sql)) {
            String erro = "Houve uma falha ao atualizar o(s) sub-empenho(s).";
            JOptionPane.showMessageDialog(this, erro, "Erro", JOptionPane.ERROR_MESSAGE);
            throw new RuntimeException(erro);
        }
        imprimirGps();
        // Passes iniciando as the preview flag. It is false once the constructor has finished,
        // which gives the print option rather than the preview.
        imprimirEmpenho(id_regempenho, iniciando);
    }

    // Oferece a impressão da GPS quando há retenções de INSS no empenho.
    private void imprimirGps() {
        // Counts this header's retentions whose ficha account is one of two of the codes that
        // isFichaInss accepts. Any count above zero offers the GPS dialog.
        String sql = "select count(*) from CONTABIL_RETENCAO R\n"
                + "inner join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = R.ID_EXTRA and      FE.ID_ORGAO = R.ID_ORGAO and FE.ID_EXERCICIO = R.ID_EXERCICIO and     FE.TIPO_FICHA = R.TIPO_FICHA\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = FE.ID_REGPLANO\n"
                + "where P.ID_PLANO in ('211110100', '211110200') and ID_REGEMPENHO = " + id_regempenho;
        if (acesso.getPrimeiroValorInt(acesso.getConexao(), sql).intValue() != 0
                && Util.confirmado("Deseja imprimir a GPS?")) {
            // The dialog is preset to this document number, the empenho option and the competence
            // month (index month minus 1), then searched for EME and SEE records.
            DlgGPS dlg = new DlgGPS(acesso, " AND E.TIPO_DESPESA in ('EME', 'SEE')", Global.exercicio);
            dlg.txtCodEmpenho.setText(txtNumero.getText());
            dlg.rdEmpenho.setSelected(true);
            dlg.comboMes.setSelectedIndex(Global.Competencia.mes - 1);
            dlg.buscarEmpenho(" AND E.TIPO_DESPESA in ('EME', 'SEE')");
            dlg.setVisible(true);
        }
    }

    // Retorna o ID_REGEMPENHO do empenho de origem do empenho extra informado.
    private Integer selecionarEmpenhoExtra(int id) {
        // Non-positive ids, such as the initial -1, have no origin.
        if (id <= 0) {
            return null;
        }
        // The origin is found through ID_ORIGEM_EXTRA. The inner joins also require the origin to
        // have a supplier, a budget ficha, its expense and its unit; without them, null is
        // returned.
        String sql = "SELECT  EO.ID_REGEMPENHO \n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_EMPENHO EO ON EO.ID_REGEMPENHO = E.ID_ORIGEM_EXTRA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EO.ID_FORNECEDOR AND F.ID_ORGAO = EO.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EO.ID_FICHA AND FH.ID_ORGAO = EO.ID_ORGAO AND FH.ID_EXERCICIO = EO.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE E.ID_REGEMPENHO = " + id;
        Vector matriz = acesso.getVector(sql);
        try {
            if (matriz.isEmpty()) {
                return null;
            }
            Object[] lin = (Object[]) matriz.get(0);
            return Util.extrairInteiro(lin[0]);
        }
        catch (Exception e) {
            // A conversion failure is reported and treated as no origin.
            Util.erro("Falha ao buscar empenho extra", e);
            return null;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel35;
    private JTextField jTextField2;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlRetencao;
    private JScrollPane scrlRetencao2;
    private JTable tblRetencao;
    private EddyNumericField txtCodFicha;
    private EddyNumericField txtCodFornecedor;
    public EddyFormattedTextField txtContrato;
    private EddyFormattedTextField txtData;
    private JComboBox txtFicha;
    private JTextField txtFornecedor;
    private JTextArea txtHistorico;
    private EddyNumericField txtNumero;
    private JTextField txtProcesso;
    private EddyFormattedTextField txtRetencao;
    private EddyNumericField txtSaldo;
    private EddyNumericField txtValor;
    private EddyFormattedTextField txtVencimento;
    // End of variables declaration//GEN-END:variables

    public interface CallbackEmpenhoExtra {
        public void acao(Integer id);
    }
}
