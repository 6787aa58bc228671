/*
 * Loads the opening balances (rows of CONTABIL_ABERTURA with TIPO_ABERTURA 'ABE') for the current
 * exercise and órgão from data of an earlier year, shows them in a table, and writes them in one
 * transaction. Choosing a year in the combo fills the table, and the table then drives the import.
 * The ledger path uses preencherTabela, then importar. The file path uses
 * recuperarArquivoDoSYRIRIA, which also fills the shared list contas, then importarSYRIRIA. Both
 * imports call lerBalanceteMes13 last and commit only when getRegMimeRix, run in import mode, has
 * found no account with a missing or duplicated ABE event. Other buttons remove the opening,
 * repoint event items between accounts, and write disponibilidade closing entries to
 * CONTABIL_VARIACAO.
 */
package contabil.abertura;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.ClassificacaoEconomicaReceita;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.cadastroscontabeis.ContratoInicial;
import syriria.cadastroscontabeis.ConvenioInicial;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.DomicilioBancario;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import comum.Funcao;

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
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Modal dialog. The remocao flag given at construction decides whether the Importar or the Remover
 * button is shown and whether choosing a year loads anything.
 */
public class DlgImportarRazaoAnterior extends javax.swing.JDialog {

    private Acesso acesso;
    private EddyTableModel mdlPrincipal;
    private int mes;
    /**
     * Entries read from the XML files, which importarSYRIRIA later consumes. It holds
     * ContaCorrente objects from the conta corrente file and MovimentoMensal_ objects from the
     * conta contábil file, and importarSYRIRIA treats anything that is not a ContaCorrente as a
     * MovimentoMensal_. It is cleared only when a conta corrente file is read, and the conta
     * contábil pass appends to it.
     */
    private List contas = new ArrayList();
    boolean cancelar;
    /**
     * Ficha number for incluirFichaDespesa, replaced there by the highest existing number plus one
     * before each insert.
     */
    Integer id_ficha = 0;
    Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior = null;
    String observacao = null;
    BalanceteContabilGeral_[] balancetesAconsolidar = null;
    /**
     * When true the dialog only removes the opening: Importar is hidden, Remover is shown, and
     * choosing a year no longer clears or loads the table.
     */
    private boolean remocao = false;
    /**
     * Accounts that getRegMimeRix found with no ABE event in the current exercise. Any entry here
     * makes the import roll back instead of commit.
     */
    private List<String> contasSemEventos = new ArrayList();
    /**
     * Accounts that getRegMimeRix found with more than one ABE event. Like contasSemEventos, any
     * entry blocks the commit.
     */
    private List<String> contasEventosDuplicados = new ArrayList();
    /**
     * Accounts already tested by existeEventoOuDuplicado for a missing event. Once an account is
     * in both this list and contasJaTestadasDuplicados, later tests return false without querying.
     * Both lists are reset at the start of each import.
     */
    private List<String> contasJaTestadasSemEventos = new ArrayList();
    private List<String> contasJaTestadasDuplicados = new ArrayList();

    /**
     * Mapping from an earlier plan code to a current one. getConta reloads it from MapaContas for
     * Global.exercicio on every call.
     */
    private static HashMap<Integer, Integer> mapa;

    /**
     * Lookup used by getContaCorrente(String). It is created empty by the no-argument
     * getContaCorrente, and when a code has no entry the lookup falls back to the digits of the
     * code itself.
     */
    private static HashMap<Integer, Integer> mapaCorrente;

    /**
     * Lists every exercise earlier than the current one, newest first. The null added first leaves
     * the combo with no selection, so no load runs until the user picks a year.
     */
    private void preencherExercicios() {
        String sql = "select ID_EXERCICIO from EXERCICIO where ID_EXERCICIO < " + Global.exercicio + "\n" + "order by 1 desc";
        Vector<Object[]> v = acesso.getVector(sql);
        txtExercicio.addItem(null);
        for (Object[] obj : v) {
            txtExercicio.addItem(obj[0]);
        }
    }

    /**
     * Builds the form, fills the year combo and adds the table columns. The model must be read
     * from tblPrincipal after initComponents, because inicializarTabela adds its columns to that
     * model.
     */
    public DlgImportarRazaoAnterior(Acesso acesso, Frame parent, boolean remocao) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(parent);
        preencherExercicios();
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        // Set after the combo is filled, so the flag governs only the selections the user makes
        // later.
        this.remocao = remocao;
        btImportar.setVisible(!remocao);
        btRemover.setVisible(remocao);
    }

    /**
     * Adds six columns: plan code, name, value, nature D/C, recurso and aplicação. The last two
     * are filled only for conta corrente rows that carry an application code. The value column
     * holds Brazilian-formatted text that importar parses back.
     */
    private void inicializarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cód. Plano");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("D/C");
        c.setAlign(SwingConstants.CENTER);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Recurso");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Aplicacao");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // Preferred widths in the order the columns were added. The loop indexes this array by
        // column, so a new column also needs a width here.
        int[] t = {50, 180, 45, 4, 20, 20};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Fills the table with the closing balances of the chosen year taken from the ledger, months
     * up to 13. Debit-nature accounts starting with 1, 3, 5 or 7 get debits minus credits.
     * Credit-nature accounts starting with 2, 4, 6 or 8 get credits minus debits. Accounts of
     * SISTEMA 'O' and the listed prefixes are excluded. For example, a debit account with debits
     * 1500.00 and credits 400.00 gives a 'D' row of 1100.00.
     */
    private void preencherTabela(int exercicio) {
        String sql = "select P.ID_PLANO, P.NOME, sum(R.VL_DEBITO) - sum(R.VL_CREDITO), cast('D' as varchar(1)) \n"
                + "from CONTABIL_RAZAO R \n"
                + "join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO \n"
                + "where R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and R.ID_EXERCICIO = " + exercicio + "\n"
                + "and R.MES <= 13 and P.NATUREZA = 'D' and P.SISTEMA <> 'O' \n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 1) IN ('1', '3', '5', '7') \n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 3) NOT IN ('111', '112', '196') \n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('211110100', '211110200') \n"
                + "group by 1,2 \n"
                + "union \n"
                + "select P.ID_PLANO, P.NOME, sum(R.VL_CREDITO) - sum(R.VL_DEBITO), cast('C' as varchar(1)) \n"
                + "from CONTABIL_RAZAO R \n"
                + "join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO \n"
                + "where R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and R.ID_EXERCICIO = " + exercicio + "\n"
                + "and R.MES <= 13 and P.NATUREZA = 'C' and P.SISTEMA <> 'O' \n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 1) IN ('2', '4', '6', '8') \n"
                + "and SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('211110100', '211110200') \n"
                + "group by 1,2 order by 1";

        System.out.println(sql);
        Connection c = null;

        try {
            // A separate transaction used only for reading. It is closed in finally and never
            // committed.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);

            while (rs.next()) {
                // Only positive balances become rows. A debit account whose credits exceed its
                // debits yields a negative value, so it never reaches the import.
                if (rs.getDouble(3) > 0) {
                    EddyTableModel.Row r = mdlPrincipal.addRow();
                    r.setCellData(0, rs.getString(1));
                    r.setCellData(1, rs.getString(2));
                    // Stored as Brazilian-formatted text. importar reads it back with
                    // parseBrStrToDouble, so this column must keep the same format.
                    r.setCellData(2, Util.parseSqlToBrFloat(rs.getDouble(3)));
                    r.setCellData(3, rs.getString(4));
                }
            }
            mdlPrincipal.fireTableDataChanged();
            rs.getStatement().close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes every CONTABIL_ABERTURA row of the current órgão and exercise, whatever path created
     * it. The caller owns the commit or rollback.
     */
    private void removerAbertura(Connection c) throws SQLException {
        String sql = "delete from CONTABIL_ABERTURA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        Statement s = c.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Same deletion for CONTABIL_ABERTURA_SYRIRIA, used only by the file-based import. The caller
     * again owns the transaction.
     */
    private void removerAberturaSYRIRIA(Connection c) throws SQLException {
        String sql = "delete from CONTABIL_ABERTURA_SYRIRIA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        Statement s = c.createStatement();
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * True when at least one opening row exists for the current exercise and órgão. count(*)
     * always returns exactly one row, so the result of next() can be used directly.
     */
    private boolean possuiAberturaExercicio(Connection c) throws SQLException {
        String sql = "select count(*) from CONTABIL_ABERTURA \n"
                + "where ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int qtde = rs.getInt(1);
        rs.getStatement().close();
        return qtde != 0;
    }

    /**
     * Imports the rows built by preencherTabela. Each row with a nonzero value has its code
     * renamed by getPlanoNovo and is looked up among level-6 accounts of the current exercise. A
     * match is inserted as an ABE row whose ESPECIE is the plan's nature, not the D/C shown in the
     * table. Account checks recorded during the run decide between commit and rollback after
     * lerBalanceteMes13 has added its rows.
     */
    private void importar() {
        Connection c = null;
        // The tested-account memo and both problem lists are reset on every run. This keeps an
        // earlier attempt from suppressing checks or blocking this one.
        contasJaTestadasSemEventos = new ArrayList();
        contasJaTestadasDuplicados = new ArrayList();

        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando abertura do razão...");
        dlg.setVisible(true);

        contasEventosDuplicados = new ArrayList();
        contasSemEventos = new ArrayList();

        String sql_select = "select ID_REGPLANO, NATUREZA, ID_PLANO from CONTABIL_PLANO_CONTA ";
        String sql_insert = "insert into CONTABIL_ABERTURA "
                + "(ID_EXERCICIO, ID_ABERTURA, ID_ORGAO, TIPO_ABERTURA, "
                + "ESPECIE, ID_REGPLANO, VALOR) values (?, ?, ?, ?, ?, ?, ?)";

        try {
            c = acesso.novaTransacao();

            // An existing opening is deleted only after confirmation. Refusing throws, and the
            // catch below turns that into a rollback and a RuntimeException.
            if (possuiAberturaExercicio(c)) {
                if (!Util.confirmado("Deseja remover a abertura do exercício de " + Global.exercicio + "?")) {
                    throw new RuntimeException("Importação cancelada!");
                }
                removerAbertura(c);
            }

            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);
                // Rows whose value parses to zero are skipped without a database lookup.
                if (Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 2)) != 0) {
                    String plano_novo = getPlanoNovo(mdlPrincipal.getValueAt(i, 0).toString());
                    // The lookup uses the renamed code and only level-6 accounts of the current
                    // exercise. A row with no match is skipped without any message.
                    ResultSet rs = c.createStatement().executeQuery(sql_select + " where ID_EXERCICIO = " + Global.exercicio + " and ID_PLANO = " + plano_novo + " and NIVEL = 6");
                    // These three codes are never inserted here. lerBalanceteMes13 inserts them
                    // from the stored monthly files.
                    if (rs.next() && !mdlPrincipal.getValueAt(i, 0).equals("812210102")
                            && !mdlPrincipal.getValueAt(i, 0).equals("812210103") && !mdlPrincipal.getValueAt(i, 0).equals("811210103")) {
                        PreparedStatement ps = c.prepareStatement(sql_insert);
                        ps.setInt(1, Global.exercicio);
                        // Each id is the table maximum plus one, read inside this same
                        // transaction. Rows inserted earlier in this loop are therefore counted
                        // and ids do not repeat within the run.
                        ps.setInt(2, gerarId(c));
                        ps.setString(3, Global.Orgao.id);
                        ps.setString(4, "ABE");
                        ps.setString(5, rs.getString(2));
                        // Resolving the register id in import mode also records whether this
                        // account lacks an ABE event or has duplicated ones.
                        ps.setInt(6, getRegMimeRix(rs.getString("ID_PLANO"), c, true));
                        ps.setDouble(7, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 2)));
                        ps.executeUpdate();
                    }
                }
            }
            dlg.dispose();

            // Runs in the same transaction, so its rows are committed or rolled back together with
            // the rows of the loop above.
            lerBalanceteMes13(c, sql_insert);

            // Commits only when no account was reported. Otherwise the user sees the accounts to
            // fix and nothing is kept.
            if (contasEventosDuplicados.isEmpty() && contasSemEventos.isEmpty()) {
                c.commit();
                Util.mensagemInformacao("Importação concluída!");
            } else {
                StringBuilder contasDuplicadas = new StringBuilder();
                String mensagemAlerta = "";
                for (String conta : contasEventosDuplicados) {
                    contasDuplicadas.append(conta);
                    contasDuplicadas.append("\n");
                }
                StringBuilder contasSemEvento = new StringBuilder();
                for (String conta : contasSemEventos) {
                    contasSemEvento.append(conta);
                    contasSemEvento.append("\n");
                }

                // The message names only the non-empty group. When both groups have accounts,
                // duplicates are listed first and missing events after.
                if (contasEventosDuplicados.isEmpty()) {
                    mensagemAlerta = "Existem contas sem Eventos de Abertura tipo (ABE): \n" + contasSemEvento.toString();
                } else if (contasSemEventos.isEmpty()) {
                    mensagemAlerta = "Existem Contas com Eventos de Abertura tipo (ABE) em Duplicidade: \n" + contasDuplicadas.toString();
                } else {
                    mensagemAlerta = "Existem Contas com Eventos de Abertura tipo (ABE) em Duplicidade: \n" + contasDuplicadas.toString()
                            + "\nExistem contas sem Eventos de Abertura tipo (ABE): \n" + contasSemEvento.toString();
                }

                mensagemAlerta = mensagemAlerta + "\nCorrija os Eventos de Abertura para prosseguir:\nCAMINHO: CONTABILIDADE/ EVENTOS CONTÁBEIS ";
                Util.mensagemAlerta(mensagemAlerta);
                // The rollback also restores any opening deleted by removerAbertura at the start
                // of this run.
                c.rollback();
            }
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
            // Disposed again here so the progress dialog also closes when the loop fails.
            dlg.dispose();
        }
    }

    /**
     * Imports the entries held in contas. Both opening tables are cleared first without asking. A
     * ContaCorrente gets the full 20-column insert, whose detail columns depend on which
     * interfaces it implements: supplier, convênio, receita, contract, empenho, bank account,
     * recurso/aplicação and ficha. Any other entry is a MovimentoMensal_ and gets only account and
     * value. Rows of value zero are never inserted. The commit rule is the same as in importar.
     */
    private void importarSYRIRIA(int id_exercicio) {
        Connection c = null;
        contasJaTestadasSemEventos = new ArrayList();
        contasJaTestadasDuplicados = new ArrayList();
        DlgProgresso dlg = new DlgProgresso(this, 0, contas.size());
        dlg.getLabel().setText("Importando abertura do razão...");
        dlg.setVisible(true);

        try {
            c = acesso.novaTransacao();

            // Both deletes share the transaction, so a later rollback restores the previous
            // opening.
            removerAberturaSYRIRIA(c);
            removerAbertura(c);

            String sql_insert_abertura = "insert into CONTABIL_ABERTURA "
                    + "(ID_EXERCICIO, ID_ABERTURA, ID_ORGAO, TIPO_ABERTURA, "
                    + "ESPECIE, ID_REGPLANO, VALOR, ID_FORNECEDOR, ID_CONVENIO, "
                    + "ID_RECEITA, ID_CONTRATO, ID_RECURSO, ID_APLICACAO, ID_EMPENHO, ANO, "
                    + "DATA_PAGTO, ID_FICHA, ID_EXERCICIO_FICHA, ID_DESPESA, ID_CONTA) values (?, ?, ?, ?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            // The loop has no index, so progress is advanced by one for each entry through
            // getProgress.
            for (Object o : contas) {
                if (o instanceof ContaCorrente) {
                    ContaCorrente cc = (ContaCorrente) o;
                    dlg.setProgress(dlg.getProgress() + 1);

                    Date data_recebimento = null;
                    // A new statement is prepared for every entry, and all 20 parameters must be
                    // set before executeUpdate. That is why each branch below writes null into the
                    // columns it does not fill.
                    PreparedStatement ps2 = c.prepareStatement(sql_insert_abertura);
                    ps2.setInt(1, Global.exercicio);
                    ps2.setInt(2, gerarId(c));
                    ps2.setString(3, Global.Orgao.id);
                    ps2.setString(4, "ABE");

                    // The three codes handled by lerBalanceteMes13 are skipped, but only after the
                    // statement above has been prepared and given an id.
                    if (!cc.getCodigoContabil().getContaContabil().equals("812210102")
                            && !cc.getCodigoContabil().getContaContabil().equals("812210103")
                            && !cc.getCodigoContabil().getContaContabil().equals("811210103")) {

                        // Tries the earlier-year mapping table, then the current plan at level 6,
                        // then the MapaContas translation. In import mode it also records event
                        // problems for the account.
                        int id_regplano = getRegMimeRix(cc.getContaContabil(), c, true);

                        String sql = "select ID_REGPLANO, NATUREZA, ID_PLANO \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and ID_REGPLANO = " + id_regplano + "\n"
                                + "and NIVEL = 6";
                        ResultSet rsPlano = c.createStatement().executeQuery(sql);

                        if (!rsPlano.next()) {
                            Util.erro("Plano de contas não encontrado: " + cc.getContaContabil(), (String) null);
                        }
                        //Buscar a natureza no plano de contas
                        String natureza = rsPlano.getString(2);
                        rsPlano.getStatement().close();

                        // The value is negated when the file's final nature differs from the
                        // plan's nature. For example, a balance of 250.00 with final nature 'C' on
                        // a 'D' account is stored as -250.00 with ESPECIE 'C'.
                        String especie = cc.getMovimentoContabil().getNatFinal();
                        double valor = cc.getMovimentoContabil().getSaldoFinalDbl();

                        if (!especie.equals(natureza) && natureza != null) {
                            valor *= -1;
                        }

                        ps2.setString(5, especie);
                        ps2.setInt(6, id_regplano);
                        ps2.setDouble(7, valor);

                        // The supplier is matched by CPF/CNPJ within the current órgão. The result
                        // is written to column 8 as given.
                        if (cc instanceof CredorFornecedorDevedor) {
                            CredorFornecedorDevedor cfd = (CredorFornecedorDevedor) cc;
                            sql = "select ID_FORNECEDOR \n"
                                    + "from FORNECEDOR where CPF_CNPJ = " + Util.quotarStr(cfd.getIdFornedor())
                                    + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                            Integer id_fornecedor = acesso.getPrimeiroValorInt(c, sql);
                            ps2.setObject(8, id_fornecedor);
                        } else {
                            ps2.setString(8, null);
                        }

                        // The receita is first looked for in CONTABIL_RECEITA_ANTERIOR, matching
                        // the classification as a prefix and keeping the first 11 characters of
                        // the linked receita id. A null or blank result falls back to the current
                        // exercise's receita table. The ClassificacaoEconomicaReceita block
                        // further down always sets column 10 again, so the value from that later
                        // block is the one inserted.
                        if (cc instanceof IdentificadorReceitas_) {
                            IdentificadorReceitas_ id = (IdentificadorReceitas_) cc;
                            sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 11) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                                    + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                                    + " WHERE a.ID_EXERCICIO = " + Global.exercicio + " and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%");
                            String id_receita = acesso.getPrimeiroValorStr(c, sql);
                            if (id_receita == null || id_receita.trim().equals("")) {
                                sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 11) as id_receita FROM CONTABIL_RECEITA r\n"
                                        + " WHERE r.ID_EXERCICIO = " + Global.exercicio + " and r.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%");
                                id_receita = acesso.getPrimeiroValorStr(c, sql);
                            }
                            ps2.setString(10, id_receita);
                        } else {
                            ps2.setString(10, null);
                        }

                        // The convênio id is the number text followed by the year. It is first
                        // matched exactly within the órgão. Failing that, it is matched on
                        // ID_CODIGO with dashes removed, starting with the number, within the
                        // convênio's year.
                        if (cc instanceof ConvenioInicial) {
                            ConvenioInicial conv = (ConvenioInicial) cc;
                            String id_convenio = conv.getNumeroConvenio().getNumero() + conv.getNumeroConvenio().getAno();
                            sql = "select ID_CONVENIO from CONTABIL_CONVENIO "
                                    + "where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                            id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            if (id_convenio == null) {
                                sql = "select ID_CONVENIO from CONTABIL_CONVENIO where REPLACE(ID_CODIGO, '-', '') like " + Util.quotarStr(conv.getNumeroConvenio().getNumero() + "%") + "\n"
                                        + " and ID_EXERCICIO = " + conv.getNumeroConvenio().getAno() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            }

                            // Column 16 gets the receipt date, which is replaced by the concession
                            // date when the entry is also a ConcessaoConvenios_. It is written as
                            // null only when neither date applies.
                            if (cc instanceof RecebimentoConvenios_) {
                                RecebimentoConvenios_ conv_ = (RecebimentoConvenios_) cc;
                                data_recebimento = new Date(conv_.getDataRecebimento().getTime());
                                ps2.setDate(16, data_recebimento);
                            }

                            if (cc instanceof ConcessaoConvenios_) {
                                ConcessaoConvenios_ ve = (ConcessaoConvenios_) cc;
                                java.sql.Date sqlDate = new java.sql.Date(ve.getDataConcessao().getTime());
                                ps2.setDate(16, sqlDate);
                            } else if (data_recebimento == null) {
                                ps2.setString(16, null);
                            }
                            ps2.setString(9, id_convenio);
                        } else {

                            // A receipt that is not a ConvenioInicial repeats the same two-step
                            // convênio lookup and sets both the convênio and the receipt date.
                            if (cc instanceof RecebimentoConvenios_) {
                                RecebimentoConvenios_ conv = (RecebimentoConvenios_) cc;
                                String id_convenio = conv.getNumeroConvenio().getNumero() + conv.getNumeroConvenio().getAno();
                                sql = "select ID_CONVENIO from CONTABIL_CONVENIO "
                                        + "where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                id_convenio = acesso.getPrimeiroValorStr(c, sql);
                                if (id_convenio == null) {
                                    sql = "select ID_CONVENIO from CONTABIL_CONVENIO where REPLACE(ID_CODIGO, '-', '') like " + Util.quotarStr(conv.getNumeroConvenio().getNumero() + "%") + "\n"
                                            + " and ID_EXERCICIO = " + conv.getNumeroConvenio().getAno() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                    id_convenio = acesso.getPrimeiroValorStr(c, sql);
                                }

                                data_recebimento = new Date(conv.getDataRecebimento().getTime());
                                ps2.setString(9, id_convenio);
                                ps2.setDate(16, data_recebimento);

                            } else {
                                // A daily collection carries its date, source and application code
                                // straight from the file and has no ficha. Columns 12 and 13 set
                                // here are written again by the CodigoAplicacao block below, which
                                // fills them or sets them to null.
                                if (cc instanceof ArrecadacaoDiaria_) {
                                    ArrecadacaoDiaria_ arrecadacaoDiaria = (ArrecadacaoDiaria_) cc;
                                    data_recebimento = new Date(arrecadacaoDiaria.getMesDia().getTime());
                                    ps2.setDate(16, data_recebimento);
                                    ps2.setString(9, null);
                                    ps2.setObject(12, arrecadacaoDiaria.getFonteRecursos());
                                    ps2.setObject(13, arrecadacaoDiaria.getCodigoAplicacao());
                                    ps2.setObject(17, null);
                                    ps2.setObject(18, null);
                                    ps2.setObject(19, null);
                                } else {
                                    ps2.setString(9, null);
                                    ps2.setString(16, null);
                                    ps2.setObject(17, null);
                                    ps2.setObject(18, null);
                                    ps2.setObject(19, null);

                                }
                            }
                        }

                        // Applies the same two-step receita lookup as above. Its result, or null,
                        // becomes the final value of column 10 for every ContaCorrente.
                        String id_receita = null;
                        if (cc instanceof ClassificacaoEconomicaReceita) {
                            ClassificacaoEconomicaReceita r = (ClassificacaoEconomicaReceita) cc;
                            sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 11) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                                    + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                                    + " WHERE a.ID_EXERCICIO = " + Global.exercicio + " and a.id_receita LIKE " + Util.quotarStr(r.getClassificacaoEconomicaReceita() + "%");
                            id_receita = acesso.getPrimeiroValorStr(c, sql);
                            if (id_receita == null || id_receita.trim().equals("")) {
                                sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 11) as id_receita FROM CONTABIL_RECEITA r\n"
                                        + " WHERE r.ID_EXERCICIO = " + Global.exercicio + " and r.id_receita LIKE " + Util.quotarStr(r.getClassificacaoEconomicaReceita() + "%");
                                id_receita = acesso.getPrimeiroValorStr(c, sql);
                            }
                            ps2.setString(10, id_receita);
                        } else {
                            ps2.setString(10, null);
                        }

                        // A contract number of at most 4 characters goes through strZero with
                        // width 4. Then the year, formatted with the pattern '0000', is appended.
                        // The result is compared with the trimmed ID_CONTRATO of this órgão.
                        if (cc instanceof ContratoInicial) {
                            ContratoInicial ci = (ContratoInicial) cc;
                            String nContrato = ci.getNumeroContrato().getNumero().trim();
                            if (nContrato.length() <= 4) {
                                nContrato = Util.Texto.strZero(nContrato, 4);
                            }

                            sql = "select ID_CONTRATO \n"
                                    + "from CONTABIL_CONTRATO \n"
                                    + "where trim(ID_CONTRATO) = " + Util.quotarStr(nContrato + Util.formatarDecimal("0000", ci.getNumeroContrato().getAno()))
                                    + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                            String id_contrato = acesso.getPrimeiroValorStr(c, sql);
                            ps2.setString(11, id_contrato);
                        } else {
                            ps2.setString(11, null);
                        }

                        // The empenho number and year go to columns 14 and 15. A vencimento or
                        // pagamento date, when present, goes to column 16.
                        if (cc instanceof HistoricoEmpenho) {
                            HistoricoEmpenho he = (HistoricoEmpenho) cc;
                            ps2.setInt(14, he.getNumeroEmpenho().getNumero());
                            ps2.setInt(15, he.getNumeroEmpenho().getAno());

                            if (he instanceof VencimentoEmpenho_) {
                                VencimentoEmpenho_ ve = (VencimentoEmpenho_) (HistoricoEmpenho) cc;
                                java.sql.Date sqlDate = new java.sql.Date(ve.getDataVencimento().getTime());
                                ps2.setDate(16, sqlDate);
                            }

                            if (he instanceof ConcessaoAdiantamentos_) {
                                ConcessaoAdiantamentos_ ve = (ConcessaoAdiantamentos_) (HistoricoEmpenho) cc;
                                java.sql.Date sqlDate = new java.sql.Date(ve.getDataPagamento().getTime());
                                ps2.setDate(16, sqlDate);
                            }

                            // An emission also looks the supplier up again by CPF/CNPJ. Column 12
                            // gets the source followed by seven zeros and column 13 gets the
                            // source followed by the application code, unless the CodigoAplicacao
                            // block below rewrites them.
                            if (he instanceof EmissaoEmpenho_) {
                                EmissaoEmpenho_ ee = (EmissaoEmpenho_) (HistoricoEmpenho) cc;
                                ps2.setInt(14, ee.getNumeroEmpenho().getNumero());
                                ps2.setInt(15, ee.getNumeroEmpenho().getAno());

                                sql = "select ID_FORNECEDOR \n"
                                        + "from FORNECEDOR where CPF_CNPJ = " + Util.quotarStr(ee.getIdFornedor())
                                        + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                Integer id_fornecedor = acesso.getPrimeiroValorInt(c, sql);
                                ps2.setObject(8, id_fornecedor);

                                ps2.setString(12, ee.getFonteRecursos() + "0000000");
                                ps2.setString(13, ee.getFonteRecursos() + ee.getCodigoAplicacao());
                            }
                        } else {
                            // Entries without an empenho get the empenho and ficha columns set to
                            // null. The date is cleared only when no receipt date was set above,
                            // so a convênio receipt date is kept.
                            ps2.setString(14, null);
                            ps2.setString(15, null);
                            if (data_recebimento == null) {
                                ps2.setDate(16, null);
                            }
                            ps2.setObject(17, null);
                            ps2.setObject(18, null);
                            ps2.setObject(19, null);
                        }

                        //Disponibilidade Financeira
                        if (cc instanceof DomicilioBancario) {
                            // Any entry implementing DomicilioBancario must be a
                            // DomicilioBancario_ instance. Otherwise this cast throws and the
                            // whole import rolls back.
                            DomicilioBancario_ db = (DomicilioBancario_) (DomicilioBancario) cc;
                            // The bank account is matched by its exact number and by an agency
                            // containing the digits of the file's agency, within the current
                            // órgão.
                            sql = "select ID_CONTA \n"
                                    + "from CONTABIL_CONTA c \n"
                                    + "where NUMERO = " + Util.quotarStr(db.getNumeroContaCorrente())
                                    + " and AGENCIA like " + Util.quotarStr("%"+Util.extrairInteiro(db.getAgencia())+"%") + "\n"
                                    + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                            Integer id_conta = acesso.getPrimeiroValorInt(c, sql);

                            //Preencher tabela aba aplicação
                            ps2.setObject(12, db.getFonteRecursos());
                            ps2.setObject(13, db.getCodigoAplicacao());

                            ps2.setObject(20, id_conta);

                            // When no account matches, the row is still inserted with a null
                            // ID_CONTA. The number and agency are only printed to the console.
                            if (id_conta == null) {
                                System.out.println(">> db.getNumeroContaCorrente() " + db.getNumeroContaCorrente());
                                System.out.println(">> db.getAgencia()" + db.getAgencia());
                                System.out.println("\n\n");
                            }
                        } else {
                            ps2.setObject(20, null);
                        }

                        // The recurso is the first level-0 CONTABIL_RECURSO whose id starts with
                        // the file's source. Column 13 is the source followed by the application
                        // code.
                        if (cc instanceof CodigoAplicacao) {
                            CodigoAplicacao ca = (CodigoAplicacao) cc;
                            sql = "select ID_RECURSO \n"
                                    + "from CONTABIL_RECURSO "
                                    + "where ID_RECURSO like " + Util.quotarStr(ca.getFonteRecursos() + "%")
                                    + " and NIVEL = 0";
                            String id_recurso = acesso.getPrimeiroValorStr(c, sql);
                            ps2.setString(12, id_recurso);
                            ps2.setString(13, ca.getFonteRecursos() + ca.getCodigoAplicacao());

                            // Finds a ficha with the same action and program, subfunction under
                            // the given function, and expense id starting with the first 6
                            // characters of the classification. Its aplicação must contain the
                            // first 3 characters of the application code, and the newest exercise
                            // wins. The classification needs at least 6 characters and the
                            // application code at least 5, for the alert below, or substring
                            // throws and the import rolls back.
                            if (ca instanceof DotacaoUtilizada_) {
                                DotacaoUtilizada_ du = (DotacaoUtilizada_) (CodigoAplicacao) cc;
                                sql = "select f.ID_FICHA, f.ID_EXERCICIO \n"
                                        + "from CONTABIL_FICHA_DESPESA f \n"
                                        + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = f.ID_REGDESPESA \n"
                                        + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO \n"
                                        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE \n"
                                        + "where f.ID_PROJETO = " + Util.quotarStr(du.getAcao()) + "\n"
                                        + "and f.ID_PROGRAMA = " + Util.quotarStr(du.getPrograma()) + "\n"
                                        + "and d.ID_DESPESA like " + Util.quotarStr(du.getClassificacaoDespesa().substring(0, 6) + "%") + "\n"
                                        + "and su.ID_FUNCAO = " + Util.quotarStr(du.getSubFuncao()) + "\n"
                                        + "and fu.ID_FUNCAO = " + Util.quotarStr(du.getFuncao()) + "\n"
                                        + "and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                        + "and f.ID_APLICACAO like " + Util.quotarStr("%" + du.getCodigoAplicacao().substring(0, 3) + "%") + " \n"
                                        + "order by 2 desc";

                                ResultSet rsFicha = c.createStatement().executeQuery(sql);
                                if (rsFicha.next()) {
                                    ps2.setObject(17, rsFicha.getInt(1));
                                    ps2.setObject(18, rsFicha.getInt(2));
                                    ps2.setObject(19, du.getClassificacaoDespesa());
                                } else {
                                    // No ficha exists yet, so one is created under exercise 2000
                                    // and the same query is run again. When creation fails, an
                                    // alert asks the user to insert the ficha manually and the
                                    // import continues.
                                    if (incluirFichaDespesa(c, du.getClassificacaoDespesa().substring(0, 6), du.getFuncao(),
                                            du.getSubFuncao(), du.getPrograma(), du.getAcao(), du.getEntidadeOrcamentaria().getUE(),
                                            du.getFonteRecursos(), du.getCodigoAplicacao())) {
                                        sql = "select f.ID_FICHA, f.ID_EXERCICIO \n"
                                                + "from CONTABIL_FICHA_DESPESA f \n"
                                                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = f.ID_REGDESPESA \n"
                                                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO \n"
                                                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE \n"
                                                + "where f.ID_PROJETO = " + Util.quotarStr(du.getAcao()) + "\n"
                                                + "and f.ID_PROGRAMA = " + Util.quotarStr(du.getPrograma()) + "\n"
                                                + "and d.ID_DESPESA like " + Util.quotarStr(du.getClassificacaoDespesa().substring(0, 6) + "%") + "\n"
                                                + "and su.ID_FUNCAO = " + Util.quotarStr(du.getSubFuncao()) + "\n"
                                                + "and fu.ID_FUNCAO = " + Util.quotarStr(du.getFuncao()) + "\n"
                                                + "and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                                + "and f.ID_APLICACAO like " + Util.quotarStr("%" + du.getCodigoAplicacao().substring(0, 3) + "%") + " \n"
                                                + "order by 2 desc";
                                        ResultSet rsFicha2 = c.createStatement().executeQuery(sql);

                                        if (rsFicha2.next()) {
                                            ps2.setObject(17, rsFicha2.getInt(1));
                                            ps2.setObject(18, rsFicha2.getInt(2));
                                            ps2.setObject(19, du.getClassificacaoDespesa());
                                        }

                                    } else {
                                        Util.mensagemAlerta("Ficha Não econtrada, insira manualmente \n"
                                                + "Unidade Administ.: " + du.getEntidadeOrcamentaria().getUO() + "\n"
                                                + "Unidade Executora: " + du.getEntidadeOrcamentaria().getUE() + "\n"
                                                + "Programa: " + du.getPrograma() + "\n"
                                                + "Ação: " + du.getAcao() + "\n"
                                                + "Despesa: " + du.getClassificacaoDespesa().substring(0, 6) + "\n"
                                                + "Aplicação: " + du.getCodigoAplicacao().substring(0, 5) + "\n"
                                                + "Subfunção: " + Util.quotarStr(du.getSubFuncao()) + "\n"
                                                + "Função: " + Util.quotarStr(du.getFuncao()) + "");
                                    }
                                }
                            } else {
                                ps2.setObject(17, null);
                                ps2.setObject(18, null);
                                ps2.setObject(19, null);
                            }
                        } else {
                            // Bank account rows keep the recurso and aplicação set above. All
                            // other rows without an application code get null in both columns. The
                            // ficha columns are always set to null here.
                            if (!(cc instanceof DomicilioBancario)) {
                                ps2.setString(12, null);
                                ps2.setString(13, null);
                            }
                            ps2.setObject(17, null);
                            ps2.setObject(18, null);
                            ps2.setObject(19, null);
                        }
                        // Zero balances are not inserted, even though an id was already generated
                        // for them.
                        if (valor != 0) {
                            ps2.executeUpdate();
                            ps2.close();
                        }
                    }
                } else {
                    // Anything that is not a ContaCorrente comes from the conta contábil file and
                    // carries only an account and a balance.
                    MovimentoMensal_ mm = (MovimentoMensal_) o;
                    dlg.setProgress(dlg.getProgress() + 1);
                    PreparedStatement ps2 = c.prepareStatement(sql_insert_abertura);
                    ps2.setInt(1, Global.exercicio);
                    ps2.setInt(2, gerarId(c));
                    ps2.setString(3, Global.Orgao.id);
                    ps2.setString(4, "ABE");

                    // A null register id is sent as 0 in the query below, which matches no
                    // account.
                    Integer idRegPlano = getRegMimeRix(mm.getCodigoContabil().getContaContabil(), c, true);

                    String sql = "select ID_REGPLANO, NATUREZA, ID_PLANO \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and ID_REGPLANO = " + (idRegPlano == null ? "0" : idRegPlano) + "\n"
                            + "and NIVEL = 6";
                    ResultSet rsPlano = c.createStatement().executeQuery(sql);
                    int id_regplano = 0;
                    String natureza = "";

                    // Accounts not found at level 6 in the current plan are skipped without any
                    // message.
                    if (!rsPlano.next()) {
                        continue;
                    }

                    id_regplano = rsPlano.getInt(1);
                    natureza = rsPlano.getString(2);
                    rsPlano.getStatement().close();

                    // getRegMimeRix has already run for these three codes above. So they still
                    // take part in the event checks that can block the commit, even though they
                    // are skipped here.
                    if (mm.getCodigoContabil().getContaContabil().equals("812210102")
                            || mm.getCodigoContabil().getContaContabil().equals("812210103")
                            || mm.getCodigoContabil().getContaContabil().equals("811210103")) {
                        continue;
                    }

                    String especie = mm.getMovimentoContabil().getNatFinal();
                    double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                    // Same sign rule as above: a final nature different from the plan's nature
                    // negates the balance.
                    if (!especie.equals(natureza)) {
                        valor *= -1;
                    }

                    ps2.setString(5, especie);
                    ps2.setInt(6, id_regplano);
                    ps2.setDouble(7, valor);

                    // Only account, nature and value are known for these entries, so every detail
                    // column is set to null.
                    ps2.setString(8, null);
                    ps2.setString(9, null);
                    ps2.setString(10, null);
                    ps2.setString(11, null);
                    ps2.setString(12, null);
                    ps2.setString(13, null);
                    ps2.setString(14, null);
                    ps2.setString(15, null);
                    ps2.setString(16, null);

                    ps2.setObject(17, null);
                    ps2.setObject(18, null);
                    ps2.setObject(19, null);
                    ps2.setObject(20, null);

                    if (valor != 0) {
                        ps2.executeUpdate();
                        ps2.close();
                    }
                }
            }

            dlg.dispose();

            // Adds the rows for the three skipped codes in the same transaction before the commit
            // decision.
            lerBalanceteMes13(c, sql_insert_abertura);

            if (contasEventosDuplicados.isEmpty() && contasSemEventos.isEmpty()) {
                c.commit();
                Util.mensagemInformacao("Importação concluída!");
            } else {
                StringBuilder contasDuplicadas = new StringBuilder();
                String mensagemAlerta = "";
                for (String conta : contasEventosDuplicados) {
                    contasDuplicadas.append(conta);
                    contasDuplicadas.append("\n");
                }
                StringBuilder contasSemEvento = new StringBuilder();
                for (String conta : contasSemEventos) {
                    contasSemEvento.append(conta);
                    contasSemEvento.append("\n");
                }

                if (contasEventosDuplicados.isEmpty()) {
                    mensagemAlerta = "Existem contas sem Eventos de Abertura tipo (ABE): \n" + contasSemEvento.toString();
                } else if (contasSemEventos.isEmpty()) {
                    mensagemAlerta = "Existem Contas com Eventos de Abertura tipo (ABE) em Duplicidade: \n" + contasDuplicadas.toString();
                } else {
                    mensagemAlerta = "Existem Contas com Eventos de Abertura tipo (ABE) em Duplicidade: \n" + contasDuplicadas.toString()
                            + "\nExistem contas sem Eventos de Abertura tipo (ABE): \n" + contasSemEvento.toString();
                }

                mensagemAlerta = mensagemAlerta + "\nCorrija os Eventos de Abertura para prosseguir:\nCAMINHO: CONTABILIDADE/ EVENTOS CONTÁBEIS ";
                Util.mensagemAlerta(mensagemAlerta);
                c.rollback();
            }
        } catch (Exception ex) {
            try {
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            // Unlike importar, a failure is shown with Util.erro after the rollback instead of
            // being rethrown.
            Util.erro("Falha ao inserir: ", ex);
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
     * Creates a budget ficha under exercise 2000 for a DotacaoUtilizada_ that has none. Names and
     * ids are looked up in exercise 2012 tables: action, program, unit by tribunal code, recurso,
     * aplicação, level-4 despesa, function and subfunction. The method alerts and returns false at
     * the first one missing. It then makes sure exercise 2000 and its unit, program and projeto
     * exist, and inserts the ficha with zero budget.
     */
    private boolean incluirFichaDespesa(Connection c, String id_despesa, String funcao, String subfuncao,
            String programa, String acao, int tribunal, String recurso, String aplicacao) throws SQLException {
        String sql_insert = "insert into CONTABIL_FICHA_DESPESA (id_exercicio, id_orgao, id_ficha, id_programa, "
                + "id_regfuncao, id_unidade, id_recurso, id_regdespesa, id_projeto, id_aplicacao, vl_orcada, "
                + "tipo_ficha, is_ativo, convenio, consorcio) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        Integer id_funcao = null;
        Integer id_regfuncao = null;
        if (id_ficha == null) {
            id_ficha = 0;
        }
        String id_unidade = null;
        String id_tribunal = null;
        String id_recurso = null;
        String id_aplicacao = null;
        String nome_programa = null;
        String nome_acao = null;

        // The next number is the highest ficha of exercise 2000 for this órgão plus one. With no
        // fichas, max returns SQL null, which getInt reads as 0, so the first ficha gets number 1.
        String sql = "select max(ID_FICHA) \n"
                + "from CONTABIL_FICHA_DESPESA where ID_EXERCICIO = 2000 and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            id_ficha = qry.getInt(1) + 1;
        }
        qry.getStatement().close();

        //Encontrar nome da ação
        sql = "select ID_PROJETO, NOME \n"
                + "from CONTABIL_PROJETO where ID_EXERCICIO = 2012 and ID_PROJETO = " + Util.quotarStr(acao) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            nome_acao = qry.getString(2);
            qry.getStatement().close();
        } else {
            Util.mensagemAlerta("CODIGO ACAO NÃO ENCONTRADO: " + acao);
            return false;
        }

        //Encontrar nome do programa
        sql = "select ID_PROGRAMA, NOME \n"
                + "from CONTABIL_PROGRAMA where ID_EXERCICIO = 2012 and ID_PROGRAMA = " + Util.quotarStr(programa);
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            nome_programa = qry.getString(2);
            qry.getStatement().close();
        } else {
            Util.mensagemAlerta("CODIGO ACAO NÃO ENCONTRADO: " + programa);
            return false;
        }

        //Encontrar id_unidade
        sql = "select ID_UNIDADE, ID_TRIBUNAL \n"
                + "from CONTABIL_UNIDADE where ID_EXERCICIO = 2012 and ID_TRIBUNAL = " + tribunal + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            id_unidade = qry.getString(1);
            id_tribunal = qry.getString(2);
            qry.getStatement().close();
        } else {
            Util.mensagemAlerta("CODIGO DO TRIBUNAL PARA UNIDADE NÃO ENCONTRADO: " + tribunal);
            return false;
        }

        //Encontrar ID_RECURSO
        sql = "select ID_RECURSO \n"
                + "from CONTABIL_RECURSO where substring(ID_RECURSO from 1 for 2) = " + Util.Texto.strZero(recurso, 2).substring(0, 2);
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            id_recurso = qry.getString(1);
            qry.getStatement().close();
        } else {
            Util.mensagemAlerta("RECURSO NÃO ENCONTRADO: " + recurso);
            return false;
        }

        //Encontrar id_aplicacao
        sql = "select ID_RECURSO \n"
                + "from CONTABIL_RECURSO where substring(ID_RECURSO from 1 for 7) like '" + Util.Texto.strZero(recurso, 2) + aplicacao.substring(0, 5) + "%'";
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            id_aplicacao = qry.getString(1);
            qry.getStatement().close();
        } else {
            Util.mensagemAlerta("APLICACAO NÃO ENCONTRADO: " + aplicacao);
            return false;
        }

        //Encontrar id_regdespesa
        sql = "select ID_REGDESPESA \n"
                + "from CONTABIL_DESPESA where ID_EXERCICIO = 2012 AND NIVEL = 4 and substring(ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa);
        qry = c.createStatement().executeQuery(sql);
        Integer id_regdespesa;
        if (qry.next()) {
            id_regdespesa = qry.getInt(1);
        } else {
            sql = "select ID_REGDESPESA \n"
                    + "from CONTABIL_DESPESA where ID_EXERCICIO = 2012 AND NIVEL = 4 and ID_DESPESA = " + Util.quotarStr(id_despesa.substring(0, 6) + "01");
            qry = c.createStatement().executeQuery(sql);
            if (qry.next()) {
                id_regdespesa = qry.getInt(1);
            } else {
                Util.mensagemAlerta("DESPESA NÃO ENCONTRADA: " + id_despesa);
                return false;
            }
        }

        //Encontrar id da função
        sql = "select ID_REGFUNCAO \n"
                + "from CONTABIL_FUNCAO where ID_FUNCAO = " + Util.quotarStr(Util.Texto.strZero(funcao, 2));
        qry = c.createStatement().executeQuery(sql);
        if (qry.next()) {
            id_funcao = qry.getInt(1);
            qry.getStatement().close();

            //Encontrar id_regfuncao
            sql = "select ID_REGFUNCAO \n"
                    + "from CONTABIL_FUNCAO \n"
                    + "where ID_FUNCAO = " + Util.quotarStr(Util.Texto.strZero(subfuncao, 3)) + "\n"
                    + "and ID_PARENTE = " + id_funcao;
            qry = c.createStatement().executeQuery(sql);
            if (qry.next()) {
                id_regfuncao = qry.getInt(1);
                qry.getStatement().close();
            } else {
                Util.mensagemAlerta("FUNCAO NÃO ENCONTRADA: " + subfuncao);
                return false;
            }
        } else {
            Util.mensagemAlerta("SUB-FUNCAO NÃO ENCONTRADA: " + funcao);
            return false;
        }

        // The exercise 2000 row is created on first use, so the unit, program, projeto and ficha
        // inserts below have a parent exercise.
        sql = "select * from exercicio where id_exercicio = 2000";
        qry = c.createStatement().executeQuery(sql);
        if (!qry.next()) {
            c.createStatement().executeUpdate("insert into exercicio (id_exercicio) VALUES (2000)");
        }

        qry.getStatement().close();

        //  Verificar se a UE existe no exercício, se não, criar
        sql = "select * from contabil_unidade u where u.id_exercicio = 2000 and u.id_unidade = " + Util.quotarStr(id_unidade)
                + " and u.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        qry = c.createStatement().executeQuery(sql);
        if (!qry.next()) {
            c.createStatement().executeUpdate("INSERT INTO CONTABIL_UNIDADE (ID_EXERCICIO, ID_UNIDADE, ID_ORGAO, ID_TRIBUNAL) "
                    + "VALUES (2000, '" + id_unidade + "', " + Util.quotarStr(Global.Orgao.id) + ", " + Util.quotarStr(id_tribunal) + " );");
        }
        qry.getStatement().close();

        //  Verificar se o programa existe no exercicio, se não, criar
        sql = "select * from contabil_programa p where p.id_regfuncao = " + id_regfuncao + " and id_programa = " + Util.quotarStr(programa) + " and id_exercicio = 2000 ";
        qry = c.createStatement().executeQuery(sql);
        if (!qry.next()) {
            c.createStatement().executeUpdate("INSERT INTO contabil_programa (id_exercicio , id_regfuncao, id_programa, nome)\n"
                    + "VALUES (2000, " + id_regfuncao + ", " + Util.quotarStr(programa) + ", " + Util.quotarStr(nome_programa) + ");");
        }
        qry.getStatement().close();

        //  Verificar se o projeto existe no exercicio, se não, criar
        sql = "select * from CONTABIL_PROJETO  p where p.id_projeto = '" + acao + "' and id_exercicio = 2000 and id_orgao = " + Util.quotarStr(Global.Orgao.id);
        qry = c.createStatement().executeQuery(sql);
        if (!qry.next()) {
            c.createStatement().executeUpdate("insert into contabil_projeto (id_projeto, id_exercicio, id_orgao, nome)\n"
                    + "VALUES ('" + acao + "', 2000, " + Util.quotarStr(Global.Orgao.id) + ",  " + Util.quotarStr(nome_acao) + " );");
        }
        qry.getStatement().close();

        // Parameters follow the column order of sql_insert: exercise 2000, órgão, number, program,
        // subfunction register, unit, recurso, despesa register, action and aplicação. Budget is
        // 0, and the last four flags are 'O', 'N', 'N', 'N'.
        PreparedStatement ps = c.prepareStatement(sql_insert);
        ps.setInt(1, 2000);
        ps.setString(2, Global.Orgao.id);
        ps.setInt(3, id_ficha);
        ps.setString(4, programa);
        ps.setInt(5, id_regfuncao);
        ps.setString(6, id_unidade);
        ps.setString(7, id_recurso);
        ps.setInt(8, id_regdespesa);
        ps.setString(9, acao);
        ps.setString(10, id_aplicacao);
        ps.setDouble(11, 0);
        ps.setString(12, "O");
        ps.setString(13, "N");
        ps.setString(14, "N");
        ps.setString(15, "N");

        // True only when exactly one ficha row was inserted.
        return ps.executeUpdate() == 1 ? true : false;
    }

    /**
     * Creates the empty map read by getContaCorrente(String). It is called only when that map is
     * still null.
     */
    private static void getContaCorrente() {
        mapaCorrente = new HashMap<Integer, Integer>();
    }

    /**
     * Every XStream in this dialog is built here. Default security is applied and only types under
     * the syriria packages may be deserialized, so any new file class must live under that
     * package.
     */
    private static XStream criarXStream() {
        XStream xstream = new XStream();
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[]{"syriria.**"});
        return xstream;
    }

    /**
     * Renames an earlier-year plan code to the code used in the current plan. Only importar uses
     * it, and codes not listed come back unchanged. Matching is exact and happens in a single
     * pass, so '211430105' becomes '211430102' and is not renamed again to '211430112'.
     */
    private String getPlanoNovo(String id) {
        if (id.equals("113110101")) {
            id = "113110111";
        } else if (id.equals("113110102")) {
            id = "113110112";
        } else if (id.equals("113110103")) {
            id = "113110113";
        } else if (id.equals("113110104")) {
            id = "113110114";
        } else if (id.equals("113110105")) {
            id = "113110115";
        } else if (id.equals("113110199")) {
            id = "113110198";
        } else if (id.equals("113410100")) {
            id = "113410199";
        } else if (id.equals("113410200")) {
            id = "113410299";
        } else if (id.equals("113630100")) {
            id = "113630111";
        } else if (id.equals("113640100")) {
            id = "113640111";
        } else if (id.equals("113650100")) {
            id = "113650111";
        } else if (id.equals("114110100")) {
            id = "114110102";
        } else if (id.equals("114110200")) {
            id = "114110202";
        } else if (id.equals("114110300")) {
            id = "114110302";
        } else if (id.equals("114111500")) {
            id = "114111502";
        } else if (id.equals("114119900")) {
            id = "114119901";
        } else if (id.equals("121210402")) {
            id = "121210499";
        } else if (id.equals("121220000")) {
            id = "121220100";
        } else if (id.equals("121230000")) {
            id = "121230100";
        } else if (id.equals("121240000")) {
            id = "121240100";
        } else if (id.equals("121250000")) {
            id = "121250100";
        } else if (id.equals("211220000")) {
            id = "211220711";
        } else if (id.equals("211230501")) {
            id = "211230511";
        } else if (id.equals("211230502")) {
            id = "211230512";
        } else if (id.equals("211240501")) {
            id = "211240511";
        } else if (id.equals("211250501")) {
            id = "211250511";
        } else if (id.equals("211430105")) {
            id = "211430102";
        } else if (id.equals("211430106")) {
            id = "211430111";
        } else if (id.equals("211430102")) {
            id = "211430112";
        } else if (id.equals("212110109")) {
            id = "212110113";
        } else if (id.equals("212110209")) {
            id = "212110213";
        } else if (id.equals("212120100")) {
            id = "212120111";
        } else if (id.equals("212120201")) {
            id = "212120211";
        } else if (id.equals("212130109")) {
            id = "212130113";
        } else if (id.equals("212130209")) {
            id = "212130213";
        } else if (id.equals("212140109")) {
            id = "212140113";
        } else if (id.equals("212140209")) {
            id = "212140213";
        } else if (id.equals("212150109")) {
            id = "212150113";
        } else if (id.equals("212150209")) {
            id = "212150213";
        } else if (id.equals("218110000")) {
            id = "218110200";
        } else if (id.equals("218810101")) {
            id = "218810199";
        } else if (id.equals("218910103")) {
            id = "218910102";
        } else if (id.equals("218910113")) {
            id = "218910112";
        } else if (id.equals("218910502")) {
            id = "218910501";
        } else if (id.equals("218910512")) {
            id = "218910511";
        } else if (id.equals("218910902")) {
            id = "218910901";
        } else if (id.equals("218910912")) {
            id = "218910911";
        }
        return id;
    }

    /**
     * The next id is the maximum over the whole table, across all órgãos and exercises, plus one.
     * coalesce makes it 1 when the table is empty. The id is not reserved, so each caller inserts
     * with it right away in the same transaction.
     */
    private int gerarId(Connection c) throws SQLException {
        String sql = "select coalesce(max(ID_ABERTURA), 0) + 1 from CONTABIL_ABERTURA";
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int id = rs.getInt(1);
        rs.getStatement().close();
        return id;
    }

    /**
     * Returns the ID_TRIBUNAL of the current órgão. Both file loads compare it with the entity
     * stored in each entry.
     */
    private int getTribunal(Connection c) throws SQLException {
        String sql = "select ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();

        int id = rs.getInt(1);
        rs.getStatement().close();
        rs.close();
        return id;
    }

    /**
     * Runs on a background thread and asks for two XML files in turn. The first is the conta
     * corrente detail, which must be month 14 and belong to this órgão. The second is the conta
     * contábil balancete. Accepted entries are added both as table rows and to contas, which
     * importarSYRIRIA later consumes. Cancelling the first chooser skips to the second, while
     * cancelling the second or failing to read either file ends the run.
     */
    private void recuperarArquivoDoSYRIRIA() {
        final DlgProgresso dlg = new DlgProgresso(this, 0, 0);
        final JFileChooser arquivo = new JFileChooser();
        arquivo.setDialogTitle("Selecione o Conta Corrente");
        Thread thread = new Thread() {
            @Override
            public void run() {
                // A separate transaction used only for lookups. It is closed in finally without a
                // commit.
                final Connection transacao = acesso.novaTransacao();
                try {
                    // The controls are disabled while the thread runs and re-enabled in the
                    // finally block, whatever the outcome.
                    btImportar.setEnabled(false);
                    btRemover.setEnabled(false);
                    txtExercicio.setEnabled(false);
                    java.util.Set<CodigoContabil_> noContaCorrente = new java.util.HashSet<CodigoContabil_>();

                    /*
                     *
                     * CONTA CORRENTE
                     * 
                     */
                    if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
                        File f = new File(arquivo.getSelectedFile().getAbsoluteFile().toString());
                        FileInputStream fis = null;
                        final DetalheMovimentoMensal_ balancete;
                        Integer id_tribunal = null;

                        try {
                            dlg.setIndeterminado(true);
                            dlg.getLabel().setText("Aguarde...");
                            dlg.setVisible(true);
                            id_tribunal = getTribunal(transacao);
                            fis = new FileInputStream(f);
                            XStream xstream = criarXStream();
                            // The conta corrente file is read with the current exercise passed to
                            // prepararXStream.
                            ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                            balancete = (syriria.contascorrentes.xml.DetalheMovimentoMensal_) xstream.fromXML(fis);
                        } catch (Exception ex) {
                            Util.mensagemAlerta("Não foi possível importar do arquivo selecionado. Verifique se o formato do arquivo é válido!");
                            return;
                        } finally {
                            dlg.dispose();
                            try {
                                if (fis != null) {
                                    fis.close();
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (!isArquivoValido(balancete)) {
                            return;
                        }
                        dlg.setIndeterminado(true);
                        dlg.getLabel().setText("Verificando contas...");
                        dlg.setVisible(true);
                        final Set<String> contasNaoEncontradas = new HashSet<String>();

                        try {
                            contas.clear();
                            for (ContaCorrente cc : balancete.getContasCorrentes()) {
                                // Resolution without import mode records no event problems. A
                                // result of 0 means the code is in neither plan nor MapaContas,
                                // and such codes are gathered for one alert at the end.
                                if (getRegMimeRix(cc.getContaContabil(), transacao, false) == 0) {
                                    contasNaoEncontradas.add(cc.getContaContabil());
                                } else {
                                    // An entry is kept when its final balance is positive and its
                                    // tribunal equals the órgão's. It must also either avoid the
                                    // excluded groups (231110000, first digit 6 or 7, prefix 5327)
                                    // or start with 6313, 6321 or 6312. For example, '631300000'
                                    // with balance 10.00 is kept, while '621100000' is dropped.
                                    // The codes need at least 9 characters for substring.
                                    if ((cc.getMovimentoContabil().getSaldoFinalDbl() > 0.00
                                            && cc.getCodTribunalOrgao() == id_tribunal
                                            && ((cc.getMovimentoContabil().getSaldoFinalDbl() > 0.00
                                            && !cc.getContaContabil().substring(0, 9).equals("231110000")
                                            && !cc.getContaContabil().substring(0, 1).equals("7")
                                            && !cc.getContaContabil().substring(0, 4).equals("5327")
                                            && !cc.getContaContabil().substring(0, 1).equals("6"))
                                            || (cc.getContaContabil().substring(0, 4).equals("6313"))
                                            || (cc.getContaContabil().substring(0, 4).equals("6321"))
                                            || (cc.getContaContabil().substring(0, 4).equals("6312"))))) {
                                        EddyTableModel.Row r = mdlPrincipal.addRow();
                                        // Column 0 shows the value from getContaCorrente(String),
                                        // which is the digits of the code when the map has no
                                        // entry for it.
                                        r.setCellData(0, getContaCorrente(cc.getCodigoContabil().getContaContabil()));
                                        r.setCellData(1, cc.getContaCorrente());
                                        r.setCellData(2, Util.parseSqlToBrFloat(cc.getMovimentoContabil().getSaldoFinal()));
                                        r.setCellData(3, cc.getMovimentoContabil().getNatFinal());

                                        // Recurso and aplicação are shown only for entries that
                                        // carry an application code.
                                        if (cc instanceof CodigoAplicacao) {
                                            CodigoAplicacao ca = (CodigoAplicacao) cc;
                                            r.setCellData(4, ca.getFonteRecursos());
                                            r.setCellData(5, ca.getCodigoAplicacao());
                                        }
                                        contas.add(cc);
                                        noContaCorrente.add(cc.getCodigoContabil());
                                    }
                                }
                            }
                        } catch (SQLException ex) {
                            dlg.dispose();
                            Util.mensagemAlerta("Falha ao carregar arquivo ! " + ex.getMessage());
                        } finally {
                            dlg.dispose();
                        }

                        // All codes that could not be resolved are reported together, one per
                        // line.
                        if (!contasNaoEncontradas.isEmpty()) {
                            StringBuffer sb = new StringBuffer();
                            for (String s : contasNaoEncontradas) {
                                sb.append("\n - ").append(s);
                            }
                            Util.mensagemAlerta("As seguintes contas não foram encontradas no sistema:\n" + sb);
                        }
                    }

                    /*
                     *
                     * CONTA CONTABIL
                     * 
                     */
                    arquivo.setDialogTitle("Selecione o Conta Contabil");
                    if (arquivo.showOpenDialog(arquivo) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }

                    File f = new File(arquivo.getSelectedFile().getAbsoluteFile().toString());
                    FileInputStream fis = null;
                    BalanceteContabilGeral_ balancete = null;
                    Integer id_tribunal = null;
                    try {
                        dlg.setIndeterminado(true);
                        dlg.getLabel().setText("Aguarde...");
                        dlg.setVisible(true);

                        fis = new FileInputStream(f);
                        XStream xstream = criarXStream();
                        // The conta contábil file is read with 0 passed as the exercise, unlike
                        // the conta corrente file.
                        ExportarContasContabeis.prepararXStream(xstream, null, 0);
                        balancete = (BalanceteContabilGeral_) xstream.fromXML(fis);
                        id_tribunal = getTribunal(transacao);
                    } catch (Exception ex) {
                        System.out.println(ex);
                        Util.mensagemAlerta("Não foi possível importar do arquivo selecionado. Verifique se o formato do arquivo é válido!");
                        return;
                    } finally {
                        dlg.dispose();
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // A file failing the municipality or entity check ends the run, leaving only
                    // the conta corrente rows loaded.
                    if (!isArquivoValidoContabil(balancete)) {
                        return;
                    } else {
                        Integer conta;
                        for (MovimentoMensal_ mm : balancete.getMovimentoContabil()) {
                            // Keeps positive balances outside the excluded groups: 231110000,
                            // first digit 6 or 7, and prefixes 89551 and 89531.
                            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) {
                                if ((!mm.getCodigoContabil().getContaContabil().substring(0, 9).equals("231110000")
                                        && !mm.getCodigoContabil().getContaContabil().substring(0, 1).equals("6") && !mm.getCodigoContabil().getContaContabil().substring(0, 1).equals("7") && !mm.getCodigoContabil().getContaContabil().startsWith("89551")
                                        && !mm.getCodigoContabil().getContaContabil().startsWith("89531"))) {

                                    // getConta returns 0 when the code is not an integer or has no
                                    // entry in MapaContas. Such accounts are not loaded, and the
                                    // same applies to accounts of another entity.
                                    conta = getConta(mm.getCodigoContabil().getContaContabil());
                                    if (conta > 0 && mm.getCodigoContabil().getEntidadeCtb() == id_tribunal) {
                                        EddyTableModel.Row r = mdlPrincipal.addRow();
                                        r.setCellData(0, mm.getCodigoContabil().getContaContabil());
                                        r.setCellData(1, "SEM CONTA CORRENTE");
                                        r.setCellData(2, Util.parseSqlToBrFloat(mm.getMovimentoContabil().getSaldoFinal()));
                                        r.setCellData(3, mm.getMovimentoContabil().getNatFinal());
                                        contas.add(mm);
                                    }
                                }
                            }
                        }
                        mdlPrincipal.fireTableDataChanged();
                        try {
                            // Commits the connection held by acesso, not the lookup transaction,
                            // which is closed below without a commit.
                            acesso.getConexao().commit();
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        }

                    }
                } finally {
                    btImportar.setEnabled(true);
                    btRemover.setEnabled(true);
                    txtExercicio.setEnabled(true);
                    try {
                        transacao.close();
                    } catch (SQLException ex) {
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns the current-plan code mapped from an earlier-year code, reloading the map for
     * Global.exercicio on every call. It returns 0 when the code is not an int or has no entry,
     * because unboxing a missing value throws and is caught. A 10-digit code such as '3000000000'
     * exceeds int and also yields 0.
     */
    public static Integer getConta(String id_plano) {
        Integer out = 0;
        mapa = MapaContas.getMapa(Global.exercicio);
        try {
            Integer p = Integer.parseInt(id_plano);
            out = new Integer(mapa.get(p));
            return out;

        } catch (NumberFormatException ex) {
            return 0;
        } catch (Exception ex) {
            return 0;
        }

    }

    /**
     * Returns the mapped value for a numeric code. When the code is not an int or the map has no
     * entry, it returns Util.extrairInteiro of the code instead.
     */
    public static Integer getContaCorrente(String id_plano) {
        Integer out = 0;
        if (mapaCorrente == null) {
            getContaCorrente();
        }
        try {
            Integer p = Integer.parseInt(id_plano);
            out = new Integer(mapaCorrente.get(p));
            return out;

        } catch (NumberFormatException ex) {
            return Util.extrairInteiro(id_plano);
        } catch (Exception ex) {
            return Util.extrairInteiro(id_plano);
        }

    }

    /**
     * Accepts the balancete only when the órgão's ID_SIAFI equals the file's municipality and its
     * ID_TRIBUNAL equals the file's entity. The month is not checked here. It assumes
     * CONTABIL_ORGAO has a row for the current órgão.
     */
    private boolean isArquivoValidoContabil(BalanceteContabilGeral_ balancete) {
        String doc = null;
        String sql = "select ID_SIAFI, ID_TRIBUNAL from CONTABIL_ORGAO "
                + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector<Object[]> v = acesso.getVector(sql);

        if (v.get(0)[0] == null || !v.get(0)[0].equals(balancete.getDescritor().Municipio)) {
            Util.mensagemAlerta("O documento selecionado não pertence ao município!");
            return false;
        }

        if ((Integer) (v.get(0)[1]) != balancete.getDescritor().Entidade) {
            Util.mensagemAlerta("A entidade do documento não é a mesma do sistema!");
            return false;
        }

        return true;
    }

    /**
     * Same municipality and entity checks as isArquivoValidoContabil. In addition, the file's
     * month must be 14, which is tested first.
     */
    private boolean isArquivoValido(DetalheMovimentoMensal_ balancete) {
        String sql = "select ID_SIAFI, ID_TRIBUNAL from CONTABIL_ORGAO "
                + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector<Object[]> v = acesso.getVector(sql);

        if (balancete.getDescritor().getMesExercicio() != 14) {
            Util.mensagemAlerta("O mês do arquivo não é mês 14");
            return false;
        }

        if (v.get(0)[0] == null || !v.get(0)[0].equals(balancete.getDescritor().Municipio)) {
            Util.mensagemAlerta("O documento selecionado não pertence ao município!");
            return false;
        }

        if ((Integer) (v.get(0)[1]) != balancete.getDescritor().Entidade) {
            Util.mensagemAlerta("A entidade do documento não é a mesma do sistema!");
            return false;
        }

        return true;
    }

    /**
     * Resolves a plan code to ID_REGPLANO in three steps: the earlier-year mapping table of the
     * current exercise, then the current plan at level 6, then a retry with the code translated by
     * getConta. It returns 0 for null, '0' or no match. In import mode each found account, by its
     * current code from Funcao.getPlanoConta, is tested for missing and duplicated ABE events and
     * added to the matching problem list.
     */
    private Integer getRegMimeRix(String idPlano, final Connection transacao, boolean importacao)
            throws SQLException {

        // getConta returns 0 for unknown codes, so the recursion below ends here when it retries
        // with '0'.
        if (idPlano == null || idPlano.equals("0")) {
            return 0;
        }

        String sql = "SELECT pa.id_regplano\n"
                + "FROM contabil_plano_conta_anterior pa\n"
                + "WHERE pa.id_plano = " + Util.quotarStr(idPlano) + "\n"
                + "AND pa.id_exercicio = " + Global.exercicio;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);

        if (rs.next()) {
            if (importacao) {
                String idConta = Funcao.getPlanoConta(transacao, rs.getInt(1));

                // The contains test skips accounts already reported. existeEventoOuDuplicado also
                // returns false for accounts already tested for both kinds.
                if (!contasSemEventos.contains(idConta) && existeEventoOuDuplicado(idConta, Global.exercicio, false, transacao)) {
                    contasSemEventos.add(idConta);
                }
                if (!contasEventosDuplicados.contains(idConta) && existeEventoOuDuplicado(idConta, Global.exercicio, true, transacao)) {
                    contasEventosDuplicados.add(idConta);
                }
            }
            Integer retorno = rs.getInt(1);
            rs.close();
            s.close();
            return retorno;
        }

        sql = "SELECT p.id_regplano\n"
                + "FROM contabil_plano_conta p\n"
                + "WHERE p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                + "AND p.id_exercicio = " + Global.exercicio + "\n"
                + "AND p.nivel = 6";

        rs = transacao.createStatement().executeQuery(sql);

        if (rs.next()) {
            if (importacao) {
                String idConta = Funcao.getPlanoConta(transacao, rs.getInt(1));

                if (!contasSemEventos.contains(idConta) && existeEventoOuDuplicado(idConta, Global.exercicio, false, transacao)) {
                    contasSemEventos.add(idConta);
                }
                if (!contasEventosDuplicados.contains(idConta) && existeEventoOuDuplicado(idConta, Global.exercicio, true, transacao)) {
                    contasEventosDuplicados.add(idConta);
                }
            }

            Integer retorno = rs.getInt(1);
            rs.getStatement().close();
            rs.close();
            return retorno;
        }

        // Conta não encontrada: tenta a conta correspondente na tabela de-para
        Integer conta = getConta(idPlano);
        // Recursion stops when the translation gives back the same code. When the translation is
        // 0, the retry with '0' returns 0 at once.
        if (conta != null && !idPlano.equals(conta.toString())) {
            return getRegMimeRix(conta.toString(), transacao, importacao);
        }
        rs.close();
        s.close();
        return 0;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel1 = new JLabel();
        txtExercicio = new JComboBox<>();
        btImportar = new JButton();
        btRemover = new JButton();
        ckBasearSaldoAnterior = new JCheckBox();
        labAjuda1 = new EddyLinkLabel();
        ckRestos = new JCheckBox();
        btEventos = new JButton();
        btnFecharDisp = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Importação de razão de abertura");

        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jLabel1.setText("Exercício:");

        // Choosing a year is what loads the table; there is no separate load button.
        txtExercicio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtExercicioActionPerformed(evt);
            }
        });

        btImportar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btImportar.setText("Importar");
        btImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btImportarActionPerformed(evt);
            }
        });

        btRemover.setFont(new Font("Dialog", Font.PLAIN, 12));
        btRemover.setText("Remover");
        btRemover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btRemoverActionPerformed(evt);
            }
        });

        ckBasearSaldoAnterior.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Selected by default, so the file-based path is used for both loading and importing
        // unless the user clears it.
        ckBasearSaldoAnterior.setSelected(true);
        ckBasearSaldoAnterior.setText("Basear saldo anterior por arquivo enviado anteriormente (recomendado)");
        ckBasearSaldoAnterior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckBasearSaldoAnteriorActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        ckRestos.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckRestos.setText("Importar restos a pagar (Todas as contas)");
        ckRestos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckRestosActionPerformed(evt);
            }
        });

        btEventos.setFont(new Font("Dialog", Font.PLAIN, 12));
        btEventos.setText("Eventos");
        btEventos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btEventosActionPerformed(evt);
            }
        });

        btnFecharDisp.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnFecharDisp.setText("Fechamento Disponibilidade");
        btnFecharDisp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharDispActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btImportar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btRemover, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(btnFecharDisp, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtExercicio, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ckBasearSaldoAnterior)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btEventos, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ckRestos)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ckBasearSaldoAnterior, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btEventos))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(ckRestos, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btImportar)
                    .addComponent(btRemover)
                    .addComponent(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnFecharDisp))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the opening rows of CONTABIL_ABERTURA for the current exercise after confirmation,
     * commits and clears the table. Outside removal mode with a year selected, it reloads the
     * ledger balances. The SYRIRIA table is not touched.
     */
    private void btRemoverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btRemoverActionPerformed
        Integer exercicio = (Integer) txtExercicio.getSelectedItem();
        if (Util.confirmado("Deseja remover abertura do exercício de " + Global.exercicio + "?")) {
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                removerAbertura(c);
                c.commit();
                mdlPrincipal.clearRows();
                Util.mensagemInformacao("Abertura removida!");
                if (exercicio != null && !remocao) {
                    preencherTabela(exercicio);
                }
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
    }//GEN-LAST:event_btRemoverActionPerformed

    /**
     * The checkbox is read when the button is clicked, so it must match the state in which the
     * table was loaded. With no year chosen, nothing is imported.
     */
    private void btImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btImportarActionPerformed
        Integer exercicio = (Integer) txtExercicio.getSelectedItem();
        if (exercicio != null) {
            if (ckBasearSaldoAnterior.isSelected()) {
                importarSYRIRIA(exercicio);
            } else {
                importar();
            }
        } else {
            Util.mensagemAlerta("Não há nada para importar!");
        }
    }//GEN-LAST:event_btImportarActionPerformed

    /**
     * Outside removal mode, clears the table and warns when an opening already exists. It then
     * loads either the ledger balances or, through a background thread that returns at once, the
     * two XML files.
     */
    private void txtExercicioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtExercicioActionPerformed
        if (!remocao) {
            Integer exercicio = (Integer) txtExercicio.getSelectedItem();
            mdlPrincipal.clearRows();
            if (exercicio != null) {
                try {
                    if (possuiAberturaExercicio(acesso.getConexao())) {
                        Util.mensagemAlerta("Há registros cadastrados na abertura do exercício atual!");
                    }
                    if (!ckBasearSaldoAnterior.isSelected()) {
                        preencherTabela(exercicio);
                    } else {
                        recuperarArquivoDoSYRIRIA();
                    }
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }//GEN-LAST:event_txtExercicioActionPerformed

    /**
     * Remover is usable only while the file-based option is selected.
     */
    private void ckBasearSaldoAnteriorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckBasearSaldoAnteriorActionPerformed
        btRemover.setEnabled(ckBasearSaldoAnterior.isSelected());
    }//GEN-LAST:event_ckBasearSaldoAnteriorActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://www2.suporte.example/helpwiki/index.php/Contabilidade/Importação de Abertura do Razão dos Exercícios Anteriores");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void ckRestosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckRestosActionPerformed
    }//GEN-LAST:event_ckRestosActionPerformed

    /**
     * Repoints event items from two old accounts to their new ones. Each call runs in its own
     * transaction.
     */
    private void btEventosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btEventosActionPerformed
        trocarConta("821110000", "821110100");
        trocarConta("821120000", "821120100");
    }//GEN-LAST:event_btEventosActionPerformed

    /**
     * Finds the ficha of an event on 821110100 whose item debits 821110100 and credits 821110200,
     * and deletes that ficha's existing variações for this órgão and exercise.
     * fechamentoDisponibilidade then writes and commits the new ones. The rollback in finally
     * undoes the delete whenever that commit did not happen.
     */
    private void btnFecharDispActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharDispActionPerformed
        Connection c = acesso.novaTransacao();

        try {
            String sql = "SELECT e.ID_FICHA \n"
                    + "FROM CONTABIL_EVENTO e \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM ei on ei.ID_EVENTO = e.ID_EVENTO and ei.TIPO_EVENTO = e.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = ei.ID_DEBITO \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = ei.ID_CREDITO \n"
                    + "WHERE e.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND p.ID_PLANO = '821110100'\n"
                    + "AND pd.ID_PLANO = '821110100'"
                    + "AND pc.ID_PLANO = '821110200'";

            ResultSet rs__ = c.createStatement().executeQuery(sql);
            int idFicha = 0;
            if (rs__.next()) {
                idFicha = rs__.getInt(1);
            } else {
                Util.erro("Ficha de variação não encontrada debitando 821110100 e creditando conta 821110200", (String) null);
            }

            rs__.getStatement().close();

            sql = "delete from CONTABIL_VARIACAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio 
                    + "\nAND ID_FICHA = " + idFicha;
            Statement s = c.createStatement();
            s.executeUpdate(sql);
            s.close();

            fechamentoDisponibilidade(c, idFicha);

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            try {
                c.rollback();
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }//GEN-LAST:event_btnFecharDispActionPerformed

    /**
     * Finds the level-6 register of conta_nova in the current exercise. It then moves the debit or
     * credit side of every event item of this exercise that uses conta_antiga to that register.
     * When conta_nova is missing, only an alert is shown.
     */
    private void trocarConta(String conta_antiga, String conta_nova) {
        Connection transacao = null;
        try {
            transacao = acesso.novaTransacao();

            String sql = "select p.ID_REGPLANO \n"
                    + "from CONTABIL_PLANO_CONTA p \n"
                    + "where p.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and nivel = 6 and p.ID_PLANO = " + Util.quotarStr(conta_nova);
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                int id = rs.getInt(1);
                rs.getStatement().close();

                sql = "select i.ID_DEBITO, i.ID_CREDITO, pc.ID_PLANO as CONTA_CREDITO, pd.ID_PLANO as CONTA_DEBITO, e.ID_EVENTO \n"
                        + "from CONTABIL_EVENTO_ITEM i \n"
                        + "inner join CONTABIL_EVENTO e on e.ID_EVENTO = i.ID_EVENTO and e.TIPO_EVENTO = i.TIPO_EVENTO\n"
                        + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = i.ID_DEBITO \n"
                        + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = i.ID_CREDITO \n"
                        + "where e.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and (pd.ID_PLANO = " + Util.quotarStr(conta_antiga) + " or pc.ID_PLANO = " + Util.quotarStr(conta_antiga) + ")\n"
                        + "order by i.ID_ITEM";

                rs = transacao.createStatement().executeQuery(sql);
                while (rs.next()) {

                    //Se a conta de débito é a conta a ser trocada
                    if (rs.getString("CONTA_DEBITO").equals(conta_antiga)) {
                        // The update matches on event and old register, so every item of that
                        // event using the old register changes at once. Later rows of the same
                        // event then update nothing.
                        sql = "update CONTABIL_EVENTO_ITEM "
                                + "set ID_DEBITO = " + id + " "
                                + "where ID_DEBITO = " + rs.getString("ID_DEBITO") + " and ID_EVENTO = " + rs.getString("ID_EVENTO");

                        Statement s = transacao.createStatement();
                        s.executeUpdate(sql);
                    }

                    if (rs.getString("CONTA_CREDITO").equals(conta_antiga)) {
                        sql = "update CONTABIL_EVENTO_ITEM "
                                + "set ID_CREDITO = " + id + " "
                                + "where ID_CREDITO = " + rs.getString("ID_CREDITO") + " and ID_EVENTO = " + rs.getString("ID_EVENTO");

                        Statement s = transacao.createStatement();
                        s.executeUpdate(sql);
                    }
                }
            } else {
                Util.mensagemAlerta("Conta não encontada: " + conta_nova);
            }

        } catch (SQLException ex) {
            try {
                transacao.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            Util.mensagemErro(ex.getMessage());
        } finally {
            try {
                transacao.commit();
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * With duplicado=false, returns true when the account has no ABE event in the exercise. With
     * duplicado=true, returns true when it has more than one. Once an account has been tested for
     * both kinds, further calls return false without querying. For example, calls with false and
     * then true both query, and a third call for the same account returns false.
     */
    private boolean existeEventoOuDuplicado(String idConta, int idExercicio, boolean duplicado, final Connection transacao) {
        if (contasJaTestadasSemEventos.contains(idConta) && contasJaTestadasDuplicados.contains(idConta)) {
            return false;

        } else if (contasJaTestadasSemEventos.contains(idConta) && !contasJaTestadasDuplicados.contains(idConta) && duplicado) {
            contasJaTestadasDuplicados.add(idConta);

        } else if (contasJaTestadasDuplicados.contains(idConta) && !contasJaTestadasSemEventos.contains(idConta) && !duplicado) {
            contasJaTestadasSemEventos.add(idConta);

        } else if (!contasJaTestadasSemEventos.contains(idConta) && !contasJaTestadasDuplicados.contains(idConta) && duplicado) {
            contasJaTestadasDuplicados.add(idConta);

        } else if (!contasJaTestadasSemEventos.contains(idConta) && !contasJaTestadasDuplicados.contains(idConta) && !duplicado) {
            contasJaTestadasSemEventos.add(idConta);

        }

        String sql = "SELECT e.id_evento, pc.id_plano FROM CONTABIL_EVENTO E \n"
                + "\n"
                + "inner join contabil_plano_conta pc on pc.id_regplano = e.id_regplano and pc.id_exercicio = e.id_exercicio\n"
                + "\n"
                + "WHERE E.ID_EXERCICIO = " + idExercicio + "\n"
                + "AND E.tipo_evento = 'ABE' \n"
                + "\n"
                + "and pc.id_plano = " + Util.quotarStr(idConta);

        int contador = 0;

        // A query failure is only printed. The count stays 0, so the account is then reported as
        // having no event and is never reported as duplicated.
        try (
                Statement stm = transacao.createStatement();
                ResultSet rs = stm.executeQuery(sql)) {

            while (rs.next()) {
                contador++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (duplicado) {
            return contador > 1;
        } else {
            return contador == 0;
        }
    }

    /**
     * Reads the stored conta corrente files of the previous exercise for months 1 to 13,
     * decompressing those marked COMPACTADO 'S'. Only when all 13 exist does it accumulate them
     * and insert ABE rows for the three codes the other paths skip. Any failure is rethrown, and
     * the callers turn it into a rollback.
     */
    private void lerBalanceteMes13(Connection c, String sql_insert) {
        
        DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[13];
        
        try {
            for (int m = 1; m <= 13; m++) {
                int mes = m;

                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S' \n"
                        + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                Vector<Object[]> v = acesso.getVector(sql);
                // Stops at the first missing month. The remaining slots stay null, so the
                // completeness check below skips the whole step without any message.
                if (v.isEmpty()) {
                    break;
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                XStream xstream = criarXStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio - 1);
                DetalheMovimentoMensal_ balancete = (syriria.contascorrentes.xml.DetalheMovimentoMensal_) xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }

            boolean ok = true;
            for (final DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                // Months 1 to 13 are combined into one balancete, whose final balances are used as
                // the opening values.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);

                List<ContaCorrente> contasCorrentes = balancete.getContasCorrentes();
                DlgProgresso dlg = new DlgProgresso(this, 0, contasCorrentes.size());
                dlg.setVisible(false);
                dlg.getLabel().setText("Importando convênios...");
                dlg.setVisible(true);

                int i = 0;
                for (ContaCorrente cc : contasCorrentes) {
                    dlg.setProgress(i++);

                    // Only these three codes are inserted here, and importar and importarSYRIRIA
                    // skip exactly them, so none is inserted twice.
                    if (cc.getCodigoContabil().getContaContabil().equals("812210102")
                            || cc.getCodigoContabil().getContaContabil().equals("812210103")
                            || cc.getCodigoContabil().getContaContabil().equals("811210103")) {

                        PreparedStatement ps = c.prepareStatement(sql_insert);
                        // Import mode also makes these accounts take part in the missing or
                        // duplicated event check that decides the commit.
                        int id_regplano = getRegMimeRix(cc.getContaContabil(), c, true);
                        String sql = "SELECT ID_REGPLANO, NATUREZA, ID_PLANO \n"
                                + "FROM CONTABIL_PLANO_CONTA \n"
                                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "AND ID_REGPLANO = " + id_regplano + "\n"
                                + "AND NIVEL = 6";

                        ResultSet rsPlano = c.createStatement().executeQuery(sql);
                        java.sql.Date data_recebimento = null;

                        if (!rsPlano.next()) {
                            Util.erro("Plano de contas não encontrado: " + cc.getContaContabil(), (String) null);
                        }

                        ps.setInt(1, Global.exercicio);
                        ps.setInt(2, gerarId(c));
                        ps.setString(3, Global.Orgao.id);
                        ps.setString(4, "ABE");

                        String especie = cc.getMovimentoContabil().getNatFinal();
                        double valor = cc.getMovimentoContabil().getSaldoFinalDbl();

                        //Buscar a natureza no plano de contas
                        String natureza = rsPlano.getString(2);
                        rsPlano.getStatement().close();

                        String id_convenio = "";
                        String id_recurso = "";
                        String id_aplicacao = "";

                        // Same sign rule as the other imports: a final nature different from the
                        // plan's nature negates the value.
                        if (!especie.equals(natureza)) {
                            valor *= -1;
                        }

                        Integer id_fornecedor = 0;

                        // A convênio's id is the number followed by the year, looked up in the
                        // same two steps as in importarSYRIRIA. Column 16 gets the receipt or
                        // concession date.
                        if (cc instanceof ConvenioInicial) {
                            ConvenioInicial conv = (ConvenioInicial) cc;
                            id_convenio = conv.getNumeroConvenio().getNumero() + conv.getNumeroConvenio().getAno();
                            sql = "select ID_CONVENIO from CONTABIL_CONVENIO "
                                    + "where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                            id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            if (id_convenio == null) {
                                sql = "select ID_CONVENIO from CONTABIL_CONVENIO where REPLACE(ID_CODIGO, '-', '') like " + Util.quotarStr(conv.getNumeroConvenio().getNumero() + "%") + "\n"
                                        + " and ID_EXERCICIO = " + conv.getNumeroConvenio().getAno() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            }

                            if (cc instanceof RecebimentoConvenios_) {
                                RecebimentoConvenios_ conv_ = (RecebimentoConvenios_) cc;
                                data_recebimento = new java.sql.Date(conv_.getDataRecebimento().getTime());
                                ps.setDate(16, data_recebimento);
                            }

                            if (cc instanceof ConcessaoConvenios_) {
                                ConcessaoConvenios_ ve = (ConcessaoConvenios_) cc;
                                java.sql.Date sqlDate = new java.sql.Date(ve.getDataConcessao().getTime());
                                ps.setDate(16, sqlDate);
                            } else if (data_recebimento == null) {
                                ps.setString(16, null);
                            }
                            ps.setString(9, id_convenio);
                        }

                        if (cc instanceof RecebimentoConvenios_) {
                            RecebimentoConvenios_ conv = (RecebimentoConvenios_) cc;
                            id_convenio = conv.getNumeroConvenio().getNumero() + conv.getNumeroConvenio().getAno();
                            sql = "select ID_CONVENIO from CONTABIL_CONVENIO "
                                    + "where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                            id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            if (id_convenio == null) {
                                sql = "select ID_CONVENIO from CONTABIL_CONVENIO where REPLACE(ID_CODIGO, '-', '') like " + Util.quotarStr(conv.getNumeroConvenio().getNumero() + "%") + "\n"
                                        + " and ID_EXERCICIO = " + conv.getNumeroConvenio().getAno() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                                id_convenio = acesso.getPrimeiroValorStr(c, sql);
                            }

                            data_recebimento = new java.sql.Date(conv.getDataRecebimento().getTime());
                            ps.setString(9, id_convenio);
                            ps.setDate(16, data_recebimento);
                        }

                        if (id_fornecedor == 0) {
                            ps.setString(7, null);
                        }

                        ps.setString(5, especie);
                        ps.setInt(6, id_regplano);
                        // Sets the final value of column 7, after the null written just above.
                        ps.setDouble(7, valor);

                        ps.setString(8, null);
                        ps.setString(10, null);
                        ps.setString(11, null);
                        ps.setString(12, null);
                        ps.setString(13, null);
                        ps.setString(14, null);
                        ps.setString(15, null);

                        ps.setObject(17, null);
                        ps.setObject(18, null);
                        ps.setObject(19, null);
                        ps.setObject(20, null);

                        // Zero balances are not inserted, although an id was already generated for
                        // them.
                        if (valor != 0) {
                            ps.executeUpdate();
                        }
                    }
                }

                dlg.dispose();

            }
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Reads the same 13 stored months as lerBalanceteMes13, but each must exist, since get(0) on
     * an empty result throws. After confirmation, inserts one CONTABIL_VARIACAO row under idFicha
     * for each DisponibilidadeFinanceira_ entry on 821110100 whose initial nature is 'D', using
     * its saldo inicial, then commits.
     */
    private void fechamentoDisponibilidade(Connection c, int idFicha) {
        DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[13];
        try {
            for (int m = 1; m <= 13; m++) {
                int mes = m;

                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S' \n"
                        + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                Vector<Object[]> v = acesso.getVector(sql);

                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                XStream xstream = criarXStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio - 1);
                DetalheMovimentoMensal_ balancete = (syriria.contascorrentes.xml.DetalheMovimentoMensal_) xstream.fromXML(xml);

                meses[m - 1] = balancete;
            }

            boolean ok = true;
            for (final DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);
                List<ContaCorrente> contasCorrentes = balancete.getContasCorrentes();
                DlgProgresso dlg = new DlgProgresso(this, 0, contasCorrentes.size());
                dlg.setVisible(false);
                dlg.getLabel().setText("Importando abertura do razão...");
                dlg.setVisible(true);

                String sql_insert = "insert into CONTABIL_VARIACAO"
                        + " (ID_VARIACAO, ID_EXERCICIO, ID_ORGAO, DATA,  ID_RECURSO, HISTORICO, VALOR, ID_FICHA)"
                        + " values"
                        + " (?, ?, ?, ?, ?, ?, ?, ?)";

                // Refusing returns without a commit. The caller's rollback then also undoes its
                // delete of the old variações.
                if (!Util.confirmado("Confirma o fechamento das contas de disponibilidade ?")) {
                    return;
                }

                int i = contasCorrentes.size();
                for (Object o : contasCorrentes) {
                    dlg.setProgress(i);
                    ContaCorrente cc = (ContaCorrente) o;

                    if (o instanceof ContaCorrente) {
                        PreparedStatement ps = c.prepareStatement(sql_insert);
                        // The id comes from the GEN_ID_VARIACAO generator called on the connection
                        // held by acesso, not on c.
                        ps.setInt(1, Acesso.generator(acesso.getConexao(), "GEN_ID_VARIACAO"));
                        ps.setInt(2, Global.exercicio);
                        ps.setString(3, Global.Orgao.id);

                        if ((cc instanceof DisponibilidadeFinanceira_ && cc.getContaContabil().equals("821110100"))
                                && cc.getMovimentoMensal().getMovimentoContabil().getNatInicial().equals("D")) {

                            DisponibilidadeFinanceira_ disp = (DisponibilidadeFinanceira_) cc;
                            // The date is parsed from the text '02/01/' followed by the current
                            // exercise. The recurso is the source followed by the application
                            // code.
                            java.sql.Date dataMovimento = new java.sql.Date(Util.parseBrStrToDate("02/01/" + Global.exercicio).getTime());
                            ps.setDate(4, dataMovimento);
                            ps.setString(5, disp.getFonteRecursos() + disp.getCodigoAplicacao());
                            ps.setString(6, "FECHAMENTO DISPONIBILIDADE FINANCEIRA - ");
                            ps.setDouble(7, disp.getMovimentoMensal().getMovimentoContabil().getSaldoInicialDbl());
                            ps.setInt(8, idFicha);
                            ps.executeUpdate();
                            ps.close();
                        }

                    }
                    i++;
                }
                dlg.dispose();
                c.commit();
                Util.mensagemInformacao("Fechamento concluído!");
            }
        } catch (final Exception ex) {
            // Any failure rolls back the inserts and the caller's delete, then is rethrown wrapped
            // in a RuntimeException.
            try {
                c.rollback();
            } catch (SQLException ex1) {

            }
            throw new RuntimeException(ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btImportar;
    private JButton btEventos;
    private JButton btRemover;
    private JButton btnFecharDisp;
    private JCheckBox ckBasearSaldoAnterior;
    private JCheckBox ckRestos;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JTable tblPrincipal;
    /**
     * Holds Integer years plus the leading null item; handlers cast the selection to Integer.
     */
    private JComboBox txtExercicio;
    // End of variables declaration//GEN-END:variables
}
