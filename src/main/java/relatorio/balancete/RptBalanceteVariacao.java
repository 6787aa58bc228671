/*
 * Fills a JasperReports report, archived under the title "Variações Patrimoniais", with values
 * computed from the accounting database, then shows it, prints it or archives it. exibirRelatorio
 * first collects header data, signatures and the selected organs into one parameter map. It then
 * calls eleven group methods in turn. Each group method runs SQL over revenue entries, commitments
 * or the ledger (CONTABIL_RAZAO joined to CONTABIL_PLANO_CONTA), writes cell values into the map
 * under keys such as c19 or h43, and adds its group's sum to the shared fields total_ativo or
 * total_passivo. Once every group has run, the difference between the two totals is placed on the
 * smaller side, and the compiled template /rpt/balancetevariacao.jasper is filled. Queries filter
 * either cumulatively up to mes or by a date range when periodo is set.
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
 * Each instance serves one report run. The constructor opens the progress dialog and
 * exibirRelatorio fills the report and disposes the dialog. The running totals start at zero only
 * once, so a second exibirRelatorio call on the same instance adds to the first run's totals.
 */
public class RptBalanceteVariacao
{

    /**
     * Source of every query. getQuery returns a JDBC ResultSet, newQuery returns a cursor read by
     * column name, and getMatrizPura returns rows as Object arrays inside a Vector.
     */
    private Acesso acesso;
    /**
     * Opened by the constructor. lanctoReceita and lanctoDespesa set its maximum from their row
     * counts. exibirRelatorio hides it before printing and disposes it when it finishes.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    private int mes;
    /**
     * When true, every query filters with BETWEEN data_inicial AND data_final. When false, it
     * filters by month number up to and including mes, so mes 3 covers months 1, 2 and 3.
     */
    private Boolean periodo;
    /**
     * Set only by the second constructor and only when periodo is true, and read only inside the
     * periodo branches, so a non-period run never needs these fields.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * Comma-separated organ ids concatenated directly into every IN (...) clause; for example
     * "1,2" produces ID_ORGAO IN (1,2). An empty string would leave the clause as IN ().
     */
    private String orgao;
    /**
     * true opens the filled report in a viewer window; false sends it straight to the printer with
     * no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Running sums shared by the group methods. lanctoReceita, interveniencia, mutacoesAtivas,
     * receitaExtra, acrescimos and ajustes add to total_ativo; the other five add to
     * total_passivo. The balancing step in exibirRelatorio compares the two.
     */
    double total_ativo = 0.00;
    double total_passivo = 0.00;
    /**
     * When true, exibirRelatorio also stores the filled print through
     * Funcao.inserirRelatorioTransp after it has been shown or printed.
     */
    private Boolean enviarTransp = false;

    /**
     * Constructor for a monthly or accumulated run. periodo is forced to false, so the dates stay
     * null and every filter uses mes.
     */
    public RptBalanceteVariacao(Acesso a, Boolean visualizar,int mes,String orgao, Dialog dlg)
    {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.periodo = false;
        this.orgao = orgao;

        // The dialog starts with the range 0..0. Calling update with its own Graphics paints the
        // label at once, before the long-running queries start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Constructor that can also select a date range and archiving. data1 and data2 are only read
     * when periodo is true.
     */
    public RptBalanceteVariacao(Acesso a, Boolean visualizar,int mes,String orgao, Dialog dlg,String data1, String data2, boolean periodo, boolean enviarTransp)
    {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;
        if(this.periodo)
        {
            // Both dates arrive as strings in the Brazilian format understood by
            // Util.parseBrStrToDate, and they feed the BETWEEN filters in every group method.
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }
        this.orgao = orgao;
        this.enviarTransp = enviarTransp;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Must be called once after construction. The order inside is header data, then signatures,
     * then the organ list, then the eleven groups, then balancing, then fill, then output. The
     * balancing step must come after all group calls because it reads their finished totals.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
            String cidade=null, estado=null;
            String setor=null;
            String nome_orgao=null;

            // Header name, city, state and coat of arms come from the logged-in organ
            // Global.Orgao.id, not from the orgao list used by the figures.
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            ResultSet qry = acesso.getQuery(sql);
            byte[] brasao_bytes = null;
            try {
                // The result of next() is not checked. With no row, the first getString throws,
                // the catch logs it, and name, city, state and image all stay null.
                qry.next();
                nome_orgao = qry.getString(1);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);

            }
            catch(Exception e) {
                System.out.println("Falha ao obter orgao. "+e);
            }

            ImageIcon brasao = new ImageIcon();
            // Toolkit decodes the stored image bytes. The logo key is added only when bytes exist,
            // so the template receives no logo at all when the organ has no image.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            // Footer text made of the user name, a dash and today's date as formatted by
            // Util.parseSqlToBrDate.
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());


            // Keys must match the parameter names declared in the template. Every group method
            // below writes its cells into this same map.
            Map parametros  = new HashMap();
            parametros.put("municipio",cidade);
            if (brasao_bytes != null) {
              parametros.put("logo", brasao.getImage());
            }
            parametros.put("orgao",nome_orgao);
            parametros.put("empresa",Global.getRodape());
            parametros.put("usuario_data",usuario_data);
            parametros.put("estado", estado);
            parametros.put("setor",setor);


            parametros.put("exercicio", String.valueOf(Global.exercicio));

            parametros.put("exercicio", String.valueOf(Global.exercicio));

             String mes_relatorio;
            // The value 13 is labelled BALANÇO; every other mes value is passed to Util.getNomeMes
            // as a byte.
            if(mes == 13)
                mes_relatorio = "BALANÇO";
            else
                mes_relatorio = Util.getNomeMes((byte)mes);

            parametros.put("mes",mes_relatorio);

            // periodo takes precedence over mes, so a period run is labelled PERÍODO whatever mes
            // holds. Otherwise mes > 0 gives MENSAL, and 0 or a negative value gives ACUMULADO.
            if(periodo)
                parametros.put("referencia","PERÍODO");

            else if(mes > 0)
                parametros.put("referencia", "MENSAL");
            else
                parametros.put("referencia","ACUMULADO");

            if (brasao_bytes != null) {
                parametros.put("img", gif_data);
            }

             sql
                 = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " +
                 Global.exercicio;
            // Reads three signature names and titles from the current exercise row. The result of
            // next() is ignored, and unlike the organ lookup these reads have no try/catch around
            // them.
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

            // Builds one text line per selected organ, ordered by id. Each line holds the id
            // formatted with the ##.##.## mask, a dash and the name, and ends in a newline. A
            // failed query leaves the text as far as it got.
            sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+orgao+")"+" order by 1";
            qry = acesso.getQuery(sql);

            String nome_do_orgao ="";
            try {
            while(qry.next())
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1))+" - "+qry.getString(2)+"\n";
            } catch(Exception e) {
                System.out.println("Falha ao obter orgao. "+e);
            }
            parametros.put("nome_orgao", nome_do_orgao);

            //calcula cada grupo do relatório e acumula os totais ativo/passivo
            lanctoReceita(parametros);
            // Each group call only adds to the totals, so their order does not change the balance.
            // The last call that sets a progress maximum is lanctoDespesa.
            interveniencia(parametros);
            mutacoesAtivas(parametros);
            receitaExtra(parametros);
            acrescimos(parametros);
            ajustes(parametros);
            mutacoesPassivas(parametros);
            lanctoDespesa(parametros);
            despesaExtra(parametros);
            decrescimos(parametros);
            ajustePassivo(parametros);
            
            // Puts the difference on the smaller side so that both columns can end equal. For
            // example, total_ativo 1000 and total_passivo 800 give ativo 0 and passivo 200. Equal
            // totals take the else branch and put 0 in both.
            if(total_ativo > total_passivo)
            {
                parametros.put("ativo",0.00);
                parametros.put("passivo",(total_ativo-total_passivo));
            }
            else
            {
                parametros.put("ativo",(total_passivo-total_ativo));
                parametros.put("passivo",0.00);
            }
            
            // This single-row query is only the data source the fill iterates over; every figure
            // travels in parametros.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " +
                  Global.exercicio;
             qry = acesso.getQuery(sql);

           JasperPrint impressao = null;

            try {
              JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
              // The template is read from the classpath. A missing template or any failure while
              // filling, viewing, printing or archiving lands in the catch below, which shows an
              // error box and logs the exception.
              impressao = JasperFillManager.fillReport(getClass()
                  .getResourceAsStream("/rpt/balancetevariacao.jasper"),
                  parametros, jrRS);

              // Only print mode hides the progress dialog before output; viewer mode leaves it
              // open until the dispose after the try.
              if (ver_tela)

              {
                // The second argument false means closing the viewer window does not exit the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
                }
                else
                {
                  progress.setVisible(false);
                  JasperPrintManager.printReport(impressao, false);
                }


                // Archiving runs after the view or print step and uses the same filled print. The
                // type id is looked up by the report title and 101, then stored with the exercise,
                // mes, logged-in organ and user name.
                if(getEnviarTransp())
                {
                    progress.dispose();
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Variações Patrimoniais", 101);
                    Funcao.inserirRelatorioTransp(acesso, impressao,Global.exercicio,mes,Global.Orgao.id,id,
                        Global.Usuario.nome);
                }

            } catch (Exception e) {
              JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
              System.out.println("Falha ao gerar relatorio. " + e);
            }
            // Reached both after success and after a caught failure. In archive mode dispose has
            // already run once inside the try.
            progress.dispose();
    }


    /**
     * Sums revenue entries of types REO and ROA, climbing the revenue tree from the ficha through
     * R, S and A up to RU, and grouping by the first two characters of RU.ID_RECEITA. The rows are
     * then bucketed by first character: 1 into c10, 2 into c11 and 9 into c12. Their sum goes to
     * d12 and to total_ativo. Rows starting with any other character are left out of every value.
     */
    public void lanctoReceita(Map param)
    {
            String where = "";
            String condicao = "";
            // Cumulative mode compares only the month of L.DATA; the year is bounded separately by
            // L.ID_EXERCICIO in the where clause.
            if(periodo)
                condicao = " AND L.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else condicao = " AND EXTRACT(MONTH FROM L.DATA) <= "+mes;

            where = "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO IN ("+orgao+") AND L.ID_EXERCICIO = "+Global.exercicio

                    + condicao;

            String sql = "SELECT SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2), SUM(L.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA L\n" +
                            "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                            "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA RU ON RU.ID_REGRECEITA = A.ID_PARENTE\n"+ where+
                            " GROUP BY SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2)\n"+
                            "ORDER BY 1";
            System.out.println(sql);
            // Each row is an Object array: [0] is the two-character prefix and [1] is
            // SUM(L.VALOR).
            Vector matriz = acesso.getMatrizPura(sql);
            // The maximum is the row count minus one, so an empty result sets -1. lanctoDespesa
            // later overwrites it with its own count.
            progress.setMaxProgress(matriz.size()-1);
            double totalD11 = 0.00;//receitas iniciadas por 1
            double totalD22 = 0.00;//receitas iniciadas por 2
            double totalD23 = 0.00;//receitas iniciadas por 9
            for(int i=0;i<matriz.size();i++)
            {
                Object[] itm = (Object[])matriz.get(i);
                // Worked example: rows ("11", 500), ("17", 300), ("21", 100) and ("97", -50) give
                // c10 = 800, c11 = 100, c12 = -50 and d12 = 850, and total_ativo grows by 850.
                if(Util.extrairStr(itm[0]).substring(0,1).equals("1"))
                    totalD11 += Util.extrairDouble(itm[1]);
                else if(Util.extrairStr(itm[0]).substring(0,1).equals("2"))
                    totalD22 += Util.extrairDouble(itm[1]);
                else if(Util.extrairStr(itm[0]).substring(0,1).equals("9"))
                    totalD23 += Util.extrairDouble(itm[1]);
            }
            param.put("c10",totalD11);
            param.put("c11",totalD22);
            param.put("c12",totalD23);
            param.put("d12",totalD23+totalD11+totalD22);
            total_ativo += (totalD23+totalD11+totalD22);
            System.out.println(Util.parseSqlToBrFloat(totalD23+totalD11+totalD22));

    }

    /**
     * Sums commitments from CONTABIL_EMPENHO of expense types EMO and EOA, grouped by the first
     * two characters of the linked D.ID_DESPESA. Prefix 3 goes to g10, prefix 4 to g11, g12 is
     * always 0.0, and h12 and total_passivo receive the sum. Other prefixes are ignored. There is
     * no ORDER BY, which does not matter because only the sums are kept.
     */
    public void lanctoDespesa(Map param)
    {
            String where = "";
            String condicao = "";
            if(periodo)
                condicao = " AND C.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else condicao = " AND EXTRACT(MONTH FROM C.DATA) <= "+mes;

            where = "WHERE C.ID_ORGAO IN ("+orgao+") AND C.ID_EXERCICIO = "+Global.exercicio

                    + condicao;
            // Appended after the where clause, so the commitment type filter is joined to the
            // organ, exercise and date conditions with AND.
            String tipo = " AND C.TIPO_DESPESA IN ('EMO', 'EOA') ";
            String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR 2), SUM(C.VALOR)\n" +
                  "FROM CONTABIL_EMPENHO C\n" +
                  "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                  "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"+where+tipo+
                  " GROUP BY SUBSTRING(D.ID_DESPESA FROM 1 FOR 2)\n";

            System.out.println(sql);
            Vector matriz = acesso.getMatrizPura(sql);
            progress.setMaxProgress(matriz.size()-1);
            double totalD11 = 0.00;//despesas iniciadas por 3
            double totalD22 = 0.00;//despesas iniciadas por 4
            double totalD23 = 0.00;//sempre zero
            for(int i=0;i<matriz.size();i++)
            {
                Object[] itm = (Object[])matriz.get(i);
                // Example: rows ("31", 700), ("33", 200) and ("44", 100) give g10 = 900, g11 = 100
                // and h12 = 1000.
                if(Util.extrairStr(itm[0]).substring(0,1).equals("3"))
                    totalD11 += Util.extrairDouble(itm[1]);
                else if(Util.extrairStr(itm[0]).substring(0,1).equals("4"))
                    totalD22 += Util.extrairDouble(itm[1]);
            }
            param.put("g10",totalD11);
            param.put("g11",totalD22);
            param.put("g12",totalD23);
            param.put("h12",totalD23+totalD11+totalD22);
            total_passivo += (totalD23+totalD11+totalD22);
    }
    //==========================================INTERVENIÊNCIA
    public void interveniencia(Map param)
    {
        // Zero defaults make every key the template reads exist even when a query's next() returns
        // false. In that case the cell stays 0 and nothing is added to the total.
        param.put("c14",0.00);
        param.put("c15",0.00);
        param.put("g14",0.00);
        param.put("g15",0.00);
        String condicao = "";
        // Unlike the entry-based methods, the cumulative ledger filter uses the R.MES column
        // rather than the month of a date.
        if(periodo)
            condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
        else
            condicao = " AND R.MES <= "+mes;

            String where = "";
            double total = 0.00;

            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio + condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            // An aggregate without GROUP BY returns exactly one row, so each if (qry.next()) below
            // normally runs, and the total and the cell receive the same TOTAL value. The asset
            // side uses credit minus debit.
            String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)  AS TOTAL\n"+
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" ;


            // Compares the first five characters of P.ID_PLANO, so a code such as 612120101
            // matches '61212' while 612130101 does not. Here 61212 feeds c14 and 61217 feeds c15,
            // and their sum goes to d16 and total_ativo.
            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61212'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c14",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61217'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c15",qry.getDouble("TOTAL"));
            }
            param.put("d16",total);
            total_ativo = total_ativo + total;
            System.out.println(Util.parseSqlToBrFloat(total));

             ///PASSIVO

            sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
            // Reset so that h16 holds only the two liability rows: 51212 in g14 and 51217 in g15,
            // computed as debit minus credit. The asset sum has already been added to total_ativo.
            total = 0.00;

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51212'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g14",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51217'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g15",qry.getDouble("TOTAL"));
            }
            param.put("h16",total);
            total_passivo = total_passivo + total;
    }

    //==========================================MUTAÇÕES ATIVAS
        public void mutacoesAtivas(Map param)
        {
            // Produces two asset subtotals, both computed as credit minus debit. Prefixes 61311 to
            // 61314 fill c19 to c22 and their sum goes to c18. Then the total is reset, and 61331,
            // 61332, 61333 and 61339 fill c24 to c27 with their sum in c23. Both subtotals are
            // added to total_ativo.
            param.put("c19",0.00);
            param.put("c20",0.00);
            param.put("c21",0.00);
            param.put("c22",0.00);
            param.put("c23",0.00);
            param.put("c24",0.00);
            param.put("c25",0.00);
            param.put("c26",0.00);
            param.put("c27",0.00);
            String where = "";
            double total = 0.00;//ATIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61311'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c19",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61312'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c20",qry.getDouble("TOTAL"));

            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61313'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c21",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61314'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c22",qry.getDouble("TOTAL"));

            }
            param.put("c18",total);
            total_ativo = total_ativo + total;
            System.out.println(Util.parseSqlToBrFloat(total));
            // Reset after the first subtotal has gone into c18 and total_ativo; without this, c23
            // would also contain c19 to c22.
            total = 0.00;
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61331'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c24",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61332'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c25",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61333'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c26",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '61339'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c27",qry.getDouble("TOTAL"));

            }
            param.put("c23",total);
            total_ativo = total_ativo + total;
            System.out.println(Util.parseSqlToBrFloat(total));
        }

        //==============================================RECEITA EXTRA-ORÇAMENTÁRIA
        public void receitaExtra(Map param)
        {


            // Uses three-character prefixes: 621 fills d29 and 622 fills d30, as credit minus
            // debit. No subtotal key is written; only total_ativo receives the sum.
            param.put("d29",0.00);
            param.put("d30",0.00);
            String where = "";
            double total = 0.00;//ATIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '621'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d29",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '622'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d30",qry.getDouble("TOTAL"));

            }
            total_ativo = total_ativo + total;
            System.out.println(Util.parseSqlToBrFloat(total));
        }

        //==================================ACRÉSCIMOS PATRIMONIAIS
        public void acrescimos(Map param)
        {
            // Prefixes 62311 to 62317 fill c32 to c38 one by one, and 62318 and 62319 together
            // fill c39. The sum of all eight goes to d39 and total_ativo, computed as credit minus
            // debit.
            param.put("c32",0.00);
            param.put("c33",0.00);
            param.put("c34",0.00);
            param.put("c35",0.00);
            param.put("c36",0.00);
            param.put("c37",0.00);
            param.put("c38",0.00);
            param.put("c39",0.00);
            String where = "";
            double total = 0.00;//ATIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62311'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c32",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62312'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c33",qry.getDouble("TOTAL"));

            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62313'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c34",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62314'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c35",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62315'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c36",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62316'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c37",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62317'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c38",qry.getDouble("TOTAL"));
            }
            // The IN list makes a single SUM cover both prefixes, so c39 is one combined value
            // rather than two cells.
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('62318', '62319')";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c39",qry.getDouble("TOTAL"));
            }
            param.put("d39",total);
            total_ativo = total_ativo + total;
            System.out.println(Util.parseSqlToBrFloat(total));
        }

        //==================================AJUSTE PATRIMONIAL
        public void ajustes(Map param)
        {
            // The running total is never reset in this method. After c41 (62321) and c42 (62322)
            // it adds c43 (62323 and 62328 together) and stores the result in d43. It then keeps
            // adding the four-character prefixes 6233 (d44), 6234 (d45), 6235/6238/6239 (d46) and
            // 6237 (d47), and all of it goes to total_ativo. For example, c41 10, c42 20 and c43 5
            // give d43 35; with d44 to d47 at 1 each, total_ativo grows by 39.
            param.put("c41",0.00);
            param.put("c42",0.00);
            param.put("c43",0.00);
            param.put("d44",0.00);
            param.put("d45",0.00);
            param.put("d46",0.00);
            param.put("d47",0.00);
            param.put("d43",0.00);
            String where = "";
            double total = 0.00;//ATIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62321'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c41",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '62322'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c42",qry.getDouble("TOTAL"));

            }
           System.out.println(Util.parseSqlToBrFloat(total));
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('62323', '62328')";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("c43",qry.getDouble("TOTAL"));

            }
           // d43 is the running total at this point, that is c41 + c42 + c43, not c43 alone.
           param.put("d43",total);
           System.out.println(Util.parseSqlToBrFloat(total));
           // From here the filters compare four characters, so every account under 6233 counts,
           // whatever its fifth digit.
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '6233'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d44",qry.getDouble("TOTAL"));

            }
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '6234'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d45",qry.getDouble("TOTAL"));

            }
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6235', '6238', '6239')";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d46",qry.getDouble("TOTAL"));

            }
          where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '6237'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("d47",qry.getDouble("TOTAL"));

            }
          total_ativo = total_ativo + total;
        }


    //===========================MUTAÇÕES PASSIVAS
        public void mutacoesPassivas(Map param)
        {
            // Produces two liability subtotals, both computed as debit minus credit. 51311, 51312
            // and 51313 fill g19 to g21, 51317 and 51318 together fill g22, and 51319 fills g23;
            // their sum goes to g18. Then the total is reset, and 51331 (g25), 51333 (g26) and
            // 51337/51339 together (g27) sum into g24. g28 keeps its zero default. Both subtotals
            // are added to total_passivo.
            param.put("g19",0.00);
            param.put("g20",0.00);
            param.put("g21",0.00);
            param.put("g22",0.00);
            param.put("g23",0.00);
            param.put("g24",0.00);
            param.put("g25",0.00);
            param.put("g26",0.00);
            param.put("g27",0.00);
            param.put("g28",0.00);
            String where = "";
            double total = 0.00;//PASSIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51311'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g19",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51312'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g20",qry.getDouble("TOTAL"));

            }
          where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51313'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g21",qry.getDouble("TOTAL"));

            }
          where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('51317', '51318')";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g22",qry.getDouble("TOTAL"));
            }
          where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51319'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g23",qry.getDouble("TOTAL"));
            }
          param.put("g18",total);
          total_passivo = total_passivo + total;
          // Reset after the first subtotal has been stored and added, so g24 holds only g25 + g26
          // + g27.
          total = 0.00;
          where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51331'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g25",qry.getDouble("TOTAL"));
            }
           where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '51333'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g26",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('51337', '51339')";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g27",qry.getDouble("TOTAL"));
            }
            param.put("g24",total);
            total_passivo = total_passivo + total;
        }
        
    //====================DESPESA EXTRA - ORÇAMENTÁRIA
        public void despesaExtra(Map param)
        {
            // Uses three-character prefixes: 521 fills h29 and 522 fills h30, as debit minus
            // credit. No subtotal key is written; only total_passivo receives the sum.
            param.put("h29",0.00);
            param.put("h30",0.00);
            String where = "";
            double total = 0.00;//PASSIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '521'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h29",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '522'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h30",qry.getDouble("TOTAL"));

            }
           total_passivo = total_passivo + total;
        }

        //==========DECRÉSCIMOS PATRIMONIAIS==================
        public void decrescimos(Map param)
        {
            // Prefixes 52311 to 52315 fill g32 to g36, 52317 fills g37 and 52318 fills g38, each
            // as debit minus credit. Their sum goes to h38 and total_passivo.
            param.put("g32", 0.00);
            param.put("g33", 0.00);
            param.put("g34", 0.00);
            param.put("g35", 0.00);
            param.put("g36", 0.00);
            param.put("g37", 0.00);
            param.put("g38", 0.00);

            String where = "";
            double total = 0.00;//PASSIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
           String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52311'";

           EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g32",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52312'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g33",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52313'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g34",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52314'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g35",qry.getDouble("TOTAL"));
            }

            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52315'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g36",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52317'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g37",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52318'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g38",qry.getDouble("TOTAL"));
            }
            param.put("h38",total);
            total_passivo = total_passivo + total;
        }

        //==================AJUSTE PATRIMONIAL
        public void ajustePassivo(Map param)
        {
            // Unlike ajustes, g40 (52321) and g41 (52322) are added to total_passivo and then the
            // total is reset, so h43 holds only g42 (52323) + g43 (52328). The four-character
            // prefixes 5233 (h44), 5234 (h45), 5238 (h46) and 5237 (h47) are then added on top,
            // and that second total also goes to total_passivo. For example, g40 10, g41 20, g42 3
            // and g43 2 give h43 = 5; with h44 to h47 at 1 each, total_passivo grows by 30 + 9 =
            // 39.
            param.put("g40", 0.00);
            param.put("g41", 0.00);
            param.put("g42", 0.00);
            param.put("g43", 0.00);
            param.put("h43", 0.00);
            param.put("h44", 0.00);
            param.put("h45", 0.00);
            param.put("h46", 0.00);
            param.put("h47", 0.00);

            String where = "";
            double total = 0.00;//PASSIVO

            String condicao = "";
            if(periodo)
                condicao = " AND R.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
            else
                condicao = " AND R.MES <= "+mes;



            where = "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +condicao+
                    " AND R.ID_ORGAO IN ("+orgao+")";

            String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                         "FROM CONTABIL_RAZAO R\n" +
                         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

            String where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52321'";
            EddyDataSource.Query qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g40",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52322'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g41",qry.getDouble("TOTAL"));

            }
            total_passivo = total_passivo + total;
            // Reset after g40 + g41 has been added to total_passivo, which keeps those two cells
            // out of h43.
            total = 0.00;
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52323'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g42",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '52328'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("g43",qry.getDouble("TOTAL"));

            }
            // Stored before the four-character groups are added, so h43 stays g42 + g43 while
            // total keeps growing.
            param.put("h43",total);
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '5233'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h44",qry.getDouble("TOTAL"));
            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '5234'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h45",qry.getDouble("TOTAL"));

            }
            where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '5238'";
            qry = acesso.newQuery(where_sql);
            if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h46",qry.getDouble("TOTAL"));

            }
             where_sql = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '5237'";
             qry = acesso.newQuery(where_sql);
             if (qry.next()){
                total += qry.getDouble("TOTAL");
                param.put("h47",qry.getDouble("TOTAL"));

            }
            total_passivo = total_passivo + total;
        }



        /**
         * Read by exibirRelatorio after the view or print step to decide whether to archive the
         * filled print.
         */
        public Boolean getEnviarTransp() {
            return enviarTransp;
        }

        /**
         * Takes effect only if called before exibirRelatorio; the second constructor sets the same
         * field.
         */
        public void setEnviarTransp(Boolean enviarTransp) {
            this.enviarTransp = enviarTransp;
        }
}
