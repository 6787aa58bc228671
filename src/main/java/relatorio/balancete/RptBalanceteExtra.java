/*
 * Builds an accounting balance report for records in CONTABIL_FICHA_EXTRA of the chosen exercise
 * and orgãos, then shows it on screen or prints it with JasperReports. Callers must construct the
 * object, optionally call setGrupPlanoContabil, and then call exibirRelatorio. The constructors
 * store the filters and open a progress dialog, which exibirRelatorio disposes at the end.
 * exibirRelatorio first calls getRelatorio (one row per ficha) or getRelatorioPlanoConta (one row
 * per orgão and plano). These call the getCancelado/getReceita/getPagamento sum methods per row
 * and wrap the results in Tabela beans. It then reads header and signature data, picks one of four
 * .jasper templates and fills it, optionally storing the result through Funcao.
 */
package relatorio.balancete;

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

// Relatorio de balancete das fichas extra orcamentarias

public class RptBalanceteExtra {

    /**
     * Database access used by every query in this class, both the row lists and the per-row sums.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructors, advanced once per row by the list builders and
     * disposed at the end of exibirRelatorio, so after one exibirRelatorio call the dialog is
     * gone.
     */
    private DlgProgresso progress;
    /**
     * Month number used in the EXTRACT(MONTH ...) filters whenever periodo is false; it is also
     * the month passed to Funcao.inserirRelatorioTransp.
     */
    private int mes;
    /**
     * Concatenated unquoted into every ID_EXERCICIO filter of the sum queries; the header,
     * signature and total_financeiro lookups use Global.exercicio instead.
     */
    private String exercicio;
    /**
     * Shown only in the non-period subtitle: titulo X with exercicio Y yields "REFERÊNCIA: X/Y".
     */
    private String titulo;
    /**
     * Placed verbatim inside "IN (...)" in both master queries, so it must already be a valid SQL
     * value list of orgão ids.
     */
    private String where;
    /**
     * True opens a JasperViewer window; false prints straight to the default printer without a
     * print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Switches the whole report to per-plano grouping and the balanceteextraPlano templates; only
     * setGrupPlanoContabil changes it, so it must be set before exibirRelatorio.
     */
    private Boolean grupPlanoContabil = false;
    /**
     * Selects the _modelo2 template variant and adds the total_financeiro parameter.
     */
    private Boolean modelo2 = false;
    /**
     * Parsed only by the second constructor; with the first one it stays null, but periodo is then
     * false, so it is never read.
     */
    private Date data_inicial;
    /**
     * Upper bound of the BETWEEN filter used when periodo is true; same life cycle as
     * data_inicial.
     */
    private Date data_final;
    /**
     * When true, every sum method filters by DATA BETWEEN the two dates for status 0, 1 and 2
     * alike, so the month and accumulated columns receive the same totals.
     */
    private Boolean periodo = false;
    /**
     * When true, only fichas with IS_ATIVO = 'S' enter the per-ficha list built by getRelatorio.
     */
    private Boolean ativo = false;

    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp after showing or printing it.
     */
    private Boolean enviarTransp = false;
    /**
     *
     * @param dlg
     * @param Acesso a
     * @param Boolean visualizar
     * @param int mes
     * @param String exercicio
     * @param String titulo
     * @param String where
     */
    public RptBalanceteExtra(Dialog dlg, Acesso a,
            Boolean visualizar,
            int mes,
            String exercicio,
            String titulo,
            String where, Boolean modelo2, boolean ativo, boolean enviarTransp){
        // Month-based variant: periodo keeps its false default, so all sums filter by month number
        // and the subtitle shows titulo/exercicio.
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.ativo = ativo;
        this.modelo2 = modelo2;       
        this.enviarTransp = enviarTransp;
        // The dialog is shown here, before any query runs, so it is visible while the later row
        // loop runs.
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, because the queries that follow run on the calling thread and
        // would otherwise delay the repaint.
        progress.update(progress.getGraphics());
    }

    /**
     *
     * @param dlg
     * @param a
     * @param visualizar
     * @param mes
     * @param exercicio
     * @param titulo
     * @param where
     * @param data1
     * @param data2
     * @param periodo
     * @param ativo
     */
    public RptBalanceteExtra(Dialog dlg, Acesso a,
            Boolean visualizar,
            int mes,
            String exercicio,
            String titulo,
            String where, Boolean modelo2, String data1, String data2, boolean periodo, boolean ativo, boolean enviarTransp){
        // Period-capable variant: the two strings are parsed as Brazilian-format dates, and
        // periodo decides whether they replace the month filters.
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.modelo2 = modelo2;
        this.ativo = ativo;
        this.periodo = periodo;
        // Parsed even when periodo is false, in which case the dates are stored but not read.
        data_inicial = Util.parseBrStrToDate(data1);
        data_final = Util.parseBrStrToDate(data2);
        this.enviarTransp = enviarTransp;
        // Same progress setup as the other constructor; the dialog stays open until
        // exibirRelatorio disposes it.
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Exibe o relatorio na tela ou o imprime
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        List lista;

        // The list is built before the header lookups, so the progress bar runs during the per-row
        // queries.
        if (grupPlanoContabil) {
             lista = getRelatorioPlanoConta();
        }
        else
        {
            lista = getRelatorio();
        }
        // JRBeanCollectionDataSource exposes each Tabela getter as a report field, so Tabela's
        // property names must match the template fields.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // obtem as informacoes do orgao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Expects one row for Global.Orgao.id; the columns are read by position: 1 name, 2 crest
        // bytes, 3 city, 4 state.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the row is missing or the query fails, the exception is only logged and the
            // header values stay null, so the report still fills with blank header data.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // recupera o brasao
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes no "logo" key is put, so the template receives no logo.
        if (brasao_bytes != null)
            brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );
        // informacoes de usuario
        String usuario_data = Global.Usuario.nome+" - ";
        // Footer text is the user name, " - " and today's date formatted by Util.parseSqlToBrDate.
        usuario_data+=Util.parseSqlToBrDate((new Date()));
        // informacoes de periodo
        String subtitulo = "";
        // With periodo true the subtitle shows the formatted date range; otherwise it shows titulo
        // and exercicio.
        if(periodo){
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial)+ " \u00e0 " +Util.parseSqlToBrDate(data_final);
        }else{
            subtitulo = "REFER\u00caNCIA: " + titulo + "/" + exercicio;
        }

        Map parametros = new HashMap();
        // passa os parametros ao relatorio
        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // dados para incluir no relatorio
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Reads the three signature names and job titles for the footer; this runs outside the try
        // block, so a failure here propagates to the caller.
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
        // parametro usado para mostrar o brasao dentro do cabecalho do border
        if (brasao_bytes != null)
            parametros.put("img", gif_data);
        if(modelo2){
            // getTotalFinanceiro sums the whole exercise of the current orgão, independent of mes,
            // period and the where list.
            parametros.put("total_financeiro", getTotalFinanceiro());
        }
        // monta o relatorio
        JasperPrint impressao = null;
        try {
            InputStream input;
            // Two flags pick one of four templates: for example, grupPlanoContabil true and
            // modelo2 false loads balanceteextraPlano.jasper.
            if (grupPlanoContabil) {
               if (modelo2) {
                    input = this.getClass().getResourceAsStream("/rpt/balanceteextraPlano_modelo2.jasper");
                } else {
                    input = this.getClass().getResourceAsStream("/rpt/balanceteextraPlano.jasper");
               }
            } else {
               if (modelo2) {
                    input = this.getClass().getResourceAsStream("/rpt/balanceteextra_modelo2.jasper");
               } else {
                    input = this.getClass().getResourceAsStream("/rpt/balanceteextra.jasper");
               }
            }
            // Fills the chosen template with the parameter map and the bean list.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, since printing happens without a
                // dialog of its own.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
             if(getEnviarTransp()){
                // The dialog is disposed before the database work of storing the report.
                progress.dispose();                
                // Looks up the report type id through Funcao by name and numeric code, then stores
                // the filled report with exercise, month, orgão, type and user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Extra-Or\u00e7ament\u00e1rias", 97);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, showing, printing or storing ends up in this
            // single error dialog; the report is not retried.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure, closing the dialog opened by the
        // constructor.
        progress.dispose();
    }

    /**
     * Retorna a lista de objetos Tabela
     * usado com a fonte de dados para preencher o relatorio
     * @return List
     */
    public List getRelatorio()
    {
        // Builds one Tabela per ficha; grupo holds the first digit of the plano, and the balance
        // is computed here from four sum queries.
        List lista = new ArrayList();
        String cond_extra = "";
        if(ativo){
            // Appended after the IN list, so it narrows the same WHERE clause.
            cond_extra += "\n AND FH.IS_ATIVO = 'S'";
        }
        // obtem as informacoes para o relatorio
        String sql;
         // LEFT JOIN keeps fichas without a plano (ID_PLANO null); columns by index: 0 ID_EXTRA, 1
         // name, 2 VL_ANTERIOR, 3 ID_ORGAO, 4 orgão name, 5 ID_TITULO, 6 ID_PLANO. The row order
         // here is the order in which the beans reach the report.
         sql = "SELECT FH.ID_EXTRA, FH.NOME, FH.VL_ANTERIOR, FH.ID_ORGAO, O.NOME, FH.ID_TITULO, P.ID_PLANO" +
               "\nFROM CONTABIL_FICHA_EXTRA FH" +
               "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" +
               "\nLEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO" +
               "\nWHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = " + exercicio +
               "\nAND FH.ID_ORGAO IN (" + where +")" + cond_extra +
               "\nORDER BY FH.ID_ORGAO, P.ID_PLANO, FH.ID_EXTRA";
         // Echoes the master query to standard output on every run.
         System.out.println(sql);

        Vector qry = acesso.getVector(sql);
        // Progress indexes run from 0 to size-1: 10 rows set the maximum to 9, and an empty result
        // sets -1 while the loop never runs.
        progress.setMaxProgress(qry.size()-1);
        for (int i=0; i<qry.size(); i++)
        {
            // atualiza a barra de progresso
            progress.setProgress(i);
            // recupera o objeto
            Object[] itm = (Object[])qry.get(i);
            // cria um novo objeto para pertencer ao relatorio
            Tabela tab = new Tabela();
            // salva as informacoes no objeto
            // grupo, ficha, orgao, descricao, valores
            if(itm[6] == null){
                // Fichas without a plano get an empty group.
                tab.setGrupo("");
            }else{
                // The group is the first character of the plano id taken as an integer, e.g.
                // 218810101 gives "2".
                tab.setGrupo(Util.extrairStr(Util.extrairInteiro(itm[6])).substring(0, 1));
            }
            tab.setFicha(Util.extrairInteiro(itm[0]));
            // The orgão column is the masked orgão id followed by its name.
            tab.setOrgao(Util.mascarar("##.##.##",Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            // The description is the plano id under the "###.##.##.##" mask followed by the ficha
            // name.
            tab.setDescricao(Util.mascarar("###.##.##.##",Util.extrairStr(itm[6])) + " " + Util.extrairStr(itm[1]));
            // valores
            tab.setAnterior(Util.extrairDouble(itm[2]));
            // obtem os valores lancados para esta ficha
            double vl_cancelado = getCancelado(Util.extrairStr(itm[0]), 1, Util.extrairInteiro(itm[5]), Util.extrairStr(itm[3]) );
            // Cancellations always use status 1 (accumulated), and ID_TITULO selects which
            // variation query getCancelado runs.
            tab.setCancelado(vl_cancelado);
            // obtem os valores de quando da receita ao mes
            double vl_receita_mes = getReceita(Util.extrairStr(itm[0]), 0, Util.extrairStr(itm[3]));
            // obtem os valores acumulados da receita ate o mes
            double vl_receita = getReceita(Util.extrairStr(itm[0]), 1, Util.extrairStr(itm[3]));
            // valor1 holds receipts of the month (status 0) and valor2 receipts up to the month
            // (status 1).
            tab.setValor1(vl_receita_mes);
            tab.setValor2(vl_receita);
            // obtem os valores lancados para esta ficha
            double vl_pago_mes = getPagamento(Util.extrairStr(itm[0]), 0, Util.extrairInteiro(itm[5]), Util.extrairStr(itm[3]));
            // Payments likewise, with ID_TITULO selecting the empenho types inside getPagamento.
            double vl_pago = getPagamento(Util.extrairStr(itm[0]), 1, Util.extrairInteiro(itm[5]), Util.extrairStr(itm[3]));
            // valor3 holds payments of the month and valor4 accumulated payments.
            tab.setValor3(vl_pago_mes);
            tab.setValor4(vl_pago);
            // nas contas do plano iniciadas por 112 o cancelado entra com o sinal invertido
            if(Util.extrairStr(itm[6]).length() > 2 && (Util.extrairStr(itm[6]).substring(0,3)).equals("112")){
                // Example: anterior 1000, receita 500, cancelado 50, pago 300 gives 1500 - (-50 +
                // 300) = 1250.
                tab.setSaldo((Util.extrairDouble(itm[2])+vl_receita)-((vl_cancelado * -1)+vl_pago));
            }else{
                // Example with the same numbers: 1500 - (50 + 300) = 1150; only accumulated values
                // enter the balance, never the month columns.
                tab.setSaldo((Util.extrairDouble(itm[2])+vl_receita)-(vl_cancelado+vl_pago));
            }
            // coloca o objeto na lista
            lista.add(tab);
        }
        // retorna a lista
        return lista;
    }

    
    /**
     * Retorna a lista de objetos Tabela
     * usado com a fonte de dados para preencher o relatorio
     * @return List
     */
    public List getRelatorioPlanoConta()   {
        // Builds one Tabela per orgão and plano; the beans leave ficha and grupo unset, at 0 and
        // null.
        List lista = new ArrayList();
        // obtem as informacoes para o relatorio
        String sql;
        // Sums VL_ANTERIOR of all fichas sharing orgão and plano and drops fichas without a plano;
        // columns: 0 ID_ORGAO, 1 orgão name, 2 ID_PLANO, 3 plano name, 4 summed previous balance.
        // Rows are ordered only by orgão.
        sql = "SELECT FH.ID_ORGAO, O.NOME,  P.ID_PLANO, p.nome , sum(FH.VL_ANTERIOR)" +
              "\nFROM CONTABIL_FICHA_EXTRA FH" +
              "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" +
              "\nLEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO" +
              "\nWHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = " + exercicio +
              "\nAND FH.ID_ORGAO IN (" + where +")" +
              "\n and id_plano is not null"+
              "\ngroup by  FH.ID_ORGAO, O.NOME, p.id_plano, p.nome" +
              "\nORDER BY FH.ID_ORGAO";
        
        Vector qry = acesso.getVector(sql);
        // Same progress range rule as getRelatorio: the maximum is row count minus one.
        progress.setMaxProgress(qry.size()-1);
        for (int i=0; i<qry.size(); i++)
        {
            // atualiza a barra de progresso
            progress.setProgress(i);
            // recupera o objeto
            Object[] itm = (Object[])qry.get(i);
            // cria um novo objeto para pertencer ao relatorio
            Tabela tab = new Tabela();
            // salva as informacoes no objeto
            tab.setOrgao(Util.mascarar("##.##.##",Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
            // Description uses the plano id and plano name instead of the ficha name.
            tab.setDescricao(Util.mascarar("###.##.##.##",Util.extrairStr(itm[2])) + " " + Util.extrairStr(itm[3]));
            // valores
            tab.setAnterior(Util.extrairDouble(itm[4]));
            // obtem os valores lancados para esta conta
            double vl_cancelado = getCanceladoPlano(Util.extrairStr(itm[2]), 1, -1, Util.extrairStr(itm[0]) );
            // The -1 titulo argument has no effect on getCanceladoPlano's query; status 1 gives
            // the accumulated total.
            tab.setCancelado(vl_cancelado);
            // obtem os valores de quando da receita ao mes
            double vl_receita_mes = getReceitaPlano(Util.extrairStr(itm[2]), 0, Util.extrairStr(itm[0]));
            // obtem os valores acumulados da receita ate o mes
            double vl_receita = getReceitaPlano(Util.extrairStr(itm[2]), 1, Util.extrairStr(itm[0]));
            // valor1 and valor2 receive month and accumulated receipts summed over every ficha
            // mapped to this plano.
            tab.setValor1(vl_receita_mes);
            tab.setValor2(vl_receita);
            // obtem os valores lancados para esta conta
            double vl_pago_mes = getPagamentoPlano(Util.extrairStr(itm[2]), 0, -1, Util.extrairStr(itm[0]));
            // Accumulated payments for the plano, used in the balance below.
            double vl_pago = getPagamentoPlano(Util.extrairStr(itm[2]), 1, -1, Util.extrairStr(itm[0]));
            tab.setValor3(vl_pago_mes);
            tab.setValor4(vl_pago);
            // nas contas do plano iniciadas por 112 o cancelado entra com o sinal invertido
            if(Util.extrairStr(itm[2]).length() > 2 && (Util.extrairStr(itm[2]).substring(0,3)).equals("112")){
                // The same sign rule as the per-ficha list, keyed on the plano id: a plano
                // starting with 112 subtracts the negated cancellation.
                tab.setSaldo((Util.extrairDouble(itm[4])+vl_receita)-((vl_cancelado * -1)+vl_pago));
            }else{
                tab.setSaldo((Util.extrairDouble(itm[4])+vl_receita)-(vl_cancelado+vl_pago));
            }
            // coloca o objeto na lista
            lista.add(tab);
        }
        // retorna a lista
        return lista;
    }

    /**
     * Retorna o valor cancelado em variacao
     * @param String idFicha
     * @param int status
     * @param int id_titulo
     * @param String id_orgao
     * @return double
     *
     */
    public double getCancelado(String idFicha, int status, int id_titulo, String id_orgao){
        // The WHERE clause starts with Global.condVariacao, which is used only in the titulo 1
        // query.
        String condicao = "", where_sql = "\nwhere " + Global.condVariacao;
        // Status picks the month filter: with mes 3, status 0 gives month = 3, 1 gives month <= 3
        // and 2 gives month < 3; any other status leaves condicao empty, so the whole exercise is
        // summed.
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM V.DATA) = " + mes;
        }
        else if(status == 1){// valor ate o mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM V.DATA) <= " + mes;
        }
        else if(status == 2){// valor anterior ao mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM V.DATA) < " + mes;
        }
        
        String sql;
        // For titulo 1 a variation counts when its own ID_EXTRA or, failing that, the ID_EXTRA of
        // its EMR empenho matches the ficha; the LEFT JOIN keeps variations without an empenho,
        // and the sum is negated.
        if(id_titulo == 1){
            // multiplica por -1 para inverter o sinal para ficar positivo
           sql = "SELECT SUM(V.VALOR) * -1 from CONTABIL_VARIACAO V \n"+
            "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"+
            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"+
            "LEFT JOIN CONTABIL_EMPENHO emp ON emp.ID_EXERCICIO=v.ANO \n"+
            "  AND emp.ID_EMPENHO=v.ID_EMPENHO AND emp.ID_ORGAO=v.ID_ORGAO \n"+
            "  AND emp.TIPO_DESPESA='EMR' \n"+
                  where_sql + "\nAND V.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                  "\nAND V.ID_EXERCICIO = " + exercicio + condicao +
                  "\nAND coalesce(v.ID_EXTRA, emp.ID_EXTRA) = " + idFicha +
                  "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
            
        }
        else{// se nao, nao eh uma lista de saida, mas sim de entrada
            // For other titulos only variations linked directly to the ficha with TIPO_FICHA 'E'
            // count, without negation and without Global.condVariacao.
            sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO V \n"+
            "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"+
            "WHERE V.TIPO_FICHA = 'E'\n" +
                  "AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                  "\nAND V.ID_EXERCICIO = " + exercicio +
                  "\nAND V.ID_EXTRA = " + idFicha + condicao+
                  "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        }
        // An aggregate without GROUP BY always returns exactly one row, so get(0) exists; its
        // value is NULL when nothing matches and is handed to Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Obtem o valor da receita extra-orcamentaria
     * @param String idFicha
     * @param int status
     * @param String id_orgao
     * @return double
     */
    public double getReceita(String idFicha, int status, String id_orgao){
        // Same status scheme as getCancelado, applied to the unqualified DATA column of
        // CONTABIL_LANCTO_RECEITA.
        String condicao = "";
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
        }
        else if(status == 1){// valor acumulado ate o mes
            if(periodo)
                condicao = "\n AND DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) <= " + mes;
        }
        else if(status == 2){// valor anterior ao mes
            if(periodo)
                condicao = "\n AND DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) < " + mes;
        }
        
        // Sums REE and REA receipt entries of the ficha for the given orgão and exercise.
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA " +
                     "WHERE TIPO IN ('REE', 'REA') AND TIPO_FICHA = 'E' AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                     " AND ID_EXERCICIO = " + exercicio +
                     " AND ID_EXTRA = " + idFicha + condicao;
        // Single aggregate row, read the same way as in getCancelado.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Obtem o valor do pagamento
     * @param String idFicha
     * @param int status
     * @param int titulo
     * @param String id_orgao
     * @return double
     */
    public double getPagamento(String idFicha, int status, int titulo, String id_orgao){
        // Same status scheme, filtering on the payment date P.DATA rather than on the empenho.
        String condicao = "";
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        }
        else if(status == 1){// valor acumulado ate o mes
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }
        else if(status == 2){// valor anterior ao mes
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) < " + mes;
        }
        String sql;
        // Titulo 1 sums payments of EMR, SER and SRA empenhos linked to the ficha without a
        // TIPO_FICHA test; other titulos sum EME, SEE, EEA and SEA empenhos with TIPO_FICHA 'E'.
        if(titulo == 1){
            // se for este titulo, utiliza consultas de extra empenhada
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E " +
                  "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                  "WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao)+
                  " AND P.ID_EXERCICIO = " + exercicio +
                  " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
                  " AND E.ID_EXTRA = " + idFicha + condicao;
        }
        else{
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E " +
                  "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                  "WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                  " AND P.ID_EXERCICIO = " + exercicio +
                  " AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA')" +
                  " AND E.ID_EXTRA = " + idFicha + condicao;
        }
        // Single aggregate row, read the same way as in getCancelado.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

/*------------------------------Grupo Plano Contabil ----------------------------------*/

    /**
     * Retorna o valor cancelado em variacao
     * @param String plano
     * @param int status
     * @param int id_titulo
     * @param String id_orgao
     * @return double
     *
     */
    public double getCanceladoPlano(String plano, int status, int id_titulo, String id_orgao){
        // Same status scheme as getCancelado, but the month filters use the unqualified DATA
        // column.
        String condicao = "", where_sql = "\nwhere " + Global.condVariacao;
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
        }
        else if(status == 1){// valor ate o mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) <= " + mes;
        }
        else if(status == 2){// valor anterior ao mes
            if(periodo)
                condicao = "\n AND V.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM DATA) < " + mes;
        }

        String sql;
        // Sums and negates every variation whose event maps to this plano id, under
        // Global.condVariacao, without tying it to any ficha or empenho; id_titulo is not read.
        sql = "SELECT SUM(V.VALOR) * -1 from CONTABIL_VARIACAO V \n"+
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"+
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"+
                where_sql + "\nAND V.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                "\nAND V.ID_EXERCICIO = " + exercicio + condicao +
                "\nAND p.ID_PLANO = " + Util.quotarStr(plano) +
                "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";

        // Single aggregate row, read the same way as in getCancelado.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Obtem o valor da receita extra-orcamentaria
     * @param plano
     * @param int status
     * @param String id_orgao
     * @return double
     */
    public double getReceitaPlano(String plano, int status, String id_orgao){
        // Same status scheme, applied to the receipt date LR.DATA.
        String condicao = "";
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND LR.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM LR.DATA) = " + mes;
        }
        else if(status == 1){// valor acumulado ate o mes
            if(periodo)
                condicao = "\n AND LR.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM LR.DATA) <= " + mes;
        }
        else if(status == 2){// valor anterior ao mes
            if(periodo)
                condicao = "\n AND LR.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM LR.DATA) < " + mes;
        }

        String sql = "";
        // Receipts reach the plano through their ficha: CONTABIL_FICHA_EXTRA is matched on ficha,
        // orgão and exercise, then on its ID_REGPLANO; plano is placed between single quotes as
        // given.
        sql = "SELECT SUM(VALOR)\n FROM CONTABIL_LANCTO_RECEITA  lr\n" +
               " inner join CONTABIL_FICHA_EXTRA fe on fe.id_extra = lr.id_extra and fe.id_orgao = lr.id_orgao and fe.id_exercicio = lr.id_exercicio\n" +
               " inner JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = Fe.ID_REGPLANO\n"+
               " WHERE lr.TIPO IN ('REE', 'REA') AND lr.TIPO_FICHA = 'E' "+
               " AND lr.ID_ORGAO = " + Util.quotarStr(id_orgao) +
               " AND lr.ID_EXERCICIO = " + exercicio +
               condicao +
                " and p.id_plano = '" + plano +"'";

        // Single aggregate row, read the same way as in getCancelado.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);


    }

    /**
     * Obtem o valor do pagamento
     * @param String plano
     * @param int status
     * @param int titulo
     * @param String id_orgao
     * @return double
     */
    public double getPagamentoPlano(String plano, int status, int titulo, String id_orgao){
        // Status 0 gives the month alone and status 1 the accumulated total; titulo is not read in
        // this method.
        String condicao;
        if(status == 0){// valor do mes
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        }
        else if(status == 1){// valor acumulado ate o mes
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }
        else{
            if(periodo)
                condicao = "\n AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+ Util.parseSqlDate(data_final);
            else
                condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        }
        // Payments of EME, SEE, EEA and SEA empenhos are tied to the plano through the empenho's
        // ficha, and the period filter on P.DATA is appended last.
        String sql = "  SELECT SUM(P.VALOR)\n" +
               "  FROM CONTABIL_EMPENHO E\n" +
               "  INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
               "  inner join CONTABIL_FICHA_EXTRA fe on fe.id_extra = E.id_extra and fe.id_orgao = E.id_orgao and fe.id_exercicio = E.id_exercicio\n" +
               "  inner JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = Fe.ID_REGPLANO" +
               " WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) +
               " AND P.ID_EXERCICIO = " + exercicio +
               " AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA')" +
               "   and pC.id_plano = '" + plano + "' "+
               condicao;
        // Single aggregate row, read the same way as in getCancelado.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

/*----------------------------------------------------------------------------*/

  /**
     * Retorna o total financeiro
     * @return double
     */
    private double getTotalFinanceiro() {
        // Stays 0 when the query returns no row or fails.
        double result = 0;
        // Sums bank movements with ESPECIE 'D' and TIPO 'TRS' for Global.exercicio and
        // Global.Orgao.id, over the whole exercise.
        String sql = " select sum(m.VALOR) from CONTABIL_MOVIMENTO_BANCO m\n" +
                "inner join CONTABIL_CONTA c on c.ID_CONTA = m.ID_CONTA and c.ID_ORGAO = m.ID_ORGAO\n" +
                "where m.ESPECIE = 'D'\n" +
                "and m.TIPO = 'TRS'\n" +
                "and m.ID_EXERCICIO = " + Global.exercicio +
                "\nand m.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                // JDBC getDouble returns 0 for a NULL sum, so an orgão without movements yields 0.
                result = qry.getDouble(1);
            }
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        return result;
    }

    /**
     * Este objeto eh usado para preencher a fonte de dados do relatorio
     * JasperReports
     *
     */
    public class Tabela
    {
        /**
         * ID_EXTRA of the ficha; stays 0 in per-plano mode.
         */
        private int ficha;
        private String orgao;
        /**
         * First digit of the plano id, empty without a plano, null in per-plano mode.
         */
        private String grupo;
        private String descricao;
        /**
         * Previous balance: VL_ANTERIOR of the ficha, or its sum per plano.
         */
        private double anterior;
        /**
         * Accumulated cancellation as returned by getCancelado or getCanceladoPlano, with sign as
         * computed there.
         */
        private double cancelado;
        /**
         * Receipts of the month, or of the whole period when periodo is true.
         */
        private double valor1;
        /**
         * Receipts up to the month; this is the receipt value used in saldo.
         */
        private double valor2;
        /**
         * Payments of the month, or of the whole period.
         */
        private double valor3;
        /**
         * Payments up to the month; this is the payment value used in saldo.
         */
        private double valor4;
        /**
         * anterior + valor2 - (cancelado + valor4), with cancelado negated for plano ids starting
         * with 112.
         */
        private double saldo;

        /**
         * The bean data source reads these getters by property name, so renaming one breaks the
         * matching template field.
         */
        public int getFicha() { return ficha; }
        public void setFicha(int ficha) { this.ficha = ficha; }
        public String getOrgao() { return orgao; }
        public void setOrgao(String orgao) { this.orgao = orgao; }
        public String getGrupo() { return grupo; }
        public void setGrupo(String grupo) { this.grupo = grupo; }
        public String getDescricao() { return descricao; }
        public void setDescricao(String descricao) { this.descricao = descricao; }
        public double getAnterior() { return anterior; }
        public void setAnterior(double anterior) { this.anterior = anterior; }
        public double getCancelado() { return cancelado; }
        public void setCancelado(double cancelado) { this.cancelado = cancelado; }
        public double getValor1() { return valor1; }
        public void setValor1(double valor1) { this.valor1 = valor1; }
        public double getValor2() { return valor2; }
        public void setValor2(double valor2) { this.valor2 = valor2; }
        public double getValor3() { return valor3; }
        public void setValor3(double valor3) { this.valor3 = valor3; }
        public double getValor4() { return valor4; }
        public void setValor4(double valor4) { this.valor4 = valor4; }
        public double getSaldo() { return saldo; }
        public void setSaldo(double saldo) { this.saldo = saldo; }
    }

    public Boolean getGrupPlanoContabil() {
        return grupPlanoContabil;
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag both to build the list and to
     * pick the template.
     */
    public void setGrupPlanoContabil(Boolean grupPlanoContabil) {
        this.grupPlanoContabil = grupPlanoContabil;
    }

    /**
     * Read by exibirRelatorio after the report is shown or printed, to decide whether to store it.
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Overrides the value given to the constructor; it has effect only if called before
     * exibirRelatorio.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

   
}
