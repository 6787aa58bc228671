/*
 * Builds a list of liquidation rows from the database, each with its retentions, annulled amounts
 * and net value, and passes them to a JasperReports template that is then shown on screen or
 * printed. The constructor opens the progress dialog, which every later method shares.
 * exibirRelatorio calls getRelatorio, which walks the main query and calls the helper queries once
 * per row. It then reads the organ header, fills the chosen template and shows or prints the
 * result. setBoleto must be called before exibirRelatorio to take effect.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptGrd
{
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd  = "";
    private String ano;
    /**
     * Inserted right after the last join and before the annulation filter, since the query text
     * has no WHERE of its own, so this must carry the WHERE keyword and its conditions.
     */
    private String where;
    /**
     * Appended after the annulation filter at the very end of the query, so it must be empty or
     * start with a connective such as AND.
     */
    private String and;
    private String titulo;
    private String orgao;
    /**
     * True opens a JasperViewer window; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects the template: 2 uses grd or grd_boleto, and any other value uses grd3via.
     */
    private int via;
    /**
     * Only read when via is 2; it stays false unless setBoleto is called.
     */
    private boolean boleto;

    /**
     * Creating the object shows the progress dialog at once, so it is already visible while
     * getRelatorio runs its queries.
     */
    public RptGrd(Dialog dlg, Acesso conexao, Boolean visualizar, String where, String and, String titulo, int via)
    {
        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.where = where;
        this.and = and;
        this.titulo = titulo;
        this.via = via;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away so the label appears before the long work that follows on
        // the same thread.
        progress.update(progress.getGraphics());  //Atualiza o componente de progresso
    }
    
    /**
     * Builds the bean list first and only then queries the organ header, so the progress bar
     * reflects the row loop and not the header lookup.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
           // Only the first row is read. Any exception is only logged, which leaves name, state
           // and crest null, and the report is still filled with those null parameters.
           qry.next();
           nome_orgao = qry.getString(1);
           cidade = qry.getString(3);
           estado = qry.getString(4);
           brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
           System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The crest bytes are decoded by the AWT Toolkit, and the logo parameter is set only when
        // bytes were returned.
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

         
         // Produces a footer such as the user name, then " - ", then the current date formatted by
         // Util.parseSqlToBrDate.
         String usuario_data = Global.Usuario.nome + " - ";
         usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
         Map parametros = new HashMap();
         parametros.put("titulo", titulo);
         parametros.put("municipio", nome_orgao);
         if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
         parametros.put("orgao", nome_orgao);
         parametros.put("empresa", Global.getRodape());
         parametros.put("usuario_data", usuario_data);
         parametros.put("estado", estado);
         parametros.put("setor", setor);
         parametros.put("exercicio", String.valueOf(Global.exercicio));
         if(brasao_bytes != null)
            parametros.put("img", gif_data);
        
        JasperPrint impressao = null;
        try
        {
            InputStream input;
            // For example, via 2 with boleto true uses grd_boleto, via 2 alone uses grd, and via 3
            // uses grd3via whatever boleto holds.
            if(via == 2)
            {
              input = this.getClass().getResourceAsStream("/rpt/grd.jasper");
              if(boleto)
                input = this.getClass().getResourceAsStream("/rpt/grd_boleto.jasper");
            }
            else
              input = this.getClass().getResourceAsStream("/rpt/grd3via.jasper");                         
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if(ver_tela)
            {
               // The false argument keeps the application open when the viewer window is closed.
               JasperViewer viewer = new JasperViewer(impressao, false);
               viewer.setVisible(true);
            }       
            else
            {
               progress.setVisible(false);
               // The false argument prints to the default printer without showing a print dialog.
               // The progress dialog is hidden first so it does not stay over the printing.
               JasperPrintManager.printReport(impressao, false);    
            }
        } catch (Exception e)
        {
            // Any failure while loading the template, filling, viewing or printing ends up here as
            // one generic error dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();  
    }    
    
    /**
     * Because CONTABIL_RETENCAO is joined with an inner join, only liquidations that have at least
     * one retention row are listed. DISTINCT collapses the duplicate rows that several retentions
     * would produce. The annulation filter keeps retentions whose liquidation id is at least the
     * highest annulled ('S') liquidation of the same register. With annulled liquidations 3 and 5,
     * only 5 and later stay. When none are annulled, coalesce falls back to the row's own id, so
     * the condition holds.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        
        String sql = "SELECT distinct L.DATA, L.ID_LIQUIDACAO, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.CPF_CNPJ,\n"
                + "E.ID_REGEMPENHO, E.ID_EMPENHO, E.VALOR, L.DOCUMENTO, F.NUMERO AS NUM_FORNECEDOR, E.NUMERO, FH.ID_FICHA, FH.ID_UNIDADE, U.NOME AS SETOR, E.TIPO_DESPESA\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "inner join CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + where +
                " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)"
                + and;
        
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the row count and the index runs from 0 to n-1, so the bar stops one step
        // short of full.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        
        while(qry.next())
        {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setNome(qry.getString("NOME"));
            tab.setCodigo(Util.formatar("0000", qry.getInt("ID_LIQUIDACAO")));
            
            // Each row triggers three more queries here and one in getFicha, so the cost grows
            // with the number of rows.
            double vl_retencao = getTotal(qry.getInt("ID_REGEMPENHO"),qry.getInt("ID_LIQUIDACAO"));
            double vl_anulado = getTotalAnulado(qry.getInt("ID_EMPENHO"), qry.getString("TIPO_DESPESA"), qry.getInt("NUMERO"));
            tab.setValor(qry.getDouble("VALOR") - vl_anulado) ;
            double vl_liquidacao_anulada = getLiquidacaoAnulada(qry.getInt("ID_EMPENHO"), qry.getString("DATA"), qry.getInt("NUMERO"), qry.getInt("ID_LIQUIDACAO"));
      
            // Worked case: VALOR 1000, vl_anulado 100, vl_liquidacao_anulada 200, vl_retencao 150
            // gives vl_liquido 550, total 150 and valor 900. With vl_retencao 800 the result would
            // be -100, so total and vl_liquido are both forced to 0, while valor stays 900.
            if(((qry.getDouble("VALOR") - vl_liquidacao_anulada) - vl_anulado) - vl_retencao < 0)
            {
                tab.setTotal(new Double(0.0));
                tab.setVl_liquido(new Double(0.0));
            }
            else
            {
                tab.setVl_liquido((qry.getDouble("VALOR") - vl_liquidacao_anulada) - vl_anulado - vl_retencao);
                tab.setTotal(vl_retencao);
            }

            String num = qry.getString("NUM_FORNECEDOR");
            // Appends the street number after a comma only when it is not empty, for example the
            // address followed by ", 12".
            if (!(num.equals("")))
                tab.setEndereco(qry.getString("ENDERECO") + ", " + num);
            else
                tab.setEndereco(qry.getString("ENDERECO"));
            
            tab.setBairro(qry.getString("BAIRRO"));
            tab.setCidade(qry.getString("CIDADE"));
            tab.setCpf_cnpj(qry.getString("CPF_CNPJ"));
            tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setFicha(getFicha(qry.getInt("ID_REGEMPENHO"), qry.getInt("ID_LIQUIDACAO")));
            // Combines the ficha id, the unit id under the mask ##.##.## and the unit name into
            // one line.
            tab.setSetor("FH.:" + qry.getString("ID_FICHA") + " " + Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("SETOR"));
           
            lista.add(tab);
        }
        // Closes the dialog before exibirRelatorio fills the template, so the fill runs with no
        // progress shown.
        progress.dispose();
        return lista;
    } 
    
    /**
     * Sums the retentions of one liquidation of a register. It uses the same annulation filter as
     * the main query, so the total matches the rows that made the liquidation appear.
     */
    private double getTotal(int id, int id_liquidacao)
    {
        String sql = "SELECT SUM(R.VALOR)\n" +
                     "FROM CONTABIL_RETENCAO R \n" +
                     "WHERE R.ID_REGEMPENHO = " + id + "\n" +
                     "AND R.ID_LIQUIDACAO = " + id_liquidacao + "\n" +
                     // matriz de anulacao 
                     "AND (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) \n"+
                             "from CONTABIL_LIQUIDACAO LL \n"+
                             "where LL.ID_REGEMPENHO = R.ID_REGEMPENHO \n"+
                             "and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) \n"+
                             "or R.ID_LIQUIDACAO is null)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        
        return qry.getDouble(1);
    }

    /**
     * Before the lookup, SEO, EMO, SER and EMR are swapped for SOA, EOA, SRA and ERA, and any
     * other code is queried unchanged. The query then sums the empenho rows with the same
     * ID_EMPENHO and NUMERO in the current exercicio and organ, and negates the total.
     */
    private double getTotalAnulado(int id, String tipo_despesa, int numero)
    {
        if(tipo_despesa.equals("SEO")) tipo_despesa = "SOA"; else
        if(tipo_despesa.equals("EMO")) tipo_despesa = "EOA"; else
        if(tipo_despesa.equals("SER")) tipo_despesa = "SRA"; else
        if(tipo_despesa.equals("EMR")) tipo_despesa = "ERA"; 
       
        String sql = "select sum(E.VALOR) * -1\n" +
                     "from CONTABIL_EMPENHO E \n" +
                     "where E.ID_EMPENHO = " + id + "\n" +
                     "and E.NUMERO = " + numero + "\n" +
                     "and E.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" +
                     "and E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        progress.dispose();  
        return qry.getDouble(1);
    }
    
    /**
     * Sums the annulled ('S') liquidations of the same empenho and number in the current exercicio
     * and organ. It matches only the given liquidation id with a date strictly before the row's
     * date, and returns the negated sum. The date is compared as the quoted text read from the
     * DATA column.
     */
    private double getLiquidacaoAnulada(int id, String data, int numero, int id_liquidacao)
    {
        String sql = "select sum(L.VALOR) * -1\n" +
                     "from CONTABIL_LIQUIDACAO L\n" +
                     "inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "where E.ID_EMPENHO = " + id + "\n" +
                     "and E.NUMERO = " + numero + "\n" +
                     "and L.ANULACAO = 'S'\n" +
                     "and E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                      "and L.data < " + Util.quotarStr(data) + "\n" +
                     "and L.ID_LIQUIDACAO = " + id_liquidacao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        progress.dispose();  
        return qry.getDouble(1);
    }
    
    /**
     * Builds one text line per distinct ID_EXTRA, NOME and VALOR, in the form "FH.: id name -
     * value", each ending in a newline. Two retentions of the same extra ficha with equal value
     * therefore show once. The result is empty when there are no retentions.
     */
    private String getFicha(int id, int idLiquidacao)
    {
        String sql = "SELECT DISTINCT F.ID_EXTRA, F.NOME, R.VALOR\n" +
                     "FROM CONTABIL_RETENCAO R\n" +
                     "\n" +
                     "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND " +
                     "F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n" +
                     "WHERE R.ID_REGEMPENHO = " + id + 
                     "\nAND R.ID_LIQUIDACAO = " + idLiquidacao;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        String ficha = "";
        while(qry.next())
        {
            ficha = ficha + "FH.: " + qry.getString(1) + " " + qry.getString(2) + " - " + Util.parseSqlToBrFloat(new Double(qry.getDouble(3))) + "\n";
        }
        progress.dispose();  
        return ficha;
    }
    
    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the template's field names. multa and juros are never set in this class and stay 0.0.
     */
    public class Tabela
    {
        private String codigo;
        private String data;
        private String nome;
        private String endereco;
        private String bairro;
        private String cidade;
        private String cpf_cnpj;
        private String documento;
        private String empenho;
        private String ficha;
        private String setor;
        private double valor;
        private double multa;
        private double juros;
        private double total;
        private double vl_liquido;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getCidade() {
            return cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }

        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getMulta() {
            return multa;
        }

        public void setMulta(double multa) {
            this.multa = multa;
        }

        public double getJuros() {
            return juros;
        }

        public void setJuros(double juros) {
            this.juros = juros;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
        
        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getSetor() {
            return setor;
        }

        public void setSetor(String setor) {
            this.setor = setor;
        }

        public double getVl_liquido() {
            return vl_liquido;
        }

        public void setVl_liquido(double vl_liquido) {
            this.vl_liquido = vl_liquido;
        }
    }

    /**
     * Only changes the output when via is 2, and must be called before exibirRelatorio.
     */
    public void setBoleto(boolean boleto) {
        this.boleto = boleto;
    }
}
