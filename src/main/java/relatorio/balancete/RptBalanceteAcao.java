/*
 * Builds and shows or prints a budget balance report per expense ficha. A constructor takes the
 * report options and opens a progress dialog right away. exibirRelatorio then calls getRelatorio,
 * which runs one query for the fichas and, for each ficha, calls getMovimento, getEspecial,
 * getEmpenhado, getLiquidada and getPagamento (or ValorContaContabil) to fill a Tabela bean. The
 * beans feed a JasperReports fill together with header and signature parameters. All of this
 * shares the object's fields (mes, exercicio, the date range and the SQL filter fragments), so
 * these must be set before exibirRelatorio runs, and setPagtoContaContabil must be called before
 * it to have any effect.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run: the progress dialog is created in the constructor and
 * disposed at the end of exibirRelatorio, so the object is not meant to be run twice.
 */
public class RptBalanceteAcao {
    private Acesso acesso;
    private DlgProgresso progress;
    private int mes;
    private String exercicio;
    private String titulo;
    /**
     * Raw SQL fragment appended right after the exercise filter in getRelatorio, so it must start
     * with its own " AND ..." or be empty.
     */
    private String where;
    /**
     * Appended after where in getRelatorio. exibirRelatorio also strips it to its digits to choose
     * the signature columns, so it must not be null.
     */
    private String where_unidade;
    /**
     * True opens a preview window; false sends the report straight to the default printer.
     */
    private Boolean ver_tela = true;
    /**
     * Only set when periodoSelecionado is true; otherwise they stay null and every query filters
     * by mes instead.
     */
    private Date data1, data2;
    /**
     * Switches every value query from month-based filters (EXTRACT(MONTH ...) against mes) to a
     * BETWEEN data1 AND data2 range.
     */
    private Boolean periodoSelecionado = false;
    /**
     * When true, paid values come from ValorContaContabil instead of getPagamento, and
     * exibirRelatorio first looks up the account with getRegPlano.
     */
    private boolean pagtoContaContabil = false;
    /**
     * Filled by getRegPlano; stays 0 when no matching plan row exists.
     */
    private int idRegPLano = 0;

    /**
     * Dates arrive as Brazilian-format strings and are parsed only when periodoSelecionado is
     * true. periodoSelecionado is unboxed at the if, so passing null here throws.
     */
    public RptBalanceteAcao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String where_unidade, String data1, String data2, Boolean periodoSelecionado) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.where_unidade = where_unidade;
        this.periodoSelecionado = periodoSelecionado;

        if(this.periodoSelecionado) {
            this.data1 = Util.parseBrStrToDate(data1);
            this.data2 = Util.parseBrStrToDate(data2);
        }

        // The dialog is shown before any query runs, so the user sees it while getRelatorio loops.
        // Its maximum is set later, once the row count is known.
        this.progress = new DlgProgresso(dlg,0,0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate paint so the label appears before the long work that follows blocks
        // further repaints.
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Month-only variant: periodoSelecionado keeps its default false and data1/data2 stay null, so
     * every query uses the EXTRACT(MONTH ...) filters against mes.
     */
    public RptBalanceteAcao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String where_unidade) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.where_unidade = where_unidade;

        this.progress = new DlgProgresso(dlg,0,0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Order matters here: getRegPlano must run before getRelatorio, and the ficha rows are fetched
     * before the header data because the progress bar tracks that loop. Only the fill, show and
     * print steps are inside the try. The dialog is disposed after the try whether that step
     * succeeded or not.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade=null, estado=null, setor=null, nome_orgao=null;

        if(pagtoContaContabil){
            this.getRegPlano();
        }

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                   + "FROM CONTABIL_ORGAO "
                   + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes=null;
        // Assumes the organ row exists; the cursor is advanced once and columns are read by
        // position: 1 name, 2 coat-of-arms bytes, 3 city, 4 state.
        qry.next();
        nome_orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);
        
        ImageIcon brasao = new ImageIcon();
        // Without stored image bytes the icon stays empty and the "logo" parameter is never put,
        // so the template receives no value for it.
        if(brasao_bytes!=null)
                brasao.setImage((Toolkit.getDefaultToolkit().createImage(brasao_bytes)));
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        Map parametros = new HashMap();
        parametros.put("subtitulo", "REFERÊNCIA: " + this.titulo + "/" + this.exercicio);
        parametros.put("referencia","MÊS");
        // Overwrites the month-based subtitle and reference set just above. The period text is
        // built from the parsed dates, not from titulo.
        if(this.periodoSelecionado) {
            parametros.put("subtitulo", "PERIODO: " + Util.parseSqlToBrDate(this.data1) + " á " + Util.parseSqlToBrDate(this.data2));
            parametros.put("referencia","PERÍODO");
        }
        parametros.put("municipio", cidade);
        if(brasao_bytes!=null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        String unidadeOrgaoQry = this.where_unidade;
        // Keeps only the digits of the unit filter. For example, a filter " AND FH.ID_UNIDADE =
        // '020600'" becomes "020600". An empty filter gives "" and falls through to the generic
        // columns.
        unidadeOrgaoQry = unidadeOrgaoQry.replaceAll("[^0-9]","");

        sql=  "SELECT ASSINATURA1, CARGO_ASSINA1,ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, " +
                "       NOME_FN_DOZE, CARGO_FN_DOZE, NOME_CONTADOR_FN_DOZE, CARGO_CONTADOR_FN_DOZE, NOME_AUT_PAGTO_FN_DOZE, CARGO_PAGTO_FN_DOZE, " +
                "       NOME_FN_DEZ, CARGO_FN_DEZ, NOME_CONTADOR_FN_DEZ, CARGO_CONTADOR_FN_DEZ, NOME_AUT_PAGTO_FN_DEZ, CARGO_PAGTO_FN_DEZ, " +
                "       NOME_FN_OITO, CARGO_FN_OITO, NOME_CONTADOR_FN_OITO, CARGO_CONTADOR_FN_OITO, NOME_AUT_PAGTO_FN_OITO, CARGO_PAGTO_FN_OITO " +
                "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        // Each of the six lookups uses the same three-way choice. A digit string equal to one of
        // the three listed codes selects that code's contador, payment-authoriser and head columns
        // as signatures 1, 2 and 3. Any other string uses ASSINATURA1-3 and CARGO_ASSINA1-3.
        String assinal = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "NOME_CONTADOR_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "NOME_CONTADOR_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "NOME_CONTADOR_FN_OITO" : "ASSINATURA1"));
        String cargo_assinal = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "CARGO_CONTADOR_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "CARGO_CONTADOR_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "CARGO_CONTADOR_FN_OITO" : "CARGO_ASSINA1"));
        String assina2 = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "NOME_AUT_PAGTO_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "NOME_AUT_PAGTO_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "NOME_AUT_PAGTO_FN_OITO" : "ASSINATURA2"));
        String cargo_assina2 = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "CARGO_PAGTO_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "CARGO_PAGTO_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "CARGO_PAGTO_FN_OITO" : "CARGO_ASSINA2"));
        String assina3 = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "NOME_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "NOME_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "NOME_FN_OITO" : "ASSINATURA3"));
        String cargo_assina3 = qry_as.getString((unidadeOrgaoQry.equals("020400") ? "CARGO_FN_DOZE": unidadeOrgaoQry.equals("020600") ? "CARGO_FN_DEZ" :  unidadeOrgaoQry.equals("020700") ? "CARGO_FN_OITO" : "CARGO_ASSINA3"));
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        if (brasao_bytes!=null)
            parametros.put("img", gif_data);
        String arquivo = "";
        arquivo = "/rpt/balanceteacao.jasper";

        JasperPrint impressao = null;
        try{
            // The compiled template is loaded from the classpath, so the .jasper file must be
            // packaged under /rpt.
            InputStream input = getClass().getResourceAsStream(arquivo);
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {            // Exibe relatório na tela (preview)
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {                  // Imprime o relatório na impressora padrão
                // The progress dialog is hidden before printing starts. In preview mode it stays
                // up until dispose below.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        this.progress.dispose();
    }

    /**
     * Returns one Tabela per ficha, ordered by unit, project name and ficha. Every ficha row
     * triggers five more SQL queries (or three plus the ValorContaContabil calls), so the run time
     * grows with the number of fichas. The result columns are used by position: 0 ficha, 1 unit
     * id, 2 unit name, 3 expense id, 4 expense name, 5 budgeted amount, 6 the
     * function/subfunction/program '.' project code, 7 organ id, 8 project id plus name.
     */
    public List getRelatorio(){
     List lista = new ArrayList();
     double vl_valor1, vl_valor2, vl_valor3, vl_valor4, vl_valor5, vl_valor6;
     String sql =  "SELECT FH.ID_FICHA, "
                 + "       FH.ID_UNIDADE, "
                 + "       U.NOME, "
                 + "       D.ID_DESPESA, "
                 + "       D.NOME, "
                 + "       FH.VL_ORCADA, "
                 + "       F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, "
                 + "       FH.ID_ORGAO, "
                 + "       PR.ID_PROJETO||' '||PR.NOME "
                 + "FROM CONTABIL_FICHA_DESPESA FH "
                 + "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA "
                 + "JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO "
                 + "JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA "
                 + "                     AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO "
                 + "                     AND P.ID_EXERCICIO = FH.ID_EXERCICIO "
                 + "JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO "
                 + "JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE "
                 + "JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO "
                 + "                     AND PR.ID_ORGAO = FH.ID_ORGAO "
                 + "                     AND PR.ID_EXERCICIO = FH.ID_EXERCICIO "
                 + "join CONTABIL_UNIDADE UN ON UN.ID_UNIDADE = U.ID_PARENTE AND UN.ID_ORGAO = U.ID_ORGAO AND UN.ID_EXERCICIO = U.ID_EXERCICIO "
                 + "WHERE FH.ID_EXERCICIO = " + this.exercicio +
                   where + where_unidade +
                 "\nORDER BY FH.ID_UNIDADE, PR.NOME, FH.ID_FICHA";
        Vector qry = acesso.getMatrizPura(sql);
        // The maximum is size minus one, so the last index i reaches it exactly. With no rows the
        // maximum is -1 and the loop body never runs, so an empty list is returned.
        this.progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++){
            this.progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setAcao(Util.extrairStr(itm[8]));
            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            // Unit and expense codes are masked to their dotted layouts and joined with their
            // names by a space.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));
            //Pega o movimento
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);
            // Available resource = budgeted + ordinary credits + special credits. For example,
            // 1000 budgeted, 200 movimento and 50 especial give 1250.
            tab.setRecurso(Util.extrairDouble(itm[5]) + vl_movimento + vl_especial); //Recurso de despesa
            //Pega os valores empenhados até o periodo
            vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7])); //Empenhado atual
            vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7])); //Empenhado durante o exercicio
            tab.setValor1(vl_valor1);
            tab.setValor2(vl_valor2);
            // Balance left to commit = resource minus the amount committed for the year, not for
            // the month. With the numbers above and 800 committed for the year, saldo is 450.
            double saldo = (Util.extrairDouble(itm[5]) + vl_movimento + vl_especial) - vl_valor2;
            tab.setSaldo(saldo);
            //Pega os valores líquidados até o período
            vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7])); //Liquidado atual
            vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));//Liquidado durante o exercicio
            tab.setValor3(vl_valor3);
            tab.setValor4(vl_valor4);
            //saldo 1
            double saldo1 = vl_valor2-vl_valor4;
            tab.setSaldo1(saldo1);
            //pega os valores pagos até o período
            if(pagtoContaContabil){
                Date dt1=null, dt2=null;

                //monta o objeto ValorContaContabil que retorna o valor pago da conta escolhida
                ValorContaContabil vc = new ValorContaContabil(acesso, Util.extrairInteiro(this.exercicio), Global.Orgao.id, !this.periodoSelecionado, "622130400");

                // Without a selected period the month's first and last days are derived from mes
                // and Global.exercicio, so the account query still gets an explicit date range.
                if(!this.periodoSelecionado) {
                    //Pega data inicial e final(mês fechado)
                    dt1 = this.getDataInicial();
                    dt2 = this.getDataFinal();
                    // The extra SQL limits the account query to this row's ficha. For ficha 37 it
                    // reads "AND D.ID_FICHA IN (37)". The boolean false result goes to valor5 and
                    // true to valor6.
                    vl_valor5 = vc.getPagamento(mes, dt1, dt2, "\nAND D.ID_FICHA IN (" + itm[0] + ")", false);
                    vl_valor6 = vc.getPagamento(mes, dt1, dt2, "\nAND D.ID_FICHA IN (" + itm[0] + ")", true);
                } else {
                    vl_valor5 = vc.getPagamento(mes, data1, data2, "\nAND D.ID_FICHA IN (" + itm[0] + ")", false);
                    vl_valor6 = vc.getPagamento(mes, data1, data2, "\nAND D.ID_FICHA IN (" + itm[0] + ")", true);
                }
            } else { //caso não seja usado conta contabil de pagamento
                // true gives the month (or period) amount for valor5; false gives the cumulative
                // amount for valor6.
                vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7])); //Pagamento atual
                vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7])); //Pagamento durante o exercicio
            }
            tab.setValor5(vl_valor5);
            tab.setValor6(vl_valor6);
            // Liquidated but not yet paid for the year. With 600 liquidated and 500 paid, divida
            // is 100.
            tab.setDivida(vl_valor4-vl_valor6);
            lista.add(tab);
        }
     return lista;
    }

    /**
     * Sums credits of fichas whose TIPO_FICHA is 'O' or 'S'. The join back to
     * CONTABIL_FICHA_DESPESA is only there to read that type. The sum is always cumulative: up to
     * and including mes, or over the selected range.
     */
    public double getMovimento(String idFicha, String idOrgao){
        String condicao="";
        if(this.periodoSelecionado) {
            condicao=  "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao=  " AND EXTRACT(MONTH FROM C.DATA) <= " + this.mes;
        }
        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + "WHERE FH.TIPO_FICHA IN ('O', 'S') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + this.exercicio +
                " AND C.ID_FICHA = " + idFicha+condicao ;
        Vector qry = acesso.getVector(sql);
        // An aggregate without GROUP BY returns exactly one row, so reading index 0 is always
        // possible.
        Object[] lin = (Object[]) qry.get(0);
        return  Util.extrairDouble(lin[0]);
    }

    /**
     * Same as getMovimento, but for fichas typed 'E' or 'X'. The two sums are added separately
     * into the resource.
     */
    public double getEspecial(String idFicha, String idOrgao){
        String condicao="";
        if(this.periodoSelecionado) {
            condicao=  "\n AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao=  " AND EXTRACT(MONTH FROM C.DATA) <= " + this.mes;
        }
        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + "WHERE FH.TIPO_FICHA IN ('E', 'X') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND C.ID_EXERCICIO = " + this.exercicio +
                " AND C.ID_FICHA = " + idFicha+condicao ;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return  Util.extrairDouble(lin[0]);
    }

    /**
     * mensal true restricts to the exact month mes, and false to all months up to mes, within the
     * exercise given by ID_EXERCICIO. With a period selected both branches build the same BETWEEN
     * filter, so both results match. Only commitments of type 'EMO' or 'EOA' are summed.
     */
    public double getEmpenhado(String idFicha, boolean mensal, String idOrgao){
        String condicao="";
        if(mensal) {
            if(this.periodoSelecionado) {
            condicao=  "\n AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao = " AND EXTRACT(MONTH FROM DATA) = " + this.mes;
            }
        } else {
            if(this.periodoSelecionado){
            condicao=  "\n AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao=  " AND EXTRACT(MONTH FROM DATA) <= " + this.mes;
            }
        }
        String sql = "SELECT SUM(VALOR) "
                + "FROM CONTABIL_EMPENHO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + this.exercicio +
                  " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_FICHA = " + idFicha+condicao ;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return  Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations through their commitment, filtering the commitment's organ, exercise,
     * ficha and type ('EMO', 'EOA', 'SEO', 'SOA'). The liquidation date must also fall in the
     * exercise year, so month filters never pick up liquidations dated in another year.
     */
    public double getLiquidada(String idFicha, boolean mensal, String idOrgao){
        String condicao="";
        if(mensal) {
            if(this.periodoSelecionado) {
                condicao=  "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao=  " AND EXTRACT(MONTH FROM L.DATA) = " + this.mes;
            }
        } else {
            if(this.periodoSelecionado) {
                condicao=  "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao=  " AND EXTRACT(MONTH FROM L.DATA) <= " + this.mes;
            }
        }
        String sql = "SELECT SUM(L.VALOR) "
                + "FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + this.exercicio
                + " AND EXTRACT(YEAR FROM L.DATA) = " + this.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return  Util.extrairDouble(lin[0]);
    }

    /**
     * Sums payments joined to their commitments, with the same types as getLiquidada but no year
     * test on P.DATA. Month filters rely on E.ID_EXERCICIO alone. mensal selects the single month
     * against the cumulative total, as in getEmpenhado.
     */
    public double getPagamento(String idFicha, boolean mensal, String idOrgao){
        String condicao="";
        if(mensal) {
            if(this.periodoSelecionado) {
            condicao=  "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                condicao=  " AND EXTRACT(MONTH FROM P.DATA) = " + this.mes;
            }
        } else {
           if(this.periodoSelecionado)
                condicao=  "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            else {
                condicao=  " AND EXTRACT(MONTH FROM P.DATA) <= " + this.mes;
            }
        }
        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + this.exercicio +
                " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return  Util.extrairDouble(lin[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so each property name must
     * match a field name declared in the template. It is an inner class, so instances are only
     * built from an enclosing RptBalanceteAcao, as getRelatorio does.
     */
    public class Tabela {
        private int ficha;
        private String funcional;
        private String unidade;
        private String despesa;
        /**
         * Budgeted amount straight from VL_ORCADA.
         */
        private double orcada;
        /**
         * Project id and name joined by a space, as built in the ficha query.
         */
        private String acao;
        private double movimento, especial; //movimento
        private double recurso; // recurso de despesa
        private double valor1, valor2; //empenhado no mes e durante o exercicio
        /**
         * Resource minus commitments for the year.
         */
        private double saldo;
        private double valor3, valor4; //liquidado no mes e durante o exercicio
        private double saldo1; //saldo liquidação
        private double valor5, valor6; //pagamento no mes e durante o exercicio
        /**
         * Year liquidated minus year paid.
         */
        private double divida;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getMovimento() {
            return movimento;
        }

        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        public double getEspecial() {
            return especial;
        }

        public void setEspecial(double especial) {
            this.especial = especial;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getRecurso() {
            return recurso;
        }

        public void setRecurso(double recurso) {
            this.recurso = recurso;
        }

        public String getFuncional() {
            return funcional;
        }

        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        public String getAcao() {
            return acao;
        }

        public void setAcao(String acao) {
            this.acao = acao;
        }
    }

    public boolean isPagtoContaContabil() {
        return pagtoContaContabil;
    }

    public void setPagtoContaContabil(boolean pagtoContaContabil) {
        this.pagtoContaContabil = pagtoContaContabil;
    }

    /**
     * Reads ID_REGPLANO of the level-6 plan row for code 622130400 in the current exercise, using
     * a separate connection that is closed in finally. If no row matches, or the query fails,
     * idRegPLano keeps its previous value and only a console message is written.
     */
    public void getRegPlano(){
        //seta o valor do id_regplano da conta escolhido
        String sql= "SELECT ID_REGPLANO\n" +
                    "FROM CONTABIL_PLANO_CONTA\n" +
                    "WHERE ID_PLANO = '622130400'\n" +
                    "AND ID_EXERCICIO = " + Global.exercicio + "\n"+
                    "AND NIVEL = 6";

        Connection c =acesso.novaTransacao();
        try(ResultSet rs = c.createStatement().executeQuery(sql)) {
            if(rs.next()){
                this.idRegPLano = rs.getInt(1);
            }
        } catch (SQLException ex) {
            System.out.println("Falha ao obter id_regplano da conta de pagamento!");
            ex.printStackTrace();
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                System.out.println("Erro ao finalizar transação!");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the first day of month mes in Global.exercicio with the Date(String) constructor,
     * which reads "MM/dd/yyyy" month first. For mes 4 it parses "04/01/" plus the exercise, which
     * gives the first of April at local midnight. Any mes outside 1 to 12 returns the current
     * moment instead.
     */
    public Date getDataInicial(){
        java.util.Date dt;
        switch(this.mes){
            case 1:
                dt= new java.util.Date("01/01/" + Global.exercicio);
                break;
            case 2:
                dt= new java.util.Date("02/01/" + Global.exercicio);
                break;
            case 3:
                dt= new java.util.Date("03/01/" + Global.exercicio);
                break;
            case 4:
                dt= new java.util.Date("04/01/" + Global.exercicio);
                break;
            case 5:
                dt= new java.util.Date("05/01/" + Global.exercicio);
                break;
            case 6:
                dt= new java.util.Date("06/01/" + Global.exercicio);
                break;
            case 7:
                dt= new java.util.Date("07/01/" + Global.exercicio);
                break;
            case 8:
                dt= new java.util.Date("08/01/" + Global.exercicio);
                break;
            case 9:
                dt= new java.util.Date("09/01/" + Global.exercicio);
                break;
            case 10:
                dt= new java.util.Date("10/01/" + Global.exercicio);
                break;
            case 11:
                dt= new java.util.Date("11/01/" + Global.exercicio);
                break;
            case 12:
                dt= new java.util.Date("12/01/" + Global.exercicio);
                break;
            default:
                dt = new java.util.Date();
        }
        return dt;
  }

    /**
     * Builds the last day of month mes with the same month-first parsing, at midnight of that day.
     * For February the year is tested with GregorianCalendar.isLeapYear: a year divisible by 4 but
     * not by 100 gives 29, otherwise 28 unless divisible by 400. A mes outside 1 to 12 returns the
     * current moment.
     */
    public Date getDataFinal(){
        java.util.Date dt;
        switch(this.mes){
            case 1:
                dt= new java.util.Date("01/31/" + Global.exercicio);
                break;
            case 2:
                // Global.exercicio is turned into text and back into an int, so it must print as a
                // plain year number or parseInt throws.
                dt= new java.util.Date((new java.util.GregorianCalendar().isLeapYear(Integer.parseInt(String.valueOf(Global.exercicio))) ? "02/29/" : "02/28/") + Global.exercicio);
                break;
            case 3:
                dt= new java.util.Date("03/31/" + Global.exercicio);
                break;
            case 4:
                dt= new java.util.Date("04/30/" + Global.exercicio);
                break;
            case 5:
                dt= new java.util.Date("05/31/" + Global.exercicio);
                break;
            case 6:
                dt= new java.util.Date("06/30/" + Global.exercicio);
                break;
            case 7:
                dt= new java.util.Date("07/31/" + Global.exercicio);
                break;
            case 8:
                dt= new java.util.Date("08/31/" + Global.exercicio);
                break;
            case 9:
                dt= new java.util.Date("09/30/" + Global.exercicio);
                break;
            case 10:
                dt= new java.util.Date("10/31/" + Global.exercicio);
                break;
            case 11:
                dt= new java.util.Date("11/30/" + Global.exercicio);
                break;
            case 12:
                dt= new java.util.Date("12/31/" + Global.exercicio);
                break;
            default:
                dt = new java.util.Date();
        }
        return dt;
  }
}
