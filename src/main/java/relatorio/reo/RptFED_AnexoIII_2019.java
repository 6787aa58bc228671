/*
 * Builds the Anexo III revenue report. A constructor takes the reference month, the orgao filter
 * and mode flags; exibirRelatorio then loads the orgao header and signatures and calls the get*
 * fillers in a fixed order. Each filler runs a budget query and then one collection query per
 * month through the getArrecadada/getSoma* helpers, writing keys such as c{i}{code}, d{i} or e{i}9
 * into one shared parameter map that the JasperReports template reads. Month i of the rolling
 * twelve-month window comes from the same start-year and rollover rule in every filler, so the
 * template columns line up. Several fillers also add their last-month value into totalRcl, which
 * getTotalRcl exposes; with somenteTotal set the template is never filled, so only that sum is
 * produced.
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
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Anexo III
 *
 */
public class RptFED_AnexoIII_2019 {

    /**
     * Progress dialog created in the constructor; exibirRelatorio sets its maximum to 10, advances
     * it from 1 to 9 while the fillers run, and disposes it at the end on every path.
     */
    private DlgProgresso progress;
    /**
     * Database access used by every query here; the constructor Javadoc requires it to be non-null
     * and nothing in this class checks it.
     */
    private Acesso acesso;
    private String titulo = "";
    private String cmd = "";
    /**
     * Orgao filter text placed verbatim inside each "ID_ORGAO IN (...)" clause of every query, so
     * it must be valid there, for example a comma-separated id list such as 1, 2.
     */
    private String where = "";
    private String ano;
    /**
     * Reference month as a string, parsed with Integer.parseInt by every filler; the constructors
     * store "12" as "0", so the window logic treats December as month zero.
     */
    private String referencia;
    /**
     * Period number for the header: "1" or "2" for semesters when mesCampo is true, "1" to "6" for
     * bimesters otherwise; any other value leaves the report title empty.
     */
    private String ref;
    /**
     * True shows the filled report in a JasperViewer, false sends it straight to the default
     * printer without a dialog.
     */
    private Boolean ver_tela = true;
    /**
     * antigo selects the FED_anexoIII_2009 template instead of the 2019 one; mesCampo switches the
     * header between semester and bimester wording; enviarTransp, set through setEnviarTransp,
     * makes exibirRelatorio also store the filled report through Funcao.inserirRelatorioTransp.
     */
    private boolean antigo, mesCampo, enviarTransp;
    /**
     * Running sum of last-window-month values added by getSubCategoria, getAlinea1,
     * getOutraTransferencia and getDeducao; it starts at 0.0 and exibirRelatorio never resets it,
     * so a second run on the same object adds onto the first.
     */
    private Double totalRcl = 0.0;
    /**
     * When true, exibirRelatorio still runs every filler, which updates totalRcl, but skips
     * loading, filling, viewing and printing the template.
     */
    private boolean somenteTotal = false;

    /**
     * Cria novo objeto para gerar relatório de Receitas orçamentarias Por Mês
     *
     * @param dlg
     * @param a Objeto que representa o acesso ao banco de dados. Não deve ser
     * nulo
     * @param visualizar Caso seja true o relatório será gerado na tela caso
     * contrário será imprimido diretamente
     * @param mes Mês que será usado no calculo da arrecadação
     * @param condicao Condição sql que será usada para gerar os dados do
     * relatório
     * @param ref
     * @param antigo
     * @param campoMes
     */
    public RptFED_AnexoIII_2019(Dialog dlg, Acesso a, Boolean visualizar, String mes, String condicao, String ref, boolean antigo, boolean campoMes) {
        // Only stores the inputs and opens the progress dialog; no query runs until
        // exibirRelatorio is called.
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        // December becomes "0" so that mes = referencia + 1 is 1 in the fillers, which makes the
        // window run January to December of the current exercise instead of crossing into the
        // previous year.
        if (mes.equals("12")) {
            referencia = "0";
        }
        where = condicao;
        this.ref = ref;
        this.antigo = antigo;
        mesCampo = campoMes;
        // The dialog is shown and repainted at once so it is on screen before the blocking queries
        // of exibirRelatorio start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Cria novo objeto para gerar relatório de Receitas orçamentarias Por Mês
     *
     * @param dlg
     * @param a Objeto que representa o acesso ao banco de dados. Não deve ser
     * nulo
     * @param visualizar Caso seja true o relatório será gerado na tela caso
     * contrário será imprimido diretamente
     * @param mes Mês que será usado no calculo da arrecadação
     * @param condicao Condição sql que será usada para gerar os dados do
     * relatório
     * @param ref
     * @param antigo
     * @param campoMes
     * @param somenteTotal
     */
    public RptFED_AnexoIII_2019(Dialog dlg, Acesso a, Boolean visualizar, String mes, String condicao, String ref, boolean antigo, boolean campoMes, boolean somenteTotal) {
        // Same setup as the other constructor plus the somenteTotal flag; the only other
        // difference is that the progress dialog stays hidden, which suits callers that only need
        // getTotalRcl.
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        if (mes.equals("12")) {
            referencia = "0";
        }
        where = condicao;
        this.ref = ref;
        this.antigo = antigo;
        mesCampo = campoMes;
        this.somenteTotal = somenteTotal;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(false);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        //Capturando dados do órgão
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // usada para compor a informação exibida no cabeçalho
        // com o bimestre que está sendo usado no relatório
        String nome_bim = "";

        // Loads name, coat of arms bytes, city and state of the orgao in Global.Orgao.id for the
        // report header.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked; with no row the getter below throws, the catch
            // only prints it, and the header variables stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When no image bytes were read the icon keeps no image, so the logo parameter below
        // receives null.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the logged user's name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //CRIANDO OS PARAMETROS QUE SERÃO USADOS NO RELATÓRIO
        /////////////////////////////////
        // usada para compor a informação exibida no cabeçalho
        // com o bimestre que está sendo usado no relatório
        if (mesCampo) {
            // Semester titles: "1" covers January to June and "2" July to December of
            // Global.exercicio.
            if (ref.equals("1")) {
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/1º SEMESTRE JANEIRO-JUNHO";
            } else if (ref.equals("2")) {
                nome_bim = "PERÍODO: JULHO A DEZEMBRO " + Global.exercicio + "/2º SEMESTRE JULHO-DEZEMBRO";
            }
        } else {
            // Bimester titles are cumulative: the period always starts in January and ends at the
            // last month of bimester ref, for example "3" gives January to June with May-June
            // named as the bimester.
            if (ref.equals("1")) {
                nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            } else if (ref.equals("2")) {
                nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
            } else if (ref.equals("3")) {
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            } else if (ref.equals("4")) {
                nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            } else if (ref.equals("5")) {
                nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            } else if (ref.equals("6")) {
                nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            }
        }
        /////////////////////////////////

        Map parametros = new HashMap();

        // Header keys read by the template; orgao and estado are null when the orgao query failed.
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so these two parameters always
        // carry null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", nome_bim);

        //obtendo dados do prefeito, contador, ...
        sql = "SELECT ASSINATURA1,"
                + " CARGO_ASSINA1,"
                + " ASSINATURA2,"
                + " CARGO_ASSINA2,"
                + " ASSINATURA3,"
                + " CARGO_ASSINA3,"
                + " CONTADOR,"
                + " CARGO_CONTADOR,"
                + " CONTROLE,"
                + " CARGO_CONTROLE "
                + " FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
        // Signature names and roles come from the EXERCICIO row of Global.exercicio; the existing
        // comments below say which signature slot feeds which role.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINA 3 DESTINADA AO NOME DO PREFEITO, ORDENADOR DE DESPESA
        // ASSINA 2 DESTINADA AO NOME DO SECRETÁRIO DA FINANÇA
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        //Dados sobre a receitas
        progress.setMaxProgress(10);

        // chamando o subcategoria do relatorio para ir preenchendo a tabela
        getSubCategoria(parametros);
        // The fillers run in this order and share the parameter map and totalRcl; a key written by
        // a later filler replaces an earlier one, which matters because getRendimentoAplicacao and
        // getOutrasReceitasPatrimoniais write the same d keys as getOutrosTributarios when
        // Global.lancto_reo is set.
        progress.setProgress(1);

        // chamando o alinea do relatorio para ir preenchendo a tabela
        getAlinea(parametros);
        progress.setProgress(2);

        getAlinea1(parametros);
        progress.setProgress(3);

        getOutrosTributarios(parametros);
        progress.setProgress(4);

        progress.setProgress(5);

        // chamando a categoria da OUTRAS TRANSFERÊNCIAS do relatorio para ir preenchendo a tabela
        getOutraTransferencia(parametros);

        // chamando a categoria da TRANSFERÊNCIAS CORRENTES do relatorio para ir preenchendo a tabela
        progress.setProgress(6);
        getTransferenciasCorrentes(parametros);

        // chamando o categoria do relatorio para ir preenchendo a tabela
        getCategoria(parametros);
        // getCategoria also writes the column headings a0 to a11 and the totals t0 to t13 that the
        // template uses for every line.
        progress.setProgress(7);

        // chamando o contribuicao do relatorio para ir preenchendo a tabela
        getContribuicao(parametros);
        progress.setProgress(8);

        // chamando o compensacao do relatorio para ir preenchendo a tabela
        getCompensacao(parametros);
        progress.setProgress(9);

        //Dados sobre a deduções
        getDeducao(parametros);

        // rendimentos de aplicação financeira
        getRendimentoAplicacao(parametros);

        // outras receitas patrimoniais
        getOutrasReceitasPatrimoniais(parametros);

        // This one-column query on EXERCICIO is used only as the report data source, giving the
        // template its detail rows while every figure travels in the parameter map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            // With somenteTotal the whole block is skipped, so no template is loaded and neither
            // the viewer nor the printer is used.
            if (!somenteTotal) {
                String nome_relatorio = "/rpt/FED_anexoIII_2019.jasper";

                // The template is a classpath resource; antigo switches to the 2009 layout, which
                // must read the same parameter names.
                if (antigo) {
                    nome_relatorio = "/rpt/FED_anexoIII_2009.jasper";
                }

                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // Fills the template with the parameter map; a missing resource or a template
                // error ends in the catch below.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(nome_relatorio), parametros, jrRS);

                if (enviarTransp) {
                    // Stores the filled report with the exercise, referencia as an integer (0 for
                    // December, since the constructors replaced "12"), the orgao id, the constant
                    // 23 and the user login.
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, 23, Global.Usuario.login);
                }

                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The progress dialog is hidden before the print job starts; in viewer mode it
                    // stays until the dispose below.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }

            }

        } catch (Exception e) {
            // Any failure while filling, storing, viewing or printing ends here with an error
            // dialog and a console line, and the method carries on to dispose the dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached on success and on failure, since the catch above does not rethrow.
        progress.dispose();
    }

    /**
     * @param param
     */
    public void getCategoria(Map param) {
        // Fills the category row for codes whose C ancestor starts with '1': column labels a0 to
        // a11, monthly amounts b{i}1, budget p1 and the column totals t0 to t13.
        double total_previsto = 0.0;
        double total_arrecada = 0.0;
        // soma[i] holds the total of window column i over all result rows, and later over
        // evolution rows too; it ends up as t0 to t11.
        double soma[] = new double[12];
        double valor = 0.0;

        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;
        // Window start: with mes above 1 the window begins in the previous exercise, so referencia
        // 6 gives mes 7 and July of Global.exercicio - 1; with mes 1 (December) it begins in
        // January of the current exercise.
        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        double total = 0.0;
        // Budget per first digit of C over the seven-level parent chain D, S, A, R, F, U, C; the
        // filter keeps only '1', so at most one row comes back, and U codes starting 95 or 97 are
        // left out.
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Builds the twelve headings with the same rollover the value loops use: after month 12
        // the year goes up and mes restarts at 1. For referencia 6 and exercise 2019 the labels
        // run 07/2018 to 12/2018 and then 01/2019 to 06/2019, each month formatted by
        // Util.formatar with the pattern "00".
        for (int i = 0; i <= 11; i++) {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_);

            if (mes > 11) {
                ano_++;
                mes = 0;
            }
            mes++;
        }

        total = 0;
        // mes and ano_ are set again for each row because the heading loop and any earlier row
        // left them past the end of the window.
        while (qry.next()) {
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            total = 0;
            for (int i = 0; i <= 11; i++) {
                // Collected amount for month mes of year ano_ whose S code starts with the row's
                // digit; it goes into b{i}{code} and into the column total soma[i].
                valor = getArrecadada(qry.getString(1), mes, ano_, "S", 1);
                param.put("b" + i + qry.getString(1), valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
                soma[i] += valor;
            }
            // total_previsto keeps growing across rows, so p{code} holds the running budget up to
            // this row rather than this row's own budget.
            total_previsto += qry.getDouble(2);
            total_arrecada += total;
            param.put("p" + qry.getString(1), total_previsto);
        }

        // With Global.lancto_reo set, figures typed into CONTABIL_EVOLUCAO_RECEITA for an earlier
        // exercise are read; result column 1 is the code, 2 to 13 are the VL_JAN to VL_DEZ sums
        // and 14 is VL_PREVISAO.
        if (Global.lancto_reo) {
            // ano_ is whatever the loops above left: for referencia 6 with at least one row it
            // ends at Global.exercicio, so the evolution year is the previous one; with no rows it
            // keeps its start value.
            int ano_anterior = ano_ - 1;
            sql = "SELECT SUBSTRING(u.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND E.ID_ORGAO IN (" + where + ")\ngroup by 1";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                total = 0;
                mes = Integer.parseInt(referencia) + 1;
                int z = 0;
                for
                        (int i = mes; i <= 11; i++) {
                    // For referencia 6, mes starts at 7 and i runs 7 to 11, so keys b7 to b11 (and
                    // the a and p variants with the code) get result columns 7 to 11, the VL_JUN
                    // to VL_OUT sums, and soma[7] to soma[11] grow by the same values.
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("a" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("p" + i + qry.getString(1), qry.getDouble(mes));
                    z++;
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                    soma[i] += qry.getDouble(mes - 1);
                }
                total_arrecada += total;
            }
        }

        // t0 to t11 are the per-column totals, t12 the collected total of all rows and t13 the
        // budget total.
        param.put("t0", soma[0]);
        param.put("t1", soma[1]);
        param.put("t2", soma[2]);
        param.put("t3", soma[3]);
        param.put("t4", soma[4]);
        param.put("t5", soma[5]);
        param.put("t6", soma[6]);
        param.put("t7", soma[7]);
        param.put("t8", soma[8]);
        param.put("t9", soma[9]);
        param.put("t10", soma[10]);
        param.put("t11", soma[11]);
        param.put("t12", total_arrecada);
        param.put("t13", total_previsto);
    }

    /**
     * @param param
     */
    public void getSubCategoria(Map param) {
        // Budget per two-digit S prefix for codes starting '1', for example 11, 13 or 17, leaving
        // out U codes starting 95 or 97; each row becomes one report line.
        String sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(s.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(s.ID_RECEITA FROM 1 FOR 2)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;
        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            // Same start rule as getCategoria, set again for each row so every prefix walks the
            // same twelve months.
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                // Monthly collection for the two-digit S prefix, stored as c{i}{code}; month 0 of
                // prefix 11 lands under the key "c011".
                valor = getArrecadada(qry.getString(1), mes, ano_, "S", 2);
                param.put("c" + i + qry.getString(1), valor);

                // PEGANDO VALORES DO ÚLTIMO MÊS DO PERÍODO PARA TOTAL RCL
                if (i == 11) {
                    // Only at i == 11, the reference month itself, do prefixes 11, 12, 13, 14, 15,
                    // 16 and 19 add their value to totalRcl; other prefixes, such as 17, are
                    // counted through other fillers.
                    if (qry.getString(1).equals("11") || qry.getString(1).equals("12") || qry.getString(1).equals("13") || qry.getString(1).equals("14") || qry.getString(1).equals("15") || qry.getString(1).equals("16") || qry.getString(1).equals("19")) {
                        totalRcl = totalRcl + valor;
                    }
                }

                String teste = i + qry.getString(1);
                if (teste.equals("013")) {
                }
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // p{code} is the budget of this prefix alone, for example p11.
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }

        // Evolution figures of an earlier exercise grouped by the same two-digit prefix; each row
        // writes e, c and d keys, and its c keys replace the collected amounts stored above for
        // that prefix.
        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND E.ID_ORGAO IN (" + where + ")\ngroup by 1";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    // For referencia 6, mes starts at 7: i = 0 takes column 7 (VL_JUN) and i = 5
                    // takes column 12 (VL_NOV), after which mes has passed 11 and the loop breaks,
                    // so only keys 0 to 5 are written.
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes));

                    String temp = "d" + i + qry.getString(1);

                    if (temp.equals("d11")) {
                        System.out.println("");
                    }

                    total += qry.getDouble(mes);

                    System.out.print("e" + i + qry.getString(1) + " ");

                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * @param param
     */
    public void getAlinea(Map param) {
        // Chooses the individual lines: from exercise 2018 five eight-digit S codes, before that
        // four six-digit codes; substring holds the matching SELECT and GROUP BY expression.
        String and_receita = "";
        String substring = "";

        if (Global.exercicio >= 2018) {
            and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('11180111', '11180141', '11130311', '11130341', '11180231')";
            substring = " SUBSTRING(s.ID_RECEITA FROM 1 FOR 8)";
        } else {
            and_receita = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(s.ID_RECEITA FROM 1 FOR 6)";
        }

        // Budget per selected code, leaving out U codes starting 95 or 97.
        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY " + substring;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;
        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            String id_receita = "";
            // Maps each eight-digit code to the six-digit code used in the template keys; 11130311
            // and 11130341 both map to 111204, so when both come back the later row overwrites the
            // same keys. Any other code leaves id_receita empty.
            if (qry.getString(1).equals("11180111")) {
                id_receita = "111202";
            } else if (qry.getString(1).equals("11180141")) {
                id_receita = "111208";
            } else if (qry.getString(1).equals("11130311") || qry.getString(1).equals("11130341")) {
                id_receita = "111204";
            } else if (qry.getString(1).equals("11180231")) {
                id_receita = "111305";
            }


            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                if (mes == 1 && ano_ == 2018) {
                    if (id_receita.equals("111202")) {
                        System.out.println("Pause");
                    }
                }
                // For 111204 the collection is searched by the first six digits of the row code,
                // for the others by the first seven, so 11180111 matches S codes starting 1118011.
                // When that sum is exactly zero the six-digit code is searched instead, so a month
                // booked under that code still yields a value.
                if (id_receita.equals("111204")) {
                    valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_, "S", 6);
                    // Caso a subreceita seja zero, faz consulta com a alinea.
                    if (valor == 0) {
                        valor = getArrecadada(id_receita, mes, ano_, "S", 6);
                    }
                } else {
                    valor = getArrecadada(qry.getString(1).substring(0, 7), mes, ano_, "S", 7);
                    // Caso a subreceita seja zero, faz consulta com a alinea.
                    if (valor == 0) {
                        valor = getArrecadada(id_receita, mes, ano_, "S", 6);
                    }
                }
                // Monthly value and budget go under the six-digit key, for example c0111202 and
                // p111202.
                param.put("c" + i + id_receita, valor);

                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            param.put("p" + id_receita, qry.getDouble(2));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            // Evolution records of an earlier exercise, one row per record with no grouping, keyed
            // by the six-digit S prefix; several records with the same prefix write the same keys,
            // so the last one read wins.
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,"
                    + " E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    // Same column walk as in getSubCategoria: for referencia 6 columns 7 to 12
                    // fill keys 0 to 5 under e, c and d.
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes));

                    System.out.println("d" + i + qry.getString(1) + " = " + valor);

                    total += qry.getDouble(mes);

                    System.out.print("e" + i + qry.getString(1) + " ");

                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * @param param
     */
    public void getAlinea1(Map param) {
        // Chooses seven lines with codes starting 17: from 2018 the new eight-digit codes with
        // fichas not marked REDUTOR 'S', before that the older codes with U not starting '9'.
        String and_receita = "";
        if (Global.exercicio >= 2018) {
            and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17180121', '17280111', '17280121', '17580111', '17180151', '17180611', '17280131')\n"
                    + "AND FH.REDUTOR NOT IN ('S')";
        } else {
            and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17210102', '17220101', '17220102', '17240100', '17210105', '17213600', '17220104')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) NOT IN ('9')";
        }

        // Budget per eight-digit S code from the chosen list.
        String sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;
        int ano_;
        String fichas = "";
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }

        // Declared outside the row loop, so a row code that matches none of the seven mappings
        // keeps the key of the previous row, or the empty string on the first row.
        String id_receita_anterior = "";

        while (qry.next()) {

            // Maps each new code to the older eight-digit code used for the template keys, for
            // example 17180121 to 17210102.
            if (qry.getString(1).equals("17180121")) {
                id_receita_anterior = "17210102";
            } else if (qry.getString(1).equals("17280111")) {
                id_receita_anterior = "17220101";
            } else if (qry.getString(1).equals("17280121")) {
                id_receita_anterior = "17220102";
            } else if (qry.getString(1).equals("17580111")) {
                id_receita_anterior = "17240100";
            } else if (qry.getString(1).equals("17180151")) {
                id_receita_anterior = "17210105";
            } else if (qry.getString(1).equals("17180611")) {
                id_receita_anterior = "17213600";
            } else if (qry.getString(1).equals("17280131")) {
                id_receita_anterior = "17220104";
            }

            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;

            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for
                        (int i = 0; i <= 11; i++) {

                    if (mes == 4) {
                        System.out.println("Pause");
                    }
                    // Fichas of this code in year ano_ are looked up month by month, so a window
                    // crossing a year boundary uses each year's own fichas.
                    fichas = getFichasReceita(qry.getString(1), ano_);
                    // Collected amount through the four-argument getArrecadada, which counts only
                    // positive entries of the listed fichas.
                    valor = getArrecadada(qry.getString(1), mes, ano_, fichas);

                    //verificando para o ano de 2017 se alinea está zerada, buscar alinea anterior.
                    if ((valor == 0) && (ano_ == 2017)) {
                        // For 2017 months with nothing collected the older code is searched with
                        // the same ficha list, which getFichasReceita already built from the older
                        // code for 2017.
                        valor = getArrecadada(id_receita_anterior, mes, ano_, fichas);
                    }

                    // Keys use the older code, so month 11 of 17210102 is stored under
                    // "c1117210102".
                    param.put("c" + i + id_receita_anterior, valor);
                    // VERIFICANDO VALOR da COLUNA 11 (último mês do período) para totalizador Rcl
                    if (i == 11) {
                        // At the last window month each of the seven mapped codes adds its value
                        // to totalRcl; a row left with an empty key adds nothing.
                        if (id_receita_anterior.equals("17210102") || id_receita_anterior.equals("17220101") || id_receita_anterior.equals("17220102") || id_receita_anterior.equals("17210105") || id_receita_anterior.equals("17240100") || id_receita_anterior.equals("17213600") || id_receita_anterior.equals("17220104")) {
                            // Somando os valores do último mês para obter a totalização da Receita corrente liquida
                            totalRcl = totalRcl + valor;
                        }
                    }

                    total += valor;
                    if (mes > 11) {
                        ano_++;
                        mes = 0;
                    }
                    mes++;
                }
            }
            // p{key} receives this code's budget; when the key was kept from a previous row, it
            // replaces that row's budget.
            param.put("p" + id_receita_anterior, qry.getDouble(2));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            // Evolution sums grouped by eight-digit D code, reusing and_receita so the same code
            // list applies.
            sql
                    = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), sum(E.VL_JAN), sum(E.VL_FEV),"
                    + " sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN),"
                    + " sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + and_receita + "\n"
                    + "AND SUBSTRING(f.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")\n"
                    + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    // These keys use id_receita_anterior as the first loop left it, so every
                    // evolution row writes into the same line.
                    param.put("c" + i + id_receita_anterior, qry.getDouble(mes));
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * @param id_receita
     * @param ano
     * @return fichas
     */
    public String getFichasReceita(String id_receita, int ano) {
        // Returns the comma-separated ids of the fichas of year ano whose D code starts with
        // id_receita and whose orgao is in where, for example "12, 15, 20"; an empty string means
        // none were found or the query failed.
        String fichas = "";
        String cond_extra = "";
        // For 2017 the new code is swapped for the older one, using the same seven pairs as
        // getAlinea1, and fichas under F codes starting '9' are left out.
        if (ano == 2017) {

            if (id_receita.equals("17180121")) {
                id_receita = "17210102";
            } else if (id_receita.equals("17280111")) {
                id_receita = "17220101";
            } else if (id_receita.equals("17280121")) {
                id_receita = "17220102";
            } else if (id_receita.equals("17580111")) {
                id_receita = "17240100";
            } else if (id_receita.equals("17180151")) {
                id_receita = "17210105";
            } else if (id_receita.equals("17180611")) {
                id_receita = "17213600";
            } else if (id_receita.equals("17280131")) {
                id_receita = "17220104";
            }
            cond_extra = "\nAND SUBSTRING(F.ID_RECEITA FROM 1 FOR 1) NOT IN ('9')";
        }

        // For 2018 fichas marked REDUTOR 'S' are left out; any other year gets no extra filter.
        if (ano == 2018) {
            cond_extra = "\nAND FH.REDUTOR NOT IN ('S')";
        }

        String sql = "SELECT FH.ID_FICHA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = " + ano + " \n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND D.ID_RECEITA LIKE '" + id_receita + "%'" + cond_extra;

        try {
            // Uses a plain Statement from acesso instead of newQuery, and reads the ResultSet to
            // the end.
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while (rs.next()) {
                // The first id starts the list and each later one is appended after ", ", each
                // converted by Util.extrairStr.
                if (fichas.length() == 0) {
                    fichas = Util.extrairStr(rs.getInt(1));
                } else {
                    fichas = fichas + ", " + Util.extrairStr(rs.getInt(1));
                }
            }
        } catch (Exception ex) {
            // Errors are only printed, so the caller gets the ids gathered before the failure,
            // possibly none.
            ex.printStackTrace();
        }
        return fichas;
    }

    /**
     * @param param Método que busca Outras receitas
     */
    public void getOutrosTributarios(Map param) {
        // Line for the remaining codes starting 11 that are not sub-lines of getAlinea; from 2018
        // the excluded codes are eight digits long.
        String and_not_receita = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')";

        if (Global.exercicio >= 2018) {
            and_not_receita = "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 8) NOT IN ('11180111', '11180231', '11180141', '11130341', 11130311)";
        }

        // A SUM without GROUP BY always returns one row, so the loop below runs once even when no
        // budget exists.
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and_not_receita + "\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                + "AND SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                // Monthly amount from getArrecadadaOutros, which picks its code filter by the year
                // of each month rather than by Global.exercicio.
                valor = getArrecadadaOutros(mes, ano_);
                param.put("d" + i, valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // d12 is the collected total of the twelve months and d13 the budget.
            param.put("d12", total);
            param.put("d13", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql
                    = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI,"
                    + " E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET,"
                    + " E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + and_not_receita + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                int z = 0;
                for
                        (int i = mes; i <= 11; i++) {
                    // Evolution rows overwrite d0 onward: for referencia 6, i runs 7 to 11 and z 0
                    // to 4, so d0 to d4 get columns 7 to 11 (VL_JUN to VL_OUT).
                    param.put("d" + z, qry.getDouble(mes));
                    z++;
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // d12 followed by the row code receives VL_PREVISAO, a key apart from the plain
                // d12 total.
                param.put("d12" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * @param param Método que busca Outros rendimentos de aplicação
     */
    public void getRendimentoAplicacao(Map param) {
        // Line for financial investment income: from 2018 only codes whose own seven-digit prefix
        // is in the list; before 2018 and_not_receita stays empty.
        String and_not_receita = "";
        if (Global.exercicio >= 2018) {
            and_not_receita = "\nAND substring (RE.ID_RECEITA FROM 1 FOR 7) IN ('1321002', '1321003', '1321001', '1321004', '1321005', '1329001')";
        }

        // Budget of those fichas, counting only fichas with at least one entry in
        // CONTABIL_LANCTO_RECEITA for the same exercise and orgao.
        String sql = "SELECT SUM(FH.VL_ORCADA)  FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA RE ON RE.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and_not_receita + "AND FH.id_orgao in(" + where + ")\n"
                + "AND EXISTS (SELECT 1 FROM CONTABIL_LANCTO_RECEITA LR WHERE LR.ID_FICHA = FH.ID_FICHA AND LR.ID_EXERCICIO = FH.ID_EXERCICIO AND LR.ID_ORGAO = FH.ID_ORGAO)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        // The aggregate query returns one row, so the twelve months are computed once.
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                // and_not_receita refers to alias RE, the record's own revenue. Every query that
                // uses this string must define RE.
                valor = getArrecadadaAtual(mes, ano_, and_not_receita);
                // ra0 to ra11 hold the monthly amounts; ra12 below holds the budget, not the sum
                // of the months.
                param.put("ra" + i, valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            param.put("ra12", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,"
                    + " E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO,"
                    + " E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA RE ON RE.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + and_not_receita + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                int z = 0;
                for
                        (int i = mes; i <= 11; i++) {
                    // As in getOutrosTributarios, evolution rows write d0 onward and d12 plus the
                    // code, the same keys getOutrosTributarios filled earlier.
                    param.put("d" + z, qry.getDouble(mes));
                    z++;
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("d12" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * @param param Método que busca Outras receitas Patrimoniais
     */
    public void getOutrasReceitasPatrimoniais(Map param) {
        // From 2018, codes starting 13 whose own seven-digit prefix is not one of the investment
        // income codes of getRendimentoAplicacao, so the two methods split group 13 between them.
        String and_not_receita = "";
        if (Global.exercicio >= 2018) {
            and_not_receita = "\nAND substring (RE.ID_RECEITA FROM 1 FOR 7) NOT IN ('1321001', '1321002', '1321003', '1321004', '1321005', '1329001')\n"
                    + "AND substring (re.ID_RECEITA FROM 1 FOR 2) IN ('13')";
        }

        // Budget restricted to fichas with at least one revenue entry, as in
        // getRendimentoAplicacao.
        String sql = "SELECT SUM(FH.VL_ORCADA)  FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA RE ON RE.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and_not_receita + "AND FH.id_orgao IN (" + where + ")\n"
                + "AND EXISTS (SELECT 1 FROM CONTABIL_LANCTO_RECEITA LR WHERE LR.ID_FICHA = FH.ID_FICHA AND LR.ID_EXERCICIO = FH.ID_EXERCICIO AND LR.ID_ORGAO = FH.ID_ORGAO)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                // op0 to op11 take the monthly sums; months before 2018 fall back to the fixed
                // condition inside getArrecadadaAtual.
                valor = getArrecadadaAtual(mes, ano_, and_not_receita);
                param.put("op" + i, valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // op12 holds the budget.
            param.put("op12", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,"
                    + " E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO,"
                    + " E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA RE ON RE.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + and_not_receita + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                int z = 0;
                for
                        (int i = mes; i <= 11; i++) {
                    // Evolution rows write d0 onward and d12 plus the code, the same keys as
                    // getOutrosTributarios and getRendimentoAplicacao; being last in the run,
                    // these win.
                    param.put("d" + z, qry.getDouble(mes));
                    z++;
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("d12" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * @param param Método que busca CONTRIBUIÇÃO PREVIDENCIÁRIA
     */
    public void getContribuicao(Map param) {

        // Budget of S codes starting 1210 for orgaos whose FUNCAO is 'F', grouped by the first
        // four digits of A, so several rows may come back and each writes the same keys.
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                + "AND FH.ID_ORGAO IN (" + where + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                // Monthly sums from getSomaContribuicao are stored with the sign flipped, so
                // 1500.0 becomes -1500.0, under p{i}1210.
                valor = getSomaContribuicao(mes, ano_) * -1;

                param.put("p" + i + "1210", valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // x9 receives the negated budget.
            param.put("x9", qry.getDouble(1) * -1);
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql
                    = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                    + "AND E.ID_ORGAO IN (" + where + ")\ngroup by 1";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // The evolution pass stores only x9 followed by the prefix, holding VL_PREVISAO.
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * @param param Método que busca COMPENSAÇÃO PREVIDENCIÁRIA
     */
    public void getCompensacao(Map param) {

        // Compensation line: before 2018 S codes starting 192210, from 2018 D codes starting
        // 19900311, in both cases for orgaos with FUNCAO 'F'.
        String cond_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'";
        if (Global.exercicio >= 2018) {
            cond_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = '19900311'";
        }

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + cond_receita + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                valor = getSomaCompensacao(mes, ano_) * -1;
                // Monthly values are negated and keyed p{i}192210 whichever code set was used, so
                // the template reads the same keys in every year.
                param.put("p" + i + "192210", valor);
                total += valor;
                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // y9 receives the negated budget.
            param.put("y9", qry.getDouble(1) * -1);
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                    + "AND E.ID_ORGAO IN (" + where + ")\ngroup by 1";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // The evolution pass stores only y9 followed by the prefix, holding VL_PREVISAO.
                param.put("y9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * @param param
     */
    public void getOutraTransferencia(Map param) {

        // Other transfers: codes starting 17 except the seven lines of getAlinea1, with the older
        // or newer code list chosen by exercise.
        String condicao = "\nAND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17')"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) NOT IN ('17210102', '17220101', '17220102', '17240100', '17210105', '17213600', '17220104'))";
        if (Global.exercicio >= 2018) {
            condicao = "\nAND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17') AND "
                    + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) NOT IN ('17180121', '17280111', '17280121', '17580111', '17180151', '17180611', '17280131'))";
        }

        // One aggregate row, so the monthly loop runs once.
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = '17'"
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        double vl_deducao = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                if (mes == 12 && ano_ == 2017) {
                    System.out.println("Pause");
                }
                // getArrecadadaTransferencia picks its exclusion list by the year of each month.
                valor = getArrecadadaTransferencia(mes, ano_);

                param.put("f" + i + "99", valor);

                total += valor;

                // PEGANDO VALORES DO ÚLTIMO MÊS DO PERÍODO PARA TOTAL RCL
                if (i == 11) {
                    // The last window month adds to totalRcl once, as the aggregate query returns
                    // a single row.
                    totalRcl = totalRcl + valor;
                }

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            // f1299 is the twelve-month total and f1399 the budget; monthly values use f{i}99.
            param.put("f1299", total);
            param.put("f1399", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT  sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = '17'\n"
                    + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 8) NOT IN ('17210102', '17210105', '17213600', '17220101', '17220102', '17220104', '17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    // Evolution figures overwrite f{i}99; this query has no code column, so column
                    // 1 is VL_JAN and, for referencia 6, keys f0 to f5 get VL_JUL to VL_DEZ.
                    param.put("f" + i + "99", qry.getDouble(mes));
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * @param param
     */
    public void getTransferenciasCorrentes(Map param) {

        // Current transfers: every code starting 17, without REDUTOR 'S' fichas from 2018 or
        // without U codes starting '9' before.
        String condicao_extra = "";

        if (Global.exercicio >= 2018) {
            condicao_extra = "\nAND FH.REDUTOR NOT IN ('S')";
        } else {
            condicao_extra = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) NOT IN ('9')";
        }

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = '17'"
                + condicao_extra + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        double vl_deducao = 0.0;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }
        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }
            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {
                if (mes == 1 && ano_ == 2018) {
                    System.out.println("Pause");
                }
                valor = getArrecadadaTransferenciasCorrentes(mes, ano_);

                // tc0 to tc11 hold the monthly amounts; this method writes no total or budget key.
                param.put("tc" + i, valor);

                total += valor;

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT  sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = '17'\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;

                for
                        (int i = 0; i <= 11; i++) {
                    // Like getOutraTransferencia's evolution pass, it overwrites tc0 onward from
                    // column mes of one aggregate row with no code column.
                    param.put("tc" + i, qry.getDouble(mes));
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * Código responsável por verificar outros tributarios segundo a data em
     * meses
     *
     * @param mes
     * @param ano
     * @return
     */
    public double getArrecadadaOutros(int mes, int ano) {

        // Sum of entries of type REO or ROA in month mes of exercise ano for S codes starting 11,
        // leaving out the getAlinea sub-lines and U codes starting 95 or 97.
        String condicao = "";
        String substring = "";

        // From 2018 the exclusion uses seven-digit prefixes, so 1118011 leaves out every S code
        // starting with it; before that the four older six-digit codes are excluded.
        if (ano >= 2018) {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 7) NOT IN ('1118011', '1118014', '1113031', '1113034', '1118023')"
                    + "AND SUBSTRING(s.ID_RECEITA FROM 1 FOR 2) IN ('11')";
            substring = " SUBSTRING(s.ID_RECEITA FROM 1 FOR 8)";
        } else {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')"
                    + "AND SUBSTRING(s.ID_RECEITA FROM 1 FOR 2) IN ('11')";
        }

        // Only the month number is filtered; the year comes from FH.ID_EXERCICIO, so entries are
        // taken by the ficha's exercise.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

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
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Código responsável por verificar o que foi arrecadado segundo a data em
     * meses
     *
     * @param mes
     * @param ano
     * @param condicaoAtual
     * @return
     */
    public double getArrecadadaAtual(int mes, int ano, String condicaoAtual) {

        String condicao = "";

        // From 2018 the caller's condition on RE, the ficha's own code, is used; earlier years get
        // a fixed condition on S codes starting 11 whatever the caller passed. For exercise 2018
        // and referencia 6, the months July to December 2017 therefore use the fixed condition.
        if (ano >= 2018) {
            condicao = condicaoAtual;
        } else {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')"
                    + "AND SUBSTRING(s.ID_RECEITA FROM 1 FOR 2) IN ('11')";
        }

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // RE takes the place of the D alias of the other helpers so the caller's condition
        // resolves here.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA RE ON RE.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = RE.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     *
     * Códico responsável para soma as contribuições segundo a data em meses
     *
     * @param mes
     * @param ano
     * @return
     *
     */
    public double getSomaContribuicao(int mes, int ano) {
        String condicao = "";

        // Same entry sum as the other helpers, limited to S codes starting 1210 and orgaos with
        // FUNCAO 'F', with no switch by year.
        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1210' ";

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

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
                + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     *
     * Códico responsável para soma as Compençao segundo a data em meses
     *
     * @param mes
     * @param ano
     * @return
     *
     */
    public double getSomaCompensacao(int mes, int ano) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' ";

        // The code filter follows the year of each month, so a window running from 2017 into 2018
        // uses 192210 for the 2017 months and 19900311 for the rest.
        if (ano >= 2018) {
            condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) = '19900311' ";
        }

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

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
                + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Código responsável por verificar as outras transferências segundo a
     * data em meses
     *
     * @param mes
     * @param ano
     * @return
     */
    public double getArrecadadaTransferencia(int mes, int ano) {
        String condicao = "";

        condicao = "\nAND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17')"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) NOT IN ('17210102', '17220101', '17220102', '17240100', '17210105', '17213600', '17220104'))";
        // The exclusion list follows the year of the month, not Global.exercicio, so one window
        // can use both lists.
        if (ano >= 2018) {
            condicao = "\nAND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17') AND "
                    + "SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) NOT IN ('17180121', '17280111', '17280121', '17580111', '17180151', '17180611', '17280131'))";
        }

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     *
     * Código responsável por verificar a receita realizada da transferência
     * corrente da estimativa segundo o mês e o ano dado
     *
     * @param mes
     * @param ano
     * @return
     */
    public double getArrecadadaTransferenciasCorrentes(int mes, int ano) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17') ";
        if (ano >= 2018) {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = ('17') \n"
                    + "AND FH.REDUTOR NOT IN ('S')";
        }

        // Exactly one extra filter applies to any year: REDUTOR from 2018, the U '9' exclusion up
        // to 2017.
        if (ano <= 2017) {
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) NOT IN ('9')";
        }

        if (mes == 4) {
            System.out.println("Test");
        }

        // Only the month is filtered here; the year comes from FH.ID_EXERCICIO.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * @param param
     */
    public void getDeducao(Map param) {
        // Budget of deduction fichas (REDUTOR 'S') whose A code starts 17 in the current exercise;
        // at most one row, keyed '17'.
        String sql = "SELECT SUBSTRING(A.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('17') \n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 2)";

        System.out.println(sql);

        double valor = 0.0;

        // somou guards the totalRcl addition below so that it happens once per call.
        boolean somou = false;

        int x = 0;
        // DEVE ESTAR DEFASADO
        int mes = Integer.parseInt(referencia) + 1;

        int ano_;
        if (mes > 1) {
            ano_ = Global.exercicio - 1;
        } else {
            ano_ = Global.exercicio;
        }

        // When the window starts in the previous year (mes above 1) the same budget for exercise -
        // 1 is joined with UNION, so up to two rows come back; UNION also drops a second row
        // identical to the first.
        if (mes != 1) {
            sql += "UNION\n"
                    + "SELECT SUBSTRING(A.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                    + "FROM CONTABIL_FICHA_RECEITA FH\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE FH.ID_EXERCICIO = " + (Global.exercicio - 1) + "\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('17') \n"
                    + "AND FH.REDUTOR = 'S'\n"
                    + "AND FH.ID_ORGAO IN (" + where + ")\n"
                    + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 2)";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next()) {
            // DEVE ESTAR DEFASADO
            mes = Integer.parseInt(referencia) + 1;
            if (mes > 1) {
                ano_ = Global.exercicio - 1;
            } else {
                ano_ = Global.exercicio;
            }

            double total = 0.0;
            for
                    (int i = 0; i <= 11; i++) {

                // For months of 2017 the deduction comes from fichas with U codes starting 95 or
                // 97: each first digit of their C code is summed through getSomaRedutor and the
                // value of the last group read is kept. Other years sum by the row's A prefix.
                if (ano_ == 2017) {
                    String sql_anterior = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                            + "FROM CONTABIL_FICHA_RECEITA FH\n"
                            + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                            + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                            + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                            + "WHERE FH.ID_EXERCICIO = " + ano_ + "\n"
                            + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97') \n"
                            + "AND FH.ID_ORGAO IN (" + where + ")\n"
                            + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";

                    EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);
                    while (qry_anterior.next()) {
                        valor = getSomaRedutor(qry_anterior.getString(1), mes, ano_, "C", 1);
                    }

                } else {
                    // For example, row code 17 with a 2019 month sums entries whose A code starts
                    // 17, under getSomaRedutor's filter of U 17 with REDUTOR 'S'.
                    valor = getSomaRedutor(qry.getString(1), mes, ano_, "A", 2);
                }

                // Each row writes e{i}9, so with two rows the later one overwrites the first one's
                // months, and s9 and p9 below likewise.
                param.put("e" + i + "9", valor);
                System.out.println("e" + i + "9 = " + valor);
                total += valor;

                // somou lets only the first row read add its last-month value to totalRcl, so a
                // second row of the UNION does not add again.
                if (i == 11) {
                    if (somou == false) {
                        totalRcl = totalRcl + valor;
                        somou = !somou;
                    }
                }

                if (mes > 11) {
                    ano_++;
                    mes = 0;
                }
                mes++;
            }
            param.put("s9", total);
            param.put("p9", qry.getDouble(2));
        }

        if (Global.lancto_reo) {
            int ano_anterior = ano_ - 1;
            sql = "SELECT  sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL),"
                    + " sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),"
                    + " sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('17') OR SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17', '97') )"
                    + "\nAND E.ID_ORGAO IN (" + where + ")";

            System.out.println(sql);

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                int z = 0;
                mes = Integer.parseInt(referencia) + 1;
                for
                        (int i = mes - 1; i <= 11; i++) {

                    // Evolution figures overwrite e0 9 onward: with referencia 6, i runs 6 to 11
                    // and z 0 to 5, taking VL_JUL to VL_DEZ since this query has no code column.
                    param.put("e" + z + "9", qry.getDouble(mes));
                    System.out.println(">>>>>> e" + z + "9 --" + qry.getDouble(mes));
                    z++;
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }

    /**
     * Sums entries of type REO or ROA in month mes of exercise ano whose alias code starts with id
     * over quant characters and that belong to deduction revenue: U codes 95 or 97 before 2018, U
     * code 17 on a REDUTOR 'S' ficha from 2018. alias must name one of the joined levels D, S, A,
     * R, F, U or C.
     */
    public double getSomaRedutor(String id, int mes, int ano, String alias, int quant) {

        String condicao = "";

        String receita = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        if (ano >= 2018) {
            receita = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17')\nAND FH.REDUTOR = 'S'";
        }

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id);

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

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
                + condicao + receita + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Código responsável por verificar o valor arreacadado segundo a data em
     * meses
     *
     * @param id_receita Receita a ser consultada
     * @param mes o qual será consultada
     * @param ano no qual será consultada
     * @param fichas fichas de receita a considerar
     *
     * @return double
     */
    public double getArrecadada(String id_receita, int mes, int ano, String fichas) {
        // Unlike the five-argument overload, this one joins the ficha's revenue directly as R,
        // filters by ficha ids, and counts only entries with L.VALOR > 0. id_receita is matched as
        // a LIKE prefix. fichas goes into the IN list as given, in the "12, 15, 20" form that
        // getFichasReceita builds. An empty list means no ficha, so nothing was collected.
        if ("".equals(fichas)) {
            return 0.0;
        }
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA \n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "WHERE TIPO IN ('REO', 'ROA')\n"
                + "AND L.ID_ORGAO IN (" + where + ")\n"
                + "AND L.ID_EXERCICIO = " + ano + "\n"
                + "AND EXTRACT(MONTH FROM L.DATA) = " + mes + "\n"
                + "AND L.ID_FICHA in (" + fichas + ")\n"
                + "AND R.ID_RECEITA LIKE '" + id_receita + "%'\n"
                + "AND L.VALOR > 0";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Código responsável por verificar o valor arreacadado segundo a data em
     * meses
     *
     * @param mes
     * @param ano
     * @return
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        // Builds a prefix match on the chosen level; id "11" with alias "S" and quant 2 compares
        // SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) with id quoted by Util.quotarStr. alias must name
        // one of D, S, A, R, F, U or C.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id);

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // Counts REO and ROA entries of any sign for fichas of exercise ano in the where orgaos,
        // filtered by the month of L.DATA.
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
                + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // A SUM without GROUP BY yields one row, so this early return only guards an empty cursor.
        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Código responsável por verificar o valor previsto/atual segundo a data em
     * meses
     *
     * @param mes
     * @param ano
     * @return
     */
    public double getAtualizada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id);

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // Same prefix and month filter as the five-argument getArrecadada, but summing
        // CONTABIL_EXCESSO by ficha and with no entry-type filter.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * @return enviarTransp
     */
    public boolean isEnviarTransp() {
        // Tells callers whether exibirRelatorio will store the filled report.
        return enviarTransp;
    }

    /**
     *
     * @param enviarTransp
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Must be set before exibirRelatorio; that method reads it only inside the fill block,
        // which somenteTotal skips.
        this.enviarTransp = enviarTransp;
    }

    /**
     * @return totalRcl
     */
    public Double getTotalRcl() {
        // Meaningful after exibirRelatorio has run the fillers; before that it holds 0.0 or
        // whatever setTotalRcl stored.
        return totalRcl;
    }

    /**
     * @param totalRcl
     */
    public void setTotalRcl(Double totalRcl) {
        // Lets a caller reset or seed the sum, since the fillers only ever add to it.
        this.totalRcl = totalRcl;
    }

}
