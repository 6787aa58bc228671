/*
 * Reads accounting XML documents stored in CONTABIL_TRIBUNAL_ARQUIVO per orgao, exercício and
 * month, sums their accounts into report cells for every orgao in the list and fills a
 * JasperReports template with the result. exibirRelatorio puts the header values into one
 * parameter map. getBalancoSyriria then adds cells taken from conta corrente documents, and
 * extraOrcamentario adds cells taken from conta contábil and conta corrente documents; each of
 * them sums across all orgaos before writing. The six-argument constructor runs only
 * extraOrcamentario, during construction, so callers can read the consolidated credit and debit
 * results through the getters. Fields such as balancete_corrente, contasCorrentes and orgao are
 * scratch state that is overwritten for each file or orgao.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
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
 * Builds the consolidated ANEXO 13 financial balance for 2020 from the SYRIRIA XML files stored per
 * orgao and month. It also exposes the consolidated credit and debit totals of the extra-budgetary
 * rows.
 */
public class RptSyririaFinanceiroConsolidado_2020 {

    /**
     * Database access for every query in this class. getBalancoSyriria and the second month loop
     * of extraOrcamentario also open their own connections through its novaTransacao.
     */
    private Acesso acesso;
    /**
     * Only the five-argument constructor creates this dialog, and exibirRelatorio calls
     * setProgress and dispose on it. An instance built with the six-argument constructor leaves it
     * null, so exibirRelatorio must not be called on that instance.
     */
    private DlgProgresso progress;
    /**
     * Holds the conta corrente document parsed most recently. getBalancoSyriria and the second
     * month loop of extraOrcamentario overwrite it for each file, and the code that follows each
     * parse reads the accounts from it.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;

    private String cmd = "";
    /**
     * Reference month from the caller. Values 1 to 12 are months. Value 13 selects the BALANÇO
     * label in the header and makes extraOrcamentario read through month 14. getBalancoSyriria
     * sizes its month array with this value, so it must be at least 1.
     */
    private int mes;
    /**
     * Orgao used by the month queries of extraOrcamentario. Its text is concatenated without
     * quotes into that SQL.
     */
    private String orgao;
    /**
     * True shows the filled report in a viewer window. False sends it straight to the default
     * printer with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Account list of the orgao that getBalancoSyriria is routing. It is the accumulated list when
     * mes is above 1, or the reference file's own list when mes is 1. If the accumulation throws,
     * the field keeps whatever list it held before.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Movement list of the conta contábil file that extraOrcamentario is reading. It is replaced
     * for every month file.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * SQL suffix that limits file queries to the isolated conta corrente documents. It starts with
     * a newline and is appended directly after the MES_REFERENCIA condition, so it must begin with
     * an "and" clause.
     */
    private String and;
    /**
     * The same kind of suffix for the isolated conta contábil documents. The first month loop of
     * extraOrcamentario uses it before falling back to the CONJ description.
     */
    private String where_contabil;
    /**
     * Set from the ID_TRIBUNAL column in exibirRelatorio. It stays -1 until then, and also stays
     * -1 when that header query fails.
     */
    private int tribunal = -1;
    double soma_d22 = 0;
    /**
     * IDs of the orgaos to consolidate. Each ID is concatenated as it is into SQL text: into the
     * IN list of exibirRelatorio and into every per-orgao file query. Entries must therefore
     * already be valid literals for ID_ORGAO.
     */
    private String[] orgaos;
    private double receita_13A[] = null;
    private double despesa_13A[] = null;

    /**
     * Consolidated credit and debit results. extraOrcamentario writes them only at its very end,
     * as resultado_c and resultado_d passed through Util.truncarValor with 3. They keep their
     * previous values, 0 at first, when that method returns early.
     */
    double total_credito = 0;
    double total_debito = 0;
    /**
     * Exercício used by resultadoExtra. Only the six-argument constructor sets it. exibirRelatorio
     * ignores it and passes Global.exercicio to extraOrcamentario instead.
     */
    int exercicio;

    /**
     * Prepares an instance for exibirRelatorio. It stores the access object, output mode, month
     * and orgaos, sets both description filters and shows the progress dialog immediately, so the
     * dialog is already visible when report work starts. The exercicio field stays 0 with this
     * constructor.
     */
    public RptSyririaFinanceiroConsolidado_2020(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = a;
        this.ver_tela = visualizar;

        // The leading newline puts the appended condition on its own line of the SQL text. Both
        // filters select ISOL descriptions. The CONJ descriptions are queried only as fallbacks
        // inside extraOrcamentario.
        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

        this.mes = mes;
        this.orgaos = orgaos;

        // The progress range is 0 to 3. exibirRelatorio sets it to 1 after getBalancoSyriria and 2
        // after extraOrcamentario, and disposes of it at the end.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(3);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Creates an instance only to compute the extra-budgetary results. It stores the same inputs
     * plus exercicio and runs resultadoExtra inside the constructor, so all database and XML work
     * happens during construction. No progress dialog is created.
     */
    public RptSyririaFinanceiroConsolidado_2020(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos, int exercicio) {
        this.acesso = a;
        this.ver_tela = visualizar;

        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        this.exercicio = exercicio;

        // This call must stay after the assignments above. extraOrcamentario iterates orgaos and
        // appends both filters, and these fields are still null before they are assigned.
        this.resultadoExtra();
    }

    /**
     * Runs extraOrcamentario for the stored exercicio into a new map that is then discarded. Its
     * only lasting effects are on total_credito, total_debito and the scratch fields. The method
     * is final, so a subclass cannot override this call made by the constructor.
     */
    public final void resultadoExtra() {
        Map parametros = new HashMap();
        extraOrcamentario(parametros, exercicio);

    }

    /**
     * Collects the header parameters, computes all cells, fills the 2020 template and then shows
     * or prints the report. A failure in the orgao header query or the orgao list query is only
     * printed to the console, leaving those parameters null or empty. A failure while filling,
     * viewing or printing shows an error dialog instead.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header describes the orgao in Global.Orgao.id, not the orgaos array. The title block
        // therefore names that single orgao even when several orgaos are consolidated.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);


        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // When no row matches, the getters below throw. The catch only prints the error, so
            // the name, city, state and crest stay null and tribunal stays -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            // The report still gets filled after this failure; only the affected header parameters
            // are missing.
            System.out.println("Falha ao obter orgao. " + e);
        }


            // The crest image is decoded from the raw column bytes by the AWT toolkit, which reads
            // the common GIF, JPEG and PNG encodings. The image is only used when bytes were
            // actually read.
            ImageIcon brasao = new ImageIcon();

            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            /*
             * Dados que iram ser mandados para o relatório, o nome das chaves do
             * array associativo são utilizadas nos campos de dados do
             * relatório.
             */
            String usuario_data = Global.Usuario.nome + " - ";
            // Footer text is the user name, a dash and the current date as formatted by
            // Util.parseSqlToBrDate.
            usuario_data += Util.parseSqlToBrDate(new Date());


            // This single map is shared by the whole report. Header keys go in here first, then
            // getBalancoSyriria and extraOrcamentario add their cell keys, and the complete map is
            // handed to the template fill.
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

            
            parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO - CONSOLIDADO");
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            // Month 13 appears as BALANÇO. Any other value is cast to byte and passed to
            // Util.getNomeMes to get the month name.
            if (mes != 13) {

                parametros.put("mes", Util.getNomeMes((byte) mes));
            } else {
                parametros.put("mes", "BALANÇO");
            }

            // The power label depends only on the first two characters of Global.Orgao.id. For
            // example, 010100 gives LEGISLATIVO and 020100 gives the other label.
            if (Global.Orgao.id.startsWith("01")) {
                parametros.put("poder", "LEGISLATIVO");
            } else {
                parametros.put("poder", "EXCECUTIVO");
            }
            /*
             * Se não tiver imagem, não manda o parametro para o relatório
             */
            if (brasao_bytes != null) {
                parametros.put("img", gif_data);
            }


            /*
             * Busca as assinaturas no banco de dados.
             */
            sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            // Signature names and job titles come from the EXERCICIO row of Global.exercicio. They
            // are passed to the template as assinatura1 to assinatura3 and cargo_assina1 to
            // cargo_assina3.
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

            // Joins the orgao IDs with a comma and a space; for example, {0201, 0301} gives "0201,
            // 0301". The first element gets no separator because the string is still empty at that
            // point.
            String lista_orgaos = "";
            for (String org : orgaos) {
                lista_orgaos += (lista_orgaos.equals("") ? "" : ", ") + org;
            }
            // Lists every consolidated orgao, ordered by ID, to build the multi-line name shown in
            // the report. An empty orgaos array produces an empty IN list.
            sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + lista_orgaos + ") order by 1";
            qry = acesso.getQuery(sql);

            String nome_do_orgao = "";

            try {
                while (qry.next()) {
                    // Each row becomes the ID formatted with the ##.##.## mask, a dash, the name
                    // and a newline, so the parameter holds one line per orgao.
                    nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
                }
            } catch (Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            }
            // When no orgao row matched, the generic "Modelo SYRIRIA" label is shown.
            if (nome_do_orgao.equals("")) {
                parametros.put("nome_orgao", "Modelo SYRIRIA");
            } else { 
                parametros.put("nome_orgao", nome_do_orgao);
            }

            // The two passes write different keys into the shared map. The only keys
            // extraOrcamentario reads back are its own j and l keys, so neither pass depends on
            // the other's results.
            getBalancoSyriria(parametros);
            progress.setProgress(1);
            // Passes Global.exercicio rather than the exercicio field, because the five-argument
            // constructor leaves that field at 0.
            extraOrcamentario(parametros, Global.exercicio);
            progress.setProgress(2);

            // This query only supplies the detail list for the template; its single column is the
            // exercício value itself.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);


            JasperPrint impressao = null;


            try {

                // Data Source
                HashMap fields = new HashMap();
                // Each EXERCICIO row becomes a map whose key is exercicio. The query filters on
                // one ID_EXERCICIO, so the list holds at most the rows stored for that value.
                ArrayList<HashMap> lst_1 = new ArrayList();
                while (qry.next()) {
                    HashMap fields_1 = new HashMap();
                    fields_1.put("exercicio", qry.getString(1));
                    lst_1.add(fields_1);
                }
                fields.put("listar", lst_1);
                ArrayList<HashMap> lst = new ArrayList();
                // The outer list holds exactly one map, so FinanceiroDataSource yields exactly one
                // record, and the template reads its listar field.
                lst.add(fields);
                FinanceiroDataSource ds = new FinanceiroDataSource(lst);


                // Any exception while filling, viewing or printing falls into the catch below.
                // That catch shows an error dialog, and the progress dialog is still disposed
                // afterwards.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro_2020.jasper"), parametros, ds);

                // The viewer is created with exitOnClose set to false, so closing the preview
                // window does not exit the application.
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // In the print branch the progress dialog is hidden before printing starts. In
                    // the viewer branch it stays visible until the dispose call below.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }

            } catch (Exception e) {
                // The error dialog has no parent window, and the exception text is only written to
                // the console.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }

            // Runs after the try both on success and after a caught failure.
            progress.dispose();


        } 
  
    /**
     * Sums the reference month's conta corrente balances of every orgao, accumulated from month 1
     * through mes, into the c, d, f and g cells of param. For each orgao it loads the reference
     * file, loads and merges the earlier months when mes is above 1, then signs each account's
     * final balance against its plan nature and routes it by account prefix and codigo de
     * aplicação. A missing file or a missing earlier month makes the method return before any key
     * is written.
     */
    public void getBalancoSyriria(Map param) {
        
        // Each accumulator covers all orgaos together. The keys written at the end hold only the
        // sum across orgaos, with no split per orgao.
        double total_d11 = 0;

        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c19 = 0;
        double total_c20 = 0;

        double total_c21 = 0;
        double total_c21a = 0;
        double total_d22 = 0;
        double total_c29 = 0;
        double total_c31 = 0;

        double total_g11 = 0;

        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;

        double total_f21 = 0;
        double total_f21a = 0;
        double total_f21b = 0;
        double total_c30 = 0;

        // Each orgao is processed completely, from loading files to routing accounts, before the
        // next one starts. An early return for one orgao also discards the sums of the orgaos
        // already done, because nothing has been put into param yet.
        for (String orgao1 : orgaos) {

            // Unlike the earlier-month query further down, this query has no ARMAZENADO = 'S'
            // condition. It picks up the reference month's file whatever that flag is.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + orgao1 + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + and;

            Connection c = null;

            try {
                String xml = null;

                try {

                    // This connection is still used after parsing: the plano de contas lookup for
                    // every account of this orgao runs on it. Each orgao gets a new connection.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);

                    // When no file row exists, the column read below throws and xml stays null.
                    // The outer catch then reports the month as not stored and returns from the
                    // method.
                    rs.next();
                    // A COMPACTADO value of S means DOCUMENTO is run through
                    // FrmBalancetesExportados.descompactar first. Otherwise the bytes are used as
                    // they are. In both cases the text is decoded with the JVM default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    try {
                        // The first parse uses an XmlFriendlyReplacer that writes a dollar sign as
                        // _- and keeps underscores single, so it matches element names that have
                        // no doubled underscores. If that parse throws, the default XStream
                        // escaping is tried with the same class setup.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();

                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    }

                } catch (Exception ex) {
                    // Reached when the query, the decompression or both conta corrente parses
                    // fail. It retries once with the ExportarContasContabeis setup and exercício 0
                    // before giving up.
                    XStream x = new XStream(new XppDriver());

                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    // A null xml means the file could not be read at all. The error message is
                    // shown and the whole method returns, so param receives none of the cell keys.
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }

                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                }

            } finally {
                // Runs on every exit from the block above, including the early return.
                System.gc();
            }


            // When mes is above 1, the earlier month files are loaded and merged with the
            // reference file. When mes is 1, the else branch uses the reference file directly.
            if (mes != 1) {

                // Slot m-1 holds month m, and the reference month parsed above goes into the last
                // slot. For mes 4 the array has four slots: slot 3 holds the reference file, and
                // the loop below fills slots 0 to 2 with months 1 to 3.
                DetalheMovimentoMensal_ meses[] = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;


                for (int m = 1; m < mes; m++) {

                    // Earlier months are only accepted when ARMAZENADO = 'S'. The first month
                    // without such a row stops loading for this orgao.
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao1 + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + and;

                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        // The break leaves this month's slot and every later unfilled slot null.
                        // The null scan below then turns that into a return from the whole method.
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + orgao1 + " não foi armazenado");
                        break;
                    }

                    String xml;
                    byte[] data = (byte[]) v.get(0)[1];

                    if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar(data));
                        } catch (IOException ex) {
                            // A decompression failure is rethrown as an unchecked exception. It
                            // then propagates out of getBalancoSyriria and out of exibirRelatorio,
                            // instead of being reported like a missing month.
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }

                    // Earlier months are parsed with a plain XStream only, without the replacer or
                    // the fallback used for the reference month. A parse failure here propagates
                    // out of the method.
                    XStream xstream = new XStream();

                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                    meses[m - 1] = balancete;
                }


                boolean ok = true;


                // Any null slot, which can only come from the break above, aborts the method.
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }

                try {
                    if (!ok) {
                        // This return leaves getBalancoSyriria, not just this orgao.
                        return;
                    }

                    // Merges months 1 through mes into one document, and only its account list is
                    // used. If the merge throws, the error is shown to the user and
                    // contasCorrentes keeps its previous content.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasCorrentes = balancete.getContasCorrentes();
                } catch (Exception e) {
                    Util.mensagemErro( e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // With mes 1 there is nothing to accumulate, so the reference file's own account
                // list is used.
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }


            // Every account costs one query against the plano de contas, run on the connection
            // opened for this orgao.
            for (ContaCorrente mm : contasCorrentes) {

                // Only level 6 accounts of Global.exercicio are matched, and the account code is
                // quoted with Util.quotarStr.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where " 
                        + "nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;

                String naturezaConta = null;

                try {

                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);

                    } else {
                        // An account that is missing from the level 6 plan is treated as having
                        // nature D.
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();

                } catch (SQLException ex) {
                    // When this query fails, naturezaConta stays null. Because equals(null) is
                    // false, the balance below is then negated.
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }


                String conta = null;

                conta = mm.getContaContabil();
                double valor_movimento = 0;

                // The final balance keeps its sign when the movement's final nature matches the
                // plan nature, and is negated otherwise; it is then rounded HALF_EVEN to three
                // places. For example, a saldo final of 150.0 with final nature C on a D account
                // gives -150.0.
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl()).setScale(3, RoundingMode.HALF_EVEN));
                } else {

                    valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl() * -1).setScale(3, RoundingMode.HALF_EVEN));
                }

                // Prefixes are checked as plain string starts, so 6212 matches any code that
                // begins with those four digits. The 6213 branch and the 531700000 or 532700000
                // branch are else-ifs, so an account reaches at most one branch of this chain.
                if (conta.startsWith("6212")) {


                    // Only entries that are CodigoAplicacao instances are routed. Any other 6212
                    // entry adds nothing.
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;



                        // The codigo de aplicação needs at least three characters, or substring
                        // throws; a code starting with 100 also needs a fourth character for
                        // substring(4). Codes starting with 110 or 111, such as 1100000, go to
                        // d11. So does a 100 code whose text from index 4 converts to 0 through
                        // Util.extrairInteiro.
                        if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
                            total_d11 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
                            // The tests run in order and the first match wins. The two-digit tests
                            // for 12 and 13 come before the one-digit tests for 2 to 6, and 14 is
                            // tested only after those. So 1400 reaches c20, while 2400 goes to
                            // c15.
                            total_c13 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {
                            total_c14 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {
                            total_c15 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {
                            total_c16 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {
                            total_c17 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {
                            total_c18 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {
                            total_c19 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("14")) {
                            total_c20 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("100") && !ad.getCodigoAplicacao().substring(3).startsWith("0000")) {
                            // A 100 code that was not taken by d11 goes to c21, unless its text
                            // from index 3 starts with 0000; in that case it moves on to the c21a
                            // test.
                            total_c21 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("100") && !ad.getCodigoAplicacao().substring(0, 1).startsWith("8")) {
                            // This test is true for every code that starts with 100, because its
                            // first character is then 1. So any 100 code left over from c21 lands
                            // in c21a, while codes starting with 7, 8, 9 or 0 add nothing in this
                            // block.
                            total_c21a += valor_movimento;
                        }

                      }

                } else if (conta.startsWith("6213")) {
                    // 6213 balances enter d22 with the opposite sign, so a signed value of -80.0
                    // adds 80.0.
                    total_d22 += (valor_movimento * -1); 
                  } else if (conta.startsWith("531700000") || conta.startsWith("532700000")) {

                    // These accounts must be EmissaoEmpenho_ entries. Any other type makes the
                    // cast throw ClassCastException, which propagates out of the method.
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                    // The character at index 1 of the classificação da despesa chooses the cell: 2
                    // goes to c31, any other character goes to c29. For example, a code starting
                    // with 32 goes to c31 and one starting with 31 goes to c29. The code needs at
                    // least two characters.
                    if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                        total_c31 += valor_movimento;
                    } else {                    
                    total_c29 += valor_movimento;

                    }


                }


                // This test is separate from the chain above. Its 6221 prefixes cannot match any
                // 6212, 6213, 5317 or 5327 code, so an account is counted in at most one of the
                // two groups.
                if ((conta.startsWith("622130100") || conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))
                        && (mm instanceof CodigoAplicacao)) {

                    CodigoAplicacao ad = (CodigoAplicacao) mm;

                 

                    // The first tests are the same as in the 6212 block, but the results go to g11
                    // and the f cells.
                    if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
                        total_g11 += valor_movimento;                    
                    } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
                        total_f13 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {
                        total_f14 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {
                        total_f15 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {
                        total_f16 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {
                        total_f17 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {
                        total_f18 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {
                        total_f19 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().startsWith("14")) {
                        total_f20 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().startsWith("100") && Util.isNumeric(ad.getCodigoAplicacao().substring(3)) && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                        // Reached when the else-if just above holds. A code starting with 100
                        // lands in f21 only if its text from index 3 passes Util.isNumeric and its
                        // text from index 4 converts to a value above 0.
                        total_f21 += valor_movimento;
                    } else if (ad.getCodigoAplicacao().startsWith("7")) {
                        // Unlike the 6212 block, this block gives codes starting with 7 their own
                        // cell, f21a, and codes starting with 8 their own cell, f21b. Codes
                        // starting with 9 or 0 still add nothing.
                        total_f21a += valor_movimento;
                    } else if (ad.getCodigoAplicacao().startsWith("8")) {
                        total_f21b += valor_movimento;
                    }


                }

            }
        }


        // Keys are written only after every orgao has been processed. The doubles are autoboxed to
        // Double values in the map.
        param.put("d11", total_d11);

        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("d22", total_d22);

        param.put("c21", total_c21);
        param.put("c21a", total_c21a);
        param.put("c29", total_c29);
        param.put("c31", total_c31);

        param.put("g11", total_g11);

        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);

        param.put("f21", total_f21);
        param.put("f21a", total_f21a);
        param.put("f21b", total_f21b);
    }

    /**
     * Computes the extra-budgetary and cash cells for every orgao, plus the consolidated credit
     * and debit results. For each orgao it reads conta contábil files month by month for movements
     * and for opening and closing balances, then adjusts some rows with closing balances. It then
     * reads conta corrente files to subtract empenho amounts and to build F29 and F31. Each row's
     * debit and credit sides are compared per orgao, the difference goes to j or l in param, and
     * mixed rows are netted at the end.
     */
    private void extraOrcamentario(Map param, int exercicio) {

        // Running consolidated results. Each orgao adds its rounded c34 and f34, which are the
        // sums of its j-side and l-side differences.
        double resultado_c = 0;
        double resultado_d = 0;
        // Consolidated cell totals. Each orgao adds its own _isolado value into them, in most
        // cases after truncation and rounding to two places.
        double total_c40 = 0;
        double total_c41 = 0;
        double total_c42 = 0;
        double total_c43 = 0;
        double total_f33 = 0;
        double total_c33 = 0;
        double total_d23 = 0;
        double total_g23 = 0;

        double total_h12 = 0;
        double total_h13 = 0;
        double total_h15 = 0;
        double total_h15a = 0;
        double total_h17 = 0;
        double total_h19 = 0;
        double total_h20 = 0;
        double total_h21 = 0;
        double total_h22 = 0;

        double total_h23 = 0;
        double total_h24 = 0;
        double total_h25 = 0;
        double total_h26 = 0;
        double total_h27 = 0;
        double total_h28 = 0;
        double total_h30 = 0;
        double total_h31 = 0;
        double total_h32 = 0;
        double total_h33 = 0;
        double total_h34 = 0;
        double total_h35 = 0;
        double total_h36 = 0;
        double total_h37 = 0;
        double total_h38 = 0;
        double total_h39 = 0;

        //############################## PASSIVO ##############################//     

        double total_i12 = 0;
        double total_i13 = 0;
        double total_i14 = 0;
        double total_i15 = 0;
        double total_i15a = 0;
        double total_i17 = 0;
        double total_i19 = 0;
        double total_i20 = 0;
        double total_i21 = 0;
        double total_i22 = 0;

        double total_i23 = 0;
        double total_i24 = 0;
        double total_i25 = 0;
        double total_i26 = 0;
        double total_i27 = 0;
        double total_i28 = 0;
        double total_i30 = 0;
        double total_i31 = 0;
        double total_i32 = 0;
        double total_i33 = 0;
        double total_i34 = 0;
        double total_i35 = 0;
        double total_i36 = 0;
        double total_i37 = 0;
        double total_i38 = 0;
        double total_i39 = 0;


        double total_f40 = 0;
        double total_f41 = 0;
        double total_f42 = 0;
        double total_f43 = 0;
        double totalF29 = 0;
        double totalF31 = 0;

        for (String orgao2 : orgaos) {

            // The field orgao is overwritten on every pass. After the loop it holds the last entry
            // of orgaos.
            orgao = orgao2;

            // Per-orgao result accumulators, reset for each orgao. total_c34 collects the rows
            // where credits exceed debits, and total_f34 collects all other rows.
            double total_c34 = 0;
            double total_f34 = 0;

            double total_c40_isolado = 0;
            double total_c41_isolado = 0;
            double total_c42_isolado = 0;
            double total_c43_isolado = 0;
            double total_d23_isolado = 0;
            double total_g23_isolado = 0;

            double total_h12_isolado = 0;
            double total_h13_isolado = 0;
            double total_h15_isolado = 0;
            double total_h15a_isolado = 0;
            double total_h17_isolado = 0;
            double total_h19_isolado = 0;
            double total_h20_isolado = 0;
            double total_h21_isolado = 0;
            double total_h22_isolado = 0;

            double total_h23_isolado = 0;
            double total_h24_isolado = 0;
            double total_h25_isolado = 0;
            double total_h26_isolado = 0;
            double total_h27_isolado = 0;
            double total_h28_isolado = 0;
            double total_h30_isolado = 0;
            double total_h31_isolado = 0;
            double total_h32_isolado = 0;
            double total_h33_isolado = 0;
            double total_h34_isolado = 0;
            double total_h35_isolado = 0;
            double total_h36_isolado = 0;
            double total_h37_isolado = 0;
            double total_h38_isolado = 0;
            double total_h39_isolado = 0;

            //############################## PASSIVO ##############################//     

            double total_i12_isolado = 0;
            double total_i13_isolado = 0;
            double total_i15_isolado = 0;
            double total_i15a_isolado = 0;
            double total_i17_isolado = 0;
            double total_i19_isolado = 0;
            double total_i20_isolado = 0;
            double total_i21_isolado = 0;
            double total_i22_isolado = 0;

            double total_i23_isolado = 0;
            double total_i24_isolado = 0;
            double total_i25_isolado = 0;
            double total_i26_isolado = 0;
            double total_i27_isolado = 0;
            double total_i28_isolado = 0;
            double total_i30_isolado = 0;
            double total_i31_isolado = 0;
            double total_i32_isolado = 0;
            double total_i33_isolado = 0;
            double total_i34_isolado = 0;
            double total_i35_isolado = 0;
            double total_i36_isolado = 0;
            double total_i37_isolado = 0;
            double total_i38_isolado = 0;
            double total_i39_isolado = 0;

            double total_f33_isolado = 0;
            double total_c33_isolado = 0;

            // Closing balances kept only for the i39 and h38 adjustments made after the month
            // loop. 621200000 balances are added into valor_451 together with the 451100000 and
            // 451300000 accounts.
            double valor_451_isolado = 0;
            double valor_6213_isolado = 0;

            double valor_351_isolado = 0;
            double valor_62213_isolado = 0;

            double total_f40_isolado = 0;
            double total_f41_isolado = 0;
            double total_f42_isolado = 0;
            double total_f43_isolado = 0;


            double totalF29_isolado = 0;
            double totalF31_isolado = 0;


            // Number of conta contábil months to read. With mes 13 it reads months 1 through 14,
            // with mes 1 it reads months 1 and 2, and with any other mes it reads 1 through mes.
            // The conta corrente loop further down stops one month earlier.
            int mes_ = mes;
            if (mes == 13) {
                mes_ = 14;
            } else if (mes == 1) {
                mes_ = 1;
                mes_++;
            }

            // A missing file for month m ends this loop for the current orgao with an error
            // message. The sums from earlier months are kept, and the orgao is still consolidated.
            for (int m = 1; m <= mes_; m++) {

                // Tries the isolated conta contábil document first, accepting only rows flagged
                // ARMAZENADO = 'S', for the orgao held in the orgao field.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_contabil;

                Vector<Object[]> v = acesso.getVector(sql);
                // Falls back to the CONJ description when no isolated file exists for that month.
                if (v.isEmpty()) {


                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

                    v = acesso.getVector(sql);

                    if (v.isEmpty()) {

                        // This break also skips every later month for this orgao, including the
                        // month 14 closing balances.
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;

                    }
                }

                String xml;
                byte[] data = (byte[]) v.get(0)[1];

                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                XStream xstream = new XStream();

                // Conta contábil documents are parsed with the ExportarContasContabeis setup and
                // exercício 0, then cast to BalanceteContabilGeral_.
                ExportarContasContabeis.prepararXStream(xstream, null, 0);

                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

                // Replaces the shared list for every month file; the code below reads only the
                // current month's list.
                contasContabeis = balancete.getMovimentoContabil();

                BigDecimal valor_c = new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);
                for (MovimentoMensal_ mm : contasContabeis) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    // Movements are summed only for months 1 to 13, so the month 14 file
                    // contributes only closing balances.
                    if (!(m > 13)) {

                        // 218810000 accounts are tested first and kept separately in f33 and c33.
                        // Right after the month loop those totals are subtracted from h28 and i28.
                        if (conta.startsWith("218810000")) {
                            // Each value goes through Util.truncarValor with 4 and is then rounded
                            // HALF_EVEN to two places by setScale. With that rounding, 10.125
                            // becomes 10.12 and 10.375 becomes 10.38.
                            total_f33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_c33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("112000000")) {
                            // Debits build the h cell and credits build the i cell of the same
                            // row. The nine-digit prefixes match the exact leading text, so
                            // 112000000 matches 1120000001 but not 112100000.
                            total_h12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("113000000")) {
                            total_h13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("115000000")) {
                            total_h15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("116000000")) {
                            total_h15a_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i15a_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("119000000")) {
                            total_h17_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i17_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("121000000")) {
                            total_h19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("122000000")) {
                            total_h20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("123000000")) {
                            total_h21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("124000000") || conta.startsWith("125000000")) {
                            // Row 22 collects both the 124000000 and 125000000 prefixes.
                            total_h22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("211000000")) {
                            total_h23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("212000000")) {
                            total_h24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("213000000")) {
                            total_h25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("214000000")) {
                            total_h26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("217000000")) {
                            total_h27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("218000000")) {
                            total_h28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("221000000")) {
                            total_h30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("222000000")) {
                            total_h31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("223000000")) {
                            total_h32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("224000000")) {
                            total_h33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("227000000")) {
                            total_h34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("228000000")) {
                            total_h35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("229000000")) {
                            total_h36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("230000000")) {
                            total_h37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("300000000")) {
                            // Rows 38 and 39 take the 300000000 and 400000000 prefixes. Both rows
                            // are adjusted with closing balances after the month loop.
                            total_h38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("400000000")) {
                            total_h39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_i39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    }



                    if (m == 1) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000")) {
                            // Month 1 also supplies saldo inicial values into c40 to c43. This
                            // chain is independent of the movement chain above, so one account can
                            // feed both.
                            total_c40_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900") || conta.startsWith("111113000")) {
                            total_c41_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111115000")) {
                            total_c42_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("114000000")) {
                            total_c43_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    } if (m == 13) {

                        // Month 13 supplies closing balances. 351100000 and 351300000 go to g23
                        // and valor_351, and 622130000 goes to valor_62213; both valor fields feed
                        // the h38 adjustment.
                        if (conta.startsWith("351100000") || conta.startsWith("351300000")) {
                            valor_351_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_g23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("622130000")) {
                            valor_62213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("451100000") || (conta.startsWith("451300000") && !(conta.startsWith("451320203") || conta.startsWith("451320204")))) {
                            // 451100000 and 451300000 balances go to d23, and also to valor_451
                            // for the i39 adjustment.
                            valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_d23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("621200000")) {
                            // 621200000 balances are added to valor_451 but not to d23.
                            valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("621300000")) {
                            // 621300000 balances go to valor_6213, which is subtracted from
                            // valor_451 in the i39 adjustment.
                            valor_6213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }

                    } if (m == 14) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000")) {
                            // Month 14 exists only when mes is 13. Its saldo final for the same
                            // account groups as c40 to c43 fills f40 to f43.
                            total_f40_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900") || conta.startsWith("111113000")) {
                            total_f41_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111115000")) {
                            total_f42_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("114000000")) {
                            total_f43_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    }
                } // fim do for que passa nas contas contabeis de cada arquivo XML

            }   // fim do for de meses

            // Montando a consolidação para corrigir os valores da linha 33 A e 33 B;

            total_h28_isolado = total_h28_isolado - (Util.extrairDouble(new BigDecimal(total_f33_isolado).setScale(2, RoundingMode.HALF_EVEN)));
            // The i28 credit total likewise loses the c33 credits, and the h28 line above does the
            // same with f33. Each subtracted value is rounded HALF_EVEN to two places first.
            total_i28_isolado = total_i28_isolado - (Util.extrairDouble(new BigDecimal(total_c33_isolado).setScale(2, RoundingMode.HALF_EVEN)));

            // i39 loses valor_451 minus valor_6213. With i39 at 1000.00, valor_451 at 300.00 and
            // valor_6213 at 50.00, i39 becomes 750.00.
            total_i39_isolado = Util.extrairDouble(new BigDecimal(total_i39_isolado - (valor_451_isolado - valor_6213_isolado)).setScale(2, RoundingMode.HALF_EVEN));
            // h38 loses both valor_351 and valor_62213. With h38 at 900.00, valor_351 at 200.00
            // and valor_62213 at 100.00, h38 becomes 600.00.
            total_h38_isolado = Util.extrairDouble(new BigDecimal(total_h38_isolado - (valor_351_isolado + valor_62213_isolado)).setScale(2, RoundingMode.HALF_EVEN));


            // Conta corrente files are read for months 1 to mes_-1. With mes 13 that is months 1
            // to 13, with mes 1 only month 1, and with mes 6 months 1 to 5.
            for (int m = 1; m < mes_; m++) {

                // This query has no ARMAZENADO condition. Its ID comes from the orgao field, which
                // holds orgao2 on this pass.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + and;

                Connection c = null;

                try {

                    String xml = null;

                    try {

                        // Every month gets its own connection, which the finally block below
                        // closes.
                        c = acesso.novaTransacao();
                        ResultSet rs = c.createStatement().executeQuery(sql);

                        // When there is no isolated row, the statement is closed and the CONJ
                        // description is queried on the same connection.
                        if (!rs.next()) {
                            rs.getStatement().close();

                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                    + "where ID_ORGAO = " + orgao2 + "\n"
                                    + "and ID_EXERCICIO = " + exercicio + " and MES_REFERENCIA = " + m + "\n"
                                    + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                            rs = c.createStatement().executeQuery(sql);
                        }



                        // After the first query, next has already moved to row 1, so getRow
                        // returns 1 and there is no second advance. After the fallback query the
                        // cursor is still before the first row, so getRow returns 0 and next moves
                        // it. If the fallback also finds no row, the column read throws and the
                        // outer catch handles it.
                        if (rs.getRow() == 0) rs.next();
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        rs.getStatement().close();

                        try {
                            // The same two-step parse as in getBalancoSyriria: the replacer
                            // variant first, then the default XStream.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } catch (Exception ex) {
                            XStream x = new XStream();

                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                            if (xml != null) {
                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                            } else {
                                Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                                return;

                            }
                        }

                    } catch (Exception ex) {
                        // Reached on a query, decompression or parse failure. It makes a last
                        // attempt with the conta contábil setup and exercício 0, still reading the
                        // result as a conta corrente document.
                        XStream x = new XStream(new XppDriver());

                        ExportarContasContabeis.prepararXStream(x, null, 0);

                        // A null xml ends the whole method. param keeps only the j and l keys
                        // already added for earlier orgaos, and total_credito and total_debito
                        // keep their previous values.
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }

                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                    }

                } finally {
                    // The connection is closed whether or not parsing worked; a failing close is
                    // only logged.
                    if (c != null) {
                        try {
                            c.close();
                        } catch (SQLException ex) {
                            Logger.getLogger(RptSyririaFinanceiroConsolidado_2020.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    System.gc();
                }

                // Routes every conta corrente entry of the month; in this loop m is at most 13.
                for (ContaCorrente mm : balancete_corrente.getContasCorrentes()) {
                    String conta = mm.getContaContabil();

                    if (!(m > 13)) {

                        // 896210200 and 896220300 entries must be EmissaoEmpenho_. Their credit
                        // minus debit for the month is subtracted from h23, h24 or h25. With a
                        // credit of 500.00 and a debit of 120.00, h23 drops by 380.00.
                        if (conta.startsWith("896210200") || conta.startsWith("896220300")) {

                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                            // The character at index 1 of the classificação chooses the row: 1
                            // goes to h23, 2 to h24, 3 to 6 to h25, and any other character
                            // changes nothing.
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                total_h23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                total_h24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4") || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                total_h25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            }

                        }

                        // Only the month 13 file adjusts i23 to i25, using the saldo final of
                        // 531700000 and 532700000 entries.
                        if (m == 13) {

                            if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                                if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {

                                    // A final nature of C flips the sign before the subtraction.
                                    // So a saldo final of 200.00 with nature C raises i23 by
                                    // 200.00, while the same value with any other nature lowers it
                                    // by 200.00.
                                    if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                        total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl() * -1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    } else {
                                        total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl()), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    }
                                } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {

                                    if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                        total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl() * -1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    } else {
                                        total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl()), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    }
                                } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4") || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {

                                    if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                        total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl() * -1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    } else {
                                        total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor((ee.getMovimentoContabil().getSaldoFinalDbl()), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                    }
                                }
                            }
                        }

                        // F29 and F31 take the same 896210200 and 896220300 entries as the h
                        // adjustments above, from every month this loop reads.
                        if (m <= 13) {
                            if (conta.startsWith("896210200") || conta.startsWith("896220300")) {
                                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                                if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                    // For classificação 2, the month's debit minus credit goes to
                                    // F31. With a debit of 300.00 and a credit of 50.00, F31 grows
                                    // by 250.00.
                                    totalF31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                } else {

                                    // Every other classificação adds credit minus debit to F29,
                                    // the opposite order from F31.
                                    totalF29_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                }

                            }
                        }

                    } // fim do if para comparar o numero do mes

                } // fim do for da a lista de conta corrente

            } // fim do for de meses;

            // Console trace of the orgao and its closing cash values, printed before they are
            // consolidated.
            System.out.println("Orgao = " + orgao);

            System.out.println("Valor Caixa Isolado = " + total_f40_isolado);
            System.out.println("Valor Movimento Isolado = " + total_f41_isolado);
            System.out.println("Valor Aplicações Financ. Isolado = " + total_f42_isolado);
            System.out.println("Valor Aplicações Temp. Isolado = " + total_f43_isolado);

            // f40 to f43 are summed with no further truncation or rounding.
            total_f40 += total_f40_isolado;
            total_f41 += total_f41_isolado;
            total_f42 += total_f42_isolado;
            total_f43 += total_f43_isolado;



            // Every row follows the same pattern. Both sides go through Util.truncarValor with 3
            // and are rounded to two places into the consolidated h and i totals. Then the larger
            // side decides whether the difference goes to j and c34 or to l and f34.
            total_i12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            // Equal sides take the else branch, adding 0.00 to l12 and f34. For example, credits
            // of 1500.50 and debits of 1200.25 add 300.25 to j12 and to c34.
            if (Util.truncarValor(total_i12_isolado, 3) > Util.truncarValor(total_h12_isolado, 3)) {
                // The j and l keys accumulate across orgaos: each orgao adds to the value already
                // in param, read through Util.extrairDouble. One orgao can feed j12 while another
                // feeds l12; the netting loop after all orgaos resolves that.
                param.put("j12", Util.extrairDouble(param.get("j12")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado, 3) - Util.truncarValor(total_h12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado, 3) - Util.truncarValor(total_h12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l12", Util.extrairDouble(param.get("l12")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado, 3) - Util.truncarValor(total_i12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado, 3) - Util.truncarValor(total_i12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Conta de passivo 13
            total_i13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i13_isolado, 3) > Util.truncarValor(total_h13_isolado, 3)) {
                param.put("j13", Util.extrairDouble(param.get("j13")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado, 3) - Util.truncarValor(total_h13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado, 3) - Util.truncarValor(total_h13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            } else {
                param.put("l13", Util.extrairDouble(param.get("l13")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado, 3) - Util.truncarValor(total_i13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado, 3) - Util.truncarValor(total_i13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            // Conta de passivo 15
            total_i15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i15_isolado, 3) > Util.truncarValor(total_h15_isolado, 3)) {
                // Rows 15, 15a and 17 truncate the difference itself, instead of truncating each
                // side before subtracting as the other rows do. Their j and l values can therefore
                // differ in the last digit from that pattern.
                param.put("j15", Util.extrairDouble(param.get("j15")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado - total_h15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado - total_h15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            } else {

                param.put("l15", Util.extrairDouble(param.get("l15")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado - total_i15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado - total_i15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            }

            // Conta de passivo 15a
            total_i15a += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h15a += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            // Row 15a is tested with the same comparison. The netting loop reaches its j and l
            // keys through its index 40.
            if (Util.truncarValor(total_i15a_isolado, 3) > Util.truncarValor(total_h15a_isolado, 3)) {
                param.put("j15a", Util.extrairDouble(param.get("j15a")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15a_isolado - total_h15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15a_isolado - total_h15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            } else {

                param.put("l15a", Util.extrairDouble(param.get("l15a")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15a_isolado - total_i15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15a_isolado - total_i15a_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Conta de passivo 17

            total_i17 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h17 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i17_isolado, 3) > Util.truncarValor(total_h17_isolado, 3)) {
                param.put("j17", Util.extrairDouble(param.get("j17")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i17_isolado - total_h17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i17_isolado - total_h17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            } else {

                param.put("l17", Util.extrairDouble(param.get("l17")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h17_isolado - total_i17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h17_isolado - total_i17_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            }

            // Conta de passivo 19
            total_i19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i19_isolado, 3) > Util.truncarValor(total_h19_isolado, 3)) {
                // From row 19 on, the rows return to truncating each side separately before
                // subtracting.
                param.put("j19", Util.extrairDouble(param.get("j19")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado, 3) - Util.truncarValor(total_h19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado, 3) - Util.truncarValor(total_h19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            } else {

                param.put("l19", Util.extrairDouble(param.get("l19")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado, 3) - Util.truncarValor(total_i19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado, 3) - Util.truncarValor(total_i19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            // Conta de passivo 20
            total_i20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i20_isolado, 3) > Util.truncarValor(total_h20_isolado, 3)) {
                param.put("j20", Util.extrairDouble(param.get("j20")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado, 3) - Util.truncarValor(total_h20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado, 3) - Util.truncarValor(total_h20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l20", Util.extrairDouble(param.get("l20")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado, 3) - Util.truncarValor(total_i20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado, 3) - Util.truncarValor(total_i20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Conta de passivo 21
            total_i21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i21_isolado, 3) > Util.truncarValor(total_h21_isolado, 3)) {
                param.put("j21", Util.extrairDouble(param.get("j21")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado, 3) - Util.truncarValor(total_h21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado, 3) - Util.truncarValor(total_h21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l21", Util.extrairDouble(param.get("l21")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado, 3) - Util.truncarValor(total_i21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado, 3) - Util.truncarValor(total_i21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // passivo 22
            total_i22 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h22 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i22_isolado, 3) > Util.truncarValor(total_h22_isolado, 3)) {
                param.put("j22", Util.extrairDouble(param.get("j22")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i22_isolado, 3) - Util.truncarValor(total_h22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i22_isolado, 3) - Util.truncarValor(total_h22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l22", Util.extrairDouble(param.get("l22")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h22_isolado, 3) - Util.truncarValor(total_i22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h22_isolado, 3) - Util.truncarValor(total_i22_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            // passivo 23
            total_i23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i23_isolado, 3) > Util.truncarValor(total_h23_isolado, 3)) {
                param.put("j23", Util.extrairDouble(param.get("j23")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado, 3) - Util.truncarValor(total_h23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado, 3) - Util.truncarValor(total_h23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l23", Util.extrairDouble(param.get("l23")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado, 3) - Util.truncarValor(total_i23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado, 3) - Util.truncarValor(total_i23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // passivo 24
            total_i24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i24_isolado, 3) > Util.truncarValor(total_h24_isolado, 3)) {
                param.put("j24", Util.extrairDouble(param.get("j24")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado, 3) - Util.truncarValor(total_h24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado, 3) - Util.truncarValor(total_h24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l24", Util.extrairDouble(param.get("l24")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado, 3) - Util.truncarValor(total_i24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado, 3) - Util.truncarValor(total_i24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //passivo 25
            total_i25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i25_isolado, 3) > Util.truncarValor(total_h25_isolado, 3)) {
                param.put("j25", Util.extrairDouble(param.get("j25")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado, 3) - Util.truncarValor(total_h25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado, 3) - Util.truncarValor(total_h25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l25", Util.extrairDouble(param.get("l25")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado, 3) - Util.truncarValor(total_i25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado, 3) - Util.truncarValor(total_i25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // passivo 26
            total_i26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i26_isolado, 3) > Util.truncarValor(total_h26_isolado, 3)) {
                param.put("j26", Util.extrairDouble(param.get("j26")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado, 3) - Util.truncarValor(total_h26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado, 3) - Util.truncarValor(total_h26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l26", Util.extrairDouble(param.get("l26")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado, 3) - Util.truncarValor(total_i26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado, 3) - Util.truncarValor(total_i26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //passivo 27
            total_i27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i27_isolado, 3) > Util.truncarValor(total_h27_isolado, 3)) {
                param.put("j27", Util.extrairDouble(param.get("j27")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado, 3) - Util.truncarValor(total_h27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado, 3) - Util.truncarValor(total_h27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l27", Util.extrairDouble(param.get("l27")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado, 3) - Util.truncarValor(total_i27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado, 3) - Util.truncarValor(total_i27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }



            //passivo 28
            total_i28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            // Row 28 compares the totals after the f33 and c33 subtraction made right after the
            // month loop.
            if (Util.truncarValor(total_i28_isolado, 3) > Util.truncarValor(total_h28_isolado, 3)) {
                param.put("j28", Util.extrairDouble(param.get("j28")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado, 3) - Util.truncarValor(total_h28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado, 3) - Util.truncarValor(total_h28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l28", Util.extrairDouble(param.get("l28")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado, 3) - Util.truncarValor(total_i28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado, 3) - Util.truncarValor(total_i28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }



            //passivo 30
            total_i30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i30_isolado, 3) > Util.truncarValor(total_h30_isolado, 3)) {
                param.put("j30", Util.extrairDouble(param.get("j30")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado, 3) - Util.truncarValor(total_h30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado, 3) - Util.truncarValor(total_h30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l30", Util.extrairDouble(param.get("l30")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado, 3) - Util.truncarValor(total_i30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado, 3) - Util.truncarValor(total_i30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //passivo 31
            total_i31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i31_isolado, 3) > Util.truncarValor(total_h31_isolado, 3)) {
                param.put("j31", Util.extrairDouble(param.get("j31")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado, 3) - Util.truncarValor(total_h31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado, 3) - Util.truncarValor(total_h31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l31", Util.extrairDouble(param.get("l31")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado, 3) - Util.truncarValor(total_i31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado, 3) - Util.truncarValor(total_i31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            //passivo 32
            total_i32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i32_isolado, 3) > Util.truncarValor(total_h32_isolado, 3)) {
                param.put("j32", Util.extrairDouble(param.get("j32")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado, 3) - Util.truncarValor(total_h32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado, 3) - Util.truncarValor(total_h32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l32", Util.extrairDouble(param.get("l32")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado, 3) - Util.truncarValor(total_i32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado, 3) - Util.truncarValor(total_i32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            //PASSIVO 33
            total_i33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i33_isolado, 3) > Util.truncarValor(total_h33_isolado, 3)) {
                param.put("j33", Util.extrairDouble(param.get("j33")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado, 3) - Util.truncarValor(total_h33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado, 3) - Util.truncarValor(total_h33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l33", Util.extrairDouble(param.get("l33")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado, 3) - Util.truncarValor(total_i33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado, 3) - Util.truncarValor(total_i33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }


            //PASSIVO 34
            total_i34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i34_isolado, 3) > Util.truncarValor(total_h34_isolado, 3)) {
                param.put("j34", Util.extrairDouble(param.get("j34")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado, 3) - Util.truncarValor(total_h34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado, 3) - Util.truncarValor(total_h34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l34", Util.extrairDouble(param.get("l34")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado, 3) - Util.truncarValor(total_i34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado, 3) - Util.truncarValor(total_i34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //PASSIVO 35
            total_i35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i35_isolado, 3) > Util.truncarValor(total_h35_isolado, 3)) {
                param.put("j35", Util.extrairDouble(param.get("j35")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado, 3) - Util.truncarValor(total_h35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado, 3) - Util.truncarValor(total_h35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l35", Util.extrairDouble(param.get("l35")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado, 3) - Util.truncarValor(total_i35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado, 3) - Util.truncarValor(total_i35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //PASSIVO 36
            total_i36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i36_isolado, 3) > Util.truncarValor(total_h36_isolado, 3)) {
                param.put("j36", Util.extrairDouble(param.get("j36")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado, 3) - Util.truncarValor(total_h36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado, 3) - Util.truncarValor(total_h36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l36", Util.extrairDouble(param.get("l36")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado, 3) - Util.truncarValor(total_i36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado, 3) - Util.truncarValor(total_i36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //PASSIVO 37
            total_i37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            if (Util.truncarValor(total_i37_isolado, 3) > Util.truncarValor(total_h37_isolado, 3)) {
                param.put("j37", Util.extrairDouble(param.get("j37")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado, 3) - Util.truncarValor(total_h37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado, 3) - Util.truncarValor(total_h37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                param.put("l37", Util.extrairDouble(param.get("l37")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado, 3) - Util.truncarValor(total_i37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado, 3) - Util.truncarValor(total_i37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //PASSIVO 38
            total_i38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            // Row 38 uses h38 after the closing-balance adjustment, so a large adjustment can move
            // the row from l38 to j38.
            if (Util.truncarValor(total_i38_isolado, 3) > Util.truncarValor(total_h38_isolado, 3)) {

                param.put("j38", Util.extrairDouble(param.get("j38")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado, 3) - Util.truncarValor(total_h38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado, 3) - Util.truncarValor(total_h38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {

                param.put("l38", Util.extrairDouble(param.get("l38")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado, 3) - Util.truncarValor(total_i38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado, 3) - Util.truncarValor(total_i38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            //PASSIVO 39
            total_i39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            // Row 39 likewise compares after i39 has lost valor_451 minus valor_6213.
            if (Util.truncarValor(total_i39_isolado, 3) > Util.truncarValor(total_h39_isolado, 3)) {

                param.put("j39", Util.extrairDouble(param.get("j39")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado, 3) - Util.truncarValor(total_h39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_c34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado, 3) - Util.truncarValor(total_h39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {

                param.put("l39", Util.extrairDouble(param.get("l39")) + Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado, 3) - Util.truncarValor(total_i39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
                total_f34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado, 3) - Util.truncarValor(total_i39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));

            }

            // This orgao's c34 and f34 go through Util.truncarValor with 4, are rounded to two
            // places and are added to the consolidated results. Those results later become c34,
            // f34, total_credito and total_debito.
            resultado_c += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c34, 4)).setScale(2, RoundingMode.HALF_EVEN));
            resultado_d += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_f34, 4)).setScale(2, RoundingMode.HALF_EVEN));

            // The 218810000 credits and debits, summed over every month read, are consolidated as
            // c33 and f33.
            total_c33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c33_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_f33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_f33_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));

            total_c40 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c40_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_c41 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c41_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            // c42, c43, d23 and g23 are rounded to two places without the truncation step used for
            // c40 and c41.
            total_c42 += Util.extrairDouble(new BigDecimal(total_c42_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_c43 += Util.extrairDouble(new BigDecimal(total_c43_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_d23 += Util.extrairDouble(new BigDecimal(total_d23_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_g23 += Util.extrairDouble(new BigDecimal(total_g23_isolado).setScale(2, RoundingMode.HALF_EVEN));

            // F29 and F31 are consolidated the same way and written to param as f29 and f31.
            totalF29 += Util.extrairDouble(new BigDecimal(totalF29_isolado).setScale(2, RoundingMode.HALF_EVEN));
            totalF31 += Util.extrairDouble(new BigDecimal(totalF31_isolado).setScale(2, RoundingMode.HALF_EVEN));

        } // fim for de consolidação

        String aux = "";
        System.out.println("Iniciando regularização de valores:");

        // Netting pass over the j and l keys. i runs from 12 to 40, and 40 stands for row 15a.
        // Rows that never get keys, such as 14, 16 or 29, are skipped by the null check.
        for (int i = 12; i <= 40; i++) {

            aux = i + "";

            if (i == 40) {
                aux = "15a";
            }

            // Only rows where both j and l are present and non-zero are changed. That happens when
            // different orgaos fell on different sides of the same row.
            if (param.get("j" + aux) != null && param.get("l" + aux) != null && ((Double.valueOf(param.get("j" + aux).toString()).doubleValue() != 0) && (Double.valueOf(param.get("l" + aux).toString()).doubleValue() != 0))) {

                Double r = Double.valueOf(param.get("j" + aux).toString());
                Double d = Double.valueOf(param.get("l" + aux).toString());
                System.out.println("---------------------");
                System.out.println("Campos Receita e despesa encontrados com valor: Inconsistencia");
                System.out.println("Campo: J e L " + aux);
                System.out.println("Campo J: " + r);
                System.out.println("Campo L: " + d);

                // The larger side keeps the difference and the other side becomes 0.0: j20 of
                // 500.00 with l20 of 200.00 becomes j20 300.00 and l20 0.0. Equal sides leave both
                // at 0.0. resultado_c and resultado_d are not netted, so c34 and f34 keep the
                // gross 500.00 and 200.00.
                if (r > d) {
                    param.put("j" + aux, r - d);
                    param.put("l" + aux, 0.0);
                } else {
                    param.put("j" + aux, 0.0);
                    param.put("l" + aux, d - r);
                }

            }
        }


        // Both results are rounded HALF_EVEN to three places before they are written as c34 and
        // f34.
        BigDecimal valor_c = new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);
        BigDecimal valor_d = new BigDecimal(resultado_d).setScale(3, RoundingMode.HALF_EVEN);
        param.put("f29", totalF29);
        param.put("f31", totalF31);

        param.put("c34", Util.extrairDouble(valor_c));
        param.put("f34", Util.extrairDouble(valor_d));

        param.put("c33", total_c33);
        param.put("f33", total_f33);

        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);
        param.put("c43", total_c43);
        // d23, g23 and every h and i key go through Util.truncarValor with 3 as they are written.
        param.put("d23", Util.truncarValor(total_d23, 3));
        param.put("g23", Util.truncarValor(total_g23, 3));

        param.put("h12", Util.truncarValor(total_h12, 3));
        param.put("h13", Util.truncarValor(total_h13, 3));
        param.put("h15", Util.truncarValor(total_h15, 3));
        param.put("h15a", Util.truncarValor(total_h15a, 3));
        param.put("h17", Util.truncarValor(total_h17, 3));
        param.put("h19", Util.truncarValor(total_h19, 3));
        param.put("h20", Util.truncarValor(total_h20, 3));
        param.put("h21", Util.truncarValor(total_h21, 3));
        param.put("h22", Util.truncarValor(total_h22, 3));
        param.put("h23", Util.truncarValor(total_h23, 3));
        param.put("h24", Util.truncarValor(total_h24, 3));
        param.put("h25", Util.truncarValor(total_h25, 3));
        param.put("h26", Util.truncarValor(total_h26, 3));
        param.put("h27", Util.truncarValor(total_h27, 3));
        param.put("h28", Util.truncarValor(total_h28, 3));
        param.put("h30", Util.truncarValor(total_h30, 3));
        param.put("h31", Util.truncarValor(total_h31, 3));
        param.put("h32", Util.truncarValor(total_h32, 3));
        param.put("h33", Util.truncarValor(total_h33, 3));
        param.put("h34", Util.truncarValor(total_h34, 3));
        param.put("h35", Util.truncarValor(total_h35, 3));
        param.put("h36", Util.truncarValor(total_h36, 3));
        param.put("h37", Util.truncarValor(total_h37, 3));
        param.put("h38", Util.truncarValor(total_h38, 3));
        param.put("h39", Util.truncarValor(total_h39, 3));

        param.put("i12", Util.truncarValor(total_i12, 3));
        param.put("i13", Util.truncarValor(total_i13, 3));
        param.put("i14", Util.truncarValor(total_i14, 3));
        param.put("i15", Util.truncarValor(total_i15, 3));
        param.put("i15a", Util.truncarValor(total_i15a, 3));
        param.put("i17", Util.truncarValor(total_i17, 3));
        param.put("i19", Util.truncarValor(total_i19, 3));
        param.put("i20", Util.truncarValor(total_i20, 3));
        param.put("i21", Util.truncarValor(total_i21, 3));
        param.put("i22", Util.truncarValor(total_i22, 3));
        param.put("i23", Util.truncarValor(total_i23, 3));
        param.put("i24", Util.truncarValor(total_i24, 3));
        param.put("i25", Util.truncarValor(total_i25, 3));
        param.put("i26", Util.truncarValor(total_i26, 3));
        param.put("i27", Util.truncarValor(total_i27, 3));
        param.put("i28", Util.truncarValor(total_i28, 3));
        param.put("i30", Util.truncarValor(total_i30, 3));
        param.put("i31", Util.truncarValor(total_i31, 3));
        param.put("i32", Util.truncarValor(total_i32, 3));
        param.put("i33", Util.truncarValor(total_i33, 3));
        param.put("i34", Util.truncarValor(total_i34, 3));
        param.put("i35", Util.truncarValor(total_i35, 3));
        param.put("i36", Util.truncarValor(total_i36, 3));
        param.put("i37", Util.truncarValor(total_i37, 3));
        param.put("i38", Util.truncarValor(total_i38, 3));
        param.put("i39", Util.truncarValor(total_i39, 3));

        // f40 to f43 are written unrounded, exactly as summed across orgaos.
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f42", total_f42);
        param.put("f43", total_f43);

        System.out.println("\nResultado Consolidação:\n");
        System.out.println("Resultado Receita 13 A = " + Util.truncarValor(resultado_c, 3));
        System.out.println("Resultado Despesa 13 A = " + Util.truncarValor(resultado_d, 3));

        // The fields read by getTotal_credito and getTotal_debito. Apart from the setters, only
        // this point changes them, so any early return above leaves them as they were.
        total_credito = Util.truncarValor(resultado_c, 3);
        total_debito = Util.truncarValor(resultado_d, 3);

    }

    /**
     * A minimal JasperReports data source over a list of maps. It is a non-static inner class, so
     * it is created through an instance of the report class, as exibirRelatorio does.
     */
    public class FinanceiroDataSource implements JRDataSource {

        /**
         * The caller's list, kept as it is. An empty list gives a source with no records.
         */
        private List itens;
        /**
         * Cursor index starting at -1, so the first next call moves to item 0. Nothing resets it,
         * so an instance can be iterated only once.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens) {

            this.itens = arrayitens;
        }

        /**
         * Advances the index and returns true while it is inside the list. A one-item list yields
         * one record, and the next call returns false.
         */
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        /**
         * Only the listar field has a value: a new bean collection source over the same itens list
         * this source iterates, built fresh on every call. Every other field name returns null,
         * and the current record's own map is not read.
         */
        public Object getFieldValue(JRField campo) throws JRException {

            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(this.itens);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the consolidated credit result of the last extraOrcamentario run that reached its
     * end, or the value last given to the setter; it is 0 before either happens.
     */
    public double getTotal_credito() {
        return total_credito;
    }

    /**
     * Overwrites the stored credit result. A later extraOrcamentario run that reaches its end
     * replaces it again.
     */
    public void setTotal_credito(double total_credito) {
        this.total_credito = total_credito;
    }

    /**
     * Returns the consolidated debit result, which is updated at the same points as the credit
     * result.
     */
    public double getTotal_debito() {
        return total_debito;
    }

    /**
     * Overwrites the stored debit result. A later extraOrcamentario run that reaches its end
     * replaces it again.
     */
    public void setTotal_debito(double total_debito) {
        this.total_debito = total_debito;
    }
}
