/*
 * Builds a payments report with JasperReports: a constructor stores the SQL, titles and flags and
 * opens a progress dialog, then obterFonteDados or exibirRelatorio fills a compiled .jasper
 * template and either shows it in a viewer or prints it directly. Both report methods gather the
 * same header parameters: the órgão name, image, city and state, a user-and-date stamp, the
 * subtitle, and the signatures from EXERCICIO. obterFonteDados gets its rows from getRelatorio,
 * which runs its own query and maps each row to a HashMap. exibirRelatorio runs cmd as a ResultSet
 * source, or builds TabelaConsulta beans through getRelatorioConsulta for the consulta title. Both
 * end by disposing the progress dialog the constructor opened.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the settings shared by the constructors and the report methods; every constructor shows
 * and paints the progress dialog at once, so creating an instance already puts a window on screen.
 */
public class RptLanctoPagto {

    /**
     * Database access used for every query here: the órgão lookup, the signatures, cmd and
     * getRelatorio's transaction.
     */
    private final Acesso acesso;
    /**
     * Shown by the constructor, hidden just before direct printing, advanced by
     * getRelatorioConsulta and disposed at the end of both report methods.
     */
    private final DlgProgresso progress;

    /**
     * SQL run by exibirRelatorio; the month constructors build it, the others take it from the
     * caller.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * True opens a JasperViewer; false sends the report straight to the printer without a print
     * dialog.
     */
    private boolean ver_tela = true;
    /**
     * Chooses between the subelemento and plain 2019 templates, but only when classpath is still
     * null and group_unidade is false.
     */
    private final boolean subelemento;
    /**
     * Template resource path. Only the month constructors set it, and exibirRelatorio also reads
     * its nullness to decide how to build the subtitle.
     */
    private String classpath;
    /**
     * Month as text; Util.extrairInteiro turns it into the number used in the SQL month filter and
     * for the month name in the subtitle.
     */
    private String mes;
    private Date data_inicial;
    private Date data_final;
    /**
     * True switches the filter and subtitle from a single month to the range
     * data_inicial..data_final.
     */
    private Boolean periodo = false;
    /**
     * When true and classpath is null, exibirRelatorio uses the unidade-grouped template.
     */
    private boolean group_unidade = false;

    /**
     * Caller-supplied SQL and subtitle; classpath stays null, so exibirRelatorio picks the
     * template from the flags and uses this subtitulo unchanged.
     */
    public RptLanctoPagto(Dialog dlg, Acesso a, boolean vt, String sql, String t, String st, boolean subel, boolean grupo_unidade) {
        acesso = a;
        ver_tela = vt;
        cmd = sql;
        titulo = t;
        subtitulo = st;
        subelemento = subel;
        this.group_unidade = grupo_unidade;

        // update(getGraphics()) paints the dialog synchronously, so the label appears even though
        // the report work then runs on the same thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Initializes exactly like the eight-argument constructor.
     */
    public RptLanctoPagto(Dialog dlg, Acesso a, boolean vt, String sql, String t, String st, boolean subel, boolean grupo_unidade, boolean RESUMO_EMPENHO) {
        acesso = a;
        ver_tela = vt;
        cmd = sql;
        titulo = t;
        subtitulo = st;
        subelemento = subel;
        this.group_unidade = grupo_unidade;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The dates are parsed with Util.parseBrStrToDate only when PERIODO is true; otherwise
     * data_inicial and data_final remain null.
     */
    public RptLanctoPagto(Dialog dlg, Acesso a, boolean vt, String sql, String t, String st, boolean subel, boolean grupo_unidade,
            String data1, String data2, boolean PERIODO) {
        acesso = a;
        ver_tela = vt;
        cmd = sql;
        titulo = t;
        subtitulo = st;
        periodo = PERIODO;
        if (periodo) {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }
        subelemento = subel;
        this.group_unidade = grupo_unidade;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Fills the lanctopagto_subelemento_RO template from getRelatorio's list. It ignores cmd and
     * classpath and builds the subtitle from periodo, the dates or mes.
     */
    public void obterFonteDados() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        Map parametros = new HashMap();

       // getRelatorio wraps any SQL failure in a RuntimeException, which this method does not
       // catch, so it propagates to the caller.
       List lista = getRelatorio();
         JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Obtem brazao da tabela orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Any exception while reading the órgão row is only logged, leaving the name, city, state
        // and image null so the report can still be filled.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte brasao_bytes[] = null;
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon gets an image only when bytes were read; Toolkit.createImage decodes the
        // stored bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // For example, mes "03" gives 3, which is passed as a byte to Util.getNomeMes. The name is
        // computed in both modes, so mes is read even in period mode.
        String nome_mes = Util.getNomeMes((byte) Util.extrairInteiro(mes));
        String subtitulo = "";
        // This local subtitle hides the subtitulo field, so the value passed to the constructor is
        // never used by this method.
        if (periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "MÊS DE: " + nome_mes + "/" + Global.exercicio;
        }

        parametros.put("subtitulo",subtitulo);
        parametros.put("municipio", cidade);
        // Without image bytes the "logo" parameter is never put, and the template receives null
        // for it.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        

        // Unlike the órgão lookup, this query is outside any try, so a failure here propagates out
        // of the method. The result of next() is not checked.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        try {

            // The template is fixed here whatever the constructor stored in classpath.
            InputStream input = getClass().getResourceAsStream("/rpt/lanctopagto_subelemento_RO.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);

            //Exibição na tela
            if (ver_tela) {
                JasperViewer v = new JasperViewer(impressao, false);
                v.setVisible(true);
            } else {
                //Impressão direta
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // The viewer was created with isExitOnClose false, so closing it does not end the
        // application.
        progress.dispose();

    }


    /**
     * Month report. The SQL is fixed to Global's órgão and exercício with RECURSO2 always NULL;
     * subelemento is forced true, and setting classpath makes exibirRelatorio build the month
     * subtitle.
     */
    public RptLanctoPagto(Dialog dlg, Acesso a, String t, String mes) {     

        acesso = a;
        ver_tela = true;
        this.mes = mes;
        // The WHERE test on E.TIPO_DESPESA drops rows where the LEFT JOIN to CONTABIL_EMPENHO
        // found nothing. DISTINCT collapses the duplicates that arise from one row per
        // non-annulled liquidation, since no L or PC column is selected. ID_PAGTO and ID_ORDEM
        // keep distinct payments and ordens apart.
        cmd = "SELECT DISTINCT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, e.ID_PROCESSO as DOCUMENTO, E.ID_EMPENHO as NUMERO, substring(d.ID_DESPESA from 1 for 8) as SUBELEMENTO, F.ID_APLICACAO AS RECURSO1, NULL AS RECURSO2, P.ID_PAGTO, IO.ID_ORDEM\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND L.ANULACAO = 'N'\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n"
                + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_ORDEM_ITEM IO ON IO.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = '" + Global.Orgao.id + "' AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND extract(month from P.DATA ) = " + Util.extrairInteiro(mes) + "\n"
                + "ORDER BY P.DATA";
        
        titulo = t;
        subtitulo = "";
        subelemento = true;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // A non-null classpath also tells exibirRelatorio to take the subtitle from mes or the
        // dates.
        classpath = "/rpt/lanctopagto_subelemento_RO.jasper";
    }

    /**
     * Month-or-period report. It uses the same SQL as the month constructor, with only the date
     * condition swapped according to PERIODO.
     */
    public RptLanctoPagto(Dialog dlg, Acesso a, String t, String mes, String data1, String data2, boolean PERIODO) {      
        

        acesso = a;
        ver_tela = true;
        periodo = PERIODO;
        // Both dates are parsed even when periodo is false. mes is kept in both modes.
        data_inicial = Util.parseBrStrToDate(data1);
        data_final = Util.parseBrStrToDate(data2);
        this.mes = mes;

        // In period mode BETWEEN includes both end dates. In month mode the month number alone
        // filters, and P.ID_EXERCICIO restricts the year; for example mes "07" becomes "= 7".
        String condicao;
        if (periodo) {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND extract(month from P.DATA ) = " + Util.extrairInteiro(mes);
        }

        cmd = "SELECT DISTINCT P.DATA, E.ID_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, e.ID_PROCESSO as DOCUMENTO, E.ID_EMPENHO as NUMERO, substring(d.ID_DESPESA from 1 for 8) as SUBELEMENTO, F.ID_APLICACAO AS RECURSO1, NULL AS RECURSO2, P.ID_PAGTO, IO.ID_ORDEM\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND L.ANULACAO = 'N'\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n"
                + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_ORDEM_ITEM IO ON IO.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = '" + Global.Orgao.id + "' AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao + "\n"
                + "ORDER BY P.DATA";

        // subtitulo is left empty because exibirRelatorio builds the subtitle itself whenever
        // classpath is set, as it is below.
        titulo = t;
        subtitulo = "";
        subelemento = true;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        classpath = "/rpt/lanctopagto_subelemento_RO.jasper";
    }

    /**
     * Runs its own query, not cmd, adding the empenho date, ID_PROJETO and the latest non-annulled
     * liquidation date. It reads periodo, the dates and mes, then maps each row to a HashMap keyed
     * by the RO template's field names.
     */
    private List getRelatorio() {

        ArrayList<HashMap> lst = new ArrayList();
        String condicao;
        // The month condition uses a placeholder bound below; the period condition embeds the
        // dates as produced by Util.parseSqlDate.
        if (periodo) {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " AND extract(month from P.DATA) = ?";
        }

        try {
            // A fresh transaction connection is used only for this read and is closed in the
            // finally block after every row has been copied into the list.
            Connection c = acesso.novaTransacao();
            String sql = "SELECT DISTINCT P.DATA, E.ID_EMPENHO, e.DATA as DT_EMPENHO, FO.NOME AS FORNECEDOR, C.NOME||' '||C.NUMERO AS CONTA, P.VALOR, e.ID_PROCESSO as DOCUMENTO, E.ID_EMPENHO as NUMERO, substring(d.ID_DESPESA from 1 for 8) as SUBELEMENTO, F.ID_APLICACAO AS RECURSO1, P.ID_PAGTO, IO.ID_ORDEM, F.ID_PROJETO, (select max(L.DATA) from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = P.ID_REGEMPENHO and L.ANULACAO = 'N') as DT_LIQUIDACAO\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO AND L.ANULACAO = 'N'\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n"
                    + "LEFT JOIN FORNECEDOR FO ON FO.ID_FORNECEDOR = E.ID_FORNECEDOR AND FO.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_ORGAO = E.ID_ORGAO AND F.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_ORDEM_ITEM IO ON IO.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO = '" + Global.Orgao.id + "' AND p.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + condicao + "\n"
                    + "ORDER BY P.DATA";
            try {
                //Execução de consulta sql
                PreparedStatement ps = c.prepareStatement(sql);
                // The statement has a parameter only in month mode, so binding index 1 in period
                // mode would fail.
                if (!periodo) {
                    ps.setInt(1, Util.extrairInteiro(mes));
                }
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    HashMap fields = new HashMap();
                    // Several keys carry values unrelated to their names. ID_ORDEM holds
                    // Util.getDia of the payment date as text, DATA holds the empenho date, CONTA
                    // the last liquidation date, NUMERO the payment date, and RECURSO2 the
                    // projeto.
                    fields.put("ID_ORDEM", (Util.getDia(rs.getDate("DATA")))+"");
                    fields.put("DOCUMENTO", rs.getString("DOCUMENTO"));
                    // JDBC getInt and getDouble return 0 for SQL NULL, so a missing empenho number
                    // or value shows as zero.
                    fields.put("ID_EMPENHO", rs.getInt("ID_EMPENHO"));
                    fields.put("DATA", Util.parseSqlToBrDate(rs.getDate("DT_EMPENHO")));
                    fields.put("SUBELEMENTO", rs.getString("SUBELEMENTO"));
                    fields.put("RECURSO2", rs.getString("ID_PROJETO"));
                    fields.put("RECURSO1", rs.getString("RECURSO1"));
                    fields.put("CONTA", Util.parseSqlToBrDate(rs.getDate("DT_LIQUIDACAO")));
                    fields.put("NUMERO", Util.parseSqlToBrDate(rs.getDate("DATA")));
                    fields.put("FORNECEDOR", rs.getString("FORNECEDOR"));
                    fields.put("VALOR", rs.getDouble("VALOR"));
                    lst.add(fields);
                }
            } finally {
                c.close();
            }
            return lst;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Fills a template from cmd. The path is chosen by title: "CONSULTA DE PAGAMENTOS" uses beans,
     * an empty result uses one placeholder row, and any other result streams the rows of cmd.
     */
    public void exibirRelatorio() {

        String secretaria = null;
        String setor = null;
        String estado = null;
        Map parametros = new HashMap();

        // Obtem brazao da tabela orgao
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // This ResultSet variable is reused below for cmd.
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            qry.next();
            // The city is not read here, and secretaria and setor stay null, so the template gets
            // null for both.
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        parametros.put("orgao", orgao);
        // Put even without bytes; an ImageIcon with no image returns null, so the template then
        // receives null.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // titulo is also compared below to choose the consulta path.
        parametros.put("titulo", titulo);

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // The result of next() is not checked before the signature columns are read.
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

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Only the two constructors that take a month set classpath. A non-null value here
        // therefore means the subtitle is built from mes, or from the dates in period mode,
        // instead of the subtitulo field.
        if (classpath == null) {
            parametros.put("subtitulo", subtitulo);
        }else if (periodo) {
            parametros.put("subtitulo", "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final));
        }else{
            String nome_mes = Util.getNomeMes((byte) Util.extrairInteiro(mes));
            parametros.put("subtitulo", "MÊS DE: " + nome_mes + "/" + Global.exercicio);
        }

        try {
            // cmd is run once here only to test whether it returns rows, and the SQL is echoed to
            // the console.
            qry = acesso.getQuery(cmd);
            System.out.println(cmd);

            // Template choice when no constructor set one: group_unidade picks the unidade
            // template; otherwise subelemento picks lanctopagto_subelemento_2019, and false picks
            // lanctopagto2019.
            if (classpath == null) {
                if (group_unidade) {
                    classpath = "/rpt/lanctopagto_subelemento_unidade.jasper";
                } else {
                    classpath = subelemento ? "/rpt/lanctopagto_subelemento_2019.jasper" : "/rpt/lanctopagto2019.jasper";
                }
            }

            JasperPrint impressao;
            // Exact title match. On this path cmd must return the twelve columns in the order
            // getRelatorioConsulta reads them, and classpath and the test query are not used.
            if (titulo.equals("CONSULTA DE PAGAMENTOS")) {
                // Obtem a fonte de dados
                List<TabelaConsulta> listaConsulta = getRelatorioConsulta(cmd);
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaConsulta);
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/consulta_pagamento.jasper"), parametros, ds);
            } else if (!qry.next()) {
                //Se não houver registros, colocar texto de não houve movimento
                ArrayList<HashMap> lst = new ArrayList();
                HashMap fields = new HashMap();
                fields.put("SUBELEMENTO", "Não houve movimento");
                lst.add(fields);

                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(classpath), parametros, ds);

            } else {
                qry = acesso.getQuery(cmd);
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(classpath), parametros, jrRS);

            }
            //Exibição na tela
            if (ver_tela) {
                JasperViewer v = new JasperViewer(impressao, false);
                v.setVisible(true);
            } else {
                //Impressão direta
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (SQLException | JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }

        progress.dispose();
    }

    /**
     * Obtem a lista de lançamentos de pagamento para a consulta.
     *
     * @param cmd STRING comando sql para consulta de dados
     * @return List
     *
     */
    public List<TabelaConsulta> getRelatorioConsulta(String cmd) {
        // Columns 1, 3, 4, 5, 9 and 10 go through toString, so cmd must return non-null values in
        // them. The numeric and date columns go through Util conversions.
        List<TabelaConsulta> lista = new ArrayList();
        Vector qry = acesso.getVector(cmd);

        // The maximum is size minus one, so with 10 rows the last setProgress(9) fills the bar.
        // With no rows it is -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            TabelaConsulta tab = new TabelaConsulta();
            tab.setID(Util.extrairInteiro(itm[0]));
            tab.setID_EMPENHO((itm[1]).toString());
            tab.setDATA(Util.parseSqlToBrDate(itm[2]));
            tab.setID_RECURSO((itm[3]).toString());
            tab.setFORNECEDOR((itm[4]).toString());
            tab.setDOCUMENTO((itm[5]).toString());
            tab.setLIQUIDADO(Util.extrairDouble(itm[6]));
            tab.setPAGO(Util.extrairDouble(itm[7]));
            tab.setRETENCAO(Util.extrairDouble(itm[8]));
            tab.setCONTA_1((itm[9]).toString());
            tab.setID_RECURSO_PGTO((itm[10]).toString());
            tab.setCONTA_2(Util.extrairInteiro(itm[11]));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so property names must match
     * the consulta template's field names. As an inner class, each instance belongs to the
     * enclosing report object.
     */
    public class TabelaConsulta {

        /**
         * Column 0 of the consulta row, converted with Util.extrairInteiro.
         */
        private int ID;
        private String ID_EMPENHO;
        private String DATA;
        private String ID_RECURSO;
        private String FORNECEDOR;
        private String DOCUMENTO;
        /**
         * LIQUIDADO, PAGO and RETENCAO come from columns 6, 7 and 8 through Util.extrairDouble.
         */
        private double LIQUIDADO;
        private double PAGO;
        private double RETENCAO;
        private String CONTA_1;
        private String ID_RECURSO_PGTO;
        /**
         * Unlike CONTA_1, which keeps column 9 as text, this is column 11 converted to an int.
         */
        private int CONTA_2;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(String ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getID_RECURSO() {
            return ID_RECURSO;
        }

        public void setID_RECURSO(String ID_RECURSO) {
            this.ID_RECURSO = ID_RECURSO;
        }

        public String getFORNECEDOR() {
            return FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public String getDOCUMENTO() {
            return DOCUMENTO;
        }

        public void setDOCUMENTO(String DOCUMENTO) {
            this.DOCUMENTO = DOCUMENTO;
        }

        public double getLIQUIDADO() {
            return LIQUIDADO;
        }

        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }

        public double getPAGO() {
            return PAGO;
        }

        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }

        public double getRETENCAO() {
            return RETENCAO;
        }

        public void setRETENCAO(double RETENCAO) {
            this.RETENCAO = RETENCAO;
        }

        public String getCONTA_1() {
            return CONTA_1;
        }

        public void setCONTA_1(String CONTA_1) {
            this.CONTA_1 = CONTA_1;
        }

        public String getID_RECURSO_PGTO() {
            return ID_RECURSO_PGTO;
        }

        public void setID_RECURSO_PGTO(String ID_RECURSO_PGTO) {
            this.ID_RECURSO_PGTO = ID_RECURSO_PGTO;
        }

        public int getCONTA_2() {
            return CONTA_2;
        }

        public void setCONTA_2(int CONTA_2) {
            this.CONTA_2 = CONTA_2;
        }

    }

}
