/*
 * Builds a daily payments bulletin for the current organ and fiscal year, then shows it on screen
 * or prints it; the date arrives as a string. The constructor opens a progress dialog.
 * exibirRelatorio then calls getRelatorio, which runs one UNION query listing the fichas paid on
 * that date in three groups (TIPO 1, 2 and 3). For each row it calls getDespesa, getDespesaResto
 * or getDespesaExtra twice to get the day's total and the running total. The rows become Tabela
 * beans, which are passed to JasperReports together with header values read from the organ,
 * exercise and cash tables. The constructor sets the shared data string and the progress dialog,
 * and getRelatorio relies on that dialog to report its progress.
 */
package relatorio.tesouraria;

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

public class RptBoletimPagto {
    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;//determina se relatorio deve ser visualizado ou impresso
    /**
     * Date as a string in whatever form Util.extrairDate accepts. It is reused unchanged in every
     * query below and in the report subtitle.
     */
    private String data = "";
    /**
     * The dialog is shown and painted at once with update(getGraphics()), so the message appears
     * before the queries start. Its maximum is only set later in getRelatorio, once the row count
     * is known.
     */
    public RptBoletimPagto(Acesso a, Boolean visualizar, String data, Dialog dlg) {
       acesso = a;
       ver_tela = visualizar;      
       this.data = data;
       progress = new DlgProgresso(dlg, 0, 0);
       progress.getLabel().setText("Preparando relatório...");
       progress.setMinProgress(0);
       progress.setVisible(true);
       progress.update(progress.getGraphics());
    }

    /**
     * Builds the bean list first, then the header parameters, and fills the compiled report from
     * the classpath. It then opens a viewer that does not exit the application on close, or prints
     * with no print dialog, depending on ver_tela.
     */
    public synchronized void exibirRelatorio() {        
        String cidade=null;
        String secretaria=null, setor=null, estado=null, orgao=null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //parametros do relatorio        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // A failure reading the organ row is only logged. The report is still filled, with null
        // organ, city and state and an empty logo.
        try {
           qry.next();
           orgao = qry.getString(1);
           cidade = qry.getString(3);
           estado = qry.getString(4);
           brasao_bytes = qry.getBytes(2);
        }catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon stays empty, so getImage() returns null and the "logo"
        // parameter is null.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";//usuario - data hora
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The three signer names and roles of the current exercise become the signature parameters
        // of the report.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        sql = "SELECT ID_CAIXA FROM CONTABIL_CAIXA WHERE DATA = "+Util.parseSqlDate(Util.extrairDate(data))+" AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry_cx = acesso.newQuery(sql);
        String titulo = "";
        // The title is the formatted cash register ID for the chosen date and organ. If no
        // register row exists for that date, the title stays an empty string.
        if(qry_cx.next()) {
           titulo = Util.formatar("0000", qry_cx.getInt("ID_CAIXA"));
        }
        //fim parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", "DATA: "+data);
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        JasperPrint impressao = null;
        try {
          InputStream input = getClass().getResourceAsStream("/rpt/boletimpagto.jasper");
          impressao = JasperFillManager.fillReport(input, parametros, ds);
          // In print mode the progress dialog is hidden before printing. In both modes it is
          // disposed at the end, including after a failure caught below.
          if(ver_tela) {
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
          }
          else {
              progress.setVisible(false);
              JasperPrintManager.printReport(impressao, false);
          }
        }
        catch(Exception e) {
         JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
        }
         progress.dispose();
    }   
    
    /**
     * Returns one Tabela per row of the UNION query, in query order. The progress dialog from the
     * constructor must already exist, because its maximum and position are updated here.
     */
    public List getRelatorio() {
       List lista = new ArrayList();
       //obtem as despesas no dia com ref a despesa nova
       String sql = "SELECT '1' AS TIPO, FH.ID_FICHA, D.ID_DESPESA, D.NOME, SUM(FH.VL_ORCADA) AS ORCADA, SUM(P.VALOR) AS ARRECADADA\n" +
                    "FROM CONTABIL_PAGAMENTO P \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data)) + "\n" +
                    "GROUP BY FH.ID_FICHA, D.ID_DESPESA, D.NOME\n" +
                    "UNION\n" +
                    "SELECT '2' AS TIPO, FH.ID_FICHA, D.ID_DESPESA, D.NOME, SUM(FH.VL_ORCADA) AS ORCADA, SUM(P.VALOR) AS ARRECADADA\n" +
                    "FROM CONTABIL_PAGAMENTO P \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') AND P.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data)) + "\n" +
                    "GROUP BY FH.ID_FICHA, D.ID_DESPESA, D.NOME\n" +
                    "UNION\n" +
                    "SELECT '3' AS TIPO, FH.ID_EXTRA, null, FH.NOME, 0 AS ORCADA, SUM(P.VALOR) AS ARRECADADA\n" +
                    "FROM CONTABIL_PAGAMENTO P \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
                    "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                    "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data)) + "\n" +
                    "GROUP BY FH.ID_EXTRA, NULL, FH.NOME\n" +
                    "ORDER BY 1,2";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the row count, and the position is set before i is incremented. With 5
        // rows the positions go 0 to 4.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while(qry.next()) {           
            progress.setProgress(i); i++;
            Tabela tab = new Tabela();
            // Because UNION takes its column names from the first SELECT, ID_FICHA holds
            // FH.ID_EXTRA for TIPO '3' rows. That is the ID later passed to getDespesaExtra.
            tab.setFicha(qry.getInt("ID_FICHA"));
            tab.setNome(Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA"))+" "+qry.getString("NOME"));
            double vl_acumulado = 0.0;
            double vl_dia = 0.0;
            double vl_dotacao = 0.0;
            double vl_saldo = 0.0;
            //obtem os valores do dia e acumulado conforme o tipo da despesa
            if(qry.getString("TIPO").equals("1")) {
              vl_dotacao = Funcao.getDotacao(acesso, Global.Orgao.id, Global.exercicio, qry.getInt("ID_FICHA"));
              vl_dia = getDespesa(qry.getInt("ID_FICHA"), 1);
              vl_acumulado = getDespesa(qry.getInt("ID_FICHA"), 2);
              vl_saldo = vl_dotacao - vl_acumulado;
            } else if(qry.getString("TIPO").equals("2")) {
              vl_dia = getDespesaResto(qry.getInt("ID_FICHA"), 1);//pelo dia
              vl_acumulado = getDespesaResto(qry.getInt("ID_FICHA"), 2);//pelo acumulado
              vl_saldo = vl_acumulado;
            } else {
              vl_dia = getDespesaExtra(qry.getInt("ID_FICHA"), 1);//pelo dia
              vl_acumulado = getDespesaExtra(qry.getInt("ID_FICHA"), 2);//pelo acumulado
              vl_saldo = vl_acumulado;
            }            
            tab.setOrcada(vl_dotacao);
            tab.setAcumulado(vl_acumulado);
            tab.setDia(vl_dia);
            tab.setSaldo(vl_saldo);
            lista.add(tab);
        }       
        return lista;
    }
    
    /**
     * tipo 1 sums payments on exactly the given date; any other value sums all payments up to and
     * including it. The organ and exercise filters are applied to the payment, and the ficha
     * filter to the commitment. The result is the first column of the first row. When no payment
     * matches, SUM yields SQL NULL, and that value is handed to Util.extrairDouble.
     */
    public double getDespesa(int id_ficha, int tipo) {//tipo: 1 = pela data 2 = acumulado
        String where = "";
        if(tipo == 1) {
          where = " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data));
        } else {
          where = " AND P.DATA <= " + Util.parseSqlDate(Util.extrairDate(data));
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n" + 
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" + 
                     "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                     "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                     "AND P.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "AND E.ID_FICHA = " + id_ficha +
                     where;
         Vector qry = acesso.getMatrizPura(sql);
         Object lin[] = (Object[])qry.get(0);
         return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Same as getDespesa, but restricted to codes EMR and SER, matching the TIPO '2' branch of the
     * listing query.
     */
    public double getDespesaResto(int id_ficha, int tipo) {//tipo: 1 = pela data 2 = acumulado
        String where = "";
        if(tipo == 1) {
          where = " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data));
        } else {
          where = " AND P.DATA <= " + Util.parseSqlDate(Util.extrairDate(data));
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n" + 
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" + 
                     "WHERE E.TIPO_DESPESA IN ('EMR', 'SER')\n" +
                     "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                     "AND P.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "AND E.ID_FICHA = " + id_ficha +
                     where;
         Vector qry = acesso.getMatrizPura(sql);
         Object lin[] = (Object[])qry.get(0);
         return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Unlike the two methods above, organ and exercise are filtered on the commitment, and the ID
     * is matched against E.ID_EXTRA. This mirrors the TIPO '3' branch of the listing query.
     */
    public double getDespesaExtra(int id_ficha, int tipo) {//tipo: 1 = pela data 2 = acumulado
        String where = "";
        if(tipo == 1) {
          where = " AND P.DATA = " + Util.parseSqlDate(Util.extrairDate(data));
        } else {
          where = " AND P.DATA <= " + Util.parseSqlDate(Util.extrairDate(data));
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P \n" + 
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "+
                     "WHERE E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                     " AND E.ID_EXERCICIO = "+Global.exercicio+" AND E.ID_EXTRA = "+id_ficha+
                      where;
         Vector qry = acesso.getMatrizPura(sql);
         Object lin[] = (Object[])qry.get(0);
         return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Renaming a property
     * therefore changes the field name the compiled report has to use. It is a non-static inner
     * class, so each instance is created from a RptBoletimPagto instance, as getRelatorio does.
     */
    public class Tabela {
       /**
        * Budget ficha ID for TIPO '1' and '2', and extra ficha ID for TIPO '3'.
        */
       private int ficha;
       /**
        * Masked despesa code, a space, then the ficha or extra name.
        */
       private String nome;
       /**
        * Dotation from Funcao.getDotacao for TIPO '1' rows, and 0.0 for the others.
        */
       private double orcada;
       /**
        * Sum of payments on the chosen date only.
        */
       private double dia;
       /**
        * Sum of payments up to and including the chosen date.
        */
       private double acumulado;
       /**
        * Dotation minus acumulado for TIPO '1', and equal to acumulado for the other types.
        */
       private double saldo;
        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }
        
        public double getDia() {
            return dia;
        }

        public void setDia(double dia) {
            this.dia = dia;
        }
        
        public double getAcumulado() {
            return acumulado;
        }

        public void setAcumulado(double acumulado) {
            this.acumulado = acumulado;
        }        

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

    }
}
