/*
 * Builds a Jasper balance-sheet report from the SYRIRIA balancete XML documents stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, either for one entity (isolated) or for the combined set. The
 * constructor fixes the month, organ and isolated/combined filter and opens a progress dialog.
 * exibirRelatorio then loads header data and signatures into a parameter map and calls
 * getBalancoSyririaJaneiro and getBalancoSyriria14, which add opening totals (d/g keys) and
 * closing totals (c/f keys). It then fills bal_anexoXIVb.jasper and either shows or prints it.
 * Both balance methods parse a stored document into the shared balancete__ field, sign each
 * account's balance against its plan nature, and route it by account prefix and exercise year into
 * exactly one total, or none.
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

public class RptSyririaPatrimonialBAtual {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Parsed balancete of whichever balance method ran last; each method replaces it with its own
     * document before looping over its rows.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month of the closing balance; 13 means the year's balance and is rewritten to 14
     * inside getBalancoSyriria14, so the field does not keep the caller's value.
     */
    private int mes;
    /**
     * Organ id concatenated unquoted into the CONTABIL_TRIBUNAL_ARQUIVO queries, so it must be a
     * bare numeric text; the report header instead reads Global.Orgao.id.
     */
    private String orgao;
    /**
     * True opens the filled report in a viewer window, false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * SQL suffix that picks the stored document kind (isolated or combined) by its DESCRICAO; both
     * balance methods append it to their first query.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL, and also stays -1 if that read fails, in
     * which case an isolated report skips every row whose entity is not -1.
     */
    private int tribunal = -1;
    /**
     * Chooses between counting only rows of the tribunal entity (true) and only rows of entity 0
     * (false); it also enables the fallback to the combined document when no isolated one is
     * stored.
     */
    private boolean isolado;

    /**
     * Only stores the settings and shows the progress dialog; no data is read until
     * exibirRelatorio runs, and that method is the one that disposes the dialog, so it must
     * follow.
     */
    public RptSyririaPatrimonialBAtual(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;
        // Isolated mode looks first for the ISOL document; the balance methods fall back to CONJ
        // when no ISOL row exists for the month.
        if (isolado) {
            this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }
        // The dialog is owned by the caller's dialog and starts with a zero range, so it acts as a
        // busy indicator rather than a measured progress bar.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog right away makes it visible before the slow queries that follow
        // block the calling thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report on the calling thread: header queries, both balance computations,
     * Jasper fill, then display or print, and finally disposes the progress dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header always describes the organ in Global.Orgao.id, independent of the orgao field
        // used for the stored balance documents.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; when no organ row matches, the getters throw,
            // the catch logs it, and the name, city, state, crest and tribunal keep their initial
            // values.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // tribunal is the entity number an isolated report keeps. It must be set before
            // getBalancoSyririaJaneiro and getBalancoSyriria14 run.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is kept when the crest is missing, and the logo parameter is then left out
        // of the map instead of holding a null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text made of the user name, a " - " separator and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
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
        // The exercise is passed as text, while the balance methods compare Global.exercicio
        // numerically against 2015 and 2017.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month 13 stands for the year's balance. The label must be set here, before
        // getBalancoSyriria14 rewrites mes to 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // Organ ids starting with "01" are reported as the legislative branch and all others as
        // executive; the organ loop below recomputes the same value from the row it reads.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXECUTIVO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // Signature names and titles come from the current exercise row; next() is not checked, so
        // an absent row leaves the outcome to the Query helper.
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
        //Verifica qual poder e monta o nome do orgao
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            // Each row also resets poder from the first two digits of its id, so the last row read
            // decides the branch shown.
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
                // substring(0, 2) needs an id of at least two characters; a shorter id would throw
                // an exception that the SQLException catch does not handle.
                if (qry.getString(1).substring(0, 2).equals("01")) {
                    parametros.put("poder", "LEGISLATIVO");
                } else {
                    parametros.put("poder", "EXECUTIVO");
                }
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // If no organ row matched, the name falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Order matters here. Both methods write into the same parametros map and overwrite
        // balancete__, and getBalancoSyriria14 changes mes from 13 to 14.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);
        
        // This query only supplies the exercise value for the inner list the report iterates; the
        // balance figures travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap<>();
        JasperPrint impressao = null;
        try {
            // Each exercise row becomes a map with one key, exercicio, collected into the list
            // placed under listar.
            ArrayList<HashMap> lst_1 = new ArrayList<>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap<>();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            // The data source gets a one-element outer list whose single map carries the listar
            // list, so the report has one detail row.
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<>();
            lst.add(fields);
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled report is loaded from the classpath; if the resource is missing the
            // fill throws and the catch below shows the error dialog.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/bal_anexoXIVb.jasper"), parametros, ds);
            if (ver_tela) {
                // Passing false as the second argument keeps the application running when the
                // viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not sit over the print
                // job; in the viewer branch it stays up until the dispose below.
                progress.setVisible(false);
                // Passing false prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while reading rows, filling or showing the report is reported with one
            // generic message; the cause only reaches standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and a caught failure, so the dialog opened in the constructor
        // is always closed on these paths.
        progress.dispose();
    }

    /**
     * Builds the closing-balance totals (keys c and f) for the selected month from the stored
     * SYRIRIA balancete XML and puts them into param.
     */
    public void getBalancoSyriria14(Map param) {

        // Asset totals for the closing balance; each starts at zero and stays zero when no row is
        // routed to it, yet is still put into param at the end.
        double total_c11 = 0; //ativo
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

        // Liability totals for the closing balance, keyed f in param; gaps in the numbering simply
        // have no total here.
        double total_f11 = 0; //passivo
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

        // After this, mes holds 14 for the rest of the object's life, so a later exibirRelatorio
        // on the same instance would no longer take the mes == 13 branch.
        if (mes == 13) {
            mes = 14;
        }

                // Example: isolated, closing balance of the year, gives MES_REFERENCIA = 14
                // followed by the ISOL description filter from where_sql.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + where_sql;

        String xml = null;
        Connection c = null;
        try {
            // A separate connection is used for loading the document and is closed in finally
            // whatever happens.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            // When isolated and the ISOL query returns nothing, the same month is looked up again
            // under the CONJ description; when a row exists, next() has already moved the cursor
            // onto it.
            if (isolado && !rs.next()) {
                rs.getStatement().close();
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + mes + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                rs = c.createStatement().executeQuery(sql);
            }
            // getRow() is 0 only while the cursor sits before the first row, which is the case in
            // combined mode and after the fallback query; this keeps an already-positioned
            // isolated row from being skipped.
            if (rs.getRow() == 0) rs.next();
            // COMPACTADO "S" marks a compressed document that must be expanded with
            // FrmBalancetesExportados.descompactar before it is read as text; any other value
            // means plain bytes.
            if (Util.extrairStr(rs.getString(1)).equals("S")) {
                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
            } else {
                // The bytes are decoded with the platform default charset.
                xml = new String(rs.getBytes(2));
            }
            rs.getStatement().close();
            // The replacer keeps single underscores in element names instead of XStream's default
            // doubled form, so it must match how the stored document was written; the catch below
            // retries with the default form.
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
            ExportarContasContabeis.prepararXStream(x, null, 0);
            // Replaces whatever balancete__ held, including the document left by
            // getBalancoSyririaJaneiro when that method ran first.
            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
        } catch (Exception ex) {
            // Second attempt when the first parse failed: the same XML is read with XStream's
            // default name escaping; an exception here is not caught and leaves the method.
            XStream x = new XStream(new XppDriver());
            ExportarContasContabeis.prepararXStream(x, null, 0);
            if (xml == null) {
                // No stored row (or an error before the XML was read) ends the method here, so
                // none of the c and f keys are put into param and the report gets nothing for
                // them.
                Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                return;
            }
            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialBAtual.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // A second connection serves the per-row plan-of-accounts lookups; each lookup's statement
        // is closed inside the loop.
        Connection con = acesso.novaTransacao();
        int i = 0;
        try {
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                // A row is skipped when, in isolated mode, its entity differs from tribunal, when
                // in combined mode its entity is not 0, or when neither its initial nor its final
                // balance is above zero. Example: isolated with tribunal 3, a row of entity 3 with
                // final balance 100 is kept, while a row of entity 0 is skipped; in combined mode
                // the reverse holds.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) || (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
                                && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0)) {
                    continue;
                }                
                final String conta = mm.getCodigoContabil().getContaContabil();

                // The lookup matches only the first digit of the account, so every account of the
                // same class gets the nature of the first level-6 plan row returned that has a
                // nature and no "(-)" name prefix; the query has no ORDER BY.
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null \n"
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;

                ResultSet rs_ = con.createStatement().executeQuery(sql);
                String naturezaConta;
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    // Without a matching plan row, classes 1, 3, 5 and 7 are taken as debit and
                    // every other class as credit; for example an account starting with "2" gets
                    // "C".
                    if (!conta.startsWith("1") && !conta.startsWith("3") && !conta.startsWith("5") && !conta.startsWith("7")) {
                        naturezaConta = "C";
                    } else {
                        naturezaConta = "D";
                    }
                }
                // Closing each statement inside the loop keeps open statements on con from growing
                // with the number of rows.
                rs_.getStatement().close();
                final double valor;
                // The final balance counts positive when its nature matches the account's nature
                // and negative otherwise. Example: final balance 500 with final nature "D" on a
                // credit-nature class-2 account gives -500.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                        //^^^^^^^^^^^^^^ ATIVO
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


                } else if ((conta.startsWith("11311")
                        || conta.startsWith("11341")
                        || conta.startsWith("11351")
                        || conta.startsWith("11352")
                        || conta.startsWith("11353")
                        || conta.startsWith("11354")
                        || conta.startsWith("11355")
                        || conta.startsWith("11361")
                        || conta.startsWith("11381")
                        || conta.startsWith("11391")
                        || conta.startsWith("11331")
                        || conta.startsWith("11392")
                        || conta.startsWith("11393")
                        || conta.startsWith("11394")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                    // Before 2015 only the listed five-digit prefixes count here; from 2015 the
                    // next branch applies, which takes whole 1135, 1138 and 1139 groups instead.
                    total_c17 += valor;
                } else if ((conta.startsWith("11311")
                        || conta.startsWith("11341")
                        || conta.startsWith("11361")
                        || conta.startsWith("1135")
                        || conta.startsWith("1138")
                        || conta.startsWith("1139")
                        || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Example: exercise 2016, account starting "11352" fails the year test above
                    // and lands here through the "1135" prefix.
                    total_c17 += valor;

                } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Only the 11411 and 11491 subgroups count; other 114 accounts reach no branch
                    // of the asset chain.
                    total_c18 += valor;
                } else if ((conta.startsWith("11511")
                        || conta.startsWith("11521")
                        || conta.startsWith("11531")
                        || conta.startsWith("11541")
                        || conta.startsWith("11551")
                        || conta.startsWith("11561")
                        || conta.startsWith("11581")
                        || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Subgroups 11571 and the like are not listed, so rows with those prefixes
                    // skip this total.
                    total_c19 += valor;
                } else if ((conta.startsWith("11911")
                        || conta.startsWith("11931")
                        || conta.startsWith("11941")
                        || conta.startsWith("11961")
                        || conta.startsWith("11971")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Closing totals here match five-digit prefixes, while the opening counterpart
                    // d20 uses longer nine-digit prefixes.
                    total_c20 += valor;
                } else if ((conta.startsWith("1211101")
                        || conta.startsWith("1211201")
                        || conta.startsWith("1211301")
                        || conta.startsWith("1211401")
                        || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Groups c23 to c28 split the 1211 accounts by the two digits after the
                    // sub-group: 01 to 05 go to c23 to c27, and 99 goes to c28.
                    total_c23 += valor;
                } else if ((conta.startsWith("1211102")
                        || conta.startsWith("1211202")
                        || conta.startsWith("1211302")
                        || conta.startsWith("1211402")
                        || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c24 += valor;
                } else if ((conta.startsWith("1211103")
                        || conta.startsWith("1211203")
                        || conta.startsWith("1211303")
                        || conta.startsWith("1211403")
                        || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c25 += valor;
                } else if ((conta.startsWith("1211104")
                        || conta.startsWith("1211204")
                        || conta.startsWith("1211304")
                        || conta.startsWith("1211404")
                        || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c26 += valor;
                } else if ((conta.startsWith("1211105")
                        || conta.startsWith("1211205")
                        || conta.startsWith("1211305")
                        || conta.startsWith("1211405")
                        || conta.startsWith("1211505")
                        || conta.startsWith("121210700")
                        ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Accounts starting "121210700" are taken here, before the 12121 branch below
                    // could reach them.
                    total_c27 += valor;
                } else if ((conta.startsWith("1211599")
                        || conta.startsWith("1211199")
                        || conta.startsWith("1211299")
                        || conta.startsWith("1211399")
                        || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c28 += valor;
                } else if (conta.startsWith("12121") && !conta.startsWith("1212107") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // The 1212107 exclusion keeps these accounts out of c29; those starting
                    // 121210700 are counted in c27 above, and other 1212107 accounts reach no
                    // branch.
                    total_c29 += valor;
                } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c30 += valor;
                } else if (conta.startsWith("12141") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c31 += valor;
                } else if (conta.startsWith("12191") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_c32 += valor;
                } else if ((conta.startsWith("12211")
                        || conta.startsWith("12212")
                        || conta.startsWith("12213")
                        || conta.startsWith("12214")
                        || conta.startsWith("12215")
                        || conta.startsWith("12221")
                        || conta.startsWith("12231")
                        || conta.startsWith("12271")
                        || conta.startsWith("12281")
                        || conta.startsWith("12291")
                        || conta.startsWith("12292")
                        || conta.startsWith("12293")
                        || conta.startsWith("12294")
                        || conta.startsWith("12295")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Before 2015 the listed five-digit prefixes count; from 2015 the next branch
                    // uses only five nine-digit prefixes.
                    total_c33 += valor;
                } else if ((conta.startsWith("122210000")
                        || conta.startsWith("122310000")
                        || conta.startsWith("122710000")
                        || conta.startsWith("122810000")
                        || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                    // The exercise test sits after Funcao.isContaAtributo here, so that check runs
                    // even in years before 2015; the outcome is the same because of the &&.
                    total_c33 += valor;
                } else if ((conta.startsWith("12311")
                        || conta.startsWith("1238101")
                        || conta.startsWith("1238103")
                        || conta.startsWith("1238105")
                        || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Accounts of 12311 and the listed odd-numbered 12381 and 12391 sub-items
                    // count here, while the even-numbered 12381 items go to c36 below.
                    total_c35 += valor;
                } else if ((conta.startsWith("123210000")
                        || conta.startsWith("123810200")
                        || conta.startsWith("123810400")
                        || conta.startsWith("123810600")
                        || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // "123810200" appears twice in the list; the repeat does not change the
                    // result.
                    total_c36 += valor;
                } else if ((conta.startsWith("124110000")
                        || conta.startsWith("124210000")
                        || conta.startsWith("124310000")
                        || conta.startsWith("1248102")
                        || conta.startsWith("1248103")
                        || conta.startsWith("1249101")
                        || conta.startsWith("1249102")
                        || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Specific 124 prefixes are tried first, and any other 124 account that passes
                    // the attribute check is caught by the broader branch below, so both feed c37.
                    total_c37 += valor;
                } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Example: an account starting "124510000" matches none of the listed prefixes
                    // and is added to c37 here.
                    total_c37 += valor;
                    //^^^^^^^^^^^PASSIVO
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("211130000")
                        || conta.startsWith("211140000")
                        || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Liability branches come in pairs split at 2017; before 2017 the 2111102
                    // accounts count here, from 2017 they are replaced by 211110600.
                    total_f11 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("211110600") || conta.startsWith("211130000")
                        || conta.startsWith("211140000")
                        || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f11 += valor;
                } else if ((conta.startsWith("2112105") || conta.startsWith("2112204") || conta.startsWith("2112205")
                        || conta.startsWith("2112304")
                        || conta.startsWith("2112305")
                        || conta.startsWith("2112404")
                        || conta.startsWith("2112405")
                        || conta.startsWith("2112504")
                        || conta.startsWith("2112505")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017, 2112304, 2112404 and 2112504 match here first, so they never
                    // reach the f18 branch below in those years.
                    total_f12 += valor;
                } else if ((conta.startsWith("211210200") || conta.startsWith("21123") || conta.startsWith("21124")
                        || conta.startsWith("2112305")
                        ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    // From 2017 the whole 21123 and 21124 groups count here; "2112305" is already
                    // covered by "21123".
                    total_f12 += valor;
                } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // All 2114 accounts count here regardless of year.
                    total_f13 += valor;
                } else if (conta.startsWith("212") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // The single prefix "212" takes every account of that group that passes the
                    // attribute check.
                    total_f14 += valor;
                } else if ((conta.startsWith("2131101")
                        || conta.startsWith("2131103")
                        || conta.startsWith("21321")
                        || conta.startsWith("213110199")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 the 213110199 prefix is already covered by 2131101, so it adds
                    // nothing beyond that prefix.
                    total_f15 += valor;
                } else if ((conta.startsWith("21321")
                        || conta.startsWith("2131101")
                        || conta.startsWith("2131103")
                        || conta.startsWith("213110900")
                        || conta.startsWith("213111000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    // From 2017, 213110900 and 213111000 are added to the f15 set.
                    total_f15 += valor;
                } else if (conta.startsWith("2111104") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // The f17 group gains 2111105 from 2017 onward.
                    total_f17 += valor;
                } else if ((conta.startsWith("2111104") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f17 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112304") || conta.startsWith("2112404")
                        || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 only 2112104 can reach this total, because the other listed
                    // prefixes were taken by f12 above.
                    total_f18 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f18 += valor;
                } else if ((conta.startsWith("2131102")
                        || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 accounts 2131102 and 2131104 count here; from 2017 the set moves
                    // to 2131105 through 2131108.
                    total_f19 += valor;
                } else if ((conta.startsWith("2131105")
                        || conta.startsWith("2131106")
                        || conta.startsWith("2131107")
                        || conta.startsWith("2131108")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f19 += valor;
                } else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Groups 214, 217 and 218 each go whole to one total each.
                    total_f20 += valor;
                } else if (conta.startsWith("217") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f21 += valor;
                } else if (conta.startsWith("218") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f22 += valor;
                } else if (conta.startsWith("2211101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 only 2211101 counts for f24; from 2017 2211105 is added.
                    total_f24 += valor;
                } else if ((conta.startsWith("2211101") || conta.startsWith("2211105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f24 += valor;
                } else if ((conta.startsWith("22121") || conta.startsWith("22131")) && !conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 the 2212101 accounts are excluded here so they can reach f31
                    // further down.
                    total_f25 += valor;
                } else if ((conta.startsWith("2213101") || conta.startsWith("221310400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    // From 2017 only 2213101 and 221310400 feed f25.
                    total_f25 += valor;
                } else if (conta.startsWith("2214") && !conta.startsWith("22142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Accounts of 22142 are excluded and match no later branch.
                    total_f26 += valor;
                } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f27 += valor;
                } else if (conta.startsWith("223") && !conta.startsWith("2231102") && !conta.startsWith("2231103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 the 2231102 and 2231103 accounts are excluded so they reach f32
                    // below.
                    total_f28 += valor;
                } else if ((conta.startsWith("2231101") || conta.startsWith("2231108") || conta.startsWith("2231109") || conta.startsWith("2232")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f28 += valor;
                } else if (conta.startsWith("2211102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // The f30 set changes at 2017 from 2211102 to 2211103 and 2211104.
                    total_f30 += valor;
                } else if ((conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f30 += valor;
                } else if (conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_f31 += valor;
                } else if ((conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f31 += valor;
                } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 these are the two 2231 accounts kept out of f28 above.
                    total_f32 += valor;
                } else if ((conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_f32 += valor;
                } else if (conta.startsWith("224") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f33 += valor;
                } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_f34 += valor;
                } else if (conta.startsWith("228") && !conta.startsWith("22892") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 the 22892 accounts are excluded, and since no later prefix
                    // matches them they are not counted in any total that year.
                    total_f35 += valor;
                } else if (conta.startsWith("228") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    // From 2017 every 228 account counts, including 22892.
                    total_f35 += valor;
                } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Rows that reach the end of the chain without a match add nothing to any
                    // total.
                    total_f36 += valor;
                }
            }
            // con is closed only when the loop finishes; the catch below does not close it.
            con.close();
        } catch (SQLException ex) {
            // After a logged SQLException the totals summed so far are still put into param below.
            Logger.getLogger(RptSyririaPatrimonial.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        // Keys are written even when all sums are zero, overwriting any earlier values under the
        // same names in param.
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
     * Builds the opening-balance totals (keys d and g) from the month-1 stored balancete, using
     * each row's initial balance and initial nature. It shares the balancete__ field with
     * getBalancoSyriria14, so whichever runs last leaves its document there.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        // Asset totals for the opening balance, keyed d, laid out to mirror the c totals of the
        // closing balance.
        double total_d11 = 0; //ativo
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

        // Liability totals for the opening balance, keyed g, mirroring the f totals.
        double total_g11 = 0; //passivo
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

        
        // The opening balance always reads the month-1 document, whatever month the report was
        // asked for.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1" + where_sql;
        String xml = null;
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            // Same fallback as in the closing method: an isolated report without an ISOL document
            // for month 1 uses the CONJ one.
            if (isolado && !rs.next()) {
                rs.getStatement().close();
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = 1\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                rs = c.createStatement().executeQuery(sql);
            }
            // Positions the cursor when it is still before the first row; with no row at all the
            // getString below throws and the catch runs with xml still null.
            if (rs.getRow() == 0) rs.next();
            if (Util.extrairStr(rs.getString(1)).equals("S")) {
                xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
            } else {
                xml = new String(rs.getBytes(2));
            }
            rs.getStatement().close();
            // Parsing mirrors the closing method, including the retry with default escaping in the
            // catch.
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
            ExportarContasContabeis.prepararXStream(x, null, 0);
            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
        } catch (Exception ex) {
            XStream x = new XStream(new XppDriver());
            ExportarContasContabeis.prepararXStream(x, null, 0);
            if (xml == null) {
                // Returning here leaves all d and g keys out of param; getBalancoSyriria14 still
                // runs afterwards and loads its own document.
                Util.mensagemErro("O XML do mes 1 não foi armazenado");
                return;
            }
            balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialBAtual.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // As in the closing method, a separate connection serves the per-row nature lookups.
        Connection con = acesso.novaTransacao();
        int i = 0;
        try {
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                // The filter still checks the final balance, so a row with zero initial and
                // positive final balance passes and adds a zero value to its total.
                if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) || (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)
                        && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0)) {
                    continue;
                }
                // Rows are routed through a chain parallel to the one in getBalancoSyriria14, and
                // the first match wins. Several groups here match longer nine-digit prefixes: d17
                // before 2015, d20, d31, d32 and d33 before 2015. An account counted in a c total
                // is therefore not always counted in the matching d total.
                final String conta = mm.getCodigoContabil().getContaContabil();

                        sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;

                // Nature lookup identical to the closing method: first digit of the account, level
                // 6, first row returned.
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                String naturezaConta;
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    if (!conta.startsWith("1") && !conta.startsWith("3") && !conta.startsWith("5") && !conta.startsWith("7")) {
                        naturezaConta = "C";
                    } else {
                        naturezaConta = "D";
                    }
                }
                rs_.getStatement().close();
                final double valor;
                // The initial balance is signed against the account nature using the initial
                // nature. Example: initial balance 200, initial nature "C", class-1 account with
                // nature "D" gives -200.
                if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }

                        //^^^^^^^^^^^^^^ ATIVO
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


                } else if ((conta.startsWith("11311")
                        || conta.startsWith("11341")
                        || conta.startsWith("11351")
                        || conta.startsWith("11352")
                        || conta.startsWith("11353")
                        || conta.startsWith("11354")
                        || conta.startsWith("11355")
                        || conta.startsWith("11361")
                        || conta.startsWith("11381")
                        || conta.startsWith("11391")
                        || conta.startsWith("113310000")
                        || conta.startsWith("113920000")
                        || conta.startsWith("113930000")
                        || conta.startsWith("113940000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Before 2015 the 11331 and 1139 entries here are nine-digit prefixes, so
                    // accounts counted in c17 under 11331 or 11392 to 11394 may not reach d17.
                    total_d17 += valor;
                } else if ((conta.startsWith("11311")
                        || conta.startsWith("11341")
                        || conta.startsWith("11361")
                        || conta.startsWith("1135")
                        || conta.startsWith("1138")
                        || conta.startsWith("1139")
                        || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d17 += valor;

                } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d18 += valor;
                } else if ((conta.startsWith("11511")
                        || conta.startsWith("11521")
                        || conta.startsWith("11531")
                        || conta.startsWith("11541")
                        || conta.startsWith("11551")
                        || conta.startsWith("11561")
                        || conta.startsWith("11581")
                        || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d19 += valor;
                } else if ((conta.startsWith("119110000")
                        || conta.startsWith("119310000")
                        || conta.startsWith("119410000")
                        || conta.startsWith("119610000")
                        || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Only accounts starting with these exact nine-digit prefixes count; other 119
                    // sub-accounts reach no opening total.
                    total_d20 += valor;
                } else if ((conta.startsWith("1211101")
                        || conta.startsWith("1211201")
                        || conta.startsWith("1211301")
                        || conta.startsWith("1211401")
                        || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d23 += valor;
                } else if ((conta.startsWith("1211102")
                        || conta.startsWith("1211202")
                        || conta.startsWith("1211302")
                        || conta.startsWith("1211402")
                        || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d24 += valor;
                } else if ((conta.startsWith("1211103")
                        || conta.startsWith("1211203")
                        || conta.startsWith("1211303")
                        || conta.startsWith("1211403")
                        || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d25 += valor;
                } else if ((conta.startsWith("1211104")
                        || conta.startsWith("1211204")
                        || conta.startsWith("1211304")
                        || conta.startsWith("1211404")
                        || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d26 += valor;
                } else if ((conta.startsWith("1211105")
                        || conta.startsWith("1211205")
                        || conta.startsWith("1211305")
                        || conta.startsWith("1211405")
                        || conta.startsWith("1211505")
                        || conta.startsWith("121210700")
                        ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Accounts starting "121210700" are taken here, ahead of the 12121 branch.
                    total_d27 += valor;
                } else if ((conta.startsWith("1211599")
                        || conta.startsWith("1211199")
                        || conta.startsWith("1211299")
                        || conta.startsWith("1211399")
                        || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d28 += valor;
                } else if (conta.startsWith("12121") && !conta.startsWith("1212107") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d29 += valor;
                } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d30 += valor;
                } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Nine-digit prefixes for d31 and d32 narrow these totals compared with c31
                    // and c32, which use 12141 and 12191.
                    total_d31 += valor;
                } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d32 += valor;
                } else if ((conta.startsWith("122110000")
                        || conta.startsWith("122120000")
                        || conta.startsWith("122130000")
                        || conta.startsWith("122140000")
                        || conta.startsWith("122150000")
                        || conta.startsWith("122210000")
                        || conta.startsWith("122310000")
                        || conta.startsWith("122710000")
                        || conta.startsWith("122810000")
                        || conta.startsWith("122910000")
                        || conta.startsWith("122920000")
                        || conta.startsWith("122930000")
                        || conta.startsWith("122940000")
                        || conta.startsWith("122950000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Before 2015 each listed prefix ends in zeros, so only accounts beginning
                    // with those exact nine digits count toward d33.
                    total_d33 += valor;
                } else if ((conta.startsWith("122210000")
                        || conta.startsWith("122310000")
                        || conta.startsWith("122710000")
                        || conta.startsWith("122810000")
                        || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                    total_d33 += valor;
                } else if ((conta.startsWith("12311")
                        || conta.startsWith("1238101")
                        || conta.startsWith("1238103")
                        || conta.startsWith("1238105")
                        || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d35 += valor;
                } else if ((conta.startsWith("123210000")
                        || conta.startsWith("123810200")
                        || conta.startsWith("123810400")
                        || conta.startsWith("123810600")
                        || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // "123810200" is listed twice; the duplicate has no effect.
                    total_d36 += valor;
                } else if ((conta.startsWith("124110000")
                        || conta.startsWith("124210000")
                        || conta.startsWith("124310000")
                        || conta.startsWith("1248102")
                        || conta.startsWith("1248103")
                        || conta.startsWith("1249101")
                        || conta.startsWith("1249102")
                        || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_d37 += valor;
                } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    // Any remaining 124 account that passes the attribute check lands in d37, as
                    // in the closing method.
                    total_d37 += valor;
                    //^^^^^^^^^^^PASSIVO
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("211130000")
                        || conta.startsWith("211140000")
                        || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Liability branches repeat the closing method's prefixes and 2017 split, so g
                    // totals line up with f totals.
                    total_g11 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("211110600") || conta.startsWith("211130000")
                        || conta.startsWith("211140000")
                        || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g11 += valor;
                } else if ((conta.startsWith("2112105") || conta.startsWith("2112204") || conta.startsWith("2112205")
                        || conta.startsWith("2112304")
                        || conta.startsWith("2112305")
                        || conta.startsWith("2112404")
                        || conta.startsWith("2112405")
                        || conta.startsWith("2112504")
                        || conta.startsWith("2112505")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g12 += valor;
                } else if ((conta.startsWith("211210200") || conta.startsWith("21123") || conta.startsWith("21124")
                        || conta.startsWith("2112305")
                        ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g12 += valor;
                } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g13 += valor;
                } else if (conta.startsWith("212") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g14 += valor;
                } else if ((conta.startsWith("2131101")
                        || conta.startsWith("2131103")
                        || conta.startsWith("21321")
                        || conta.startsWith("213110199")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g15 += valor;
                } else if ((conta.startsWith("21321")
                        || conta.startsWith("2131101")
                        || conta.startsWith("2131103")
                        || conta.startsWith("213110900")
                        || conta.startsWith("213111000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g15 += valor;
                } else if (conta.startsWith("2111104") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g17 += valor;
                } else if ((conta.startsWith("2111104") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g17 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112304") || conta.startsWith("2112404")
                        || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g18 += valor;
                } else if ((conta.startsWith("2112104") || conta.startsWith("2112105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g18 += valor;
                } else if ((conta.startsWith("2131102")
                        || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g19 += valor;
                } else if ((conta.startsWith("2131105")
                        || conta.startsWith("2131106")
                        || conta.startsWith("2131107")
                        || conta.startsWith("2131108")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g19 += valor;
                } else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g20 += valor;
                } else if (conta.startsWith("217") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g21 += valor;
                } else if (conta.startsWith("218") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g22 += valor;
                } else if (conta.startsWith("2211101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g24 += valor;
                } else if ((conta.startsWith("2211101") || conta.startsWith("2211105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g24 += valor;
                } else if ((conta.startsWith("22121") || conta.startsWith("22131")) && !conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g25 += valor;
                } else if ((conta.startsWith("2213101") || conta.startsWith("221310400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g25 += valor;
                } else if (conta.startsWith("2214") && !conta.startsWith("22142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g26 += valor;
                } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g27 += valor;
                } else if (conta.startsWith("223") && !conta.startsWith("2231102") && !conta.startsWith("2231103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g28 += valor;
                } else if ((conta.startsWith("2231101") || conta.startsWith("2231108") || conta.startsWith("2231109") || conta.startsWith("2232")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g28 += valor;
                } else if (conta.startsWith("2211102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g30 += valor;
                } else if ((conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g30 += valor;
                } else if (conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g31 += valor;
                } else if ((conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g31 += valor;
                } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    total_g32 += valor;
                } else if ((conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g32 += valor;
                } else if (conta.startsWith("224") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g33 += valor;
                } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g34 += valor;
                } else if (conta.startsWith("228") && !conta.startsWith("22892") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                    // Before 2017 the 22892 accounts are left out of every opening total, as in
                    // the closing method.
                    total_g35 += valor;
                } else if (conta.startsWith("228") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                    total_g35 += valor;
                } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                    total_g36 += valor;
                }
            }
            // Closed only on normal completion; a SQLException skips this line.
            con.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        // Keys are written with the sums reached so far, including after a SQLException in the
        // loop.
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
     * Minimal JRDataSource over a list of rows, here the single map built in exibirRelatorio; as
     * an inner class it is created from an instance of the report class.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private final List itens;
        /**
         * Starts at -1 so that the first next() moves onto index 0.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Reports true once for each element of itens; for the one-element list built in
         * exibirRelatorio that is a single row.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {
            Object valor = null;
            // Only the listar field is served; any other field name returns null.
            if ("listar".equals(campo.getName())) {
                // A new JRBeanCollectionDataSource is built on each call and wraps the whole itens
                // list, not the listar value stored in the current map.
                valor = new JRBeanCollectionDataSource(itens);
            }
            return valor;
        }
    }
}
