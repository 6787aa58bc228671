/*
 * Computes the figures of a financial balance report from monthly XML ledger documents kept in the
 * database, then hands them to a JasperReports template. The constructor turns the comma-separated
 * órgão argument into SQL literals and opens a progress dialog. exibirRelatorio reads the header
 * data and calls getBalancoSyriria, which works on current-account documents accumulated up to
 * mes, and then extraOrcamentario, which works on ledger documents month by month plus
 * current-account documents before mes_. Both methods write their keys into the same parameter
 * map, and the report is then shown or printed. They share the fields tribunal, isolado,
 * exercicio, mes, orgaoList and the two DESCRICAO filters, and tribunal is assigned only inside
 * exibirRelatorio, so calling the computing methods alone leaves it at -1. extraOrcamentario
 * leaves its c34 and f34 sums in total_credito and total_debito for the getters.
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
 * Fills the parameters of the ANEXO 13 financial balance report from SYRIRIA XML files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, for one or more órgãos and month mes (13 is the year-end balance).
 * isolado selects the ISOL files and filters by the órgão's tribunal entity.
 */
public class RptSyririaFinanceiro_2020 {

    /**
     * Database access used for every query: getQuery and newQuery for header data, getVector for
     * stored files and novaTransacao for the connections that read current-account documents and
     * plan accounts.
     */
    private Acesso acesso;
    /**
     * Progress dialog created in the constructor with range 0 to 3; exibirRelatorio moves it to 1
     * after getBalancoSyriria, to 2 after extraOrcamentario, and disposes it at the end.
     */
    private DlgProgresso progress;

    /**
     * Last current-account document parsed; both computing methods overwrite it for every órgão
     * and month they read, so its value only matters right after each parse.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month, 1 to 12 or 13 for the year-end balance; getBalancoSyriria sizes its month
     * array with it and extraOrcamentario derives mes_ from it.
     */
    private int mes;
    /**
     * The selected órgãos as quoted literals joined by commas, used in IN clauses for the
     * órgão-name query and for every CONJ fallback query.
     */
    private String orgao;

    /**
     * One quoted literal per selected órgão, in argument order; both computing methods loop over
     * it and add each órgão's values into the same totals.
     */
    private List<String> orgaoList = new ArrayList<String>();

    /**
     * True shows the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Current accounts of the document chosen or accumulated for the órgão being processed in
     * getBalancoSyriria.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Ledger movements of the month being read in the first loop of extraOrcamentario.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * DESCRICAO filter appended to every current-account file query so that only the ISOL
     * documents match.
     */
    private String and;
    /**
     * DESCRICAO filter appended to the ledger file queries in extraOrcamentario, again selecting
     * the ISOL documents.
     */
    private String where_contabil;
    /**
     * Tribunal entity of the logged-in órgão, -1 until exibirRelatorio reads ID_TRIBUNAL; in
     * isolado mode every account whose entity differs from it is skipped.
     */
    private int tribunal = -1;
    /**
     * When true, a missing ISOL file is searched again under the CONJ description and accounts are
     * filtered by the tribunal entity; when false, the ledger loop keeps only entity 0.
     */
    private boolean isolado;
    /**
     * Credit and debit sums (c34 and f34) left by the last extraOrcamentario run, both 0 before it
     * runs.
     */
    double total_credito = 0;
    double total_debito = 0;
    /**
     * Year used in every stored-file and plan query, while the header and signature queries use
     * Global.exercicio.
     */
    int exercicio;
    /**
     * When true, exibirRelatorio computes the totals but fills and shows no report.
     */
    boolean isResultadoExtra = false;

    /**
     * Only stores arguments and prepares the dialog; nothing is read from the database until
     * exibirRelatorio runs.
     */
    public RptSyririaFinanceiro_2020(Acesso a, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao, boolean isResultadoExtra, int exercicio) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        StringBuilder orgaos = new StringBuilder();
        // Each comma-separated piece goes through quotarOrgao, so both plain input such as 01,02
        // and already quoted input such as '01','02' end up as one literal per órgão in orgaoList
        // and the same literals joined in this.orgao.
        for (String o : orgao.split(",")) {
            String literal = quotarOrgao(o);
            orgaoList.add(literal);
            // The comma is added only between literals, so a single órgão yields a single literal
            // with no separator.
            if (orgaos.length() > 0) {
                orgaos.append(",");
            }
            orgaos.append(literal);
        }
        this.orgao = orgaos.toString();

        this.exercicio = exercicio;
        this.isResultadoExtra = isResultadoExtra;

        // Both filters always name the ISOL documents whatever isolado is; isolado only adds the
        // CONJ fallback queries and changes the entity filter.
        this.where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

        // Codigo referente ao progress
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(3);
        progress.setVisible(true);
        // Painting the dialog through its own Graphics makes it appear right away, before the long
        // report work starts on the same thread.
        progress.update(progress.getGraphics());
        // Codigo referente ao progress
    }

    /**
     * Trims the piece and, when it is wrapped in single quotes, drops them and turns each doubled
     * quote back into one, so Util.quotarStr always receives bare text and nothing is quoted
     * twice. Example: " 'A''B' " becomes A'B before quotarStr. The length check keeps a lone quote
     * character, which both starts and ends with a quote, from being stripped to an empty string.
     */
    private static String quotarOrgao(String o) {
        String s = o.trim();
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            s = s.substring(1, s.length() - 1).replace("''", "'");
        }
        return Util.quotarStr(s);
    }

    /**
     * Reads the órgão header, signatures and órgão names into the report parameters. It then fills
     * the numeric keys through getBalancoSyriria and extraOrcamentario, and shows or prints
     * bal_financeiro_2020.jasper. With isResultadoExtra, only the totals are computed and no
     * report is filled. The progress dialog is disposed either way.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // BUSCA AS INFORMACOES DO ORGAO
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Header data comes from the logged-in órgão (Global.Orgao.id), not from the selected
        // list.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not tested: with no row the getters throw, the catch prints
            // the error, the header values stay null and tribunal keeps -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
           
            // Must be read before getBalancoSyriria and extraOrcamentario run, since their isolado
            // entity filters compare every account with it.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The coat of arms image is built only from a non-null BLOB; without one neither logo nor
        // img is put in the map.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // FIM DA BUSCA

        String usuario_data = Global.Usuario.nome + " - ";
        // Footer text is the user name followed by the current date in Brazilian format.
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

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
        parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO");
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Month 13 is printed as BALANÇO instead of a month name.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        
        // The poder label depends only on whether the logged-in órgão id starts with 01.
        if(Global.Orgao.id.startsWith("01")){
            parametros.put("poder", "LEGISLATIVO");
        }
        else{
            parametros.put("poder", "EXCECUTIVO");
        }

        // PEGA O LOGO PARA O RELATORIO
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // BUSCA AS ASSINATURAS
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;

        // Signature names and roles come from the first row of the exercise table for
        // Global.exercicio.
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

        // Lists every selected órgão sorted by id, one masked id and name per line, for the report
        // header.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // If no órgão row matched, the header falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // The two computing methods run in this order and both add keys to parametros; each
        // returns early without its keys when a needed XML file is missing.
        getBalancoSyriria(parametros);
        progress.setProgress(1);

        extraOrcamentario(parametros);
        progress.setProgress(2);

        // With isResultadoExtra only the totals are needed, read afterwards through
        // getTotal_credito and getTotal_debito, so no report is filled.
        if (!isResultadoExtra) {
            // BUSCA AS INFORMACOES DE EXERCICIO
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            JasperPrint impressao = null;
            try {

                // The data source gets a list with a single map, so the main report has one row
                // whose listar entry holds the exercise maps.
                HashMap fields = new HashMap();

                HashMap fields_1;
                // COLOCA NO ARRAY OS EXERCICIOS
                ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
                while (qry.next()) {
                    fields_1 = new HashMap();
                    fields_1.put("exercicio", qry.getString(1));
                    lst_1.add(fields_1);
                }
                // FIM

                // COLOCA O ARRAY NO UM ARRAY PRINCIPAL
                fields.put("listar", lst_1);

                // BOTA O ARRAY PRINCIPAL EM OUTRO ARRAY
                ArrayList<HashMap> lst = new ArrayList<HashMap>();
                lst.add(fields);

                // ENTREGA O ARRAY AO DATASOURCE
                FinanceiroDataSource ds = new FinanceiroDataSource(lst);

                // FAZ A APRESENTACAO DO RELATORIO
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro_2020.jasper"), parametros, ds);

                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The progress dialog is hidden first because printReport with false prints at
                    // once without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                // Any failure while filling, viewing or printing is reported in a message box and
                // on the console, and the method still goes on to dispose the dialog.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }
        }

        // Runs on every path out of this method, whether a report was shown, printed, failed or
        // skipped by isResultadoExtra.
        progress.dispose();

    }

    /**
     * For each selected órgão, loads the current-account document of month mes and, for a month
     * after January, also months 1 to mes-1, merging them with
     * ArquivoAnteriorAcumulado.getAcumulado. Each account's final balance, signed against its plan
     * nature, is then added to the d/c totals (6212 by application code, 6213, 5317/5327 by
     * expense class) and to the g/f totals (622130100 to 622130400 by application code). The keys
     * are written only after every órgão; a missing file makes it show a message and return with
     * no key written.
     */
    public void getBalancoSyriria(Map param) {

        // Totals for the 6212 group by application code (d11, c13 to c21a), plus c22 for 6213 and
        // c29/c31 for the 5317/5327 empenhos.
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
        double total_c22 = 0;
        double total_c29 = 0;
        double total_c31 = 0;
        double totalC48 = 0;

        // Totals for the 622130100 to 622130400 group by application code, with the same code
        // ranges as the d/c group plus 7 and 8.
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

        String sql;

        // Each órgão is read and classified on its own, and its values are added to the same
        // totals.
        for (String org : orgaoList) {

            // Current-account ISOL file of the órgão for the reference month; unlike the
            // earlier-month query below it does not require ARMAZENADO = 'S'.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO IN (" + org + ")"
                    + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + mes + and;

            Connection c = null;
            try {
                String xml = null;
                try {
                    // The connection opened here is kept in c and also serves the plan-account
                    // queries in the classification loop below.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // In isolado mode a missing ISOL row is searched again as a CONJ document, and
                    // this fallback matches every selected órgão (orgao), not just the current
                    // one.
                    if (isolado) {
                        if (!rs.next()) {
                            rs.getStatement().close();
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO IN (" + orgao + ")"
                                    + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + mes
                                    + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            rs = c.createStatement().executeQuery(sql);
                        }
                    }
                    // getRow is 0 when the cursor has not been moved yet, that is outside isolado
                    // mode or after the CONJ fallback query, so it is moved to the first row here;
                    // when no row exists, getString throws and the outer catch handles the missing
                    // file.
                    if (rs.getRow() == 0) rs.next();
                    // COMPACTADO 'S' marks a compressed DOCUMENTO, which is decompressed before
                    // being turned into text; any other value means the bytes are already the XML.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    try {
                        // First parse keeps underscores in element names as a single underscore
                        // instead of the XStream default of two; if it fails, the document is
                        // parsed again with the default naming.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    }
                } catch (Exception ex) {
                    // Reached when reading the row, decompressing or both parses failed. With no
                    // XML text the month is reported as not stored and the method returns without
                    // writing any key; otherwise one more parse is tried with the ledger-export
                    // configuration, still cast to the current-account type.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                // A collection is requested after each large document, whether the parse succeeded
                // or not.
                System.gc();
            }
            // For months after January every month from 1 to mes is needed. Example: mes 4 gives
            // an array of 4, slot 3 holds the document just read and the loop fills slots 0 to 2
            // from months 1 to 3; mes 13 loads months 1 to 12 and keeps the month 13 document in
            // slot 12.
            if (mes != 1) {
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                for (int m = 1; m < mes; m++) {
                    // Earlier months are read only from stored (ARMAZENADO = 'S') ISOL files of
                    // the current órgão.
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                            + "\nand ID_ORGAO IN (" + org + ")"
                            + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + m + and;
                    Vector<Object[]> v = acesso.getVector(sql);
                    // Outside isolado mode there is no fallback. A month missing outside isolado
                    // mode, or from both the ISOL and CONJ files in isolado mode, stops the loop
                    // and leaves a null slot.
                    if (!isolado && v.isEmpty()) {
                        break;
                    }
                    if (isolado) {
                        if (v.isEmpty()) {
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \nwhere ARMAZENADO = 'S'"
                                    + "\nand ID_ORGAO IN (" + orgao + ")"
                                    + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + m
                                    + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            // CONJ fallback for an earlier month, again matching every selected
                            // órgão; if it is also empty the loop stops and the null slot ends the
                            // method below.
                            v = acesso.getVector(sql);
                            if (v.isEmpty()) {
                                break;
                            }
                        }
                    }
                    // Only the first matching row is used; index 0 is COMPACTADO and index 1 is
                    // DOCUMENTO.
                    byte[] data = (byte[]) v.get(0)[1];
                    String xml;
                    if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar(data));
                        } catch (IOException ex) {
                            // A decompression failure here is rethrown unchecked and leaves this
                            // method and exibirRelatorio.
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }
                    // Earlier months are parsed only with the default XStream naming, without the
                    // underscore replacer tried for month mes.
                    XStream xstream = new XStream();
                    ExportarContasCorrentes.prepararXStream(xstream, null, exercicio);
                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }
                // Any null slot means some month could not be loaded; the method then returns
                // without writing any key, even for órgãos already processed.
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    // The whole array is handed over with the range 1 to mes, and the accounts of
                    // the returned document are the ones classified below.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasCorrentes = balancete.getContasCorrentes();

                } else {
                    return;
                }
            } else {
                // For January the single document already read is used as it is.
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }

            for (ContaCorrente mm : contasCorrentes) {
                
                // Outside isolado mode this loop applies no entity filter, unlike the ledger loop
                // in extraOrcamentario, which keeps only entity 0.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                    continue;
                }
                // The level-6 plan account gives the nature used for the sign below; with no such
                // account the nature defaults to D.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                        + Util.quotarStr(mm.getContaContabil())
                        + " and ID_EXERCICIO = " + exercicio;
                String naturezaConta = null;
                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        naturezaConta = "D";
                    }

                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro_2020.class.getName()).log(Level.SEVERE, null, ex);
                }

                String conta = mm.getContaContabil();
                double valor_movimento = 0;

                // The balance keeps its sign when the final nature of the movement equals the plan
                // nature and is negated otherwise. Example: plan nature D, final balance 100 with
                // final nature C, giving -100.
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // For 6212 accounts only CodigoAplicacao entries are classified, by the prefix of
                // their application code, and the first matching branch wins. Example: 1000000 has
                // the suffix from index 4 equal to 000, which is 0, so it goes to d11; 1001234 has
                // suffix 234, so it fails the d11 test, matches no 12, 13, 2 to 6 or 14 branch and
                // lands in c21. The suffix is read from index 4, so the digit at index 3 does not
                // affect these tests; codes matching no branch are not counted.
                if (conta.startsWith("6212")) {
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;
                        if ((ad.getCodigoAplicacao().substring(0, 2).equals("11") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0))) {
                            total_d11 += valor_movimento;
                            System.out.println("Valor - " + valor_movimento + " cod ap " + ad.getCodigoAplicacao());
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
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
                        } else if (ad.getCodigoAplicacao().startsWith("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                            total_c21 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("8")) {
                            total_c21a += valor_movimento;
                        }

                    }

                } else if (conta.startsWith("621300000")) {
                    total_c22 += valor_movimento * -1;
                } else if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_)mm;
                    if(ee.getClassificacaoDespesa().substring(1, 2).equals("2")){
                        total_c31 += valor_movimento;
                    }
                    else{
                        total_c29 += valor_movimento;
                    }
                    
                }

                // Checked apart from the chain above, with the same code ranges plus 7 (f21a) and
                // 8 (f21b); the f21 test also requires the code from index 3 on to be numeric.
                if ((conta.startsWith("622130100") || conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400"))) {
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;
                        if ((ad.getCodigoAplicacao().substring(0, 2).equals("11") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0))) {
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
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("14")) {
                            total_f20 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("100") && Util.isNumeric(ad.getCodigoAplicacao().substring(3)) && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                            total_f21 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("7")) {
                            total_f21a += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("8")) {
                            total_f21b += valor_movimento;
                        }

                    }

                }

            }
        }

        // Written once, after all órgãos, so each key holds the sum over every selected órgão.
        param.put("d11", total_d11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c22", total_c22);
        param.put("c21", total_c21);
        param.put("c21a", total_c21a);
        
        param.put("c29", total_c29);
        param.put("c48", totalC48);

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
        
        param.put("c31", total_c31);
    }

    /**
     * For each órgão, the first loop reads the ledger file of each month 1 to mes_. It sums debit
     * movements into h and credit movements into i per account group for months up to 13, opening
     * balances of month 1 into c40 to c43, year-end balances of month 13 and rounded closing
     * balances of month 14 into f40 to f43. The second loop reads current-account files for months
     * 1 to mes_-1 to adjust h24 to h26 and i24 to i26 and to fill f29 and f31. Afterwards it
     * writes the keys and, for each h/i pair, a j or l difference, summing them into c34 and f34.
     */
    private void extraOrcamentario(Map param) {

        double total_c34 = 0;
        double total_f34 = 0;

        double total_c40 = 0, total_c41 = 0, total_c42 = 0, total_c43 = 0, total_f33 = 0, total_c33 = 0, total_d22 = 0, total_d23 = 0, total_g23 = 0;
        double total_h12 = 0, total_h13 = 0, total_h15 = 0, total_h15a = 0, total_h17 = 0, total_h19 = 0, total_h20 = 0, total_h21 = 0, total_h22 = 0,
                total_h24 = 0, total_h25 = 0, total_h26 = 0, total_h27 = 0, total_h28 = 0, total_h29 = 0, total_h31 = 0, total_h32 = 0, total_h33 = 0,
                total_h34 = 0, total_h35 = 0, total_h36 = 0, total_h37 = 0, total_h38 = 0, total_h39 = 0, total_h40 = 0;

        double total_i12 = 0, total_i13 = 0, total_i14 = 0, deducao_i14 = 0, total_i15 = 0, total_i15a = 0, total_i17 = 0, total_i18 = 0, total_i19 = 0, total_i20 = 0,
                total_i21 = 0, total_i22 = 0, total_i24 = 0, total_i25 = 0, total_i26 = 0, total_i27 = 0, total_i28 = 0, total_i29 = 0, total_i31 = 0,
                total_i32 = 0, total_i33 = 0, total_i34 = 0, total_i35 = 0, total_i36 = 0, total_i37 = 0, total_i38 = 0, total_i39 = 0, total_i40 = 0;

        double valor_451 = 0, valor_6213 = 0, valor_351 = 0, valor_62213 = 0, valor_21881 = 0;
        String sql;

        double total_f40 = 0;
        double total_f41 = 0;
        double total_f42 = 0;
        double total_f43 = 0;
        
        double totalF29 = 0;
        double totalF31 = 0;

        // Example: mes 13 gives 14, so the ledger loop also reads month 14 for the closing
        // balances and the current-account loop covers months 1 to 13; mes 1 gives 2, so month 2
        // is read as well and the second loop still covers month 1; any other mes reads months 1
        // to mes and 1 to mes-1.
        int mes_ = mes;
        if (mes == 13) {
            mes_ = 14;
        }
        else if (mes == 1) {
            mes_ = 2;
        }

        Connection c = null;

        for (String org : orgaoList) {
            for (int m = 1; m <= mes_; m++) {
                // Only stored ISOL ledger files of the current órgão for month m are considered.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'"
                        + "\nand ID_ORGAO IN (" + org + ")"
                        + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + m + where_contabil;

                Vector<Object[]> v = acesso.getVector(sql);
                // In isolado mode a missing ISOL ledger file is searched again as a CONJ document
                // across every selected órgão.
                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'"
                                + "\nand ID_ORGAO IN (" + orgao + ")"
                                + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + m
                                + "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        v = acesso.getVector(sql);
                        if (v.isEmpty()) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            // A month missing from both queries is reported and ends this órgão's
                            // ledger loop; the months already read stay in the totals, and the
                            // current-account loop and the next órgãos still run.
                            break;
                        }
                    }
                }
                // Outside isolado mode no fallback exists, so a missing file is reported and ends
                // the ledger loop the same way.
                if (v.isEmpty()) {
                    Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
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
                // Ledger documents use the ledger-export XStream setup with exercise 0 and are
                // parsed as the general balance type.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                contasContabeis = balancete.getMovimentoContabil();

                double g23 = 0;

                for (MovimentoMensal_ mm : contasContabeis) {

                    // In isolado mode only accounts of the tribunal entity are kept; otherwise
                    // only accounts with entity 0.
                    if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)
                            || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0)) {
                        continue;
                    }

                    String conta = mm.getCodigoContabil().getContaContabil();
                    // Month 14 adds no movements, only the closing balances further down. Each
                    // test compares the whole prefix string, so 112000000 matches codes that begin
                    // with those nine digits rather than every 112 account, and the first matching
                    // branch wins.
                    if (m <= 13) {
                        if (conta.startsWith("218810000") || conta.startsWith("218830000") || conta.startsWith("218840000") || conta.startsWith("218850000")) {
                            total_f33 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_c33 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("112000000")) {
                            total_h12 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i12 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("113000000")) {
                            total_h13 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i13 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("115000000")) {
                            total_h15 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i15 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("116000000")) {
                            total_h15a += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i15a += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("119000000")) {
                            total_h17 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i17 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("121000000")) {
                            total_h19 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i19 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("122000000")) {
                            total_h20 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i20 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("123000000")) {
                            total_h21 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i21 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("124000000") || conta.startsWith("125000000")) {
                            total_h22 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i22 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("211000000")) {
                            total_h24 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i24 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("212000000")) {
                            total_h25 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i25 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("213000000")) {
                            total_h26 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i26 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("214000000")) {
                            total_h27 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i27 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("217000000")) {
                            total_h28 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i28 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("218000000")) {
                            total_h29 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i29 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("221000000")) {
                            total_h31 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i31 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("222000000")) {
                            total_h32 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i32 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("223000000")) {
                            total_h33 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i33 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("224000000")) {
                            total_h34 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i34 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("227000000")) {
                            total_h35 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i35 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("228000000")) {
                            total_h36 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i36 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("229000000")) {
                            total_h37 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i37 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("23000000")) {
                            total_h38 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i38 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("300000000")) {
                            total_h39 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i39 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        } else if (conta.startsWith("400000000")) {
                            total_h40 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                            total_i40 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                    }

                    // Opening balances of the four cash groups are taken from the January file
                    // only.
                    if (m == 1) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000") || conta.startsWith("111300000")) {
                            total_c40 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if (conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900") || conta.startsWith("111113000")) {
                            total_c41 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if (conta.startsWith("111115000") || conta.startsWith("111115100") || conta.startsWith("111115200") || conta.startsWith("111115300")) {
                            total_c42 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if (conta.startsWith("114000000")) {
                            total_c43 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }

                    }

                    // The month 13 file is read only when mes is 13, so for any other month these
                    // year-end values stay 0. Accounts 451320203 and 451320204 are left out of the
                    // 4513 sum; 6212 balances feed valor_451 but not d23, and 6213 balances feed
                    // valor_6213 and, negated, d22.
                    if (m == 13) {
                        if (conta.startsWith("351100000")
                                || conta.startsWith("351300000")) {
                            valor_351 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_g23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("622130000")) {
                            valor_62213 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if ((conta.startsWith("451100000") || (conta.startsWith("451300000") && !conta.startsWith("451320203") && !conta.startsWith("451320204")))) {
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("621200000")) {
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("621300000")) {
                            valor_6213 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d22 += mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }
                    }

                    // Month 14 exists in the loop only for mes 13. Each closing balance from
                    // Util.truncarValor with 4 places is turned exactly into a BigDecimal and
                    // rounded to 2 places half-even before being summed; for example 0.125 becomes
                    // 0.12 and 0.375 becomes 0.38.
                    if (m == 14) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000") || conta.startsWith("111300000")) {
                            total_f40 += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900") || conta.startsWith("111113000")) {
                            total_f41 += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111115000") || conta.startsWith("111115100") || conta.startsWith("111115200") || conta.startsWith("111115300")) {
                            total_f42 += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("114000000")) {
                            total_f43 += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    }
                }
            }

            // Current-account files are read for every month before mes_, with the same ISOL query
            // and CONJ fallback as getBalancoSyriria.
            for (int m = 1; m < mes_; m++) {

                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO IN (" + org + ")"
                        + "\nand ID_EXERCICIO = " + exercicio + "\nand MES_REFERENCIA = " + m + and;

                String xml = null;
                try {
                    // A new transaction connection is opened for every month read.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    if (isolado) {
                        if (!rs.next()) {
                            rs.getStatement().close();
                            // Fallback for the month, matching every selected órgão under the CONJ
                            // current-account description.
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\nwhere ID_ORGAO IN (" + orgao + ")"
                                    + "\nand ID_EXERCICIO = " + exercicio + " and MES_REFERENCIA = " + m
                                    + "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            rs = c.createStatement().executeQuery(sql);
                        }
                    }
                    // Moves to the first row when the cursor has not moved yet, as in
                    // getBalancoSyriria; with no row the getter throws and the outer catch reports
                    // the month.
                    if (rs.getRow() == 0) rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    try {
                        // Same two-step parse as in getBalancoSyriria: single-underscore naming
                        // first, default naming on failure.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, exercicio);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    }

                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } finally {
                    System.gc();
                }
                // Outside isolado mode every current account is processed here; no entity 0 filter
                // is applied.
                for (ContaCorrente mm : balancete_corrente.getContasCorrentes()) {

                    if ((mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado)) {
                        continue;
                    }

                    String conta = mm.getContaContabil();
                    if (m <= 13) {
                        // Empenho entries of 896210200 and 896220300 reduce h24, h25 or h26 by
                        // their rounded credit minus debit movement, chosen by the second
                        // character of the expense classification (1, 2, or 3 to 6). Example:
                        // credit 300 and debit 100 in class 31 make h24 drop by 200.
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && mm instanceof EmissaoEmpenho_) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                total_h24 -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                total_h25 -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4") || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                total_h26 -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            }
                        }
                    }
                    // Runs only with mes 13, whose current-account loop includes month 13. The
                    // 5317/5327 final balance is subtracted from i24, i25 or i26 when its final
                    // nature is D and added when it is C, since subtracting the negated value adds
                    // it. Example: 50 with nature C raises i24 by 50.
                    if (m == 13) {
                        if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i24 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i24 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i25 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i25 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4") || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i26 -= ee.getMovimentoContabil().getSaldoFinalDbl() * -1;
                                } else {
                                    total_i26 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                                }
                            }

                        }
                    }

                    // The same 896 empenhos also feed f31 when the second character of the
                    // classification is 2 and f29 otherwise, using the same rounded credit minus
                    // debit.
                    if (m <= 13) {
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300"))) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                totalF31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else {
                                totalF29 += Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) - Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            }
                        }
                    }

                }
            }

        }

        // Removes the 2188x movements (f33/c33) from the 218 totals. It also removes the
        // year-end 451/6212/6213 balances from total_i40 and the 351/62213 balances from
        // total_h39. Runs once, after every órgão has been read. Example: h29 = 500
        // and f33 = 120 leave 380.
        total_h29 -= total_f33;
        total_i29 -= total_c33;

        total_i40 -= (valor_451 - valor_6213);
        total_h39 -= (valor_351 + valor_62213);

        // The 2188x movements themselves are reported as c33 (credits) and f33 (debits).
        param.put("c33", total_c33);
        param.put("f33", total_f33);

        // Opening balances from January (c40 to c43) and year-end values (d22, d23, g23) are
        // written whether or not their months were read; unread months leave them at 0.
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);
        param.put("c43", total_c43);
        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("g23", total_g23);

        param.put("h12", total_h12);
        param.put("h13", total_h13);
        param.put("h15", total_h15);
        param.put("h15a", total_h15a);
        param.put("h17", total_h17);
        param.put("h19", total_h19);
        param.put("h20", total_h20);
        param.put("h21", total_h21);
        param.put("h22", total_h22);
        // From here on each total is stored one number lower than its variable: total_h24 goes to
        // h23 and so on up to total_h40 in h39; total_h12 to total_h22 keep their numbers.
        param.put("h23", total_h24);
        param.put("h24", total_h25);
        param.put("h25", total_h26);
        param.put("h26", total_h27);
        param.put("h27", total_h28);
        param.put("h28", total_h29);
        param.put("h30", total_h31);
        param.put("h31", total_h32);
        param.put("h32", total_h33);
        param.put("h33", total_h34);
        param.put("h34", total_h35);
        param.put("h35", total_h36);
        param.put("h36", total_h37);
        param.put("h37", total_h38);
        param.put("h38", total_h39);
        param.put("h39", total_h40);

        param.put("i12", total_i12);
        param.put("i13", total_i13);
        param.put("i15", total_i15);
        param.put("i15a", total_i15a);
        param.put("i17", total_i17);
        param.put("i18", total_i18);
        param.put("i19", total_i19);
        param.put("i20", total_i20);
        param.put("i21", total_i21);
        param.put("i22", total_i22);
        // The i keys shift the same way: total_i24 is stored as i23 up to total_i40 as i39.
        param.put("i23", total_i24);
        param.put("i24", total_i25);
        param.put("i25", total_i26);
        param.put("i26", total_i27);
        param.put("i27", total_i28);
        param.put("i28", total_i29);
        param.put("i30", total_i31);
        param.put("i31", total_i32);
        param.put("i32", total_i33);
        param.put("i33", total_i34);
        param.put("i34", total_i35);
        param.put("i35", total_i36);
        param.put("i36", total_i37);
        param.put("i37", total_i38);
        param.put("i38", total_i39);
        param.put("i39", total_i40);

        // Closing cash balances, filled only when mes is 13, and the 896 empenho sums f29 and f31.
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f42", total_f42);
        param.put("f43", total_f43);
        param.put("f29", totalF29);
        param.put("f31", totalF31);

        // For each h/i pair only one key is written: when credits exceed debits jNN gets the
        // excess and it is added to c34, otherwise lNN gets the debit excess and it is added to
        // f34. Example: i12 800 and h12 500 give j12 300 and c34 + 300; equal values give l12 0.
        if (total_i12 > total_h12) {
            param.put("j12", (total_i12 - total_h12));
            total_c34 += (total_i12 - total_h12);
        } else {
            param.put("l12", (total_h12 - total_i12));
            total_f34 += (total_h12 - total_i12);
        }

        if (total_i13 > total_h13) {
            param.put("j13", (total_i13 - total_h13));
            total_c34 += (total_i13 - total_h13);
        } else {
            param.put("l13", (total_h13 - total_i13));
            total_f34 += (total_h13 - total_i13);
        }

        if (total_i15 > total_h15) {
            param.put("j15", (total_i15 - total_h15));
            total_c34 += (total_i15 - total_h15);
        } else {
            param.put("l15", (total_h15 - total_i15));
            total_f34 += (total_h15 - total_i15);
        }
        if (total_i15a > total_h15a) {
            param.put("j15a", (total_i15a - total_h15a));
            total_c34 += (total_i15a - total_h15a);
        } else {
            param.put("l15a", (total_h15a - total_i15a));
            total_f34 += (total_h15a - total_i15a);
        }

        if (total_i17 > total_h17) {
            param.put("j17", (total_i17 - total_h17));
            total_c34 += (total_i17 - total_h17);
        } else {
            param.put("l17", (total_h17 - total_i17));
            total_f34 += (total_h17 - total_i17);
        }
        if (total_i19 > total_h19) {
            param.put("j19", (total_i19 - total_h19));
            total_c34 += (total_i19 - total_h19);
        } else {
            param.put("l19", (total_h19 - total_i19));
            total_f34 += (total_h19 - total_i19);
        }
        if (total_i20 > total_h20) {
            param.put("j20", (total_i20 - total_h20));
            total_c34 += (total_i20 - total_h20);
        } else {
            param.put("l20", (total_h20 - total_i20));
            total_f34 += (total_h20 - total_i20);
        }
        if (total_i21 > total_h21) {
            param.put("j21", (total_i21 - total_h21));
            total_c34 += (total_i21 - total_h21);
        } else {
            param.put("l21", (total_h21 - total_i21));
            total_f34 += (total_h21 - total_i21);
        }
        if (total_i22 > total_h22) {
            param.put("j22", (total_i22 - total_h22));
            total_c34 += (total_i22 - total_h22);
        } else {
            param.put("l22", (total_h22 - total_i22));
            total_f34 += (total_h22 - total_i22);
        }
        // From this pair on the j and l keys use the shifted numbering, so the 24 totals produce
        // j23 or l23.
        if (total_i24 > total_h24) {
            param.put("j23", (total_i24 - total_h24));
            total_c34 += (total_i24 - total_h24);
        } else {
            param.put("l23", (total_h24 - total_i24));
            total_f34 += (total_h24 - total_i24);
        }
        if (total_i25 > total_h25) {
            param.put("j24", (total_i25 - total_h25));
            total_c34 += (total_i25 - total_h25);
        } else {
            param.put("l24", (total_h25 - total_i25));
            total_f34 += (total_h25 - total_i25);
        }
        if (total_i26 > total_h26) {
            param.put("j25", (total_i26 - total_h26));
            total_c34 += (total_i26 - total_h26);
        } else {
            param.put("l25", (total_h26 - total_i26));
            total_f34 += (total_h26 - total_i26);
        }
        if (total_i27 > total_h27) {
            param.put("j26", (total_i27 - total_h27));
            total_c34 += (total_i27 - total_h27);
        } else {
            param.put("l26", (total_h27 - total_i27));
            total_f34 += (total_h27 - total_i27);
        }
        if (total_i28 > total_h28) {
            param.put("j27", (total_i28 - total_h28));
            total_c34 += (total_i28 - total_h28);
        } else {
            param.put("l27", (total_h28 - total_i28));
            total_f34 += (total_h28 - total_i28);
        }
        if (total_i29 > total_h29) {
            param.put("j28", (total_i29 - total_h29));
            total_c34 += (total_i29 - total_h29);
        } else {
            param.put("l28", (total_h29 - total_i29));
            total_f34 += (total_h29 - total_i29);
        }
        if (total_i31 > total_h31) {
            param.put("j30", (total_i31 - total_h31));
            total_c34 += (total_i31 - total_h31);
        } else {
            param.put("l30", (total_h31 - total_i31));
            total_f34 += (total_h31 - total_i31);
        }
        if (total_i32 > total_h32) {
            param.put("j31", (total_i32 - total_h32));
            total_c34 += (total_i32 - total_h32);
        } else {
            param.put("l31", (total_h32 - total_i32));
            total_f34 += (total_h32 - total_i32);
        }
        if (total_i33 > total_h33) {
            param.put("j32", (total_i33 - total_h33));
            total_c34 += (total_i33 - total_h33);
        } else {
            param.put("l32", (total_h33 - total_i33));
            total_f34 += (total_h33 - total_i33);
        }
        if (total_i34 > total_h34) {
            param.put("j33", (total_i34 - total_h34));
            total_c34 += (total_i34 - total_h34);
        } else {
            param.put("l33", (total_h34 - total_i34));
            total_f34 += (total_h34 - total_i34);
        }
        if (total_i35 > total_h35) {
            param.put("j34", (total_i35 - total_h35));
            total_c34 += (total_i35 - total_h35);
        } else {
            param.put("l34", (total_h35 - total_i35));
            total_f34 += (total_h35 - total_i35);
        }
        if (total_i36 > total_h36) {
            param.put("j35", (total_i36 - total_h36));
            total_c34 += (total_i36 - total_h36);
        } else {
            param.put("l35", (total_h36 - total_i36));
            total_f34 += (total_h36 - total_i36);
        }
        if (total_i37 > total_h37) {
            param.put("j36", (total_i37 - total_h37));
            total_c34 += (total_i37 - total_h37);
        } else {
            param.put("l36", (total_h37 - total_i37));
            total_f34 += (total_h37 - total_i37);
        }
        if (total_i38 > total_h38) {
            param.put("j37", (total_i38 - total_h38));
            total_c34 += (total_i38 - total_h38);
        } else {
            param.put("l37", (total_h38 - total_i38));
            total_f34 += (total_h38 - total_i38);
        }
        if (total_i39 > total_h39) {
            param.put("j38", (total_i39 - total_h39));
            total_c34 += (total_i39 - total_h39);
        } else {
            param.put("l38", (total_h39 - total_i39));
            total_f34 += (total_h39 - total_i39);
        }
        if (total_i40 > total_h40) {
            param.put("j39", (total_i40 - total_h40));
            total_c34 += (total_i40 - total_h40);
        } else {
            param.put("l39", (total_h40 - total_i40));
            total_f34 += (total_h40 - total_i40);
        }
        // c34 is the sum of all credit excesses and f34 of all debit excesses.
        param.put("c34", total_c34);
        param.put("f34", total_f34);

        // Kept in the fields so a caller using isResultadoExtra can read them without a report.
        this.total_credito = total_c34;
        this.total_debito = total_f34;

    }

    /**
     * Minimal JasperReports data source over a list of maps: next walks the list once, and the
     * only field served is listar.
     */
    public class FinanceiroDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first item, so the first next call moves to index 0; a list of n items
         * yields n rows.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens) { // PASSA AQUI UM ARRAY DE HASHS COM AS INFORMACOES DE CADA COLUNA
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // On every row, listar returns a new bean data source over the whole item list; any
            // other field name gives null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

    /**
     * Credit total c34 from the last extraOrcamentario run, or 0 if none has completed.
     */
    public double getTotal_credito() {
        return total_credito;
    }

    /**
     * Overwrites the stored credit total; a later extraOrcamentario run replaces it again.
     */
    public void setTotal_credito(double total_credito) {
        this.total_credito = total_credito;
    }

    /**
     * Debit total f34 from the last extraOrcamentario run, or 0 if none has completed.
     */
    public double getTotal_debito() {
        return total_debito;
    }

    /**
     * Overwrites the stored debit total; a later extraOrcamentario run replaces it again.
     */
    public void setTotal_debito(double total_debito) {
        this.total_debito = total_debito;
    }

}
