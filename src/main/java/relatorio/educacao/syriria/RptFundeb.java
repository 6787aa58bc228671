/*
 * Builds the FUNDEB report for the órgão and exercício held in Global, then shows it on screen or
 * prints it. The constructor fixes the period: a date range in monthly mode, otherwise a quarter
 * chosen by mes1. It also opens a progress dialog. exibirRelatorio reads the órgão header and
 * optional signatures, then fills a parameter map by calling the private summing helpers. Each
 * helper adds a period condition built from the same fields to a caller-supplied SQL fragment and
 * returns one SUM. The map is then passed to a Jasper template, and the progress dialog is
 * disposed at the end.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report request; the period fields are set once in the constructor and
 * read by every helper, which is how all figures agree on the same period.
 */
public class RptFundeb {

    /**
     * Database access used for every query: getQuery for the órgão, signature and data-source
     * queries, and getVector for the single-row sums.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened in the constructor; exibirRelatorio hides it before direct printing
     * and disposes it after the report is shown, printed or has failed.
     */
    private DlgProgresso progress;
    /**
     * Starting month of the quarter when mensal is false; only 1, 4, 7 and 10 are recognised. Any
     * other value leaves the period condition empty in the helpers, so their sums cover the whole
     * exercício, and no exercicio title parameter is set.
     */
    private int mes1;
    /**
     * Closing month, read only by the two-argument getPrevisao in monthly mode, where it caps
     * L.MES.
     */
    private int mes2;
    /**
     * SQL form of the closing date, set only when mensal is true; the helpers paste it as is after
     * BETWEEN, so it is only meaningful in monthly mode.
     */
    private String data2_sql;
    //variável para receber a data, dd/mm/yyyy, em sql, yyyy/mm/dd;
    private String data1_sql;
    //variável para receber a data, dd/mm/yyyy, final;
    private String data2;
    //variável para receber a data, dd/mm/yyyy, inicial;
    private String data1;
    //indica se o relatório é mensal ou trimestral;
    private boolean mensal;
    //indica se o resultado de exibição será em tela ou direto para impressora;
    private Boolean ver_tela = true;
    //indica se será exibido o relatório de publicação;
    private boolean publica;
    //indica o valor da publicação
    private String vlPublica;

    /**
     * Stores the period choice and output mode and opens the progress dialog before any query
     * runs.
     */
    public RptFundeb(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal,
                     String data1, String data2, boolean publica, String vlPublica) {
        acesso = a;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // Quarterly mode leaves data1_sql and data2_sql null; the helpers read them only in their
        // mensal branch, where a date range replaces the month-number tests.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        this.publica = publica;
        this.vlPublica = vlPublica;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it immediately instead of waiting
        // for a later repaint, so the label is visible before exibirRelatorio starts its long run
        // of queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects every figure into the parameter map, then fills and outputs the template. Each
     * value comes from one or two SUM queries through the helpers below; keys such as C4 or I16
     * are the parameter names the Jasper template reads. Several keys depend on Global.exercicio:
     * from 2017 on, spending filters test aplicação suffixes and payments come from the journal
     * through getPagaDiario; earlier years use getPaga and a partly different set of keys.
     */
    public void exibirRelatorio() {
        /******************************************************************************************
        *  Aqui é feita a inicialização de todas as variáveis utilizadas e preenchimento das mesmas;
        * ****************************************************************************************/
        //inicia as variáveis de parâmetros
        //fluxo de imagem do brasão (não é preenchido)
        InputStream gif_data = null;
        //cidade do orgão
        String cidade = null;
        //estado do orgão
        String estado = null;
        //nome do órgão
        String nome_orgao = null;
        //SQL para obtenção dos dados do orgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
                "FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        //cria uma query para receber os dados do orgão
        ResultSet qry = acesso.getQuery(sql);
        //bytes do brasão
        byte[] brasao_bytes = null;
        // Any exception while reading the órgão row is only printed. In that case nome_orgao,
        // estado and brasao_bytes stay null, and the report is still built with empty header
        // values and no logo.
        try {
            //desloca o ponteiro do ResultSet
            qry.next();
            //obtém o nome do orgão
            nome_orgao = qry.getString(1);
            //obtém a cidade
            cidade = qry.getString(3);
            //obtém o estado
            estado = qry.getString(4);
            //obtém o brasão
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        //image icon utilizado para o brasão
        ImageIcon brasao = new ImageIcon();
        //verifica se o orgão possui um brasão e trata o mesmo
        if (brasao_bytes != null) {
            //coloca a imagem obtida do banco de dados
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        //cria uma string para conter o nome do usuário e data de emissão
        String usuario_data = Global.Usuario.nome + " - ";
        //obtém o nome do usuário e data de emissão
        usuario_data += Util.parseSqlToBrDate(new Date());
        //cria um objeto contendo a lista de parâmetros a ser utilizada no relatório
        Map parametros = new HashMap();
        /*****************************************************************************************
         * Preenchimento das Variáveis
         * ***************************************************************************************/
        //parametro exercicio
        if (mensal) {
            // Monthly mode prints the date strings as they were passed to the constructor, not
            // their SQL forms.
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
        } else {
            // Quarter titles are chosen by the starting month: 1, 4, 7 and 10 give the first
            // through fourth quarter of Global.exercicio. Any other mes1 leaves the exercicio key
            // absent.
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }
        //parametro municipio
        parametros.put("municipio", nome_orgao);
        //parametro estado
        parametros.put("estado", estado);
        //parametro imagem brasao
        if (brasao_bytes != null) {
            // The logo parameter is the AWT Image decoded from the stored bytes; it is only added
            // when bytes were read, so for an órgão without a brasão the template receives no logo
            // key.
            parametros.put("logo", brasao.getImage());
        }
        //parametro orgao
        parametros.put("orgao", nome_orgao);
        //parametro rodape
        parametros.put("empresa", Global.getRodape());
        //parametro usuario/data
        parametros.put("usuario_data", usuario_data);
        // Signature block for the publication layout: the EXERCICIO row of the current year
        // supplies seven name and role columns in select order. vlPublicacao is put before any
        // column is read, so it survives a failed read, while the signature keys after the failure
        // stay absent.
        if (publica) {
            // Reassigning sql here also changes the report's data source, because the text held in
            // sql is executed again just before filling.
            sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO " +
                   "FROM EXERCICIO " +
                   "WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            try {
                qry.next();
                parametros.put("vlPublicacao", vlPublica);
                parametros.put("prefeito", qry.getString(1));
                parametros.put("contador", qry.getString(2));
                parametros.put("cargoContador", qry.getString(3));
                parametros.put("secretarioE", qry.getString(4));
                parametros.put("cargoSecretarioE", qry.getString(5));
                parametros.put("presidenteE", qry.getString(6));
                parametros.put("cargoPresidenteE", qry.getString(7));
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas. " + e);
            }
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        //inicia os valores 
        //Outros recursos repassados para o FUNDEB
        parametros.put("C4", getPrevisaoReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) " +
                "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') and substring(r.ID_RECEITA from 1 for 6) in ('175801') "));

        // C4 and D4 share one filter: aplicação starting 02 or 05, fichas not flagged REDUTOR, and
        // receita code starting 175801. The IS NULL test keeps unflagged fichas, which the <> test
        // alone would drop. C4 is the whole-exercício budget from getPrevisaoReceita and D4 the
        // launches in the period. D4 is kept in vl_recebido for the E9/F9 balance. C5 and D5
        // narrow the same prefix to aplicação suffixes 260 to 264 and receita prefixes 13210011
        // and 13210051.
        double vl_recebido = getReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) " +
                "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') and substring(r.ID_RECEITA from 1 for 6) in ('175801') ");

        //Outros recursos recebidos no exercicio do FUNDEB
        parametros.put("D4", vl_recebido);

        //FUNDEB – previsão dos recursos recebidos
        parametros.put("C5", getPrevisaoReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) " +
                "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') " +
                "\nand substring(fh.ID_APLICACAO from 3 for 3) in ('260', '261', '262', '263', '264') and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051') "));

        //FUNDEB – recursos recebidos no exercício
        parametros.put("D5", getReceita("\nand (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) " +
                "\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') " +
                "\nand substring(fh.ID_APLICACAO from 3 for 3) in ('260', '261', '262', '263', '264') and substring(r.ID_RECEITA from 1 for 8) in ('13210011', '13210051') "));

        //Previsão retido FUNDEB
        double vl_previsao = getPrevisaoReceita("\nand (FH.REDUTOR = 'S') and substring(r.ID_RECEITA from 1 for 6) in ('171801', '171806', '172801') ") * -1;
        // Retentions are fichas flagged REDUTOR = 'S' on receita prefixes 171801, 171806 and
        // 172801. Both the budget (E4) and the realised amount (F4) are multiplied by -1, so a sum
        // of -800 is reported as 800.
        parametros.put("E4", vl_previsao);

        //FUNDEB – Recursos retidos no exercicio
        double vl_retido = getReceita("\nand (FH.REDUTOR = 'S') and substring(r.ID_RECEITA from 1 for 6) in ('171801', '171806', '172801') ") * -1;

        // vl_retido is kept for the comparison with vl_recebido that decides whether E9 or F9 gets
        // the difference.
        parametros.put("F4", vl_retido);
        //FUNDEB – Saldo do exercício anterior E9 ou F9 
        parametros.put("E9", new Double(0));
        // Both cells start at zero so the template always receives E9 and F9, even though only one
        // of them is overwritten below.
        parametros.put("F9", new Double(0));
        //ESSE CAMPO VAI SER EXIBIDO NO E9 OU F9 DE ACORDO COM O VALOR DA DIFERENÇA DE D4 - F4

        if (vl_recebido > vl_retido) {
            // Only a non-negative difference is written, into E9 when receipts exceed retentions
            // and otherwise into F9. Example: received 1000 and retained 800 gives E9 = 200 and F9
            // = 0; received 800 and retained 1000 gives F9 = 200 and E9 = 0. Equal values take the
            // else branch and F9 becomes 0.
            parametros.put("E9", (vl_recebido - vl_retido));
        } else {
            parametros.put("F9", (vl_retido - vl_recebido));
        }

        //APlicação mínima 60% do fundeb toda previsao de despesa com fundeb
        double vl_orcada = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' ");


        // C10 adds the original budget of the matching despesa fichas, which has no date limit, to
        // the additional credits dated within the period. Both queries share the filter: aplicação
        // 02261 or 05261, função 12, subfunção 361, 365, 366 or 367, second character of the
        // despesa code 1, and characters five and six not 91. Example: 50,000 budgeted plus 5,000
        // in credits gives 55,000.
        parametros.put("C10", vl_orcada +
                getCredito("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));

        //APlicação mínima 40% do fundeb toda previsao de despesa com fundeb
        double vl_orcada2 = getPrevisao("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') ");

        // C11 repeats the budget-plus-credits sum for aplicações 02260, 02262, 02263, 05260, 05262
        // and 05263, without the despesa-code restrictions used for C10.
        parametros.put("C11", vl_orcada2 +
                getCredito("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));

        //Despesas empenhadas FUNDEB
        if (Global.exercicio >= 2017) {
            // From 2017 on, the aplicação test is split into a two-character prefix (02 or 05) and
            // a five-character part starting at position 3. The parenthesised group holds that
            // test, the subfunção list (now including 368) and the despesa-code tests. The whole
            // fragment is joined with AND after the helper's period condition.
            parametros.put("E10", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91') "));
        } else {
            // Before 2017 the same cell is filtered by the full five-character aplicação 02261 or
            // 05261 and the older subfunção list.
            parametros.put("E10", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
        }
        //Despesas empenhadas ensino fundamental
        if (Global.exercicio >= 2017) {
            // E11 follows the same year split as E10, using the aplicação parts 26000, 26200,
            // 26300, 27300 and 27400 and no despesa-code restriction.
            parametros.put("E11", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '26300', '27300', '27400') "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')) "));

        } else {
            parametros.put("E11", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
        }
        //Despesas liquidadas FUNDEB
        if (Global.exercicio >= 2017) {
            // Liquidated totals reuse the E10 and E11 filters through getLiquidada, which dates
            // rows by the liquidation date rather than the empenho date.
            parametros.put("G10", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91') "));
        } else {
            parametros.put("G10", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
        }
        // G11 uses the same year split and filter as E11, summed over liquidations.
        if (Global.exercicio >= 2017) {
            parametros.put("G11", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '26300', '27300', '27400') "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')) "));

        } else {
            parametros.put("G11", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
        }

        //Despesas pagas FUNDEB
        if (Global.exercicio >= 2017) {
            // From 2017, paid totals come from getPagaDiario, the journal net of account
            // 622130400. Earlier years use the payment table read by getPaga.
            parametros.put("I10", getPagaDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91') "));
        } else {
            parametros.put("I10", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02261', '05261') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 2 for 1) = '1' "
                    + "\nand substring(de.ID_DESPESA from 5 for 2) <> '91' "));
        }
        // I11 mirrors the G11 filter, with the same year-dependent choice of payment source as
        // I10.
        if (Global.exercicio >= 2017) {
            parametros.put("I11", getPagaDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '26300', '27300', '27400') "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')) "));

        } else {
            parametros.put("I11", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 5) in ('02260', '02262', '02263', '05260', '05262', '05263') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "));
        }

        // Before 2017, rows 14 and 15 split spending by despesa prefix 319001 and 319003 across
        // both aplicação prefixes, with no aplicação suffix test.
        if (Global.exercicio < 2017) {
            //Despesas empenhadas com profissionais de Magisterio
            parametros.put("E14", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));

            //Despesas empenhadas com demais profissionais da Educacao
            parametros.put("E15", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));

            //Despesas liquidadas com profissionais de Magisterio
            parametros.put("G14", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));

            //Despesas liquidadas com demais profissionais da Educacao
            parametros.put("G15", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));

            //Despesas pagas com profissionais de Magisterio
            parametros.put("I14", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' "));

            //Despesas pagas com demais profissionais da Educacao
            parametros.put("I15", getPaga("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003' "));
        }

        // From 2017 the same keys E14 to I15 are filled with the suffix-restricted filter instead.
        // Because the two year tests are complementary, exactly one block writes them for any
        // exercício. Rows 16, 18 and 19 exist only in this branch, so for earlier years those keys
        // are absent from the map.
        if (Global.exercicio >= 2017) {
            //Despesas empenhadas com Demais Despesas corrente
            parametros.put("E14", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001')"));

            //Despesas  empenhadas com Mestrado e doutorado
            parametros.put("E15", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003') "));

            //Despesas empenhadas com Ensino Médio
            parametros.put("E16", getEmpenhada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900803', '31900807', '31900811', '31900902' , '31901342', \n"
                    + "'31901352', '31909202', '31909206',  '31909403', '31911342', '31911352',  \n"
                    + " '31919202', '31919206', '31919403', '33900902') )"));

            //Despesas liquidadas com Demais Despesas corrente
            parametros.put("G14", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' )"));

            //Despesas liquidadas com Mestrado e doutorado
            parametros.put("G15", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003') "));

            //Despesas liquidadas com Ensino Médio
            parametros.put("G16", getLiquidada("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900803', '31900807', '31900811', '31900902' , '31901342', \n"
                    + "'31901352', '31909202', '31909206',  '31909403', '31911342', '31911352',  \n"
                    + " '31919202', '31919206', '31919403', '33900902') )"));

            //Despesas Pagas com Demais Despesas corrente
            parametros.put("I14", getPagaDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319001' )"));

            //Despesas  Pagas com Mestrado e doutorado
            parametros.put("I15", getPagaDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = '319003') "));

            //Despesas Pagas com Ensino Médio
            parametros.put("I16", getPagaDiario("\nand substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') "
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand (substring(fh.ID_APLICACAO from 3 for 5) IN ('26100', '27100', '27200')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368') "
                    + "\nand substring(de.ID_DESPESA from 1 for 8) in ('31900803', '31900807', '31900811', '31900902' , '31901342', \n"
                    + "'31901352', '31909202', '31909206',  '31909403', '31911342', '31911352',  \n"
                    + " '31919202', '31919206', '31919403', '33900902') ) "));

            // Rows 18 and 19 apply the 319001 and 319003 prefixes to the other aplicação group:
            // 26000, 26200, 27300 and 27400. This list has one code fewer than the one used for
            // E11, which also includes 26300.
            parametros.put("E18", getEmpenhada("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319001')) "));
            parametros.put("G18", getLiquidada("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319001')) "));
            parametros.put("I18", getPagaDiario("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319001')) "));


            // Row 19 repeats row 18 with the despesa prefix 319003 in place of 319001.
            parametros.put("E19", getEmpenhada("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319003'))"));
            parametros.put("G19", getLiquidada("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319003'))"));
            parametros.put("I19", getPagaDiario("\nand (substring(fh.ID_APLICACAO from 1 for 2) IN ('02', '05')"
                    + "\nand substring(fu.ID_FUNCAO from 1 for 2) = 12 "
                    + "\nand substring(fh.ID_APLICACAO from 3 for 5) in ('26000', '26200', '27300', '27400')"
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '368')"
                    + "\nand substring(de.ID_DESPESA from 1 for 6) = ('319003'))"));
        }

        //Conta bancário - FUNDEB – Conta única e específica
        parametros.put("G26", getDisponibilidade("'193290100'", "and substring(d.ID_APLICACAO from 1 for 2) in ('02', '05')"));

        //SQL que traz a quantidade de registros
        qry = acesso.getQuery(sql);
        //cria um objeto do tipo JasperPrint para abertura do resultado
        JasperPrint impressao = null;
        // The data source is the last SQL text in sql, run again: the EXERCICIO signature query
        // when publica is true, otherwise the órgão query. Every figure travels as a parameter,
        // including G26, the net balance of accounts starting 193290100 for aplicações 02 and 05.
        // In preview mode the JasperViewer is created with exit-on-close off, so closing it does
        // not end the application. Otherwise printReport is called with its print dialog off.
        try {
            //resultado da sql, objeto de tipo específico de relatório
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            //passa a uri do jasper
            String camiho = "/rpt/fundeb.jasper";
            // publica selects the publication layout, which is the only case where the signature
            // parameters were loaded.
            if (publica) {
                camiho = "/rpt/fundeb_publica.jasper";
            }
            //preenche os dados do relatório
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream(camiho), parametros, jrRS);
            //verifica se o visualizador estará visível
            if (ver_tela) {
                //cria uma visualização em tela do relatório
                JasperViewer viewer = new JasperViewer(impressao, false);
                //exibe o visualizador em tela, ao invés de imprimir direto
                viewer.setVisible(true);
            } else {
                //cancela o progress
                progress.setVisible(false);
                //imprime a lista sem confirmação do usuário
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading the template, filling, viewing or printing ends here. The
            // user sees a generic error, the cause goes only to the console, and the progress
            // dialog is still disposed afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        //cancela o progress
        progress.dispose();
    }

    /**
     * Sums receita forecast entries from CONTABIL_PREVISAO_RECEITA for the current órgão and
     * exercício. The joins climb three parent levels from the ficha's receita, so alias r here is
     * the great-grandparent. In getPrevisaoReceita, r is the ficha's own receita, so a fragment
     * testing r.ID_RECEITA checks a different level in each method. Entries whose receita has
     * fewer than three ancestors are dropped by the inner joins.
     */
    private double getPrevisao(String where_sql, boolean inicial) {
        String condicao = "";
        // Month limits run cumulatively from January. Monthly mode takes every month up to mes2,
        // and a quarter starting in month 4 takes months 1 to 6. The first quarter is written as
        // months 1 to 3.
        if (mensal) {
            condicao = " AND l.MES <= " + mes2;
        } else {
            if (mes1 == 1) {
                condicao = " and L.MES BETWEEN 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and L.MES <= 6";
            } else if (mes1 == 7) {
                condicao = " and L.MES <= 9";
            } else if (mes1 == 10) {
                condicao = " and L.MES <= 12";
            }
        }
        // inicial restricts the sum to forecast entries of ESPECIE 'I', on top of the month limit.
        if (inicial) {
            condicao += "and L.ESPECIE = 'I'";
        }
        String sql = "";

        // In this method the caller's where_sql comes before the period condition, the reverse of
        // the order used by the other helpers.
        sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "where L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and L.ID_EXERCICIO = " + Global.exercicio
                + where_sql
                + condicao;
        // A SUM without GROUP BY returns exactly one row, so the first column of row 0 holds the
        // total. When nothing matches, that column is SQL NULL, and the result then depends on how
        // Util.extrairDouble converts it. Every helper below reads its totals the same way.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Net balance of journal entries on accounts whose plan code starts with id_conta, restricted
     * by where_sql. It is the total credited to those accounts minus the total debited, each from
     * its own query. id_conta is pasted inside IN ( ), so it must already be a quoted,
     * comma-separated list, as G26 passes it. Example: 12,000 credited and 9,500 debited returns
     * 2,500.
     */
    private double getDisponibilidade(String id_conta, String where_sql) {
        double resultado = 0;
        String condicao = "";
        // Monthly mode uses the exact date range. Quarters run cumulatively from January through
        // the quarter's last month, and here the first quarter is written as months up to 3.
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) <= 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pc.ID_PLANO from 1 for 9) in (" + id_conta + ")"
                + condicao + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_credito = Util.extrairDouble(lin[0]);
        sql = "";
        sql = "select sum(d.VALOR) from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd ON pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = d.id_ficha and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "where d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(pd.ID_PLANO from 1 for 9) in (" + id_conta + ")"
                + condicao + where_sql;
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_debito = Util.extrairDouble(lin[0]);
        // A negative result means more was debited than credited to the accounts in the period.
        resultado = vl_credito - vl_debito;

        return resultado;
    }

    /**
     * Original budget (VL_ORCADA) of despesa fichas for the órgão and exercício, with no period
     * condition, so the same value appears whatever month or quarter is chosen. Subfunção su comes
     * from the ficha and função fu is its parent. Both are left joins, but the callers' tests on
     * su and fu are only true when those rows exist, because comparisons with NULL are never true.
     * The SQL is echoed to standard output on each call.
     */
    private double getPrevisao(String condicao) {
        String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_DESPESA fh\n"
                + "inner join CONTABIL_DESPESA de ON de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and fh.ID_EXERCICIO = " + Global.exercicio
                + condicao;
        System.out.println("\nSQL Previsao Fundeb: " + sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Budgeted receita (VL_ORCADA of receita fichas) for the whole exercício; like getPrevisao, it
     * has no date filter. Here r is the ficha's own receita, and s, a and ru are its parent,
     * grandparent and great-grandparent. The inner joins require all three ancestors, so a ficha
     * whose receita has fewer ancestors contributes nothing.
     */
    private double getPrevisaoReceita(String condicao) {
        String sql = "select sum(fh.VL_ORCADA) from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                + "where fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and fh.ID_EXERCICIO = " + Global.exercicio
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Total of empenhos of types EMO and EOA dated within the period. The caller's fragment is
     * matched against the ficha, despesa, subfunção and função joined from each empenho. The
     * period uses the empenho date e.DATA. The first quarter is months 1 to 3, and later quarters
     * run from January, so mes1 = 7 covers months 1 through 9.
     */
    private double getEmpenhada(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from e.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from e.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from e.DATA) <= 12";
            }
        }
        String sql = "";
        // E.TIPO_DESPESA and e.ID_ORGAO name the same alias, because SQL folds unquoted
        // identifiers to one case.
        sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA in ('EMO', 'EOA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Sums CONTABIL_CREDITO rows for the órgão and exercício within the period, to top up the
     * budget figures C10 and C11. It uses the same date filter and joins as getEmpenhada, but with
     * no type restriction.
     */
    private double getCredito(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from e.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from e.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from e.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(e.VALOR) from CONTABIL_CREDITO e\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Total liquidated against empenhos of types EMO, EOA, SEO and SOA, dated by the liquidation
     * date l.DATA, so a liquidation in the period counts even if its empenho is dated earlier. The
     * joins are inner, so a liquidation whose ficha, despesa, subfunção or parent função is
     * missing is left out.
     */
    private double getLiquidada(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from l.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from l.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from l.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from l.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(l.VALOR) \n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Same shape as getLiquidada, but over CONTABIL_PAGAMENTO and dated by the payment date
     * p.DATA; exibirRelatorio calls it only for exercícios before 2017.
     */
    private double getPaga(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from p.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from p.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from p.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from p.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(p.VALOR) \n"
                + "from CONTABIL_PAGAMENTO p\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Net movement of account 622130400 in the journal, for entries linked to empenhos of the four
     * expense types. It is the sum where the account is credited minus the sum where it is
     * debited, both with the same period and caller filter. Example: 500 credited and 120 debited
     * in the quarter gives 380, and any debit entry on the account lowers the total.
     */
    private double getPagaDiario(String where_sql) {
        double credito = 0;
        double debito = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }
        String sql = "";
        // The account is matched exactly, not by prefix as in getDisponibilidade, and the empenho
        // link is required by an inner join.
        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and pc.ID_PLANO = '622130400'\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);
        sql = "";
        sql = "select sum(d.VALOR) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and pd.ID_PLANO = '622130400'\n"
                + condicao
                + where_sql;
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);
        return credito - debito;
    }

    /**
     * Realised receita: launches in CONTABIL_LANCTO_RECEITA dated within the period. r is the
     * ficha's own receita, as in getPrevisaoReceita, so one fragment filters the same level for
     * C4/D4 and for C5/D5. Although fh is left joined, the following inner join on
     * fh.ID_REGRECEITA keeps only launches that have a ficha whose receita has three ancestors.
     */
    private double getReceita(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                // The first quarter is written as months up to 3 here, which selects the same
                // months as BETWEEN 1 AND 3.
                condicao = " and extract(month from l.DATA) <= 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from l.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from l.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from l.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                + "where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Like getReceita, but limited to receitas whose great-grandparent code starts with 95 or 97.
     * The result is returned with its sign flipped, so a sum of -300 becomes 300.
     */
    private double getRedutor(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from l.DATA) <= 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from l.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from l.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from l.DATA) <= 12";
            }
        }
        String sql = "";
        sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "left join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                + "where l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(ru.ID_RECEITA from 1 for 2) in ('95', '97') \n"
                + condicao
                + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado * -1;
    }

    /**
     * Sums journal values where the credited account is joined as pc, linked to an empenho and its
     * ficha classification. The base text has no WHERE and ends right after the função join. So
     * where must supply the leading whitespace, the WHERE keyword and any órgão and exercício
     * restriction, and pc adds account conditions. The period condition is appended last, so those
     * fragments must leave the clause open for a trailing AND.
     */
    public double getDiarioCredora(String where, String pc) {
        String sql = "";
        String condicao = "";
        double resultado = 0;
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }
        sql = "\nselect sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA "
                + "\nand fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE"
                + where
                + pc
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Mirror of getDiarioCredora on the debited account. With arguments matching getPagaDiario's
     * filters, getDiarioCredora minus this result gives the same net that getPagaDiario computes
     * for its fixed account.
     */
    public double getDiarioDevedora(String where, String pc) {
        String sql = "";
        String condicao = "";
        double resultado = 0;
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " and extract(month from d.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " and extract(month from d.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " and extract(month from d.DATA) <= 12";
            }
        }
        sql = "\nselect sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA "
                + "\nand fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE"
                + where
                + pc
                + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }
}
