/*
 * Builds a balance-sheet report from the trial-balance XML documents stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, then shows it in a viewer or prints it. The constructor fixes the
 * month, the organ and the isolated-or-consolidated mode, and it opens a progress dialog.
 * exibirRelatorio gathers the header data and signatures, then calls getBalancoSyririaJaneiro and
 * getBalancoSyriria14, which add opening (d/g) and closing (c/f) totals to the same parameter map,
 * and finally fills /rpt/bal_anexoXIVb.jasper. Each total method loads one XML document into the
 * shared balancete__ field, filters its entries, signs each balance against the account nature and
 * adds it to the first bucket whose account prefix matches. The tribunal code that the isolated
 * filter compares against is read inside exibirRelatorio, so the total methods must run after that
 * query.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the state for one report run. The constructor stores the options and shows the progress
 * dialog, and exibirRelatorio is the entry point that uses the dialog and then disposes of it. The
 * two total methods are public, but they share balancete__, mes and tribunal with exibirRelatorio.
 */
public class RptSyririaPatrimonialB {

    /**
     * Database access used for the header queries, for Funcao.isContaAtributo, and for the
     * separate transactions that the total methods open with novaTransacao.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor. exibirRelatorio hides it before printing and
     * disposes of it at the end, whether or not the report could be filled.
     */
    private DlgProgresso progress;
    /**
     * Trial balance parsed from the stored XML. Each total method overwrites it with its own
     * month, so after exibirRelatorio it holds the document read by getBalancoSyriria14.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month passed to the constructor; 13 means the annual balance. getBalancoSyriria14
     * rewrites 13 to 14 on this field, and the change stays on the instance: a later
     * exibirRelatorio on the same object sees 14 and no longer takes the 13 branch when it sets
     * the mes parameter.
     */
    private int mes;
    /**
     * Organ code concatenated as it is into the ID_ORGAO filter of the stored-document queries.
     * The report header uses Global.Orgao.id instead.
     */
    private String orgao;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * SQL fragment appended to the stored-document query. It selects the isolated or the
     * consolidated document by its DESCRICAO.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * ID_TRIBUNAL of the current organ, -1 until exibirRelatorio reads it. In isolated mode the
     * totals keep only entries whose EntidadeCtb equals this value, so a total method called first
     * would keep only entries whose entity is -1.
     */
    private int tribunal = -1;
    /**
     * True selects the isolated document and the per-entity filter; false selects the consolidated
     * document and the entity-0 filter.
     */
    private boolean isolado;

    /**
     * Stores the options and shows the progress dialog at once. No query runs here; all data
     * loading happens in exibirRelatorio and the two total methods.
     */
    public RptSyririaPatrimonialB(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;
        // The description chosen here decides which stored document the total methods try first.
        // In isolated mode they fall back to the consolidated document when the isolated one is
        // absent.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately through its own Graphics, so the label is drawn before the
        // long synchronous work that follows on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects the header, signature and total parameters, then fills the report and shows or
     * prints it. The order of steps matters: the first query sets tribunal, which both total
     * methods read, and the totals must be in parametros before fillReport runs. A failure while
     * reading the organ data or the organ list is printed, and the run continues with null or
     * default values. Only a failure in filling or output shows an error dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Reads the header data for the logged-in organ. ID_TRIBUNAL is kept in the tribunal field
        // for the isolated filter that runs later.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not tested. If the organ row is missing, the first getString
            // throws and the catch prints the error. All five values then keep their initial null,
            // or -1 for tribunal.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The coat of arms is decoded from the stored bytes with the AWT toolkit. The logo
        // parameter is set only when bytes exist, so otherwise the report receives no logo entry.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // Parameter map shared by every step that follows. The header values go in here, then the
        // d/g and c/f totals from the two total methods. The report reads all of them by key.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month label: a month from 1 to 12 becomes the name returned by Util.getNomeMes, and 13
        // becomes BALANÇO. The label is written here, before getBalancoSyriria14 changes 13 to 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // Sets a first value for poder from the organ code prefix; an organ id starting with 01
        // counts as legislative. The loop below writes the same key again for each row it reads,
        // so when that query returns the organ, its value is the one that stays.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data); // Imagem
        }

        // Reads the three signer names and their positions for the current exercise. They reach
        // the report as the parameters assinatura1 to assinatura3 and cargo_assina1 to
        // cargo_assina3.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Builds the organ caption. Each row adds the id masked with ##.##.##, a dash, the name
        // and a newline. If no row comes back, the caption falls back to Modelo SYRIRIA.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") order by 1";
        ResultSet q = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (q.next()) {
                nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", q.getString(1)) + " - " + q.getString(2) + "\n";
                // substring(0, 2) needs an id of at least two characters. The first two characters
                // decide between LEGISLATIVO and EXECUTIVO for each row.
                if (q.getString(1).substring(0, 2).equals("01")) {
                    parametros.put("poder", "LEGISLATIVO");
                } else {
                    parametros.put("poder", "EXECUTIVO");
                }
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Opening totals run first, then closing totals. Both add their keys to parametros, and
        // each reloads balancete__. Neither call is inside a try here, so any exception they let
        // through leaves exibirRelatorio before the report is filled and before the progress
        // dialog is disposed of.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);
        // Builds the main data: one map whose listar entry holds one map per exercise row, with
        // the exercise id under exercicio. The query filters on the current exercise, so that list
        // has at most one element.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> listaExercicios = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap camposExercicio = new HashMap();
                camposExercicio.put("exercicio", qry.getString(1));
                listaExercicios.add(camposExercicio);
            }
            fields.put("listar", listaExercicios);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            // The data source walks lst, which holds exactly one map, so the main report gets
            // exactly one record. PatrimonioDataSource decides what its listar field returns.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled report is loaded from the classpath. The c, d, f and g totals reach it
            // only as parameters, not through the data source.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoXIVb.jasper"), parametros, ds);
            // Viewer mode leaves the progress dialog visible until the dispose call below, and
            // closing the viewer does not exit the application. Print mode hides the dialog first
            // and prints without showing a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, viewing or printing is shown to the user and printed to the
            // console. Execution then continues and disposes of the dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        progress.dispose();
    }

    /**
     * Computes the closing totals for the selected month and adds them to param under keys c11 to
     * c37 and f11 to f36; some numbers are absent from each series. It reads one stored XML trial
     * balance and keeps the entries that pass the mode filter. It signs each final balance against
     * the nature of the account class and adds it to the first bucket in the prefix chain that
     * matches and passes the P attribute check. If the document cannot be found, it shows an error
     * and returns without writing any key.
     */
    public void getBalancoSyriria14(Map param) {

        // Asset-side buckets, one per report parameter from c11 to c37. They start at zero, so a
        // bucket that no account matches is still sent as 0.0.
        double total_c11 = 0;
        double total_c12 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c33 = 0;
        double total_c19 = 0;
        double total_c20 = 0;
        double total_c23 = 0;
        double total_c24 = 0;
        double total_c25 = 0;
        double total_c26 = 0;
        double total_c28 = 0;
        double total_c29 = 0;
        double total_c27 = 0;
        double total_c30 = 0;
        double total_c31 = 0;
        double total_c32 = 0;
        double total_c35 = 0;
        double total_c36 = 0;
        double total_c37 = 0;

        // Liability-side buckets from f11 to f36. They reach the report the same way as the c
        // buckets.
        double total_f11 = 0;
        double total_f12 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_f22 = 0;
        double total_f24 = 0;
        double total_f25 = 0;
        double total_f26 = 0;
        double total_f27 = 0;
        double total_f28 = 0;
        double total_f30 = 0;
        double total_f31 = 0;
        double total_f32 = 0;
        double total_f33 = 0;
        double total_f34 = 0;
        double total_f35 = 0;
        double total_f36 = 0;

        // balanço anual (mês 13) é consultado como mês 14
        if (mes == 13) {
            mes = 14;
        }
        // Selects the stored document for this organ, exercise and month, using the description
        // chosen in the constructor. For the annual balance, the month in the query is already 14
        // because of the rewrite above.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + where_sql;
        String xml = null;
        Connection c = null;
        try {
            try {
                // A new transaction is opened only for this read and is closed in the finally
                // block.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // In isolated mode next() is called here, so when a row exists the cursor is
                // already on it. When the isolated document is missing, the same query runs again
                // with the consolidated description. In consolidated mode this branch does not
                // run, and the cursor stays before the first row.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }
                // getRow() is 0 while the cursor is before the first row, so this moves to the
                // first row only when the branch above has not. If neither query found a document,
                // the read below fails with no current row, the catch finds xml still null, and
                // the method returns after showing the error message.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO S means DOCUMENTO holds compressed bytes, which
                // FrmBalancetesExportados.descompactar restores; otherwise the bytes are the XML
                // itself. In both cases they become a String using the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                // XStream is built with an underscore replacement of a single _, instead of its
                // doubled default, so underscores in element names are read as one _.
                // ExportarContasContabeis.prepararXStream then sets up the instance before fromXML
                // runs.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialB.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // A second transaction serves the nature lookups for each entry; it is closed after the
        // loop.
        Connection con = acesso.novaTransacao();
        int i = 0;
        MovimentoMensal_ mm;
        try {
            Iterator it = balancete__.getMovimentoContabil().iterator();

            while (it.hasNext()) {
                mm = (MovimentoMensal_) it.next();

                // In isolated mode only entries of this organ's tribunal entity pass, and in
                // consolidated mode only entity 0 passes. In both modes an entry is skipped when
                // its initial and final balances are both zero or negative. Example: isolated
                // mode, tribunal 5, entity 5, initial balance 0 and final balance 200 passes; the
                // same entry with a final balance of 0 is skipped.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)
                        || (mm.getMovimentoContabil().getSaldoInicialDbl() <= 0 && mm.getMovimentoContabil().getSaldoFinalDbl() <= 0)
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0)) {
                    continue;
                }
                // conta is the full account code. Every bucket test below is a prefix test on it,
                // and substring(0, 1) in the lookup needs it to be non-empty.
                String conta = mm.getCodigoContabil().getContaContabil();

                // Looks up the nature of a level-6 plan account with the same first digit, a
                // non-null nature and a name not starting with (-). The lookup depends only on the
                // first digit of conta, so all accounts of one class get the same answer. The
                // query has no ORDER BY, so the first row the database returns decides.
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null \n"
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;
                String naturezaConta;

                ResultSet rs_ = con.createStatement().executeQuery(sql);
                // When no plan account matches, classes 1, 3, 5 and 7 default to D, and every
                // other first digit defaults to C.
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }
                rs_.getStatement().close();
                double valor;
                // The final balance is added as it is when the entry's final nature matches the
                // account nature, and negated otherwise. Example: a class 1 account with nature D,
                // a final balance of 500 and a final nature of C adds -500 to its bucket.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                // Each account goes to the first branch whose prefix test matches and whose
                // Funcao.isContaAtributo check with P returns true. Because && stops early, that
                // check runs only for branches whose prefixes match, and when it returns false the
                // chain goes on to later branches. An account that matches no branch is not
                // counted anywhere. Reordering the branches changes the results wherever their
                // prefix sets overlap.
                if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c11 += valor;
                } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c12 += valor;
                } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c13 += valor;
                } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c14 += valor;
                } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c15 += valor;
                } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c16 += valor;
                } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11351")
                        || conta.startsWith("11352") || conta.startsWith("11353") || conta.startsWith("11354")
                        || conta.startsWith("11355") || conta.startsWith("11361") || conta.startsWith("11381")
                        || conta.startsWith("11391") || conta.startsWith("113310000") || conta.startsWith("113920000")
                        || conta.startsWith("113930000") || conta.startsWith("113940000"))
                        && !(Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c17 += valor;
                } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11361")
                        || conta.startsWith("1135") || conta.startsWith("1138") || conta.startsWith("1139") || conta.startsWith("11331"))
                        && (Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c17 += valor;
                } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c18 += valor;
                } else if ((conta.startsWith("11511") || conta.startsWith("11521") || conta.startsWith("11531")
                        || conta.startsWith("11541") || conta.startsWith("11551") || conta.startsWith("11561")
                        || conta.startsWith("11581") || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c19 += valor;
                } else if ((conta.startsWith("119110000") || conta.startsWith("119310000") || conta.startsWith("119410000")
                        || conta.startsWith("119610000") || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c20 += valor;
                } else if ((conta.startsWith("1211101") || conta.startsWith("1211201") || conta.startsWith("1211301")
                        || conta.startsWith("1211401") || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c23 += valor;
                } else if ((conta.startsWith("1211102") || conta.startsWith("1211202") || conta.startsWith("1211302")
                        || conta.startsWith("1211402") || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c24 += valor;
                } else if ((conta.startsWith("1211103") || conta.startsWith("1211203") || conta.startsWith("1211303")
                        || conta.startsWith("1211403") || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c25 += valor;
                } else if ((conta.startsWith("1211104") || conta.startsWith("1211204") || conta.startsWith("1211304")
                        || conta.startsWith("1211404") || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c26 += valor;
                } else if ((conta.startsWith("1211105") || conta.startsWith("1211205") || conta.startsWith("1211305")
                        || conta.startsWith("1211405") || conta.startsWith("1211505") || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c27 += valor;
                } else if ((conta.startsWith("1211599") || conta.startsWith("1211199") || conta.startsWith("1211299") || conta.startsWith("1211399")
                        || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c28 += valor;
                } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c29 += valor;
                } else if ((conta.startsWith("12131")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c30 += valor;
                } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c31 += valor;
                } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c32 += valor;
                } else if ((conta.startsWith("122110000") || conta.startsWith("122120000") || conta.startsWith("122130000")
                        || conta.startsWith("122140000") || conta.startsWith("122150000") || conta.startsWith("122210000")
                        || conta.startsWith("122310000") || conta.startsWith("122710000") || conta.startsWith("122810000")
                        || conta.startsWith("122910000") || conta.startsWith("122920000") || conta.startsWith("122930000")
                        || conta.startsWith("122940000") || conta.startsWith("122950000"))
                        && !(Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c33 += valor;
                } else if ((conta.startsWith("122210000") || conta.startsWith("122310000") || conta.startsWith("122710000")
                        || conta.startsWith("122810000") || conta.startsWith("122900000"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")
                        && (Global.exercicio >= 2015)) {
                    total_c33 += valor;
                } else if ((conta.startsWith("12311") || conta.startsWith("1238101") || conta.startsWith("1238103")
                        || conta.startsWith("1238105") || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c35 += valor;
                } else if ((conta.startsWith("123210000") || conta.startsWith("123810200") || conta.startsWith("123810400")
                        || conta.startsWith("123810600") || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c36 += valor;
                } else if ((conta.startsWith("124110000") || conta.startsWith("124210000") || conta.startsWith("124310000")
                        || conta.startsWith("1248102") || conta.startsWith("1248103") || conta.startsWith("1249101")
                        || conta.startsWith("1249102") || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c37 += valor;
                } else if ((conta.startsWith("124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c37 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("21112") || conta.startsWith("211130000")
                        || conta.startsWith("21114") || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2015) {
                    total_f11 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("21112")
                        || conta.startsWith("21113") || conta.startsWith("21115") || conta.startsWith("21114"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                    total_f11 += valor;
                } else if ((conta.startsWith("2112101") || conta.startsWith("2112102") || conta.startsWith("2112105")
                        || conta.startsWith("2112201") || conta.startsWith("2112202") || conta.startsWith("2112301")
                        || conta.startsWith("2112302") || conta.startsWith("2112401") || conta.startsWith("2112402")
                        || conta.startsWith("2112501") || conta.startsWith("2112502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f12 += valor;
                } else if ((conta.startsWith("2114")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f13 += valor;
                } else if ((conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f14 += valor;
                } else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("21321"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f15 += valor;
                } else if ((conta.startsWith("2111104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f17 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112204") || conta.startsWith("2112304")
                        || conta.startsWith("2112404") || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f18 += valor;
                } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f19 += valor;
                } else if ((conta.startsWith("214")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f20 += valor;
                } else if ((conta.startsWith("217")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f21 += valor;
                } else if ((conta.startsWith("218")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f22 += valor;
                } else if ((conta.startsWith("2211101") || conta.startsWith("2211103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f24 += valor;
                } else if ((conta.startsWith("22121") || conta.startsWith("22131")) && !conta.startsWith("2212101")
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f25 += valor;
                } else if ((conta.startsWith("2214") && !conta.startsWith("22142")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f26 += valor;
                } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f27 += valor;
                } else if ((conta.startsWith("223") && !conta.startsWith("2231102") && !conta.startsWith("2231103"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f28 += valor;
                } else if ((conta.startsWith("2211102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f30 += valor;
                } else if ((conta.startsWith("2212101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f31 += valor;
                } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f32 += valor;
                } else if ((conta.startsWith("224")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f33 += valor;
                } else if ((conta.startsWith("227")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f34 += valor;
                } else if ((conta.startsWith("228")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f35 += valor;
                } else if ((conta.startsWith("229")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f36 += valor;
                }
            }
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Every bucket is written as a Double parameter, replacing any earlier value under the
        // same key.
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c26", total_c26);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c30", total_c30);
        param.put("c31", total_c31);
        param.put("c32", total_c32);
        param.put("c33", total_c33);
        param.put("c35", total_c35);
        param.put("c36", total_c36);
        param.put("c37", total_c37);
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);
        param.put("f27", total_f27);
        param.put("f28", total_f28);
        param.put("f30", total_f30);
        param.put("f31", total_f31);
        param.put("f32", total_f32);
        param.put("f33", total_f33);
        param.put("f34", total_f34);
        param.put("f35", total_f35);
        param.put("f36", total_f36);

    }

    /**
     * This is the same as getBalancoSyriria14, but it always reads month 1 and uses the initial
     * balance and initial nature. The d/g totals are therefore the opening balances of the
     * exercise, written under keys d11–d37 and g11–g36.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        // Opening-balance buckets from d11 to d37, with the same key numbers as the c series of
        // getBalancoSyriria14.
        double total_d11 = 0;
        double total_d12 = 0;
        double total_d13 = 0;
        double total_d14 = 0;
        double total_d15 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d18 = 0;
        double total_d19 = 0;
        double total_d20 = 0;
        double total_d23 = 0;
        double total_d24 = 0;
        double total_d25 = 0;
        double total_d26 = 0;
        double total_d27 = 0;
        double total_d28 = 0;
        double total_d29 = 0;
        double total_d30 = 0;
        double total_d31 = 0;
        double total_d32 = 0;
        double total_d33 = 0;
        double total_d35 = 0;
        double total_d36 = 0;
        double total_d37 = 0;

        // Opening-balance buckets from g11 to g36, with the same key numbers as the f series.
        double total_g11 = 0;
        double total_g12 = 0;
        double total_g13 = 0;
        double total_g14 = 0;
        double total_g15 = 0;
        double total_g17 = 0;
        double total_g18 = 0;
        double total_g19 = 0;
        double total_g20 = 0;
        double total_g21 = 0;
        double total_g22 = 0;
        double total_g24 = 0;
        double total_g25 = 0;
        double total_g26 = 0;
        double total_g27 = 0;
        double total_g28 = 0;
        double total_g30 = 0;
        double total_g31 = 0;
        double total_g33 = 0;
        double total_g32 = 0;
        double total_g34 = 0;
        double total_g35 = 0;
        double total_g36 = 0;

        //JANEIRO
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1" + where_sql;

        // The query above always uses month 1, whatever mes holds, so this method does not depend
        // on the rewrite from 13 to 14.
        String xml = null;
        Connection c = null;
        try {
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // The fallback to the consolidated file works as in getBalancoSyriria14, fixed to
                // month 1.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = 1\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }

                // Same cursor rule as in getBalancoSyriria14: it moves to the first row only if
                // the isolated branch has not already done so. A missing document ends in the
                // catch with xml still null.
                if (rs.getRow() == 0) rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes 1 não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialB.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // Uses the same entity and balance filter as the closing totals, so an entry whose initial
        // and final balances are both non-positive is skipped here as well.
        Connection con = acesso.novaTransacao();
        int i = 0;
        MovimentoMensal_ mm;
        try {
            Iterator it = balancete__.getMovimentoContabil().iterator();
            while (it.hasNext()) {
                mm = (MovimentoMensal_) it.next();

                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)
                        || (mm.getMovimentoContabil().getSaldoInicialDbl() <= 0 && (mm.getMovimentoContabil().getSaldoFinalDbl() <= 0))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0)) {
                    continue;
                }
                String conta = mm.getCodigoContabil().getContaContabil();

                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null and ID_PLANO like "
                        + "" + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;

                String naturezaConta;

                // The nature lookup and the D/C defaults are identical to those in
                // getBalancoSyriria14.
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }
                rs_.getStatement().close();

                double valor;
                // Here the sign comes from the initial nature and the initial balance, where
                // getBalancoSyriria14 uses the final ones.
                if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                    // Example: a class 2 account with nature C, an initial balance of 300 and an
                    // initial nature of D lands in its bucket as -300.
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }
                // The prefix branches follow the same order and exercise splits as the closing
                // chain. The P attribute check again runs only for branches whose prefixes match,
                // and an account that matches no branch is left out.
                if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d11 += valor;
                } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d12 += valor;
                } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d13 += valor;
                } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d14 += valor;
                } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d15 += valor;
                } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d16 += valor;
                } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11351")
                        || conta.startsWith("11352") || conta.startsWith("11353") || conta.startsWith("11354")
                        || conta.startsWith("11355") || conta.startsWith("11361") || conta.startsWith("11381")
                        || conta.startsWith("11391") || conta.startsWith("113310000") || conta.startsWith("113920000")
                        || conta.startsWith("113930000") || conta.startsWith("113940000"))
                        && !(Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d17 += valor;
                } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11361")
                        || conta.startsWith("1135") || conta.startsWith("1138") || conta.startsWith("1139") || conta.startsWith("11331"))
                        && (Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d17 += valor;
                } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d18 += valor;
                } else if ((conta.startsWith("11511") || conta.startsWith("11521") || conta.startsWith("11531")
                        || conta.startsWith("11541") || conta.startsWith("11551") || conta.startsWith("11561")
                        || conta.startsWith("11581") || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d19 += valor;
                } else if ((conta.startsWith("119110000") || conta.startsWith("119310000") || conta.startsWith("119410000")
                        || conta.startsWith("119610000") || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d20 += valor;
                } else if ((conta.startsWith("1211101") || conta.startsWith("1211201") || conta.startsWith("1211301")
                        || conta.startsWith("1211401") || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d23 += valor;
                } else if ((conta.startsWith("1211102") || conta.startsWith("1211202") || conta.startsWith("1211302")
                        || conta.startsWith("1211402") || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d24 += valor;
                } else if ((conta.startsWith("1211103") || conta.startsWith("1211203") || conta.startsWith("1211303")
                        || conta.startsWith("1211403") || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d25 += valor;
                } else if ((conta.startsWith("1211104") || conta.startsWith("1211204") || conta.startsWith("1211304")
                        || conta.startsWith("1211404") || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d26 += valor;
                } else if ((conta.startsWith("1211105") || conta.startsWith("1211205") || conta.startsWith("1211305")
                        || conta.startsWith("1211405") || conta.startsWith("1211505") || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d27 += valor;
                } else if ((conta.startsWith("1211599") || conta.startsWith("1211199") || conta.startsWith("1211299") || conta.startsWith("1211399")
                        || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d28 += valor;
                } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d29 += valor;
                } else if ((conta.startsWith("12131")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d30 += valor;
                } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d31 += valor;
                } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d32 += valor;
                } else if ((conta.startsWith("122110000") || conta.startsWith("122120000") || conta.startsWith("122130000")
                        || conta.startsWith("122140000") || conta.startsWith("122150000") || conta.startsWith("122210000")
                        || conta.startsWith("122310000") || conta.startsWith("122710000") || conta.startsWith("122810000")
                        || conta.startsWith("122910000") || conta.startsWith("122920000") || conta.startsWith("122930000")
                        || conta.startsWith("122940000") || conta.startsWith("122950000"))
                        && !(Global.exercicio >= 2015) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d33 += valor;
                } else if ((conta.startsWith("122210000") || conta.startsWith("122310000") || conta.startsWith("122710000")
                        || conta.startsWith("122810000") || conta.startsWith("122900000"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")
                        && (Global.exercicio >= 2015)) {
                    total_d33 += valor;
                } else if ((conta.startsWith("12311") || conta.startsWith("1238101") || conta.startsWith("1238103")
                        || conta.startsWith("1238105") || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d35 += valor;
                } else if ((conta.startsWith("123210000") || conta.startsWith("123810200") || conta.startsWith("123810400")
                        || conta.startsWith("123810600") || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d36 += valor;
                } else if ((conta.startsWith("124110000") || conta.startsWith("124210000") || conta.startsWith("124310000")
                        || conta.startsWith("1248102") || conta.startsWith("1248103") || conta.startsWith("1249101")
                        || conta.startsWith("1249102") || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d37 += valor;
                } else if ((conta.startsWith("124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d37 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("21112") || conta.startsWith("211130000")
                        || conta.startsWith("21114") || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2015) {
                    total_g11 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("21112")
                        || conta.startsWith("21113") || conta.startsWith("21115") || conta.startsWith("21114"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                    total_g11 += valor;
                } else if ((conta.startsWith("2112101") || conta.startsWith("2112102") || conta.startsWith("2112105")
                        || conta.startsWith("2112201") || conta.startsWith("2112202") || conta.startsWith("2112301")
                        || conta.startsWith("2112302") || conta.startsWith("2112401") || conta.startsWith("2112402")
                        || conta.startsWith("2112501") || conta.startsWith("2112502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g12 += valor;
                } else if ((conta.startsWith("2114")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g13 += valor;
                } else if ((conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g14 += valor;
                } else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("21321"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g15 += valor;
                } else if ((conta.startsWith("2111104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g17 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112204") || conta.startsWith("2112304")
                        || conta.startsWith("2112404") || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g18 += valor;
                } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g19 += valor;
                } else if ((conta.startsWith("214")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g20 += valor;
                } else if ((conta.startsWith("217")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g21 += valor;
                } else if ((conta.startsWith("218")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g22 += valor;
                } else if ((conta.startsWith("2211101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g24 += valor;
                } else if ((conta.startsWith("22121") || conta.startsWith("22131")) && !conta.startsWith("2212101")
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g25 += valor;
                } else if ((conta.startsWith("2214") && !conta.startsWith("22142")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g26 += valor;
                } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g27 += valor;
                } else if ((conta.startsWith("223") && !conta.startsWith("2231102") && !conta.startsWith("2231103"))
                        && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g28 += valor;
                } else if ((conta.startsWith("2211102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g30 += valor;
                } else if ((conta.startsWith("2212101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g31 += valor;
                } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g32 += valor;
                } else if ((conta.startsWith("224")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g33 += valor;
                } else if ((conta.startsWith("227")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g34 += valor;
                } else if ((conta.startsWith("228")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g35 += valor;
                } else if ((conta.startsWith("229")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g36 += valor;
                }
            }
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Written as Double parameters. The c and f keys added later by getBalancoSyriria14 use
        // different letters, so they do not replace anything written here.
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("d19", total_d19);
        param.put("d20", total_d20);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d26", total_d26);
        param.put("d27", total_d27);
        param.put("d28", total_d28);
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        param.put("d31", total_d31);
        param.put("d32", total_d32);
        param.put("d33", total_d33);
        param.put("d35", total_d35);
        param.put("d36", total_d36);
        param.put("d37", total_d37);
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);
        param.put("g27", total_g27);
        param.put("g28", total_g28);
        param.put("g30", total_g30);
        param.put("g31", total_g31);
        param.put("g33", total_g33);
        param.put("g32", total_g32);
        param.put("g34", total_g34);
        param.put("g35", total_g35);
        param.put("g36", total_g36);
    }

    /**
     * Minimal JasperReports data source over a list. next() advances a cursor that starts at -1,
     * so a list of n items yields n records and an empty list yields none. As an inner class, each
     * instance belongs to an RptSyririaPatrimonialB instance.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private final List itens;
        /**
         * Cursor index; -1 means before the first record.
         */
        private int i = -1;

        /**
         * The list is kept by reference, so changes made to it after construction affect the
         * records returned.
         */
        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        public boolean next() throws JRException {
            // The index keeps growing past the end, so every call after the last record returns
            // false.
            i++;
            return (i < itens.size());
        }

        /**
         * Only the field listar has a value: a new JRBeanCollectionDataSource over the same itens
         * list that this source walks, not over the exercise list stored under the map's listar
         * key. Any other field name gets null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            Object valor = null;

            if ("listar".equals(campo.getName())) {
                valor = new JRBeanCollectionDataSource(itens);
            }
            return valor;
        }
    }
}
