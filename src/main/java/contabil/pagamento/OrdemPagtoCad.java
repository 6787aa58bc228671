/*
 * Swing form that creates and edits a payment order in CONTABIL_ORDEM_PAGTO and its grid of
 * commitment items in CONTABIL_ORDEM_ITEM, built on the ModeloCadastro base, which handles the
 * header fields of pnlCorpo. The header row is written lazily: permitirCadastroItem inserts it the
 * first time an item is added. After that, each grid row is looked up (buscarEmpenho), checked
 * (conferirRecurso, podeSalvarItem) and written straight to the database by salvarItem, or deleted
 * by removerItem. The statusGrid state (NAVEGACAO, INSERCAO, ALTERACAO), together with
 * posicaoEdicao and the parallel key list chaveValorItem, decides what each key press does and
 * which row is open. After a save, novoRegistro may create resource transfers and show
 * TransferenciaRecursoCad in a modal dialog before clearing the form for the next order.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Parceiro;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.transf.TransferenciaRecursoCad;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTitledPanel;

import relatorio.tesouraria.RptOrdemPagto;

/**
 * The key columns are ID_ORDEM, ID_EXERCICIO and ID_ORGAO, and every query here also filters by
 * Global.Orgao.id and Global.exercicio, so one instance only ever reads and writes orders of the
 * current organ and fiscal year.
 */
public class OrdemPagtoCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key values of the open order, in the order ID_ORDEM, ID_EXERCICIO, ID_ORGAO.
     * permitirCadastroItem refreshes it from the base key after the header insert, and
     * emitirOrdemPagto concatenates all three elements into its report query as they stand.
     */
    private String[] chave_valor;
    /**
     * Optional. fechar runs it after the base close, and barra passes it to DlgBarra.
     */
    private Callback callback;
    /**
     * Set while txtCodKeyReleased moves the account combo, so the combo's action handler does not
     * write the code back into txtCod or re-query the balance in the middle of typing.
     */
    private boolean mudando_valor = false;
    /**
     * -1 while no order exists (see setChaveValor). Otherwise it is the order number used in every
     * item query, insert and transfer lookup.
     */
    private int id_ordem;
    /**
     * When true, inserirItem, alterarItem, removerItem and salvarItem return at once, so the grid
     * cannot change the database.
     */
    private boolean somenteLeitura = false;
    /**
     * Registration id of the commitment last found by buscarEmpenho or taken from the key by
     * alterarItem. It is kept as text because it is concatenated into SQL, and podeSalvarItem
     * treats text that does not parse as an int as "no commitment chosen".
     */
    private String id_regempenho;
    /**
     * Set by buscarEmpenho when the commitment's ADIANTAMENTO column is 'S'. podeSalvarItem then
     * requires a CONTABIL_ADIANTAMENTO row for it.
     */
    private boolean isAdianta = false;
    /**
     * Exercise of the commitment last found by buscarEmpenho. validaData uses it to read the
     * commitment date from the right year.
     */
    private int id_ano;
    /**
     * Set only in the constructor, for a form opened on a new order, and never cleared. Unlike the
     * base class's isInsercao(), it stays true across orders and feeds novoRegistro's decision to
     * run automatic transfers.
     */
    private boolean isInsercao = false;

    private void selecionarChecks() {
        // Reads the three status flags of the open order. 'S' ticks a box; any other value leaves
        // it clear. If no row matches, the boxes and isbaixado keep their current state.
        String sql = "SELECT BAIXADO, EXPORTADO_FEBRABAN, EXPORTADO_OBN601 "
                + "\nFROM CONTABIL_ORDEM_PAGTO"
                + "\nWHERE ID_ORDEM = " + chave_valor[0]
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            // BAIXADO is cached in isbaixado as well as shown.
            isbaixado = Util.extrairStr(qry.getString(1)).equals("S");
            chkBaixado.setSelected(isbaixado);
            chkExportadoFebraban.setSelected(Util.extrairStr(qry.getString(2)).equals("S"));
            chkExportadoObn.setSelected(Util.extrairStr(qry.getString(3)).equals("S"));
        }
    }

    /**
     * m)-----------------------------------------------------------------------
     * precisa-se buscar no perfil do usuario, se ele é tesoureiro, e se for,
     * ele tem o direito de marcar a op como exportada*
     * ------------------------------------------------------------------------
     */
    private boolean getPerfil(int id) {
        // The profile counts only when its row exists and NOME is exactly TESOUREIRO. Any other
        // name gives false, and so does an id with no row.
        String sql = "SELECT NOME FROM USUARIO_PERFIL"
                + "\nWHERE ID_PERFIL = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (qry.getString(1).equals("TESOUREIRO")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setSomenteLeitura(String msg) {
        // Non-administrators get the message, lose both save buttons and are put in read-only grid
        // mode. Administrators only see the message and keep full access.
        if (!Global.administrador) {
            JOptionPane.showMessageDialog(this, msg + " Modo somente-leitura.", "Informação", JOptionPane.INFORMATION_MESSAGE);
            btnIncluir.setEnabled(false);
            btnSalvar.setEnabled(false);
            somenteLeitura = true;
        } else {
            Util.mensagemInformacao(msg);
        }
    }

    /**
     * Steps run in a fixed order: the combos are filled and the grid model built before any stored
     * value is copied in. inserirValoresCampos adds a grid row and sets combo selections, so the
     * model and the combo items must already exist. setRoot names pnlCorpo as the panel whose
     * fields the base class handles.
     */
    public OrdemPagtoCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_ORDEM_PAGTO", new String[]{"ID_ORDEM", "ID_EXERCICIO", "ID_ORGAO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        initComponents();
        preencherCombos();
        iniciarTabela();
        setRoot(pnlCorpo);

        // isInsercao() comes from the base class and reflects the key given to the constructor.
        // For a new order the fields are cleared, today's date is proposed, and the three status
        // boxes are hidden because there are no stored flags yet.
        if (isInsercao()) {

            Util.limparCampos(pnlCorpo);

            txtData.setText(Util.hoje());
            isInsercao = true;
            chkBaixado.setVisible(false);
            chkExportadoFebraban.setVisible(false);
            chkExportadoObn.setVisible(false);

        } else {
            // The export boxes are shown only to system administrators or to users whose profile
            // is TESOUREIRO. The Baixado box follows the opposite rule and is hidden from
            // TESOUREIRO users.
            boolean isTesoureiro = getPerfil(Global.Usuario.perfil);

            chkExportadoFebraban.setVisible(Global.Usuario.adminSistema || isTesoureiro);
            chkExportadoObn.setVisible(Global.Usuario.adminSistema || isTesoureiro);

            //acertar nome do campo para chave primária da ordem
            txtNumero.setName("ID_ORDEM");
            // chave_valor[0] must be a plain integer; anything else throws NumberFormatException
            // before the form is filled.
            id_ordem = Integer.parseInt(chave_valor[0].toString());
            // Header fields first, then the item grid, then the flags, then the total.
            // calcularTotal adds an empty input row when the order's net total is zero.
            inserirValoresCampos();
            alterarStatusGrid(StatusGrid.NAVEGACAO);
            preencherGridItem();
            selecionarChecks();
            calcularTotal();
            chkBaixado.setVisible(!isTesoureiro);
        }

    }

    public OrdemPagtoCad(Acesso acesso, String[] chave_valor, Callback callback) {
        // The callback is stored only after the full constructor has run, so it cannot fire during
        // construction and is used only by fechar.
        this(acesso, chave_valor);
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /*
     * m)----------------------------------------------------------------------
     * Verificar se o recurso do pagamento é diferente do recurso do empenho
     *-----------------------------------------------------------------------*/
    public boolean fazerTransfRetencao() {

        // Returns true only when the order's resource does not have 1110 in characters 2 to 5, and
        // at least one item has VL_RETENCAO different from VALOR while the order's account accepts
        // that item's application code. Since salvarItem stores the commitment value in
        // VL_RETENCAO and the net value in VALOR, a difference means the item had withholdings.
        // Example: VALOR 80.00 and VL_RETENCAO 100.00 with a matching CONTABIL_CONTA_RECURSO row
        // gives true.
        boolean out = false;
        // Both combos must have a selection here. Only the first five characters of the resource
        // id take part in the checks.
        String id_recurso_op = ((CampoValor) txtRecurso.getSelectedItem()).getId().substring(0, 5);
        String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();

        if (!id_recurso_op.substring(1, 5).equals("1110")) {

            String sql = "SELECT FH.ID_APLICACAO, I.VALOR, I.VL_RETENCAO\n"
                    + "FROM CONTABIL_ORDEM_ITEM I \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO \n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "WHERE I.ID_ORDEM = " + id_ordem
                    + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND I.ID_EXERCICIO = " + Global.exercicio;
            // Rows: 0 is the item's application code from the expense record, 1 is VALOR, 2 is
            // VL_RETENCAO.
            Vector vct = acesso.getVector(sql);

            for (int i = 0; i < vct.size(); i++) {

                Object[] lin = (Object[]) vct.get(i);

                System.out.println(Util.extrairStr(lin[0]) + " = " + id_recurso_op);

                // Both values are truncated to two decimals before the != test, so floating-point
                // noise below a cent does not count as a difference.
                if ((Util.truncarValor(Util.extrairDouble(lin[1]), 2) != Util.truncarValor(Util.extrairDouble(lin[2]), 2))
                        && verificarRecurso(id_conta, Util.extrairStr(lin[0]))) {

                    out = true;
                }

            }

        }
        return out;
    }

    //Verificar se a conta cabe para o recurso do empenho
    private boolean verificarRecurso(String id_conta, String id_recurso) {

        // Counts links between the account and the exact resource id; any positive count means the
        // account accepts that resource. id_conta is appended unquoted, so it must be numeric text
        // such as a combo id.
        String sql = "select count(*) \n"
                + "from CONTABIL_CONTA_RECURSO R \n"
                + "WHERE R.ID_CONTA = " + id_conta
                + "\nand R.ID_RECURSO = " + Util.quotarStr(id_recurso);

        Vector vct = acesso.getVector(sql);

        return ((Util.extrairInteiro(((Object[]) vct.get(0))[0])) > 0);

    }

    //Buscar contas de origem
    private String buscarContasOrigem() {

        // Builds a comma-separated list of the distinct accounts linked to the application codes
        // of this order's items, leaving out codes whose first five characters are 01110. The
        // result goes to TransferenciaRecursoCad as the origin accounts.
        String sql = "select distinct R.ID_CONTA\n"
                + "from CONTABIL_ORDEM_ITEM I \n"
                + "inner join CONTABIL_ORDEM_PAGTO O on O.ID_ORDEM = I.ID_ORDEM and O.ID_EXERCICIO = I.ID_EXERCICIO and O.ID_ORGAO = I.ID_ORGAO\n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where I.ID_ORDEM = " + id_ordem + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and I.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(R.ID_RECURSO from 1 for 5) not in ('01110')";

        Vector vct = acesso.getVector(sql);

        String out = "";

        for (int i = 0; i < vct.size(); i++) {

            Object[] lin = (Object[]) vct.get(i);

            // A comma goes after every element except the last. For example, accounts 3 and 7 give
            // "3,7", one account gives "3", and no rows give an empty string.
            if (i == (vct.size() - 1)) {
                out = out + Util.extrairStr(lin[0]);
            } else {
                out = out + Util.extrairStr(lin[0]) + ",";
            }

        }

        return out;

    }

    //Quando a conta do pagamento for a mesma conta do recurso do empenho ou 01110
    //mas houver uma diferença, será feito uma transferencia automática do valor
    public void fazerTransfAutomatica() {

        // Both branches below follow one pattern. For each source account, a
        // CONTABIL_TRANSF_RECURSO header is inserted with a fresh ID_TRANSFERE, item rows are
        // inserted for that account's commitments, and TransferenciaRecursoCad is opened modally
        // on the new transfer. They differ in which accounts qualify, in the destination account,
        // and in the item values.
        String id_recurso_op = ((CampoValor) txtRecurso.getSelectedItem()).getId().substring(0, 5);
        String id_conta_op = ((CampoValor) txtConta.getSelectedItem()).getId();
        // Key handed to TransferenciaRecursoCad. Element 0 is regenerated for each source account,
        // so each account gets its own transfer.
        String[] chave = {"ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO"};

        // Per-item query. Callers append an R.ID_CONTA filter to limit it to one source account.
        // Columns used: 0 ID_REGEMPENHO, 2 exercise, 3 organ, 4 VL_RETENCAO, 5 VALOR, 7
        // application code.
        String sql_empenho
                = "select I.ID_REGEMPENHO, I.ID_ORDEM, I.ID_EXERCICIO, I.ID_ORGAO, I.VL_RETENCAO, I.VALOR, I.TIPO_DESPESA, FH.ID_APLICACAO \n"
                + "from CONTABIL_ORDEM_ITEM I \n"
                + "inner join CONTABIL_ORDEM_PAGTO O on O.ID_ORDEM = I.ID_ORDEM and O.ID_EXERCICIO = I.ID_EXERCICIO and O.ID_ORGAO = I.ID_ORGAO\n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE I.ID_ORDEM = " + id_ordem + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND I.ID_EXERCICIO = " + Global.exercicio;

        // One row per distinct source account of the order, excluding codes starting 01110. Column
        // 4, the order's DATA, becomes the transfer date.
        String sql
                = "select distinct R.ID_CONTA, O.ID_ORDEM, O.ID_EXERCICIO, O.ID_ORGAO, O.DATA\n"
                + "from CONTABIL_ORDEM_ITEM I \n"
                + "inner join CONTABIL_ORDEM_PAGTO O on O.ID_ORDEM = I.ID_ORDEM and O.ID_EXERCICIO = I.ID_EXERCICIO and O.ID_ORGAO = I.ID_ORGAO\n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO \n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where I.ID_ORDEM = " + id_ordem + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and I.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(R.ID_RECURSO from 1 for 5) not in ('01110')";

        // Order resource without 1110 in characters 2 to 5: only accounts with an item whose
        // VL_RETENCAO differs from VALOR qualify, and the transfer header gets a null destination
        // account.
        if (!id_recurso_op.substring(1, 5).equals("1110")) {

            Vector vct = acesso.getVector(sql + "\nand I.VL_RETENCAO <> I.VALOR");

            for (int i = 0; i < vct.size(); i++) {

                Object[] lin = (Object[]) vct.get(i);

                // ID_TRANSFERE is generated with an empty condition, unlike the order key in
                // gerarChave, which is restricted to exercise and organ.
                chave[0] = String.valueOf(acesso.gerarChave("CONTABIL_TRANSF_RECURSO", "ID_TRANSFERE", ""));
                chave[1] = String.valueOf(Global.exercicio);
                chave[2] = Global.Orgao.id;

                // lin[3], the organ, fills ID_ORGAO, ID_ORIGEM and ID_DESTINO alike; lin[0] is the
                // origin account and lin[2] the exercise.
                String sql_insert = "insert into CONTABIL_TRANSF_RECURSO \n"
                        + "(ID_TRANSFERE, ID_ORDEM, DATA, ID_EXERCICIO, ID_ORGAO, ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO, ID_CONTA_DESTINO) \n"
                        + "values (" + chave[0] + ", " + Util.extrairInteiro(lin[1]) + "," + Util.parseSqlDate(lin[4]) + "," + Util.extrairInteiro(lin[2]) + "," + Util.quotarStr(Util.extrairStr(lin[3])) + ","
                        + Util.quotarStr(Util.extrairStr(lin[3])) + "," + Util.extrairInteiro(lin[0]) + "," + Util.quotarStr(Util.extrairStr(lin[3])) + ", null)";

                // A failed insert only shows an error. The item inserts and the dialog below still
                // run for this account.
                if (!acesso.executarSQLDireto(sql_insert)) {
                    Util.erro("Falha ao salvar transferencia.", acesso.getUltimaMensagem());
                }

                String id_con = Util.extrairStr(lin[0]);

                // Restricts the per-item query to the commitments whose resource is linked to this
                // source account.
                Vector vct_emp = acesso.getVector(sql_empenho + "\nand R.ID_CONTA = " + id_con);

                for (int x = 0; x < vct_emp.size(); x++) {

                    Object[] lin_emp = (Object[]) vct_emp.get(x);

                    // Uses the same two-decimal comparison and account check as
                    // fazerTransfRetencao, so items with no difference, or whose code the account
                    // does not accept, get no transfer item.
                    if ((Util.truncarValor(Util.extrairDouble(lin_emp[4]), 2) != Util.truncarValor(Util.extrairDouble(lin_emp[5]), 2))
                            && verificarRecurso(id_con, Util.extrairStr(lin_emp[7]))) {

                        // The amount is VL_RETENCAO minus VALOR, for example 100.00 - 80.00 =
                        // 20.00. It is written to both value columns of the transfer item.
                        double vl = Util.extrairDouble(lin_emp[4]) - Util.extrairDouble(lin_emp[5]);

                        String sql_insert_item = "insert into CONTABIL_TRANSF_RECURSO_ITEM \n"
                                + "(ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_TRANSFERE, VL_RETENCAO, VALOR) \n"
                                + "values (" + Util.extrairInteiro(lin_emp[0]) + "," + Util.quotarStr(Util.extrairStr(lin_emp[3])) + "," + Util.extrairInteiro(lin_emp[2]) + "," + chave[0] + ","
                                + vl + "," + vl + ")";

                        if (!acesso.executarSQLDireto(sql_insert_item)) {
                            Util.erro("Falha ao salvar item da transferencia.", acesso.getUltimaMensagem());
                        }

                    }

                }

                // The dialog is modal, so setVisible below blocks until callbackFechar disposes
                // it. With several source accounts, the dialogs appear one after another.
                final JDialog dlgTransfere = new JDialog((Frame) this.getTopLevelAncestor(), true);

                Callback callbackFechar = new Callback() {

                    public void acao() {
                        dlgTransfere.dispose();
                    }

                };

                // The origin-account list covers the whole order, not only the account being
                // processed in this pass.
                TransferenciaRecursoCad form = new TransferenciaRecursoCad(callbackFechar, acesso, buscarContasOrigem(), chave);
                form.isInsercao = true;
                dlgTransfere.setLayout(new BorderLayout());
                dlgTransfere.setSize(700, 510);
                dlgTransfere.setLocationRelativeTo(null);
                dlgTransfere.add(form, BorderLayout.CENTER);

                dlgTransfere.setTitle("Transferência de Recursos");
                dlgTransfere.setVisible(true);

            }

        } else {

            // Order resource with 1110 in characters 2 to 5: every source account that differs
            // from the order's account gets a transfer, with the order's account (id_conta_op) as
            // destination.
            Vector vct = acesso.getVector(sql + "\nand O.ID_CONTA <> R.ID_CONTA");

            for (int i = 0; i < vct.size(); i++) {

                Object[] lin = (Object[]) vct.get(i);

                chave[0] = String.valueOf(acesso.gerarChave("CONTABIL_TRANSF_RECURSO", "ID_TRANSFERE", ""));
                chave[1] = String.valueOf(Global.exercicio);
                chave[2] = Global.Orgao.id;

                String sql_insert = "insert into CONTABIL_TRANSF_RECURSO \n"
                        + "(ID_TRANSFERE, ID_ORDEM, DATA, ID_EXERCICIO, ID_ORGAO, ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO, ID_CONTA_DESTINO) \n"
                        + "values (" + chave[0] + ", " + Util.extrairInteiro(lin[1]) + "," + Util.parseSqlDate(lin[4]) + "," + Util.extrairInteiro(lin[2]) + "," + Util.quotarStr(Util.extrairStr(lin[3])) + ","
                        + Util.quotarStr(Util.extrairStr(lin[3])) + "," + Util.extrairInteiro(lin[0]) + "," + Util.quotarStr(Util.extrairStr(lin[3])) + "," + id_conta_op + ")";

                if (!acesso.executarSQLDireto(sql_insert)) {
                    Util.erro("Falha ao salvar transferencia.", acesso.getUltimaMensagem());
                }

                // Here the account id is quoted before being appended to the item query.
                String id_con = Util.quotarStr(Util.extrairStr(lin[0]));

                Vector vct_emp = acesso.getVector(sql_empenho + "\nand R.ID_CONTA = " + id_con);

                for (int x = 0; x < vct_emp.size(); x++) {

                    Object[] lin_emp = (Object[]) vct_emp.get(x);

                    System.out.println(Util.extrairDouble(lin_emp[4]) + ", " + Util.extrairDouble(lin_emp[5]));

                    // Every item of the account is added with VL_RETENCAO in both value columns,
                    // without the difference or account check of the other branch.
                    String sql_insert_item = "insert into CONTABIL_TRANSF_RECURSO_ITEM \n"
                            + "(ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_TRANSFERE, VL_RETENCAO, VALOR) \n"
                            + "values (" + Util.extrairInteiro(lin_emp[0]) + "," + Util.quotarStr(Util.extrairStr(lin_emp[3])) + "," + Util.extrairInteiro(lin_emp[2]) + "," + chave[0] + ","
                            + Util.extrairDouble(lin_emp[4]) + "," + Util.extrairDouble(lin_emp[4]) + ")";

                    if (!acesso.executarSQLDireto(sql_insert_item)) {
                        Util.erro("Falha ao salvar item da transferencia.", acesso.getUltimaMensagem());
                    }

                }

                final JDialog dlgTransfere = new JDialog((Frame) this.getTopLevelAncestor(), true);

                Callback callbackFechar = new Callback() {

                    public void acao() {
                        dlgTransfere.dispose();
                    }

                };

                TransferenciaRecursoCad form = new TransferenciaRecursoCad(callbackFechar, acesso, buscarContasOrigem(), chave);
                form.isInsercao = true;
                dlgTransfere.setLayout(new BorderLayout());
                dlgTransfere.setSize(700, 510);
                dlgTransfere.setLocationRelativeTo(null);
                dlgTransfere.add(form, BorderLayout.CENTER);

                dlgTransfere.setTitle("Transferência de Recursos");
                dlgTransfere.setVisible(true);

            }

        }

    }

    /*
     * m)----------------------------------------------------------------------
     * Apos salvar a OP, irá abrir um registro novo na tela, verificar se há transferencias
     *-----------------------------------------------------------------------*/
    private void novoRegistro() {

        // Transfers run in two cases. In the first, fazerTransfRetencao finds a difference and the
        // form was opened for a new order, or an item was inserted and the grid is back in
        // navigation. In the second, there is no such difference, conferirRecurso flagged an
        // account/resource mismatch (temDiferenca), an item was inserted, and the grid is in
        // navigation.
        if (fazerTransfRetencao()) {

            if (isInsercao || (isInsercaoItem && statusGrid == StatusGrid.NAVEGACAO)) {

                fazerTransfAutomatica();

            }

        } else if (temDiferenca && (isInsercao || isInsercaoItem)) {

            if (isInsercaoItem) {

                if (statusGrid == StatusGrid.NAVEGACAO) {

                    fazerTransfAutomatica();
                }

            }

        }

        // The date is carried over so consecutive orders reuse it; everything else in pnlCorpo is
        // cleared.
        String data = txtData.getText();
        Util.limparCampos(pnlCorpo);

        txtData.setEditable(true);
        txtData.setFocusable(true);
        txtData.setText(data);
        txtData.requestFocus();
        txtTotal.setText("");
        // Dropping the key sets id_ordem to -1, so the next item added goes through
        // permitirCadastroItem for a new header.
        setChaveValor(null);
        // Grid rows, their keys and the edit position are reset before inserirItem(true) adds a
        // fresh input row. The transfer triggers are cleared last so the next order starts without
        // pending transfers.
        eddyModel.clearRows(true);
        chaveValorItem.clear();
        posicaoEdicao = -1;
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        inserirItem(true);
        temDiferenca = false;
        isInsercaoItem = false;
    }

    /**
     * m)-----------------------------------------------------------------------
     * Verificar se a data digitada é valida *
     * ------------------------------------------------------------------------
     */
    private boolean isDataValida() {
        try {
            // The date is parsed first, so an unparseable date fails even for administrators. Only
            // after that do administrators skip the year and month rules.
            Date data = Util.parseBrStrToDate(txtData.getText());
            if (Global.administrador) {
                return true;
            }
            // For non-administrators, the year must equal Global.exercicio and the month must
            // equal Global.Competencia.mes. A date in any other month of the same year is
            // rejected.
            if (Util.getAno(data) != Global.exercicio) {
                Util.mensagemAlerta("O ano da data deve ser o mesmo do exercício utilizado no sistema.");
                return false;
            }
            if (Util.getMes(data) != Global.Competencia.mes) {
                Util.mensagemAlerta("O mês da data deve ser o mesmo utilizado no sistema.");
                return false;
            }
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /*
     * m)----------------------------------------------------------------------
     * Verificar se a conta está ativa
     *-----------------------------------------------------------------------
     */
    private boolean isContaAtiva() {

        // Reads ATIVO for the selected account in the current organ. Only 'S' counts as active, so
        // a missing row is treated as inactive. salvar calls it only after checking that an
        // account is selected.
        String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();
        String sql = "select ATIVO from CONTABIL_CONTA where ID_CONTA = " + id_conta + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        return Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getConexao(), sql)).equals("S");

    }

    public boolean salvar() {
        // The checks stop at the first failure, so only one message is shown. They run in this
        // order: date rules, account code typed, account selected, account active.
        // permitirCadastroItem calls this before inserting the header.
        boolean out = true;
        if (!isDataValida()) {
            out = false;
        } else if (txtCod.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma ficha!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;

        } else if (txtConta.getSelectedItem() == null) {

            Util.mensagemAlerta("É necessário selecionar uma conta!");
            out = false;

        } else if (!isContaAtiva()) {

            Util.mensagemAlerta("A conta selecionada está INATIVA!");
            out = false;

        }
        return out;
    }

    public void aposInserir() {

        // If a grid row is still open, it is saved when a commitment number was typed in
        // edtEmpenho, and discarded otherwise.
        if ((statusGrid == StatusGrid.INSERCAO) || (statusGrid == StatusGrid.ALTERACAO)) {

            if (edtEmpenho.getText().length() == 0) {
                cancelarItem();
            } else {
                salvarItem();
            }
        }

    }

    public void aposAlterar() {

        // Same rule as aposInserir: an open row is saved if edtEmpenho has text, and cancelled if
        // not.
        if ((statusGrid == StatusGrid.INSERCAO) || (statusGrid == StatusGrid.ALTERACAO)) {

            if (edtEmpenho.getText().length() == 0) {
                cancelarItem();
            } else {
                salvarItem();
            }
        }

    }

    private void preencherCombos() {
        preencherConta();
        preencherTipo();
        preencherRecurso();
    }

    private void preencherRecurso() {
        // Each item shows "id - name" and carries the ID_RECURSO as its id, which
        // fazerTransfRetencao, fazerTransfAutomatica and getSaldoRecurso read back.
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO ORDER BY ID_RECURSO";
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtRecurso.addItem(new CampoValor(lin[0] + " - " + lin[1], lin[0].toString()));
        }
    }

    private void preencherTipo() {
        // Ids are TIPO_DESPESA codes. buscarEmpenho turns them into their SE variants when the sub
        // number is positive, and the species listener treats index 2 (EMR) as previous-year.
        edtCombo.addItem(new CampoValor("ORÇAMENTÁRIO", "EMO"));
        edtCombo.addItem(new CampoValor("DESPESA EXTRA", "EME"));
        edtCombo.addItem(new CampoValor("RESTO PAGAR", "EMR"));
    }

    public void setTipoEmpenho(int indiceCombo) {
        // These setters write into the row at posicaoEdicao, so they only have an effect while a
        // row is open. Columns 0 to 3 are species, exercise, commitment number and sub number;
        // barra's callback reads the same four columns.
        eddyModel.setValueAt(edtCombo.getItemAt(indiceCombo), posicaoEdicao, 0);
    }

    public void setIdExercicio(int id_exercicio) {
        eddyModel.setValueAt(id_exercicio, posicaoEdicao, 1);
    }

    public void setIdEmpenho(int id_empenho) {
        eddyModel.setValueAt(id_empenho, posicaoEdicao, 2);
    }

    public void setIdSubEmpenho(int id_subempenho) {
        eddyModel.setValueAt(id_subempenho, posicaoEdicao, 3);
    }

    private void preencherConta() {
        // A new order lists only active accounts. An existing order lists all of them, so an
        // account made inactive since then can still be selected and shown. The label starts with
        // the id padded to three digits, for example 7 gives "007 - ...".
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
                + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + (isInsercao() ? " AND C.ATIVO = 'S'" : "") + " ORDER BY C.ID_CONTA";
        Vector vct = acesso.getVector(sql);

        for (int i = 0; i < vct.size(); i++) {
            Object[] lin = (Object[]) vct.get(i);
            txtConta.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(lin[0])) + " - " + lin[2] + " " + lin[1] + " " + lin[3], lin[0].toString()));
        }
    }

    private int gerarChave() {
        // Next ID_ORDEM within the current exercise and organ, so numbering is separate for each
        // year and organ.
        return acesso.gerarChave("CONTABIL_ORDEM_PAGTO", "ID_ORDEM", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
    }

    /**
     * ***************************************
     * Busca e retorna o saldo total da conta*
     * @param id_conta - identificador da conta
     * @return saldo
     * ****************************************
     */
    private double getSaldoConta(int id_conta) {
        // The balance is the sum of deposits (ESPECIE 'D') minus the sum of withdrawals (ESPECIE
        // 'R') for the account in the current exercise. For example, 1500.00 deposited and 400.00
        // withdrawn gives 1100.00.
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'D' AND ID_CONTA = " + id_conta;
        double vl_deposito = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);
        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'R' AND ID_CONTA = " + id_conta;
        double vl_retirada = Util.extrairDouble(acesso.getMatrizPura(sql).get(0)[0]);

        return vl_deposito - vl_retirada;
    }

    /**
     ************************************************************************
     * Verifica o saldo do recurso e troca o código do recurso do empenho   *
     * pelo recurso ordinário em tempo de execução quando houver saldo      *
     * suficiente.                                                          *
     * @return false se o usuário não quiser continuar ou houver falha
     * **********************************************************************
     */
    private boolean getSaldoRecurso(double vl_pagto, String id_recurso_empenho, int id_ficha, String tp) {
        boolean out = true;
        try {
            // For the inSystem partnership nothing is checked and true is returned. Otherwise the
            // balance is always read for the commitment resource with its first character replaced
            // by 9, together with the surplus balance of the expense record.
            if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {

                /**
                 * m)************Exibir mensagem sobre o saldo do
                 * recurso*********************************
                 */
                String id_recurso_pagto = ((CampoValor) txtRecurso.getSelectedItem()).getId();
                double vl_saldo_recurso = 0;
                double vl_saldo_superavit = 0;

                // The last saldoRecurso argument depends on the type: 0 for EMR and SER, 2 for EME
                // and SEE, 1 for everything else.
                if (tp.equals("EMR") || tp.equals("SER")) {
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio, Global.Orgao.id, 0);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Global.exercicio, Global.Orgao.id);
                } else if ((tp.equals("EME") || tp.equals("SEE"))) {
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio, Global.Orgao.id, 2);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Global.exercicio, Global.Orgao.id);
                } else {
                    recursoEmpenho = id_recurso_empenho;
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio, Global.Orgao.id, 1);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Global.exercicio, Global.Orgao.id);

                }

                // If that balance covers the payment and the commitment resource does not already
                // start with 9, column 7 of the row gets the 9-prefixed code and becomes the
                // payment resource. Otherwise column 7 keeps the commitment's own code, and the
                // resource chosen in txtRecurso is used.
                if ((vl_saldo_recurso >= vl_pagto) && !(id_recurso_empenho.substring(0, 1).equals("9"))) {
                    //Trocar o código do recurso para recurso ordinário em tempo de execuçaõ
                    eddyModel.getRow(posicaoEdicao).getCell(7).setData("9" + id_recurso_empenho.substring(1));
                    recursoEmpenho = id_recurso_empenho;
                    id_recurso_pagto = "9" + id_recurso_empenho.substring(1);

                } else {
                    eddyModel.getRow(posicaoEdicao).getCell(7).setData(id_recurso_empenho);
                    recursoEmpenho = id_recurso_empenho;
                    id_recurso_pagto = ((CampoValor) txtRecurso.getSelectedItem()).getId();
                }

                // Only a payment resource starting with 9 is compared against the balance.
                // Example: resource 500.00, surplus 200.00, payment 800.00 gives 500 + 200 - 800 =
                // -100, so the user is asked to confirm. Declining returns false and puts the code
                // with first character 0 in column 7.
                if (id_recurso_pagto.substring(0, 1).equals("9")) {

                    double vl_saldo_atual = vl_saldo_recurso + vl_saldo_superavit - vl_pagto;

                    if (vl_saldo_atual < 0) {

                        if (!Util.confirmado("O valor do pagamento ultrapassa o saldo disponível para o recurso " + id_recurso_pagto + " para efeturar o pagamento!"
                                + "\nPara verificar os saldos de recursos acesso o módulo de cadastro de códigos de aplicações"
                                + "\ne sendo necessário desdobre o empenho.\nDeseja Continuar?")) {

                            out = false;
                            eddyModel.getRow(posicaoEdicao).getCell(7).setData("0" + id_recurso_empenho.substring(1));

                        }
                    }
                }

            }

        } catch (RuntimeException e) {
            // Runtime failures from the balance functions are reported and count as a refusal,
            // which makes salvarItem stop.
            Util.erro("Falha ao obter saldo do recurso.", e);
            out = false;
        }

        return out;
    }

    public CampoValor[] camposExtrasInserir() {
        // Adds key and operator columns for the header insert. The new ID_ORDEM is generated here
        // and also stored in id_ordem and the base key, so the items inserted afterwards use the
        // same number. The organ is quoted in the key but not in the column value.
        CampoValor[] campos = new CampoValor[4];
        id_ordem = gerarChave();
        campos[0] = new CampoValor(id_ordem + "", "ID_ORDEM");
        campos[1] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        campos[2] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[3] = new CampoValor(Global.Usuario.login, "OPERADOR");
        setChaveValor(new String[]{id_ordem + "", Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
        return campos;
    }

    public CampoValor[] camposExtrasSalvar() {

        // Returns null while inserting. For a stored order whose key is negative, a newly
        // generated ID_ORDEM is added along with the three flags; for any other stored order only
        // the flags are returned. Each flag is 'S' when its box is ticked and 'N' when it is not.
        if (!isInsercao()) {
            if (Integer.parseInt(super.getChaveValor()[0]) < 0) {
                CampoValor[] campos = new CampoValor[4];
                id_ordem = gerarChave();
                campos[0] = new CampoValor(id_ordem + "", "ID_ORDEM");

                if (chkBaixado.isSelected()) {
                    campos[1] = new CampoValor("S", "BAIXADO");
                } else {
                    campos[1] = new CampoValor("N", "BAIXADO");
                }

                if (chkExportadoFebraban.isSelected()) {
                    campos[2] = new CampoValor("S", "EXPORTADO_FEBRABAN");
                } else {
                    campos[2] = new CampoValor("N", "EXPORTADO_FEBRABAN");
                }

                if (chkExportadoObn.isSelected()) {
                    campos[3] = new CampoValor("S", "EXPORTADO_OBN601");
                } else {
                    campos[3] = new CampoValor("N", "EXPORTADO_OBN601");
                }

                return campos;

            } else {

                CampoValor[] campos = new CampoValor[4];

                if (chkBaixado.isSelected()) {
                    campos[0] = new CampoValor("S", "BAIXADO");
                } else {
                    campos[0] = new CampoValor("N", "BAIXADO");
                }

                if (chkExportadoFebraban.isSelected()) {
                    campos[1] = new CampoValor("S", "EXPORTADO_FEBRABAN");
                } else {
                    campos[1] = new CampoValor("N", "EXPORTADO_FEBRABAN");
                }

                if (chkExportadoObn.isSelected()) {
                    campos[2] = new CampoValor("S", "EXPORTADO_OBN601");
                } else {
                    campos[2] = new CampoValor("N", "EXPORTADO_OBN601");
                }

                return campos;

            }

        }

        return null;
    }

    public void fechar() {
        // The base close runs first, then the optional callback, so the caller reacts after the
        // form is gone.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public void calcularTotal() {
        // Sums VALOR, the net value, over the order's items that still join to a commitment. When
        // the sum is zero, including an order with no items, an input row is added, so an empty
        // order always offers a row to type in.
        String sql = "SELECT SUM(I.VALOR)"
                + "FROM CONTABIL_ORDEM_ITEM I INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO "
                + "WHERE I.ID_ORDEM = " + id_ordem + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND I.ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        txtTotal.setValue(Util.extrairDouble(((Object[]) v.get(0))[0]));

        if (Util.extrairDouble(((Object[]) v.get(0))[0]) == 0.00) {
            inserirItem(true);
        }

    }

    private boolean isOrdemExiste(int id_ordem) {
        // True only when exactly one header row matches the order number in the current organ and
        // exercise.
        String cond = "ID_ORDEM = " + id_ordem + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        return acesso.nItens("CONTABIL_ORDEM_PAGTO", cond) == 1;
    }

    private String getDataOrdem() {
        // Returns the stored date as dd/mm/yyyy, or 01/01 of the exercise when the order has no
        // row.
        String sql = "SELECT DATA FROM CONTABIL_ORDEM_PAGTO WHERE ID_ORDEM = " + id_ordem + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        return v.size() > 0 ? Util.parseSqlToBrDate(((Object[]) v.get(0))[0]) : "01/01/" + Global.exercicio;
    }

    public void setChaveValor(String[] chave_valor) {
        // Keeps id_ordem in step with the base key. Element 0 must parse as an int, and null means
        // no order, which sets id_ordem to -1.
        if (chave_valor != null) {
            id_ordem = Integer.parseInt(chave_valor[0]);
        } else {
            id_ordem = -1;
        }
        super.setChaveValor(chave_valor);
    }

    public void inserirValoresCampos() {
        // Clears the grid and adds an input row before the base class copies the stored header
        // values into the fields.
        eddyModel.clearRows(false);
        inserirItem(true);
        super.inserirValoresCampos();

    }

    private void barra() {

        // Only runs when "Usar código de barras" is ticked. DlgBarra gets this form and
        // posicaoEdicao. The callback set here reads columns 0 to 3 of that row, so they must be
        // filled before it fires.
        if (chkBarra.isSelected()) {
            final DlgBarra dlg = new DlgBarra(acesso, this, posicaoEdicao, callback);
            dlg.setCallback(new Callback() {

                public void acao() {
                    // The lookup uses the commitment number (column 2), sub number (column 3),
                    // species id (column 0) and exercise (column 1).
                    String[] dados = buscarEmpenho(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)),
                            Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)),
                            ((CampoValor) eddyModel.getValueAt(posicaoEdicao, 0)).getId(),
                            Util.extrairInteiro(eddyModel.getValueAt(posicaoEdicao, 1)));

                    if (dados != null) {
                        eddyModel.getRow(posicaoEdicao).getCell(4).setData(Util.formatar("00000", Integer.parseInt(dados[0])) + " - " + dados[1]);

                        //Verificar o vencimento do empenho e se estiver diferente da data da OP, mostrar o alerta para o usuario
                        if (!Util.parseSqlToBrDate(dados[4]).equals(txtData.getText())) {
                            Util.mensagemAlerta("O vencimento " + Util.parseSqlToBrDate(dados[4]) + " do empenho está diferente da data da OP.");
                        }

                    } else {

                        // If the commitment is not found, the identifying cells are blanked and
                        // the callback returns with the dialog still open, so the user can read
                        // another code.
                        eddyModel.getRow(posicaoEdicao).getCell(4).setData("");
                        eddyModel.getRow(posicaoEdicao).getCell(3).setData("");
                        eddyModel.getRow(posicaoEdicao).getCell(2).setData("");
                        eddyModel.getRow(posicaoEdicao).getCell(1).setData("");
                        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
                        return;
                    }
                    eddyModel.getRow(posicaoEdicao).getCell(5).setData(Util.parseSqlToBrFloat(dados[3]));

                    // Net value is commitment value minus withholdings, for example 1000.00 -
                    // 150.00 = 850.00 shown in column 6.
                    double vl_liquido = Util.extrairDouble(dados[3]) - Util.extrairDouble(dados[2]);
                    eddyModel.getRow(posicaoEdicao).getCell(6).setData(Util.parseSqlToBrFloat(vl_liquido));

                    eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

                    System.out.println(Util.parseSqlToBrDate(dados[4]) + " = " + txtData.getText());

                    // If the resource check passes, the header is stored if needed, the item is
                    // saved and a new row is started. inserirItem calls barra again, so readings
                    // chain one after another. If the check fails, the dialog just closes.
                    if (conferirRecurso(id_regempenho, posicaoEdicao)) {
                        dlg.dispose();

                        if (permitirCadastroItem()) {
                            salvarItem();
                            inserirItem();
                        }

                    } else {

                        dlg.dispose();

                    }

                }
            });
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }
    }
    /**
     * Grid query for an order's items. The first nine columns must match the grid: species,
     * exercise, number, sub number, supplier, VL_RETENCAO, VALOR, resource, supplier account,
     * followed by the item key columns. The supplier account comes from the first active
     * FORNECEDOR_CONTA whose resource matches the item's from character 2 on, for suppliers with
     * multiple accounts, and from BANCO_CONTA otherwise. Exercise and organ are fixed when the
     * form is built.
     */
    private String grid_sql
            = "SELECT E.TIPO_DESPESA, E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, F.NOME,\n"
            + "\n"
            + "IO.VL_RETENCAO, IO.VALOR, IO.ID_RECURSO, \n"
            + "COALESCE ((SELECT first 1 c.CONTA from FORNECEDOR_CONTA c where c.ID_FORNECEDOR = F.ID_FORNECEDOR and c.ID_ORGAO = f.ID_ORGAO\n"
            + "and c.ATIVO = 'S' and SUBSTRING(c.ID_RECURSO FROM 2 for 9) = SUBSTRING(IO.ID_RECURSO FROM 2 for 9) AND F.MULTIPLAS_CONTAS = 'S'), F.BANCO_CONTA ),\n"
            + "IO.ID_RECURSO,IO.ID_REGEMPENHO, IO.ID_EXERCICIO, IO.ID_ORGAO, IO.ID_ORDEM\n"
            + "\n"
            + "FROM CONTABIL_ORDEM_ITEM IO\n"
            + "\n"
            + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = IO.ID_REGEMPENHO\n"
            + "\n"
            + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "\n"
            + "WHERE IO.ID_EXERCICIO = " + Global.exercicio + " AND IO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Field order of every key in chaveValorItem: [0] ID_REGEMPENHO, [1] organ, [2] exercise, [3]
     * ID_ORDEM.
     */
    private String[] chaveItem = {"ID_REGEMPENHO", "ID_ORGAO", "ID_EXERCICIO", "ID_ORDEM"};
    private EddyTableModel eddyModel;
    private JTable tblItem;
    /**
     * Parallel to the grid: entry i is the key of row i. Inserts, removals and updates must change
     * both at the same index, or later deletes and updates hit the wrong item.
     */
    private Vector chaveValorItem = new Vector();
    /**
     * Cell editors of the grid. edtCombo also converts stored type codes to combo items in
     * aposPreencherGrid, and conferirRecurso changes its selection.
     */
    private final JComboBox edtCombo = new JComboBox();
    private final EddyFormattedTextField edtExercicio = new EddyFormattedTextField();
    private final EddyFormattedTextField edtEmpenho = new EddyFormattedTextField();
    private final EddyFormattedTextField edtNumero = new EddyFormattedTextField();
    private final JTextField edtFornecedor = new JTextField();
    private final EddyNumericField edtRetencao = new EddyNumericField();
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyFormattedTextField edtRecurso = new EddyFormattedTextField();
    /**
     * Row currently being inserted or edited. The setters, barra and the cell listeners all write
     * to this index.
     */
    private int posicaoEdicao = -1;

    /**
     * NAVEGACAO means no row is open. INSERCAO means a new row not yet stored. ALTERACAO means an
     * existing row is being changed, with its previous values in linhaAntiga.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };

    private StatusGrid statusGrid;

    private void iniciarTabela() {

        // The status is set before the table exists, so statusGrid has a value when inserirItem
        // checks it at the end of this method.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);

        eddyModel = new EddyTableModel();
        edtCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtExercicio.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        edtRetencao.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));

        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Especie");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Exercicio");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Num.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor Liquido");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Conta");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblItem.setModel(eddyModel);
        //definir tamanhos de colunas
        int[] tamanhoColunas = {140, 70, 70, 65, 500, 120, 120, 120, 120};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        edtRetencao.setSelectAllOnFocus(false);
        edtValor.setSelectAllOnFocus(false);

        // Columns 0 to 3 are the input columns. definirCaposEditaveis locks columns 4 to 7 on
        // every row opened for input.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtCombo));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtExercicio));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtEmpenho));

        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtNumero));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtFornecedor));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtRetencao));
        tblItem.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtValor));

        tblItem.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtRecurso));

        // Listeners are installed after the editors because instalarListenersEditores casts each
        // column's editor to DefaultCellEditor.
        instalarListenersEditores();
        preencherCombosItem();

        edtRetencao.setDecimalFormat("#,##0.00");
        edtValor.setDecimalFormat("#,##0.00");

        // A new order starts with an input row here. An existing order gets its row from
        // inserirValoresCampos.
        if (isInsercao()) {
            inserirItem(true);
        }
    }

    private void teclaPrecionada(KeyEvent evt) {
        // Checked in priority order. DOWN on the last row while navigating adds a row, storing the
        // header first if needed. DOWN or UP on the open row saves it. ESC cancels any open row.
        // DELETE while navigating removes the selected row. Any other non-navigation key while
        // navigating opens the selected row for change.
        if ((evt.getKeyCode() == KeyEvent.VK_DOWN) && (eddyModel.getRowCount() == (tblItem.getSelectedRow() + 1)) && (statusGrid == StatusGrid.NAVEGACAO)) {

            inserirItem();

        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP) && ((statusGrid == StatusGrid.INSERCAO) || (statusGrid == StatusGrid.ALTERACAO)) && (posicaoEdicao == tblItem.getSelectedRow())) {

            salvarItem();

        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && (statusGrid != StatusGrid.NAVEGACAO)) {

            cancelarItem();

        } else if ((statusGrid == StatusGrid.NAVEGACAO) && (evt.getKeyCode() == KeyEvent.VK_DELETE) && (eddyModel.getRowCount() > 0)) {

            removerItem();

        } else if ((statusGrid == StatusGrid.NAVEGACAO) && (eddyModel.getRowCount() > 0)
                && (evt.getKeyCode() != KeyEvent.VK_TAB) && (evt.getKeyCode() != KeyEvent.VK_UP)
                && (evt.getKeyCode() != KeyEvent.VK_DOWN) && (evt.getKeyCode() != KeyEvent.VK_ESCAPE)
                && (evt.getKeyCode() != KeyEvent.VK_LEFT) && (evt.getKeyCode() != KeyEvent.VK_RIGHT)) {

            alterarItem();

        } else if (evt.getKeyCode() == KeyEvent.VK_F9) {
        }
    }

    private void selecionarEmpenho() {
        // Runs when editing of the commitment or sub number cell stops. It does nothing until both
        // cells have text.
        String id_empenho = Util.extrairStr(eddyModel.getRow(posicaoEdicao).getCell(2).getData());
        String numero = Util.extrairStr(eddyModel.getRow(posicaoEdicao).getCell(3).getData());

        if (id_empenho.length() == 0 || numero.length() == 0) {
            return;
        }
        int idAno = Util.extrairInteiro(eddyModel.getRow(posicaoEdicao).getCell(1).getData());
        String[] dados = buscarEmpenho(id_empenho, numero, ((CampoValor) eddyModel.getRow(posicaoEdicao).getCell(0).getData()).getId(), idAno);

        // The cells are filled only when the commitment was found and an account is selected.
        // Otherwise columns 2 to 7 are cleared, so a half-identified row cannot pass
        // podeSalvarItem.
        if (dados != null && txtConta.getSelectedIndex() != -1) {
            eddyModel.getRow(posicaoEdicao).getCell(4).setData(Util.formatar("00000", Integer.parseInt(dados[0])) + " - " + dados[1]);

            eddyModel.getRow(posicaoEdicao).getCell(5).setData(Util.parseSqlToBrFloat(dados[3]));

            double vl_liquido = Util.extrairDouble(dados[3]) - Util.extrairDouble(dados[2]);

            eddyModel.getRow(posicaoEdicao).getCell(6).setData(Util.parseSqlToBrFloat(vl_liquido));

            //Verificar o vencimento do empenho e se estiver diferente da data da OP, mostrar o alerta para o usuario
            if (!Util.parseSqlToBrDate(dados[4]).equals(txtData.getText())) {
                Util.mensagemAlerta("O vencimento " + Util.parseSqlToBrDate(dados[4]) + " do empenho está diferente da data da OP.");
            }

            // The resource check also selects the species, may set temDiferenca and colours the
            // row. Its result is ignored here because salvarItem runs the check again.
            conferirRecurso(id_regempenho, posicaoEdicao);

        } else {

            eddyModel.getRow(posicaoEdicao).getCell(7).setData("");
            eddyModel.getRow(posicaoEdicao).getCell(6).setData("");
            eddyModel.getRow(posicaoEdicao).getCell(5).setData("");
            eddyModel.getRow(posicaoEdicao).getCell(4).setData("");
            eddyModel.getRow(posicaoEdicao).getCell(3).setData("");
            eddyModel.getRow(posicaoEdicao).getCell(2).setData("");

        }
        eddyModel.fireTableCellUpdated(posicaoEdicao, 2);
        eddyModel.fireTableCellUpdated(posicaoEdicao, 3);
        eddyModel.fireTableCellUpdated(posicaoEdicao, 4);
        eddyModel.fireTableCellUpdated(posicaoEdicao, 5);
        eddyModel.fireTableCellUpdated(posicaoEdicao, 6);
        eddyModel.fireTableCellUpdated(posicaoEdicao, 7);

        // The account warning also appears after a successful lookup whenever no account is
        // selected.
        if (txtConta.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma conta.");
        }
    }

    private void instalarListenersEditores() {
        // listener do combo
        DefaultCellEditor ed0 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
                // When the species editor closes, the exercise cell is filled. Combo index 2 (EMR)
                // gets the previous exercise and the other types get the current one, so RESTO
                // PAGAR always looks up last year's commitment.
                if (edtCombo.getSelectedIndex() == -1) {
                    return;
                }
                if (edtCombo.getSelectedIndex() != 2) {
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(Global.exercicio);
                } else {
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(Global.exercicio - 1);
                }
                eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 2);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 3);
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });

        edtCombo.registerKeyboardAction(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // listener do exercicio
        DefaultCellEditor ed1 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(1).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        // listener do empenho
        DefaultCellEditor ed2 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {

                // Leaving the commitment number cell triggers the lookup.
                selecionarEmpenho();
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        // listener do numero
        DefaultCellEditor ed3 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(3).getCellEditor();
        ed3.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {

                // Leaving the sub number cell triggers the same lookup, so whichever of the two
                // cells is filled last completes it.
                selecionarEmpenho();
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        // listener do numero
        DefaultCellEditor ed4 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(3).getCellEditor();
        ed4.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        // listener do fornecedor
        DefaultCellEditor ed5 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(4).getCellEditor();
        ed5.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });
        //listener da retenção
        DefaultCellEditor ed6 = (DefaultCellEditor) tblItem.getColumnModel().getColumn(5).getCellEditor();
        ed6.addCellEditorListener(new CellEditorListener() {

            public void editingStopped(ChangeEvent e) {
            }

            public void editingCanceled(ChangeEvent e) {
            }
        });

        // Keys from the commitment editor and from the table go to one handler, so arrow keys save
        // the row even while its editor has focus.
        edtEmpenho.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                teclaPrecionada(evt);
            }
        });
        tblItem.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                teclaPrecionada(evt);
            }
        });
    }

    private void preencherCombosItem() {
    }

    private String[] buscarEmpenho(String id, String numero, String tp, int id_exercicio) {
        // Returns supplier id, supplier name, withholding sum, commitment value and due date as
        // text, or null after a warning. As side effects it sets id_regempenho, isAdianta and
        // id_ano from the first row found.
        String sql;
        String[] out = new String[5];
        String tipo_despesa = tp;

        String tpa = "";
        // Both numbers must be integers. The commitment number is only validated, while the sub
        // number's value selects the type below.
        try {
            Integer.parseInt(id);
        } catch (NumberFormatException ex) {
            Util.mensagemAlerta("Digite um número válido para o empenho!");
            return null;
        }
        int num;
        try {
            num = Integer.parseInt(numero);
        } catch (NumberFormatException ex) {
            Util.mensagemAlerta("Digite um subempenho válido!");
            return null;
        }

        if (numero == null || numero.equals("")) {
            numero = "0";
        }

        // A positive sub number turns EMO, EME and EMR into SEO, SEE and SER. For EME, tpa is the
        // extra TIPO_DESPESA whose values are added: SEA for a sub, EEA for the main commitment.
        // Example: EME with sub 2 searches SEE and adds SEA rows.
        if (num > 0 && tipo_despesa.equals("EMO")) {
            tp = "SEO";
        } else if (num > 0 && tipo_despesa.equals("EME")) {
            tp = "SEE";
            tpa = "SEA";
        } else if (num > 0 && tipo_despesa.equals("EMR")) {
            tp = "SER";
        } else if (num == 0 && tipo_despesa.equals("EME")) {
            tpa = "EEA";

        }

        // EME commitments are read straight from CONTABIL_EMPENHO, with the value plus the tpa
        // rows for the same number and sub. The other types require a liquidation: the value sums
        // liquidations with ANULACAO 'N' and 'S', and the due date and withholdings come from the
        // latest non-annulled one.
        if (tipo_despesa.equals("EME")) {
            sql = "SELECT F.ID_FORNECEDOR, F.NOME, (SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R WHERE R.ID_REGEMPENHO = E.ID_REGEMPENHO), "
                    + "E.VALOR + COALESCE((SELECT SUM(E2.VALOR) FROM CONTABIL_EMPENHO E2 WHERE E2.ID_EMPENHO = E.ID_EMPENHO AND E2.NUMERO = E.NUMERO AND "
                    + "E2.ID_ORGAO = E.ID_ORGAO AND E2.ID_EXERCICIO = E.ID_EXERCICIO AND TIPO_DESPESA = " + Util.quotarStr(tpa) + "), 0.00), "
                    + "E.ID_REGEMPENHO, E.ID_EXERCICIO, E.VENCIMENTO, E.ADIANTAMENTO FROM CONTABIL_EMPENHO E  "
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO WHERE E.ID_EMPENHO = " + id
                    + " AND E.NUMERO = " + numero + " AND E.ID_EXERCICIO = " + id_exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND E.TIPO_DESPESA = " + Util.quotarStr(tp) + " order by e.VENCIMENTO desc";

        } else {

            sql = "select F.ID_FORNECEDOR, F.NOME,\n"
                    + "(select sum(R.VALOR) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = L.ID_REGEMPENHO and r.ID_LIQUIDACAO = (select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO AND LL.ANULACAO = 'N')  ),\n"
                    + "(select sum(L2.VALOR) from CONTABIL_LIQUIDACAO L2 where L2.ID_REGEMPENHO = L.ID_REGEMPENHO AND L2.ANULACAO = 'N') + COALESCE((SELECT SUM(L2.VALOR) FROM CONTABIL_LIQUIDACAO L2 WHERE L2.ID_REGEMPENHO = L.ID_REGEMPENHO AND L2.ANULACAO = 'S'), 0.00),\n"
                    + "E.ID_REGEMPENHO, E.ID_EXERCICIO, L.VENCIMENTO, E.ADIANTAMENTO\n"
                    + "from CONTABIL_LIQUIDACAO L \n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "where E.ID_EMPENHO = " + id + " AND E.NUMERO = " + numero + "\n"
                    + "and E.ID_EXERCICIO = " + id_exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and E.TIPO_DESPESA = " + Util.quotarStr(tp)
                    + "\nand L.ID_LIQUIDACAO = (select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and ll.ANULACAO = 'N') \n"
                    + "order by l.VENCIMENTO desc";

        }

        System.out.println(sql);

        Vector tb = acesso.getMatrizPura(sql);
        // Reset before the lookup, so a failed search does not keep the previous commitment's
        // advance flag.
        isAdianta = false;

        if (tb.size() > 0) {

            // Only the first row is used. Ordering by due date descending makes it the one with
            // the latest due date.
            id_regempenho = Util.extrairStr(((Object[]) tb.get(0))[4]);
            isAdianta = Util.extrairStr(((Object[]) tb.get(0))[7]).equals("S");
            id_ano = Util.extrairInteiro(((Object[]) tb.get(0))[5]);

            out[0] = Util.extrairStr(((Object[]) tb.get(0))[0]);
            out[1] = Util.extrairStr(((Object[]) tb.get(0))[1]);
            out[2] = Util.extrairStr(((Object[]) tb.get(0))[2]);
            out[3] = Util.extrairStr(((Object[]) tb.get(0))[3]);
            out[4] = Util.extrairStr(((Object[]) tb.get(0))[6]);
            return out;

        } else {

            JOptionPane.showMessageDialog(this, "Empenho não localizado ou não liquidado!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }

    }

    public void preencherGridItem() {
        // Loads the order's items sorted by ID_REGEMPENHO. chaveValorItem is replaced by a new
        // Vector that preencherGrid fills in row order, and aposPreencherGrid then formats the raw
        // values.
        String sql = grid_sql
                + " AND IO.ID_ORDEM = " + id_ordem + " AND IO.ID_EXERCICIO = " + Global.exercicio
                + " AND IO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY IO.ID_REGEMPENHO";
        chaveValorItem = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveItem, chaveValorItem);
        aposPreencherGrid();
    }

    private void aposPreencherGrid() {

        // For each loaded row: pads the numbers, formats both values, converts the stored type
        // code into a combo item, colours the row when the typed account does not accept its
        // resource, and checks the supplier's multiple-account setup.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            Object oldValue = eddyModel.getCellAt(i, 2).getData();
            // The commitment is padded to six digits and the sub number to three, for example 42
            // becomes 000042 and 1 becomes 001.
            eddyModel.setValueAt(Util.formatar("000000", Util.extrairInteiro(oldValue)), i, 2);

            oldValue = eddyModel.getCellAt(i, 3).getData();
            eddyModel.setValueAt(Util.formatar("000", Util.extrairInteiro(oldValue)), i, 3);

            oldValue = eddyModel.getCellAt(i, 5).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 5);

            oldValue = eddyModel.getCellAt(i, 6).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 6);

            String tipo = (String) eddyModel.getValueAt(i, 0);
            // Sub-commitment codes are mapped back to their main type, because the species combo
            // only holds EMO, EME and EMR.
            if (tipo.equals("SEO")) {
                tipo = "EMO";
            } else if (tipo.equals("SER")) {
                tipo = "EMR";
            } else if (tipo.equals("SEE")) {
                tipo = "EME";
            }

            CampoValor cv = new CampoValor(null, tipo);
            edtCombo.setSelectedItem(cv);
            // Column 0 receives whatever the combo has selected after the code is selected.
            eddyModel.setValueAt(edtCombo.getSelectedItem(), i, 0);

            // Uses the account code typed in txtCod. A row whose column-7 resource has no
            // CONTA_RECURSO link gets the olive background explained by the legend under the grid.
            String sql = "SELECT COUNT(1)\n"
                    + "FROM CONTABIL_CONTA_RECURSO CR\n"
                    + "WHERE CR.ID_CONTA = " + Util.extrairInteiro(txtCod.getText())
                    + "\nAND CR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND CR.ID_RECURSO = " + Util.quotarStr(eddyModel.getCellAt(i, 7).getData());

            Vector vet = acesso.getMatrizPura(sql);

            if (Util.extrairInteiro(((Object[]) vet.get(0))[0]) == 0) {

                eddyModel.getRow(i).setRowBackground(new Color(153, 153, 0));

            } else {

                eddyModel.getRow(i).setRowBackground(null);

            }

            sql = "select F.MULTIPLAS_CONTAS, F.ID_FORNECEDOR\n"
                    + "from CONTABIL_EMPENHO E\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "where  E.ID_EMPENHO = " + eddyModel.getCellAt(i, 2).getData() + "\n"
                    + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA = " + Util.quotarStr(((CampoValor) eddyModel.getCellAt(i, 0).getData()).getId()) + "\n"
                    + "AND E.ID_EXERCICIO = " + eddyModel.getCellAt(i, 1).getData();

            vet = acesso.getMatrizPura(sql);

            // If the commitment lookup returns nothing, the method returns at once, leaving later
            // rows as loaded and skipping the fireTableDataChanged below.
            if (vet.isEmpty()) {
                return;
            }

            int codFornecedor = Util.extrairInteiro(((Object[]) vet.get(0))[1]);

            // For suppliers with MULTIPLAS_CONTAS 'S', exactly one active account is expected for
            // the row's resource. Zero or several accounts clear the account cell (column 8) and
            // show a warning.
            if (Util.extrairStr(((Object[]) vet.get(0))[0]).equals("S")) {

                sql = "SELECT count(*)"
                        + "from FORNECEDOR_CONTA c where c.ID_FORNECEDOR = " + codFornecedor + ""
                        + "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ""
                        + "and c.ATIVO = 'S' and c.ID_RECURSO = " + Util.quotarStr(eddyModel.getCellAt(i, 7).getData());

                vet = acesso.getMatrizPura(sql);

                int count = Util.extrairInteiro(((Object[]) vet.get(0))[0]);

                if (count == 0) {

                    Util.mensagemAlerta("Fornecedor " + codFornecedor + " está selecionado com múltiplas contas, porém não possui conta vinculada (Outras contas)");
                    eddyModel.setValueAt("", i, 8);

                } else if (count > 1) {

                    eddyModel.setValueAt("", i, 8);
                    Util.mensagemAlerta("Fornecedor " + codFornecedor + " está selecionado com múltiplas contas, e possui mais de uma conta vinculada para um mesmo recurso (Outras contas)");

                }

            }

        }

        eddyModel.fireTableDataChanged();
    }

    /**
     * *************************************************************************
     * Remover item do grid e na tabela item
     * **********************************************************************
     */
    private void removerItem() {
        int idx = -1;
        String sql;

        if (somenteLeitura) {
            return;
        }

        // Only acts while navigating, after a confirmation in which option 0 ("Sim") means yes.
        if ((statusGrid != StatusGrid.INSERCAO) && (statusGrid != StatusGrid.ALTERACAO)) {

            String[] opcoes = {"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != 0) {
                return;
            }

            idx = tblItem.getSelectedRow();

            // The selected table row must also index chaveValorItem, which holds the key fields in
            // chaveItem order.
            String[] chave = (String[]) chaveValorItem.get(idx);

            sql = "DELETE FROM CONTABIL_ORDEM_ITEM"
                    + " WHERE ID_REGEMPENHO = " + chave[0] + " AND ID_ORGAO = " + chave[1] + " AND ID_EXERCICIO = " + chave[2] + " AND ID_ORDEM = " + chave[3];

            System.out.println("SQL para remover item: " + sql);

            // The database delete runs first. The grid row and its key are removed only if it
            // succeeds, and the total is then recalculated, which may add an input row.
            if (acesso.executarSQL(sql)) {

                chaveValorItem.remove(idx);
                eddyModel.removeRow(idx);
                eddyModel.fireTableDataChanged();
                alterarStatusGrid(StatusGrid.NAVEGACAO);
                calcularTotal();

            } else {

                Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());

            }

            // Transfer items for the same commitment are deleted by ID_REGEMPENHO alone. This runs
            // after the item delete whatever its outcome.
            sql = "DELETE FROM CONTABIL_TRANSF_RECURSO_ITEM"
                    + " WHERE ID_REGEMPENHO = " + chave[0];

            System.out.println("SQL para remover item transf: " + sql);

            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
            }

        }

    }

    /**
     * Copy of a row's cells taken by alterarItem, so cancelarItem can restore them.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * *************************************************************************
     * Alterar item do grid e no banco de dados
     * **********************************************************************
     */
    private void alterarItem() {

        if (somenteLeitura) {
            return;
        }

        if (tblItem.getSelectedRow() != -1) {
            // posicaoEdicao is set to the selected row inside the getRow call, and all cells are
            // copied to linhaAntiga before anything changes.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblItem.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());

            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            edtEmpenho.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 1)));
            edtFornecedor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)));
            edtRetencao.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)));
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)));
            row.setRowEditable(true);
            definirCaposEditaveis(row);
            row.setRowForeground(CorTabela.CorAlteracao);
            eddyModel.fireTableRowsUpdated(tblItem.getSelectedRow(), tblItem.getSelectedRow());
            tblItem.setEditingRow(posicaoEdicao);

            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblItem.requestFocus();

            // id_regempenho comes from the stored key, so podeSalvarItem and salvarItem work on
            // this row's commitment even without a new lookup.
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            id_regempenho = chave[0];

        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void alterarStatusGrid(StatusGrid statusGrid) {
        // Only records the state. The switch does nothing per state, and callers rely on
        // statusGrid alone.
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                break;
            case ALTERACAO:
                break;
            case NAVEGACAO:
                break;
        }
    }

    /**
     * *************************************************************************
     * Cancelar item da tabela
     * **********************************************************************
     */
    private void cancelarItem() {
        // JTable.editCellAt first stops any active cell editor and then returns false for the
        // invalid cell, so this only ends editing.
        tblItem.editCellAt(-1, -1);
        // A new row is removed. An edited row gets its saved values back and loses its editable
        // state and colour.
        if (statusGrid == StatusGrid.INSERCAO) {
            eddyModel.removeRow(posicaoEdicao);
            eddyModel.fireTableDataChanged();
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
        // The grid is never left empty. A new row is added here without opening the barcode
        // dialog.
        if (eddyModel.getRowCount() == 0) {
            inserirItem(true, false);
        }
    }

    public boolean permitirCadastroItem() {
        // Makes sure the order header exists before any item is written. While the base class
        // still reports insertion, salvar validates and the header insert from getSqlInsercao is
        // executed. The key is then set from id_ordem, so id_ordem must already hold the new
        // number, as camposExtrasInserir sets it.
        if (isInsercao()) {
            if (!salvar()) {
                return false;
            }

            String sql = getSqlInsercao();
            System.out.println("SQL para inserir ordem:" + sql);
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar Ordem.", acesso.getUltimaMensagem());
                return false;
            }

            boolean out = true;
            super.setChaveValor(new String[]{id_ordem + "", Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
            chave_valor = getChaveValor();
            return out;
        } else {
            return true;
        }
    }
    /**
     * Cleared by btnSalvarActionPerformed before novoRegistro, so the row added just before
     * closing does not open the barcode dialog.
     */
    private boolean incluirBarras = true;

    /* Adicionar um item novo */
    private void inserirItem() {
        inserirItem(false);
    }

    /**
     * *************************************************************************
     * Adicionar um item novo no grid e inserir ou um item novo e inserir no
     * banco de dados
     * **********************************************************************
     */
    private void inserirItem(boolean forcado) {
        // forcado skips permitirCadastroItem, so the row can be added without storing the header,
        // as happens on load and reset.
        inserirItem(forcado, true);
    }

    private void inserirItem(boolean forcado, boolean incluirBarraSeNecessario) {
        if (somenteLeitura) {
            return;
        }
        if (!forcado) {
            if (!permitirCadastroItem()) {
                return;
            }
        }
        // Any open row is cancelled first, so only one row is ever being edited.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        }

        EddyTableModel.Row row = eddyModel.addRow();
        edtEmpenho.setText("");
        // The new row is always the last one.
        posicaoEdicao = eddyModel.getRowCount() - 1;
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        definirCaposEditaveis(row);
        row.setRowForeground(CorTabela.CorInsercao);
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblItem.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);

        // Focus goes to the combo and then the table, leaving the table focused so its key
        // listener receives the arrows.
        edtCombo.requestFocus();
        tblItem.requestFocus();

        // The barcode dialog opens only when both the form-wide flag and the caller allow it.
        if (incluirBarras && incluirBarraSeNecessario) {
            barra();
        }

    }

    /**
     * *************************************************************************
     * Verificar se o empenho já foi cadastrado em outra OP*
     * **********************************************************************
     */
    private boolean jaCadastrado(int id_regempenho) {

        // Always false while a stored row is being changed, so an item is not reported as a
        // duplicate of itself. Otherwise, any item in any order, exercise or organ with this
        // ID_REGEMPENHO counts.
        if (statusGrid == StatusGrid.ALTERACAO) {
            return false;
        }

        String sql = "SELECT COUNT(I.ID_ORDEM)FROM CONTABIL_ORDEM_ITEM I WHERE I.ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return ((Util.extrairInteiro(((Object[]) v.get(0))[0])) > 0);
    }

    /**
     * m)-----------------------------------------------------------------------
     * VALIDAR DATA DA ORDEM E DATA DO EMPENHO * se o empenho for posterior a
     * data da OP a validação se tornara falsa * impedindo a inclusão
     * *-----------------------------------------------------------------------
     */
    private boolean validaData(int id_regempenho, int id_exercicio) {
        // True when the commitment's DATA is later than the order date, which podeSalvarItem
        // treats as an error. A commitment not found in that exercise passes.
        String sql = "SELECT DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + id_exercicio;
        Vector v = acesso.getMatrizPura(sql);
        if (!v.isEmpty()) {
            return (Util.extrairDate(((Object[]) v.get(0))[0]).getTime() > Util.extrairDate(txtData.getText()).getTime());
        } else {
            return false;
        }
    }

    /**
     * Resource code of the last commitment checked by getSaldoRecurso. conferirRecurso and
     * salvarItem use it to decide the row colour.
     */
    private String recursoEmpenho;

    /**
     * *****************************************
     * Verificar se o recurso do pagamento é o mesmo do empenho *
     * mas antes verifica se a conta aceita o recurso e se tem * saldo suficiente
     * *****************************************
     */
    private boolean conferirRecurso(String id, int lin) {
        boolean out = true;

        // A row without a species passes unchecked.
        if (eddyModel.getValueAt(lin, 0) == null) {
            return out;
        }
        if (!(((CampoValor) eddyModel.getValueAt(lin, 0)).getId().equals("EMO") && ((CampoValor) eddyModel.getValueAt(lin, 0)).getId().equals("EMR"))) {
            if (id.length() == 0) {
                return out;
            }
        }
        String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();
        // The resource comes from the expense record, or failing that from the extra record, with
        // fixed defaults when neither exists. Column 0 is five characters from position 2; column
        // 3 is the full code.
        String sql = "select coalesce(substring(FH.ID_APLICACAO from 2 for 5), substring(FE.ID_RECURSO from 2 for 5), '010000000') as ID_RECURSO, e.valor, e.id_ficha, coalesce(fh.id_aplicacao, fe.ID_RECURSO, '011100000') as ID_APLICACAO, e.tipo_despesa\n"
                + "from CONTABIL_EMPENHO E \n"
                + "left join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "left join CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = E.ID_EXTRA AND FE.ID_ORGAO = E.ID_ORGAO AND FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n"
                + "where E.ID_REGEMPENHO = " + id;

        Vector qry = acesso.getVector(sql);

        String id_rec = "000000000";
        int id_ficha = 0;

        if (qry.size() > 0) {
            String tipoDespesa = Util.extrairStr(((Object[]) qry.get(0))[4]);
            if (tipoDespesa.equals("SER")) {
                tipoDespesa = "EMR";
            } else if (tipoDespesa.equals("SEO")) {
                tipoDespesa = "EMO";
            }
            // SER and SEO are mapped back before the combo is selected. The mapped type is also
            // the one getSaldoRecurso receives.
            Util.buscarItemCombo(tipoDespesa, edtCombo);

            id_rec = Util.extrairStr(((Object[]) qry.get(0))[0]);

            sql = "select count(C.ID_CONTA) \n"
                    + "from CONTABIL_CONTA_RECURSO C \n"
                    + "where C.ID_CONTA = " + id_conta + "\nand substring(C.ID_RECURSO from 2 for 5) = " + Util.quotarStr(id_rec)
                    + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            Vector vct = acesso.getVector(sql);

            // temDiferenca is set only here and cleared only in novoRegistro, so a single mismatch
            // anywhere in the order triggers the transfer branch there.
            if (Util.extrairInteiro(((Object[]) vct.get(0))[0]) == 0) {

                eddyModel.fireTableRowsUpdated(lin, lin);
                temDiferenca = true;

            }

            double vl_empenho = Util.extrairDouble(((Object[]) qry.get(0))[1]);
            id_ficha = Util.extrairInteiro(((Object[]) qry.get(0))[2]);
            String id_apli = Util.extrairStr(((Object[]) qry.get(0))[3]);

            //verificar o saldo
            out = getSaldoRecurso(vl_empenho, id_apli, id_ficha, tipoDespesa);

            sql = "SELECT COUNT(1)\n"
                    + "FROM CONTABIL_CONTA_RECURSO CR\n"
                    + "WHERE CR.ID_CONTA = " + Util.extrairInteiro(txtCod.getText())
                    + "\nAND CR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND CR.ID_RECURSO = " + Util.quotarStr(recursoEmpenho);

            Vector vet = acesso.getMatrizPura(sql);

            if (Util.extrairInteiro(((Object[]) vet.get(0))[0]) == 0) {

                eddyModel.getRow(lin).setRowBackground(new Color(153, 153, 0));

            } else {

                eddyModel.getRow(lin).setRowBackground(null);

            }

        }

        return out;
    }

    /*
     * m)----------------------------------------------------------------------
     * Validar se o fornecedor está penalizado
     *-----------------------------------------------------------------------*/
    private boolean isFornecedorPenalizado(int id_fornecedor) {

        // Supplier id, order date and organ are bound parameters. A penalty counts when it blocks
        // payment and its DT_VENCIMENTO is on or after the order date. All matching reasons go
        // into one warning.
        try {

            /*
             * m)---------------------------------------------------------------
             * Obter SQL
             *-----------------------------------------------------------------*/
            Connection c = acesso.getConexao();
            boolean out = false;

            String sql
                    = "select P.MOTIVO, F.NOME, F.ID_FORNECEDOR from FORNECEDOR F\n"
                    + "inner join FORNECEDOR_PENALIDADE P on P.ID_FORNECEDOR = F.ID_FORNECEDOR and \tP.ID_ORGAO = F.ID_ORGAO\n"
                    + "where F.ID_FORNECEDOR = ? "
                    + "and P.DT_VENCIMENTO >= ? "
                    + "and F.ID_ORGAO = ? "
                    + "and P.BLOQUEIO_PAGAMENTO = 'S'\n"
                    + "order by 3, 2";

            StringBuilder sb = new StringBuilder();
            Integer last = null;

            /*
             * m)---------------------------------------------------------------
             * Obter dados
             *-----------------------------------------------------------------*/
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setInt(1, id_fornecedor);
            Date dtOrdem = Util.extrairDate(this.txtData.getText());
            if (dtOrdem != null) {
                ps.setDate(2, new java.sql.Date(dtOrdem.getTime()));
            } else {
                // An unparseable order date binds SQL NULL, and DT_VENCIMENTO >= NULL matches no
                // row, so no penalty is found.
                ps.setNull(2, Types.DATE);
            }
            ps.setString(3, Global.Orgao.id);
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {

                int id = rs.getInt(3);
                String nome = rs.getString(2);
                String motivo = rs.getString(1);

                // Rows are ordered by supplier id, so a header line is written whenever the id
                // changes, for example "* 12 - NAME:" followed by one "    - reason" line per
                // penalty.
                if (last == null || !last.equals(id)) {
                    sb.append("* ").append(id).append(" - ").append(nome).append(":\n");
                    last = id;
                }

                sb.append("    - ").append(motivo).append("\n");

            }

            /*
             * m)---------------------------------------------------------------
             * Verificar
             *-----------------------------------------------------------------*/
            if (sb.length() != 0) {

                out = true;
                Util.mensagemAlerta(
                        "O(s) fornecedor(es) abaixo está(ão) penalizado(s):\n\n"
                        + sb);

            }

            return out;

        } catch (SQLException ex) {

            // A database error is reported and the method returns false.
            Util.erro("Falha ao validar penalidades dos fornecedores.", ex);
            return false;

        }

    }

    /**
     * **********************************************************************
     * verificar se o item da tabela pode ser salvo
     * ***********************************************************************
     */
    private boolean podeSalvarItem() {
        // The else-if chain stops at the first failure, in this order: account, species, supplier
        // cell, duplicate commitment, commitment date after the order date, advance not
        // registered. The number check and the penalty check run afterwards on their own, and the
        // penalty check only when everything else passed.
        int id_regempenho;
        boolean out = true;

        try {
            // An id that is null, empty or not numeric means no commitment was looked up.
            id_regempenho = Integer.parseInt(this.id_regempenho);
        } catch (NumberFormatException ex) {

            Util.mensagemAlerta("Selecione um empenho!");
            return false;
        }

        EddyTableModel.Row r = eddyModel.getRow(posicaoEdicao);

        //verificar se o indice do combo é diferente de -1
        if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma conta bancaria!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 0)).length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma espécie!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.extrairStr(r.getCell(4).getData()).equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário digitar o número do empenho!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (jaCadastrado(id_regempenho)) {

            // Shows the first order that already holds this commitment.
            String sql = "SELECT I.ID_ORDEM FROM CONTABIL_ORDEM_ITEM I WHERE I.ID_REGEMPENHO = " + id_regempenho;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            String num_ordem = "";

            if (qry.next()) {
                num_ordem = qry.getString("ID_ORDEM");
            }

            JOptionPane.showMessageDialog(this, "Este empenho já foi incluído em ordens de pagamento! Ordem No. " + num_ordem, "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (validaData(id_regempenho, id_ano)) {

            JOptionPane.showMessageDialog(this, "Data do empenho superior a data da ordem de pagamento!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;

        } else if (isAdianta && !isAdiantamento(id_regempenho)) {
            JOptionPane.showMessageDialog(null,
                    "O empenho  está marcado como adiantamento e não consta no cadastro de adiantamentos!\n"
                    + " Clique em OK para continuar.", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        try {
            Integer.parseInt(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)));
        } catch (NumberFormatException ex) {
            Util.mensagemAlerta("Selecione um empenho!");

            out = false;
        }

        /*
         * m)---------------------------------------------------------------
         * Verificar se o fornecedor está penalizado
         *-----------------------------------------------------------------
         */
        if (out) {

            String sql = "select ID_FORNECEDOR from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
            // The commitment's supplier is checked for active penalties that block payment.
            int id_fornecedor = acesso.getPrimeiroValorInt(acesso.getConexao(), sql);

            if (isFornecedorPenalizado(id_fornecedor)) {
                out = false;
            }

        }

        return out;

    }

    /*
     * m)---------------------------------------------------------------------
     * Caso o empenho esteja marcado como adiantamento deve constar no cadastro
     * de adiantamentos
     *-----------------------------------------------------------------------*/
    private boolean isAdiantamento(Integer id_regempenho) {
        // Any CONTABIL_ADIANTAMENTO row for the commitment counts. The count is read as a double
        // and compared with zero.
        String sql = "select count(ID_ADIANTAMENTO) from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getVector(sql);

        return Util.extrairDouble(((Object[]) v.get(0))[0]) > 0;

    }

    /*
     * m)----------------------------------------------------------------------
     * Obter numero da transferencia para o empenho
     * Caso j´ahaja transferencia feita p/ o empenho não cria nova
     *-----------------------------------------------------------------------*/
    private int numeroTransferencia(String id_regempenho) {

        // Finds the first source account (resource not starting 01110) for this commitment's item
        // in the current organ and exercise. It then finds the transfer already made from that
        // account for that order. Returns -1 when either lookup is empty.
        String sql = "select distinct R.ID_CONTA, O.ID_ORDEM, O.ID_EXERCICIO, O.ID_ORGAO, O.DATA\n"
                + "from CONTABIL_ORDEM_ITEM I \n"
                + "inner join CONTABIL_ORDEM_PAGTO O on O.ID_ORDEM = I.ID_ORDEM and O.ID_EXERCICIO = I.ID_EXERCICIO and O.ID_ORGAO = I.ID_ORGAO\n"
                + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO \n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where I.ID_REGEMPENHO = " + id_regempenho + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and I.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(R.ID_RECURSO from 1 for 5) not in ('01110')";

        Vector v = acesso.getVector(sql);

        if (v.isEmpty()) {
            return -1;
        }

        Integer id_conta = Util.extrairInteiro(((Object[]) v.get(0))[0]);
        Integer id_op = Util.extrairInteiro(((Object[]) v.get(0))[1]);

        sql = "select T.ID_TRANSFERE \n"
                + "from CONTABIL_TRANSF_RECURSO T\n"
                + "where ID_ORDEM = " + id_op
                + "\nand ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nand ID_CONTA_ORIGEM = " + id_conta
                + "\nand ID_EXERCICIO = " + Global.exercicio;
        v = acesso.getVector(sql);

        if (v.size() > 0) {

            return Util.extrairInteiro(((Object[]) v.get(0))[0]);

        } else {

            return -1;

        }

    }

    /**
     * *************************************************************************
     * Salvar Item no grid e no banco de dados
     * **********************************************************************
     */
    private void salvarItem() {

        // Sequence: refuse in read-only mode, run the resource and balance check (which may ask
        // the user), close the cell editor, make sure the header exists, validate, write the item.
        // Then it may add the item to an existing transfer, recalculates the total and returns the
        // grid to navigation.
        if (somenteLeitura) {
            return;
        }
        if (!conferirRecurso(id_regempenho, posicaoEdicao)) {
            return;
        }

        try {
            // getCellEditor returns null when no cell is being edited, and the exception from that
            // case is ignored. When an editor is open, stopping it moves the typed value into the
            // model before it is read below.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        if (permitirCadastroItem()) {
            if (podeSalvarItem()) {

                String sql = null;

                // Column 5 holds the commitment value and goes to VL_RETENCAO. Column 6 holds the
                // net value and goes to VALOR. Both are converted back from the display text
                // written by Util.parseSqlToBrFloat.
                double vl_empenho = Util.parseBrStrToDouble(Util.extrairStr(
                        eddyModel.getValueAt(posicaoEdicao, 5)));
                double valor = Util.parseBrStrToDouble(Util.extrairStr(
                        eddyModel.getValueAt(posicaoEdicao, 6)));
                String recurso = Util.extrairStr(
                        eddyModel.getValueAt(posicaoEdicao, 7));

                // A blank resource is passed to Util.parseSqlStr as null rather than as an empty
                // string.
                if (recurso.trim().isEmpty()) {
                    recurso = null;
                }

                if (statusGrid == StatusGrid.INSERCAO) {

                    sql = "INSERT INTO CONTABIL_ORDEM_ITEM (ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_ORDEM, "
                            + "VL_RETENCAO, VALOR, ID_RECURSO) VALUES (" + id_regempenho + ", " + Util.quotarStr(Global.Orgao.id) + ","
                            + Global.exercicio + ", " + id_ordem + ", " + vl_empenho + ", " + valor + ", " + Util.parseSqlStr(recurso) + ")";

                    System.out.println("SQL para inserir item ordem: " + sql);

                    String[] chave = new String[chaveItem.length];
                    chave[0] = id_regempenho + "";
                    chave[1] = Global.Orgao.id;
                    chave[2] = Global.exercicio + "";
                    chave[3] = id_ordem + "";
                    // The key is inserted at posicaoEdicao, keeping chaveValorItem aligned with
                    // the grid. isInsercaoItem tells novoRegistro that an item was added.
                    chaveValorItem.add(posicaoEdicao, chave);
                    isInsercaoItem = true;

                } else if (statusGrid == StatusGrid.ALTERACAO) {

                    String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);

                    // The WHERE uses the previous ID_REGEMPENHO from the key, so changing a row's
                    // commitment updates the stored item in place. The key is then rewritten with
                    // the new commitment.
                    sql = "UPDATE CONTABIL_ORDEM_ITEM SET ID_REGEMPENHO = " + id_regempenho + ", VL_RETENCAO = " + vl_empenho
                            + ", VALOR = " + valor + ", ID_RECURSO = " + Util.parseSqlStr(recurso) + " WHERE ID_REGEMPENHO = " + chave[0] + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                            + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORDEM = " + id_ordem;

                    chave[0] = id_regempenho + "";
                    chave[1] = Global.Orgao.id;
                    chave[2] = Global.exercicio + "";
                    chave[3] = id_ordem + "";
                    chaveValorItem.set(posicaoEdicao, chave);

                    System.out.println("SQL para alterar item: " + sql);

                }

                // A failed write is reported, and the steps below still run.
                if (!acesso.executarSQLDireto(sql)) {

                    Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
                }

                /*
                 * m)------------------------------------------------------------
                 * Salvar item na transferencia
                 *-----------------------------------------------------------*/
                if (statusGrid == StatusGrid.INSERCAO && !isInsercao()) {

                    if (Funcao.possuiTransferenciaOP(acesso.novaTransacao(), id_ordem, Global.Orgao.id, Global.exercicio)
                            && !Funcao.existeEmpenhoTransferenciaOP(acesso.novaTransacao(),
                                    id_ordem, Global.Orgao.id, Global.exercicio, Util.extrairInteiro(id_regempenho))) {

                        int num_transfere = numeroTransferencia(id_regempenho);

                        if (num_transfere != -1) {

                            String sql_insert_item = "insert into CONTABIL_TRANSF_RECURSO_ITEM \n"
                                    + "(ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_TRANSFERE, VL_RETENCAO, VALOR) \n"
                                    + "values (" + id_regempenho + "," + Util.quotarStr(Global.Orgao.id) + "," + Util.extrairInteiro(Global.exercicio) + "," + num_transfere + ","
                                    + vl_empenho + "," + vl_empenho + ")";

                            if (!acesso.executarSQLDireto(sql_insert_item)) {
                                Util.erro("Falha ao salvar item da transferencia.", acesso.getUltimaMensagem());
                            }

                        }

                    }

                }

                calcularTotal();

                EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);

                row.setRowEditable(false);
                row.setRowForeground(null);

                // The colour depends on recursoEmpenho, which the conferirRecurso call at the
                // start of this method set through getSaldoRecurso.
                sql = "SELECT COUNT(1)\n"
                        + "FROM CONTABIL_CONTA_RECURSO CR\n"
                        + "WHERE CR.ID_CONTA = " + Util.extrairInteiro(txtCod.getText())
                        + "\nAND CR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "\nAND CR.ID_RECURSO = " + Util.quotarStr(recursoEmpenho);

                Vector vet = acesso.getMatrizPura(sql);

                if (Util.extrairInteiro(((Object[]) vet.get(0))[0]) == 0) {

                    row.setRowBackground(new Color(153, 153, 0));

                } else {

                    row.setRowBackground(null);

                }

                eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
                alterarStatusGrid(StatusGrid.NAVEGACAO);

            }

        }

    }
    /**
     * isInsercaoItem: an item was inserted since the last novoRegistro. temDiferenca: a checked
     * commitment's resource is not linked to the order's account. isbaixado: BAIXADO as loaded.
     */
    private boolean isInsercaoItem = false, temDiferenca = false, isbaixado = false;

    private void cancelar() {
        // A stored order with a negative ID_ORDEM is deleted on cancel. New orders and stored
        // orders with normal numbers are just closed. fechar, and with it the callback, runs in
        // every case.
        if (!isInsercao()) {
            String[] chaveValor = getChaveValor();
            if (Integer.parseInt(chaveValor[0]) < 0) {
                String sql = "DELETE FROM CONTABIL_ORDEM_PAGTO WHERE ID_ORDEM = " + chaveValor[0] + " AND ID_EXERCICIO = "
                        + chaveValor[1] + " AND ID_ORGAO = " + Util.quotarStr(chaveValor[2]);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao cancelar ordem de pagamento.", acesso.getUltimaMensagem());
                }
            }
        }
        fechar();
    }

    /**
     * *************************************************************************
     * Emitir o relatório em tempo de execução
     * **********************************************************************
     */
    private void emitirOrdemPagto() {
        // Refuses while the base class is still inserting. Otherwise the report query joins order,
        // items, account, bank, commitments and suppliers. Supplier bank data come from the
        // matching FORNECEDOR_CONTA when the supplier uses multiple accounts, and from FORNECEDOR
        // otherwise.
        if (isInsercao()) {
            Util.mensagemAlerta("A ordem de pagamento não foi salva!");
        } else {
            if (chave_valor == null) {
                chave_valor = getChaveValor();
            }

            String sql
                    = "SELECT O.DATA, C.NOME AS CONTA, C.NUMERO, C.AGENCIA AS AG, F.NOME AS FORNECEDOR, E.ID_EMPENHO, E.NUMERO AS SUB, E.ID_EXERCICIO, O.ID_ORDEM, F.CPF_CNPJ, \n"
                    + "COALESCE ((SELECT first 1 FC.AGENCIA from FORNECEDOR_CONTA FC where FC.ID_FORNECEDOR = F.ID_FORNECEDOR and FC.ID_ORGAO = f.ID_ORGAO\n"
                    + "and FC.ATIVO = 'S' and SUBSTRING(FC.ID_RECURSO FROM 2 FOR 9) = SUBSTRING(I.ID_RECURSO FROM 2 FOR 9) AND F.MULTIPLAS_CONTAS = 'S'), F.BANCO_AGENCIA ) AS AGENCIA,\n"
                    + "C.ID_CONTA, F.CIDADE, \n"
                    + "COALESCE ((SELECT first 1 FC.CONTA from FORNECEDOR_CONTA FC where FC.ID_FORNECEDOR = F.ID_FORNECEDOR and FC.ID_ORGAO = f.ID_ORGAO\n"
                    + "and FC.ATIVO = 'S' and SUBSTRING(FC.ID_RECURSO FROM 2 FOR 9) = SUBSTRING(I.ID_RECURSO FROM 2 FOR 9) AND F.MULTIPLAS_CONTAS = 'S'), F.BANCO_CONTA ) AS CONTA_FORNECEDOR,"
                    + "I.VALOR, I.VL_RETENCAO, \n"
                    + "COALESCE ((SELECT first 1 FC.BANCO from FORNECEDOR_CONTA FC where FC.ID_FORNECEDOR = F.ID_FORNECEDOR and FC.ID_ORGAO = f.ID_ORGAO\n"
                    + "and FC.ATIVO = 'S' and SUBSTRING(FC.ID_RECURSO FROM 2 FOR 9) = SUBSTRING(I.ID_RECURSO FROM 2 FOR 9) AND F.MULTIPLAS_CONTAS = 'S'), F.FEBRABAN ) AS FEBRABAN,"
                    + "E.DOCUMENTO, B.NOME AS BANCO, O.DATA, O.OPERADOR, E.ID_REGEMPENHO, E.TIPO_DESPESA, C.DIGITO_CONTA, E.VENCIMENTO, I.ID_RECURSO\n"
                    + "FROM CONTABIL_ORDEM_PAGTO O\n"
                    + "INNER JOIN CONTABIL_ORDEM_ITEM I ON I.ID_ORDEM = O.ID_ORDEM AND I.ID_ORGAO = O.ID_ORGAO AND I.ID_EXERCICIO = O.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = O.ID_CONTA AND C.ID_ORGAO = O.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE O.ID_ORDEM = " + chave_valor[0] + " AND O.ID_EXERCICIO = " + chave_valor[1] + " AND O.ID_ORGAO = " + chave_valor[2] + "\n"
                    + "ORDER BY O.ID_ORDEM, F.NOME, E.ID_EMPENHO";

            System.out.println(sql);

            // chkBanco decides whether the supplier's bank data are printed.
            RptOrdemPagto rpt = new RptOrdemPagto(this, acesso, true, sql, "", "", chkBanco.isSelected());
            rpt.exibirRelatorio();
        }
    }

    private void definirCaposEditaveis(EddyTableModel.Row row) {
        // Supplier, both values and resource are filled by lookups, so they are locked on every
        // row opened for input.
        row.getCell(4).setEditable(false);
        row.getCell(5).setEditable(false);
        row.getCell(6).setEditable(false);
        row.getCell(7).setEditable(false);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this
     * code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pnlMain = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        jLabel16 = new JLabel();
        txtData = new EddyFormattedTextField();
        labConta = new JLabel();
        txtCod = new EddyNumericField();
        txtConta = new JComboBox<CampoValor>();
        jSeparator6 = new JSeparator();
        labRecurso = new JLabel();
        txtRecurso = new JComboBox<CampoValor>();
        jLabel5 = new JLabel();
        jXTitledPanel1 = new JXTitledPanel();
        txtSaldo = new EddyNumericField();
        jLabel1 = new JLabel();
        chkBarra = new JCheckBox();
        pnlCentro = new JPanel();
        pnlGrid = new JPanel();
        scrlItem = new JScrollPane();
        jLabel31 = new JLabel();
        txtTotal = new EddyNumericField();
        chkBaixado = new JCheckBox();
        chkExportadoFebraban = new JCheckBox();
        jLabel3 = new JLabel();
        chkExportadoObn = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labImprimir5 = new EddyLinkLabel();
        labAjuda1 = new EddyLinkLabel();
        chkBanco = new JCheckBox();
        lblRemover1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlMain.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new Dimension(100, 110));
        pnlCorpo.setRequestFocusEnabled(false);

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Ordem N°:");

        txtNumero.setEditable(false);
        txtNumero.setBackground(new Color(250, 250, 250));
        txtNumero.setDecimalFormat("");
        txtNumero.setFocusable(false);
        txtNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtNumero.setIntegerOnly(true);
        // The constructor renames this field ID_ORDEM when an existing order is opened.
        txtNumero.setName("");

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setForeground(new Color(0, 51, 255));
        jLabel16.setText("Data:");

        txtData.setBackground(new Color(250, 250, 250));
        txtData.setForeground(new Color(0, 51, 255));
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        // The mask gives the dd/mm/yyyy text that isDataValida, validaData and
        // isFornecedorPenalizado parse.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");

        labConta.setFont(new Font("Dialog", Font.BOLD, 11));
        labConta.setForeground(new Color(0, 153, 0));
        labConta.setText("Conta Nº:");

        txtCod.setBackground(new Color(250, 250, 250));
        txtCod.setForeground(new Color(0, 153, 0));
        txtCod.setDecimalFormat("");
        txtCod.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCod.setIntegerOnly(true);
        // Left unnamed. It mirrors the selected account id and lets the user type one instead of
        // choosing from the combo.
        txtCod.setName("");
        // Leaving the code field runs the combo handler once. That handler was held back by
        // mudando_valor while the user typed, so the resource and balance are filled only at this
        // point.
        txtCod.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFocusLost(evt);
            }
        });
        txtCod.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodKeyReleased(evt);
            }
        });

        txtConta.setBackground(new Color(250, 250, 250));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtConta.setForeground(new Color(0, 153, 0));
        txtConta.setName("ID_CONTA");
        // Picking an account copies its id to txtCod, selects the account's resource and shows its
        // balance.
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtContaFocusGained(evt);
            }
        });
        txtConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        labRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        labRecurso.setText("Recurso:");

        txtRecurso.setBackground(new Color(250, 250, 250));
        txtRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtRecurso.setName("ID_RECURSO");

        jLabel5.setIcon(new ImageIcon(getClass().getResource("/img/calendario_24.png")));

        jXTitledPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jXTitledPanel1.setTitle("Saldo da Conta");

        txtSaldo.setEditable(false);
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new Font("Dialog", Font.BOLD, 11));
        txtSaldo.setName("");

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("Saldo Atual");

        GroupLayout jXTitledPanel1Layout = new GroupLayout(jXTitledPanel1.getContentContainer());
        jXTitledPanel1.getContentContainer().setLayout(jXTitledPanel1Layout);
        jXTitledPanel1Layout.setHorizontalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtSaldo, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                    .add(jLabel1))
                .addContainerGap())
        );
        jXTitledPanel1Layout.setVerticalGroup(
            jXTitledPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jXTitledPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        chkBarra.setBackground(new Color(255, 255, 255));
        chkBarra.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkBarra.setText("Usar código de barras");
        chkBarra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Toggling barcode mode cancels the open row and reopens input through
        // chkBarraActionPerformed.
        chkBarra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBarraActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(labConta)
                            .add(labRecurso))
                        .add(12, 12, 12)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCod, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtConta, 0, 423, Short.MAX_VALUE))
                            .add(txtRecurso, 0, 475, Short.MAX_VALUE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                        .add(33, 33, 33)
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED, 98, Short.MAX_VALUE)
                        .add(chkBarra, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE))
                    .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jXTitledPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(jLabel16)
                            .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5)
                            .add(chkBarra)
                            .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labConta)
                            .add(txtCod, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(txtConta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labRecurso)
                            .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                    .add(jXTitledPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        pnlMain.add(pnlCorpo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlGrid.setBackground(new Color(255, 255, 255));
        pnlGrid.setFont(new Font("Dialog", Font.BOLD, 11));

        scrlItem.setBackground(new Color(250, 250, 250));

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel31.setForeground(new Color(0, 0, 204));
        jLabel31.setText("Total:");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(250, 250, 250));
        txtTotal.setForeground(new Color(0, 0, 204));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", Font.BOLD, 11));
        txtTotal.setName("");

        chkBaixado.setBackground(new Color(255, 255, 255));
        chkBaixado.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkBaixado.setText("Baixado");

        chkExportadoFebraban.setBackground(new Color(255, 255, 255));
        chkExportadoFebraban.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkExportadoFebraban.setText("Exp. (FEBRABAN)");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setForeground(new Color(102, 102, 0));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/img/leg_3.png")));
        // Legend for the olive background given to rows whose resource the order's account does
        // not accept.
        jLabel3.setText("Empenhos com recurso diferente da conta bancária");
        jLabel3.setToolTipText("Próximo do vencimento/vencido");

        chkExportadoObn.setBackground(new Color(255, 255, 255));
        chkExportadoObn.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkExportadoObn.setText("Exp. (OBN601)");

        GroupLayout pnlGridLayout = new GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
            pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrlItem)
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkBaixado)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkExportadoFebraban)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkExportadoObn)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel31)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtTotal, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlGridLayout.setVerticalGroup(
            pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel31)
                    .add(jLabel3)
                    .add(chkBaixado)
                    .add(chkExportadoFebraban)
                    .add(chkExportadoObn))
                .addContainerGap())
        );

        pnlCentro.add(pnlGrid, BorderLayout.CENTER);

        pnlMain.add(pnlCentro, BorderLayout.CENTER);

        add(pnlMain, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        // "Salvar & Fechar" saves, runs novoRegistro and closes.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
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

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // "Salvar & Novo" saves, runs novoRegistro and leaves the form open for the next order.
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labImprimir5.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir5.setText("Imprimir OP");
        labImprimir5.setFont(new Font("Dialog", Font.PLAIN, 11));
        labImprimir5.setOpaque(false);
        labImprimir5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir5MouseClicked(evt);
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

        chkBanco.setBackground(new Color(255, 255, 255));
        chkBanco.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Ticked by default, so the printed order includes supplier bank data unless the user
        // unticks it.
        chkBanco.setSelected(true);
        chkBanco.setText("<html>Imprimir com dados bancários do<br>fornecedor");
        chkBanco.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        lblRemover1.setBackground(new Color(255, 255, 255));
        lblRemover1.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover1.setText("Excluir Item");
        lblRemover1.setToolTipText("Remover");
        lblRemover1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover1.setName("");
        lblRemover1.setOpaque(false);
        lblRemover1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemover1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblRemover1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(chkBanco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkBanco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(lblRemover1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnSalvar)
                            .add(btnCancelar)
                            .add(btnIncluir)
                            .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(labImprimir5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>                        

    private void txtCodFocusLost(FocusEvent evt) {
        // The handler ignores its event, so null is passed.
        txtContaActionPerformed(null);
    }

    private void txtContaKeyPressed(KeyEvent evt) {
    }

    private void txtContaFocusGained(FocusEvent evt) {
    }

    private void labImprimir5MouseClicked(MouseEvent evt) {
        // The order is stored through the base class's aplicar before printing. A failed save
        // shows an error only when it left a message.
        if (aplicar()) {
            emitirOrdemPagto();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // After a successful save, novoRegistro runs any transfers and clears the form for the
        // next order.
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // incluirBarras is cleared before novoRegistro so its fresh row does not open the barcode
        // dialog just before the form closes.
        if (aplicar()) {
            incluirBarras = false;
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void txtContaActionPerformed(ActionEvent evt) {
        // Ignored while mudando_valor is set. A cleared selection blanks the balance. The id is
        // parsed as an int because preencherConta takes it from ID_CONTA.
        if (!mudando_valor && txtConta.getSelectedItem() != null) {
            String val = ((CampoValor) txtConta.getSelectedItem()).getId();
            txtCod.setText(val);
            Util.selecionarItemCombo(Funcao.getIdRecurso(acesso, Global.Orgao.id, Integer.parseInt(val)), txtRecurso);
            txtSaldo.setText(Util.parseSqlToBrFloat(getSaldoConta(Integer.parseInt(val))));
        } else {
            txtSaldo.setText("");
        }
    }

    private void txtCodKeyReleased(KeyEvent evt) {
        // The typed code is padded to three digits, the same form preencherConta puts at the start
        // of each label, for example 7 becomes "007". mudando_valor keeps the combo's handler from
        // running meanwhile. An empty field clears both account and resource.
        mudando_valor = true;
        if (txtCod.getText().length() != 0) {
            String val = Util.formatar("000", Integer.parseInt(txtCod.getText()));
            Util.buscarItemCombo(val, txtConta);
        } else {
            txtConta.setSelectedIndex(-1);
            txtRecurso.setSelectedIndex(-1);
        }
        mudando_valor = false;
    }

    private void formFocusGained(FocusEvent evt) {
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Ordens de Pagamento");
    }

    private void chkBarraActionPerformed(ActionEvent evt) {
        // Any open row is cancelled. If the grid is then in navigation, a fresh row is added
        // without the dialog, and barra opens the dialog only when the box is now ticked.
        cancelarItem();
        if (statusGrid == StatusGrid.NAVEGACAO) {
            inserirItem(true, false);
        }
        barra();
    }

    private void lblRemover1MouseClicked(MouseEvent evt) {
        // Same guard as the DELETE key: only while navigating, and only with at least one row.
        if ((statusGrid == StatusGrid.NAVEGACAO) && (eddyModel.getRowCount() > 0)) {
            removerItem();
        }
    }
    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox chkBaixado;
    private JCheckBox chkBanco;
    private JCheckBox chkBarra;
    private JCheckBox chkExportadoFebraban;
    private JCheckBox chkExportadoObn;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel5;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JXTitledPanel jXTitledPanel1;
    public EddyLinkLabel labAjuda1;
    private JLabel labConta;
    private EddyLinkLabel labImprimir5;
    private JLabel labRecurso;
    private EddyLinkLabel lblRemover;
    public EddyLinkLabel lblRemover1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlGrid;
    private JPanel pnlMain;
    private JScrollPane scrlItem;
    private EddyNumericField txtCod;
    /**
     * Items are CampoValor objects whose id is the ID_CONTA as text. Several methods cast the
     * selection and read that id unquoted into SQL.
     */
    private JComboBox txtConta;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtNumero;
    /**
     * Items are CampoValor objects with ID_RECURSO ids. The first five characters of the selected
     * id drive the transfer branches and the balance check.
     */
    private JComboBox txtRecurso;
    public EddyNumericField txtSaldo;
    private EddyNumericField txtTotal;
    // End of variables declaration                   
}
