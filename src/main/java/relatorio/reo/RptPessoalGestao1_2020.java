/*
 * Builds a one-page fiscal-management summary for one month and year: it fills a JasperReports
 * parameter map, renders one of four compiled templates, then shows it in a viewer, prints it or
 * exports it. The map gets the organ header, the signatories of the exercise, and the figures a0,
 * a00, a1, a2, a3, a4 and a5. Those figures come from direct SQL against the accounting tables and
 * from other report classes run without a screen. Callers construct the object, set options
 * (publica, vlPublicacao, opcao, fileName, enviarTransp), then call exibirRelatorio. They can
 * instead call getDadosRgf to get only the filled map. Every query limits organs through the same
 * condicao fragment, and a progress dialog created in the constructor advances through steps 1 to
 * 8.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.view.JasperViewer;

public class RptPessoalGestao1_2020 {

    private Acesso acesso;
    private DlgProgresso progress;
    private int mes;
    private String parametroMes = " ";
    /**
     * Output mode, read only when ver_tela is false: 0 prints directly, 1 exports PDF, 2 exports
     * HTML, and any other value exports CSV.
     */
    private int opcao;
    /**
     * When true, the progress dialog is made visible and the finished report opens in a viewer
     * instead of being printed or exported.
     */
    private Boolean ver_tela = true;
    /**
     * SQL fragment pasted inside "IN (...)" against organ ids in nearly every query, so it must be
     * a comma-separated list of quoted ids such as "'020000','030000'".
     */
    private String condicao;
    private String titulo;
    /**
     * A single space " " makes getDivida take the monthly debt path; any other value takes the
     * four-month path keyed by mes 4, 8 or 12.
     */
    private String quadrimestre;
    /**
     * Selects the "gestao_publica" templates and adds the publication-cost line to the parameters.
     */
    private boolean publica;
    private String vlPublicacao;
    private String vlReceitaCorrente;
    private String fileName;
    /**
     * Value placed in both a0 and a00 whenever getCorrenteLiquida does not compute them itself.
     */
    private double vl_rcl;
    private int ano;
    private boolean enviarTransp;
    /**
     * Captured once when the object is built, so getCorrenteLiquida branches on the organ current
     * at construction, while exibirRelatorio and getDespesaPessoal read Global.Orgao.id at call
     * time.
     */
    private String orgao = Global.Orgao.id;

    /**
     * Stores the report inputs and opens the progress dialog; b is both the on-screen flag and the
     * progress-visibility switch, and condicaoOrgao becomes the condicao fragment used by every
     * query.
     */
    public RptPessoalGestao1_2020(Acesso aThis, Boolean b, int mes, String condicaoOrgao, String titulo, String quadrimestre, double vlRCL, Dialog dlg, int ano) {
        acesso = aThis;
        ver_tela = b;
        this.mes = mes;
        this.vl_rcl = vlRCL;
        condicao = condicaoOrgao;
        this.titulo = titulo;
        this.quadrimestre = quadrimestre;
        this.ano = ano;
        // Created with zero bounds here; exibirRelatorio later sets the maximum to 8 before
        // advancing it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (b) {
            progress.setVisible(true);
        }
        // Forces an immediate repaint so the "Preparando relatório..." label appears before the
        // long queries block the thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String titulo_nome = null;

        // Eight matches the last explicit step below; getCorrenteLiquida itself sets steps 4 and 5
        // between steps 3 and 6.
        progress.setMaxProgress(8);
        //
        // Obtem o nome do orgao
        //
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The header always uses the logged-in organ, not the organs in condicao.
        ResultSet qry = acesso.getQuery(sql);

        progress.setProgress(1);

        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; with no row, the getters throw, the catch logs
            // it, and name, city, state and crest stay null, so the report is still produced with
            // blank header fields.
            qry.next();
            titulo_nome = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {

            System.out.println("Falha ao obter orgao. " + e);
        }
        //
        // Obtem o brasao
        //
        ImageIcon brasao = new ImageIcon();
        // The crest image is only built, and only passed as "logo", when the database returned
        // bytes, so a missing crest leaves the parameter absent rather than an empty image.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Date data = new Date();
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
        String dataAtual = formatador.format(data);
        String versao = Global.versao.getVersao();
        // Produces "<user name> - <date>", with the date converted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        progress.setProgress(2);

        //
        // Cria os Parametros
        //
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", titulo_nome);
        parametros.put("titulo", titulo);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The month is padded through Util.formatar with the pattern "00" and joined with ano
        // after a slash.
        parametros.put("exercicio", "REFERÊNCIA: " + (Util.formatar("00", mes)) + "/" + ano);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //seleciona as assinaturas do exercicio
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2,"
                + " ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        // Signatories are read for Global.exercicio rather than ano, and next() is not checked, so
        // a missing exercise row leaves whatever the Query getters return for an unpositioned
        // cursor.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        parametros.put("ano", String.valueOf(ano));
        // The template key "quadrimestre" receives titulo, not the quadrimestre field, which is
        // only used by getDivida.
        parametros.put("quadrimestre", titulo);
        parametros.put("dt_emissao", dataAtual);
        parametros.put("versao", versao);
        // getDescricaoCusto runs a query only in this branch, so non-public runs never read the
        // cost description.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }
        progress.setProgress(3);

        // Order matters only for progress and shared state: each step writes its own keys into the
        // same map, and getCorrenteLiquida may also let the Annex III report add entries before a1
        // to a5 are set.
        getCorrenteLiquida(parametros);

        progress.setProgress(6);

        getDivida(parametros);

        progress.setProgress(7);

        getDespesaPessoal(parametros);

        progress.setProgress(8);

        getOperacoes(parametros);

        // This one-row query, for the selected year, is the fill data source, so the template
        // prints one detail band when the exercise exists and an empty detail when it does not;
        // all figures travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + ano;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Four templates: public or standard, each with a separate variant when the logged-in
            // organ id is '010000'.
            if (publica) {
                if (Global.Orgao.id.equals("010000")) {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/gestao_publica_camara.jasper"), parametros, jrRS);

                } else {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/gestao_publica_2020.jasper"), parametros, jrRS);
                }
            } else {
                if (Global.Orgao.id.equals("010000")) {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal_camara_2020.jasper"), parametros, jrRS);
                } else {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal_2020.jasper"), parametros, jrRS);
                }
            }

            // The filled print is stored through Funcao.inserirRelatorioTransp before display, so
            // it is stored even if the viewer or export later fails, and the same catch covers
            // both.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, mes, Global.Orgao.id, 1, Global.Usuario.login);
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Export runs only for a non-zero opcao; the exporter is chosen by opcao, for
                // example 3 builds a CSV exporter with ";" as the field separator.
                if (opcao != 0) {
                    // Cria um novo exportador
                    JRExporter exportador = null;
                    if (opcao == 1) {
                        exportador = new JRPdfExporter();
                    } else if (opcao == 2) {
                        exportador = new JRHtmlExporter();
                    } else {
                        exportador = new JRCsvExporter();
                        exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
                    }
                    // Define o objeto de impressão
                    exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
                    // Define o nome do arquivo exportado
                    exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
                    // Remove as imagens do HTML
                    exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
                    // Define o encoding
                    exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
                    // Exporta o relatório
                    exportador.exportReport();
                } else {
                    // The progress dialog is hidden first so it does not sit over the printing,
                    // and the false argument sends the report to the default printer with no print
                    // dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (Exception e) {
            // Any failure while filling, storing, viewing, printing or exporting ends here with an
            // error dialog; the progress dialog is still disposed below.
            progress.setProgress(8);
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both success and failure paths, closing the dialog opened by the constructor.
        progress.dispose();
        progress.setVisible(false);
    }

    /**
     * Returns the PUBLICA_REO text of the exercise for ano, appended to the publication-cost line;
     * it echoes the SQL to the console, and next() is unchecked, so an absent row depends on what
     * Query.getString returns.
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + ano;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Sets a0 and a00: for organ '020000' it derives them from the Annex III report over the organ
     * types present in condicao; for every other organ both take the vl_rcl passed to the
     * constructor.
     */
    public void getCorrenteLiquida(Map param) {
//
// CALCULA A CORRENTE LIQUIDA
//
        if (orgao.equals("020000")) {
            // Each organ type starts as the placeholder 'X' and is switched to its own letter only
            // if some organ in condicao has that type, for example condicao holding only type P
            // organs yields prefeitura 'P' and the other three 'X'.
            String prefeitura = "'X'";
            String camara = "'X'";
            String autarquia = "'X'";
            String fundacao = "'X'";

            String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                    + "WHERE ID_ORGAO IN ( " + condicao + ")";
            EddyDataSource.Query qry = acesso.newQuery(sql);

            progress.setProgress(4);

            // Types other than C, P, A and F are ignored; a null TIPO_ORGAO would make equals
            // throw here.
            while (qry.next()) {
                if (qry.getString(1).equals("C")) {
                    camara = "'C'";
                } else if (qry.getString(1).equals("P")) {
                    prefeitura = "'P'";
                } else if (qry.getString(1).equals("A")) {
                    autarquia = "'A'";
                } else if (qry.getString(1).equals("F")) {
                    fundacao = "'F'";
                }
            }

            // The Annex III report also writes its own entries into param through
            // getBalancoSyriria, so it shares the same map.
            RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(null, acesso, false, String.valueOf(mes), camara, prefeitura, autarquia, fundacao, ano, "");
            rpt.getBalancoSyriria(param);
            // The Annex III totals differ: a0 gets the debt-limit total and a00 the
            // personnel-limit total, both taken after getBalancoSyriria has run.
            double totalRCL = rpt.getTotalLimiteEndividamento();
            double totalRCL2 = rpt.getTotalLimitePessoal();
            param.put("a0", totalRCL);
            param.put("a00", totalRCL2);
        } else {
            param.put("a0", vl_rcl);
            param.put("a00", vl_rcl);
        }

        // Step 5 is reached on both branches, but step 4 is set only on the '020000' branch.
        progress.setProgress(5);

    }

    /**
     * Sums revenue entries for one month whose receita code, at the hierarchy level named by
     * alias, starts with the given prefix of length quant; the joins walk parents upward from D,
     * the ficha's own receita, through S, A, R, F, U to C, so alias picks how many levels above
     * the ficha are compared.
     */
    public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {
        String where_sql = "";
        // Before 2008 the prefix compared is the fixed '97' and the id argument is ignored; from
        // 2008 the quoted id is used, for example id "9711" with quant 4 and alias "D" compares
        // SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) with '9711'.
        if (ano < 2008) {
            where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }

        where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        // Only budget revenue entry types REO and ROA count, and rows whose U-level code starts
        // with '92' are always excluded.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + where_sql
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                + "AND fh.ID_ORGAO IN (" + condicao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // With no row the method returns 0; otherwise the first column of the SUM is returned.
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Sets a2, the consolidated net debt taken from a debt report run without a screen, and a3,
     * opening plus year-to-date debit-minus-credit balances of a set of ledger accounts.
     */
    private void getDivida(Map param) {
        if (quadrimestre.equalsIgnoreCase(" ")) {
            // The debt reports always receive organ '010000' next to '020000', for example
            // "'020000','030000'" becomes "'010000','020000','030000'"; lists without '020000'
            // pass through unchanged.
            String condicaoDivida = condicao.replace("'020000'", "'010000','020000'");

            // Monthly path: the report is run for mes and ano, and its net consolidated debt for
            // that month becomes a2.
            RptSYRIRIA_DividaLiquida_mensal_2018_2019 rpt = new RptSYRIRIA_DividaLiquida_mensal_2018_2019(null, acesso, false, mes, condicaoDivida, ano);
            rpt.setExportarRfg(true);
            rpt.exibirRelatorio();
            double totalDivCons = rpt.getTotalDividaConsolidadaLiqMes();

            param.put("a2", totalDivCons);

        } else {

            String condicaoDivida = condicao.replace("'020000'", "'010000','020000'");

            String n_q = "";
            // Only months 4, 8 and 12 get a four-month label; any other month passes an empty
            // label.
            switch (mes) {
                case 4:
                    n_q = "1º QUADRIMESTRE";
                    break;
                case 8:
                    n_q = "2º QUADRIMESTRE";
                    break;
                case 12:
                    n_q = "3º QUADRIMESTRE";
                    break;
            }

            // This path uses Global.exercicio as the year, unlike the monthly path, which uses
            // ano.
            RptSYRIRIA_DividaLiquida_2017_2018 rpt = new RptSYRIRIA_DividaLiquida_2017_2018(null, acesso, false, mes, n_q, condicaoDivida, Global.exercicio);
            rpt.setExportarRfg(true);
            rpt.exibirRelatorio();
            // The first-period total is the default, so a month other than 8 or 12 keeps it, for
            // example mes 6 yields the first four-month total.
            double totalDivCons = rpt.getTotalDividaConsolidadaLiqPrimeiro();
            if (mes == 8) {
                totalDivCons = rpt.getTotalDividaConsolidadaLiqSegundo();
            } else if (mes == 12) {
                totalDivCons = rpt.getTotalDividaConsolidadaLiqTerceiro();
            } else if (mes == 4) {
                totalDivCons = rpt.getTotalDividaConsolidadaLiqPrimeiro();
            }

            param.put("a2", totalDivCons);
        }

        // Up to exercise 2021 the single 5-character prefix '19957' is matched; from 2022 a fixed
        // list of 9-character account codes is matched on their first 9 characters.
        int tamanho = 5;
        String contas = "'19957'";
        if (Global.exercicio > 2021) {
            tamanho = 9;
            contas = "'812110101','812110104','812110107','812110110','812110113','812110116','812110119','812110122','812110201','812110204','812110207','812110210','812110213','812110216','812110219',"
                    + "'812130101','812130104','812130107','812130110','812130113','812130116','812130119','812130122','812130201','812130204','812130207','812130210','812130213','812130216','812130219',"
                    + "'812140101','812140104','812140107','812140110','812140113','812140116','812140119','812140122','812140201','812140204','812140207','812140210','812140213','812140216','812140219',"
                    + "'812150101','812150104','812150107','812150110','812150113','812150116','812150119','812150122','812150201','812150204','812150207','812150210','812150213','812150219','812150222'";
        }

        // Natureza "D" makes both helpers sum debit minus credit; a3 adds the month-0 opening
        // balance to the total for months 1 to mes.
        double vl_garantia = total_Anterior(contas, tamanho, "D");
        double vl_garantia_atual = total_Bimestre_Atual(contas, tamanho, "D");
        param.put("a3", vl_garantia + vl_garantia_atual);
    }

    /**
     * Returns the month's revenue for a code prefix at the chosen hierarchy level, plus the
     * matching entries whose U-level code starts with '92'.
     */
    private double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String where_sql = "";
        // The first query excludes U-level prefixes '95', '97' and '92', so the second query can
        // add the '92' entries back, matched on D's code rather than on alias.
        where_sql = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + where_sql
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                + "and fh.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0;

        if (!qry.next()) {
            valor = 0;
        } else {
            valor = qry.getDouble(1);
        }

        // DEDUCAO //

        where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        where_sql += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        // Same join chain as the first query, restricted to U-level prefix '92'.
        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + where_sql
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "and fh.ID_ORGAO in (" + condicao + ")";
        qry = acesso.newQuery(sql);

        // The result is the first sum plus this one; when this query yields no row the method
        // returns 0 regardless of the first sum.
        if (!qry.next()) {
            return 0;
        } else {
            return (valor + qry.getDouble(1));

        }
    }

    /**
     * Sets a4 from revenues whose ficha code starts with '211' or '212' and whose application code
     * starts with '07', accumulated from January to mes, and a5 from one month's
     * credit-minus-debit balance of accounts starting with '21161'.
     */
    private void getOperacoes(Map param) {
        String where_sql = "";
        double total = 0;
        // Both revenue queries filter organs on the entry's ID_ORGAO (l.ID_ORGAO) and count months
        // up to and including mes, for example mes 4 covers January to April.
        where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '211' and substring(fh.ID_APLICACAO from 1 for 2) = '07'";
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + where_sql + "\n"
                + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes + "\n"
                + "and l.ID_ORGAO in (" + condicao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            total += 0;
        } else {
            total += qry.getDouble(1);
        }

        where_sql = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '212' and substring(fh.ID_APLICACAO from 1 for 2) = '07'";
        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + where_sql + "\n"
                + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes + "\n"
                + "and l.ID_ORGAO in (" + condicao + ")";
        qry = acesso.newQuery(sql);
        if (!qry.next()) {
            total += 0;
        } else {
            total += qry.getDouble(1);
            // a4 is put only in this branch and carries both sums, so a missing row in the '212'
            // query leaves a4 unset even when the '211' query found values.
            param.put("a4", total);
        }
        // Unlike a4, a5 covers only the single month mes, read from the ledger totals in
        // CONTABIL_RAZAO.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21161' ";
        where_sql += "\nAND R.MES = " + mes;

        sql = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + ano
                + where_sql + "\n"
                + "and r.ID_ORGAO in (" + condicao + ")";
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            // With no row, a5 is left out of the map rather than set to zero.
            param.put("a5", qry.getDouble(1));
        }
    }

    /**
     * Returns the ledger movement for months 1 to mes of accounts whose first quant characters of
     * ID_PLANO are in id, a pre-quoted list such as "'19957'".
     */
    private double total_Bimestre_Atual(String id, int quant, String natureza) {
        ResultSet qry = null;
        String where_sql = "";
        String select = "";
        double out = 0;
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        where_sql += "\nAND R.MES BETWEEN 1 AND " + mes;
        // "D" gives debit minus credit; any other natureza gives credit minus debit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE r.ID_ORGAO in (" + condicao + ")\n"
                    + "AND R.ID_EXERCICIO = " + ano + "\n" + where_sql;
            // Uses a plain JDBC statement from a new transaction instead of newQuery, and closes
            // that statement after reading the single SUM row.
            qry = acesso.novaTransacao().createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // SQL failures are only printed, and the method returns 0 as if there were no
            // movement.
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Same sum as total_Bimestre_Atual but restricted to MES = 0, the opening-balance month of the
     * exercise, so adding both gives the balance through mes.
     */
    private double total_Anterior(String id, int quant, String natureza) {
        ResultSet qry = null;
        String select = "";

        double out = 0;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE r.ID_ORGAO in (" + condicao + ")\n"
                    + "AND R.MES = 0 AND R.ID_EXERCICIO = " + ano + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            qry = acesso.novaTransacao().createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Sets a1 to the total of a personnel-expense report run without screen, publication or
     * transparency upload; from exercise 2020, the logged-in organ '010000' uses the legislative
     * report class.
     */
    public void getDespesaPessoal(Map param) {
        if (Global.exercicio >= 2020 && Global.Orgao.id.equals("010000")) {
            // The legislative report gets mes+1 as its first month string and mes for the others,
            // for example mes 4 passes "5", "4" and "4" with a literal 2.
            RptPessoalApuracao_legislativo__2020 rpt = new RptPessoalApuracao_legislativo__2020(null, acesso, false, (mes + 1) + "", condicao, mes + "", 2, Global.exercicio, mes + "");
            rpt.setMostrar_tela(false);
            rpt.setPublica(false);
            rpt.setEnviarTransp(false);
            rpt.exibirRelatorio();
            param.put("a1", rpt.getTotal());
        } else {
            // The general report gets mes+1 everywhere, for example mes 4 passes "5", "5" and 5,
            // with an empty last argument.
            RptPessoalApuracao1 rpt = new RptPessoalApuracao1(null, acesso, false, (mes + 1) + "", condicao, (mes + 1) + "", (mes + 1), Global.exercicio, "");
            rpt.setMostrar_tela(false);
            rpt.setEnviarTransp(false);
            rpt.exibirRelatorio();
            param.put("a1", rpt.getTotal());
        }
    }

    /**
     * Sums liquidations in one month of the year taken from the liquidation date, for expense
     * codes whose first 6 characters are in id, limited to the budget commitment types EMO, EOA,
     * SEO and SOA.
     */
    private double getTotalRPPS(String id, int mes, int ano) {
        String where_sql = "";
        where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql
                + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nand e.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Sums one month of REO and ROA revenue entries whose code's first 2 characters are in id,
     * counting only organs whose FUNCAO is 'F'.
     */
    private double getTotalReceitaSCE(String id, int mes, int ano) {
        String where_sql;
        where_sql = "\nand substring(d.ID_RECEITA from 1 for 2) IN (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql
                + "\nand l.ID_ORGAO in (" + condicao + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);

    }

    /**
     * Same as getTotalReceitaSCE but compares only the first character of the revenue code.
     */
    private double getTotalReceitaCE(String id, int mes, int ano) {
        String where_sql;
        where_sql = "\nand substring(d.ID_RECEITA from 1 for 1) IN (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;

        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql
                + "\nand l.ID_ORGAO in (" + condicao + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);

    }

    /**
     * Sums extra-budget receipts (entry types REE and REA) for one month whose full plan account
     * id is in id, joining through the extra ficha on every key column, including TIPO_FICHA.
     */
    private double getTotalExtra(String id, int mes, int ano) {
        String where_sql = "";
        where_sql = "\nand p.ID_PLANO in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_EXTRA f on f.ID_EXTRA = l.ID_EXTRA and f.ID_EXERCICIO = l.ID_EXERCICIO and f.ID_ORGAO = l.ID_ORGAO and f.TIPO_FICHA = l.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = f.ID_ORGAO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and l.TIPO in ('REE', 'REA') "
                + "and l.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month total of liquidations matched on 6-character expense prefixes, with the same
     * commitment types and organ filter as getTotalRPPS.
     */
    private double getTotal1(String id, int mes, int ano) {
        String where_sql = "";
        where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";

        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "and e.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Like getTotal1 but matches 8-character prefixes, so id must hold sub-element codes such as
     * '31901160'.
     */
    private double getTotalSubelem(String id, int mes, int ano) {
        String where_sql = "";
        where_sql = "\nand substring(d.ID_DESPESA from 1 for 8) in (" + id + ")";

        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "and e.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month total of liquidations under prefix '319011', except those whose 8-character code is
     * '31901160'.
     */
    private double getTotalVenctos(int mes, int ano) {
        String where_sql;
        where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) = '319011'"
                + "\nand substring(d.ID_DESPESA from 1 for 8) <> '31901160'";

        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "and e.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month total of REO and ROA revenue for 6-character code prefixes in id, restricted to organs
     * whose FUNCAO is 'F'.
     */
    public double getTotalReceita(String id, int mes, int ano) {
        String where_sql = "";
        where_sql = "\nand substring(d.ID_RECEITA from 1 for 6) IN (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + where_sql
                + "\nand l.ID_ORGAO in (" + condicao + ") AND o.FUNCAO = 'F' ";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month total of liquidations for a fixed code list that depends on the year.
     */
    private double getTotalOutros(int mes, int ano) {
        String where_sql;
        // Years before 2013 and from 2017 use the same list; 2013 to 2016 also include '33904712',
        // '33954712' and '33964712'.
        if (ano < 2013) {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')"
                    + "\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
        } else if (ano >= 2017) {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')"
                    + "\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301'))";
        } else {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')"
                    + "\n or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301', '33904712', '33954712', '33964712'))";
        }
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano + where_sql + "\n"
                + "and e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nand e.ID_ORGAO in (" + condicao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Inserted verbatim after "Custo: R$ " in the publication line, so it must already be
     * formatted for display.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public String getVlReceitaCorrente() {
        return vlReceitaCorrente;
    }

    public void setVlReceitaCorrente(String vlReceitaCorrente) {
        this.vlReceitaCorrente = vlReceitaCorrente;
    }

    /**
     * Takes effect only when the constructor's screen flag was false.
     */
    public void setOpcao(int opcao) {
        this.opcao = opcao;
    }

    /**
     * Output path for the exporters; it is not used when printing or viewing.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * When true, exibirRelatorio stores the filled report through Funcao.inserirRelatorioTransp
     * under type 1.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    /**
     * Runs the same four data steps as exibirRelatorio, in the same order, into the caller's map
     * and returns that same map; header, signature and template parameters are not added, though
     * the progress dialog still receives steps 4 and 5.
     */
    public Map getDadosRgf(Map parametros) {
        getCorrenteLiquida(parametros);

        getDivida(parametros);

        getDespesaPessoal(parametros);

        getOperacoes(parametros);
        return parametros;
    }

}
