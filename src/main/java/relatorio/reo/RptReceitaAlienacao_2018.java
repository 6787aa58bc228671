/*
 * Builds a Jasper report of revenue from asset sales and how it was applied, then shows or prints
 * it. There is one row per body, two-character resource group and application. The constructor
 * stores the body filter and month limit, opens a dedicated transaction and shows a progress
 * dialog. exibirRelatorio reads the heading data and signatures, gets the rows from getRelatorio
 * and fills /rpt/receita_alienacao.jasper. getRelatorio walks budgeted revenue on that transaction
 * and calls getSaldoInicial and getValorDiario for each row to sum journal entries by account
 * prefix, then closes the transaction, so an instance serves one report.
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReceitaAlienacao_2018
{
    
    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    private Connection transacao;
    private Boolean ver_tela = true;
    private int bim1;
    /**
     * Last month summed by every getValorDiario call in getRelatorio; the value 12 also pulls in
     * month 13.
     */
    private int bim2;
    
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Raw SQL text placed inside IN (...) as the body filter of getRelatorio and getValorDiario,
     * so it must already be a comma-separated list of body ids in SQL form.
     */
    private String where = "";
    /**
     * Stays false unless setEnviarTransp(true) is called; when true, exibirRelatorio also passes
     * the filled print to Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Util.extrairInteiro takes the integer from this text, and that integer is passed as the
     * reference when the report is sent.
     */
    private final String referencia;
    
    public RptReceitaAlienacao_2018(Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String condicao, String referencia)
    {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        where = condicao;
        this.referencia = referencia;
        
        // getRelatorio runs its main query on this transaction and closes it at the end, so each
        // instance can build its rows only once.
        transacao = acesso.novaTransacao();
        
        // The dialog is shown before any query runs, and the explicit update paints the label at
        // once. getRelatorio then advances the bar one step per row.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio()
    {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        /* Buscar logo do orgao */
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // The result of qry.next() is not checked; if any read fails, the message is printed and
        // the name, city and state stay null in the parameters.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        // When no crest is stored, the logo parameter gets the image of the empty ImageIcon.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        /* Preparar o usuário e a data da impressão */
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        /* Parâmetros do relatório */
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

         /* Assinaturas do relatório */
        sql = "SELECT "
                + "ASSINATURA1, CARGO_ASSINA1, "
                + "ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, "
                + "CONTADOR, CARGO_CONTADOR, "
                + "CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;

        // A failure here leaves every signature parameter and the title unset, yet the report is
        // still filled afterwards.
        try {

            ResultSet qry2 = acesso.getQuery(sql);
            qry2.next();

            qry2.getString("ASSINATURA1");
            qry2.getString("CARGO_ASSINA1");

            String assina2 = qry2.getString("ASSINATURA2");
            String cargo_assina2 = qry2.getString("CARGO_ASSINA2");

            String assina3 = qry2.getString("ASSINATURA3");
            String cargo_assina3 = qry2.getString("CARGO_ASSINA3");

            parametros.put("nomePrefeito", assina3);
            parametros.put("cargoPrefeito", cargo_assina3);
            parametros.put("nomeSecretarioFinanca", assina2);
            parametros.put("cargoSecretarioFinanca", cargo_assina2);
            parametros.put("nomeContador", qry2.getString("CONTADOR"));
            parametros.put("cargoContador", qry2.getString("CARGO_CONTADOR"));
            parametros.put("nomeControleInterno", qry2.getString("CONTROLE"));
            parametros.put("cargoControleInterno", qry2.getString("CARGO_CONTROLE"));
            parametros.put("titulo", "DEMONSTRATIVO DA RECEITA DE ALIENAÇÃO DE ATIVOS E APLICAÇÃO DOS RECURSOS");

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        
        
         /*Dados dos orgaos*/
    LinkedList<Map> data = getRelatorio();

         /*Buscar exercicio*/
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao = null;

        try {
            
            // Each map from getRelatorio becomes one detail row. Its keys orgao, recurso,
            // aplicacao and valor1 to valor8 must match the field names in the compiled report.
            JRDataSource dataSource = new JRMapCollectionDataSource((java.util.Collection) data);
            impressao = JasperFillManager.fillReport(
                getClass().getResourceAsStream("/rpt/receita_alienacao.jasper"), parametros, dataSource);
            
            // The report type id is looked up by name on a fresh transaction. The print is then
            // stored with the exercise, the integer from referencia, the current body and the user
            // login.
            if (this.enviarTransp){
                int idTipo = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), "Receita de Alienação de Ativos", 30);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, idTipo, Global.Usuario.login);
            }
                                    
            // JasperViewer with false leaves the application running when the viewer closes, and
            // printReport with false prints to the default printer without a print dialog.
            if ( ver_tela ) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);

            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both branches and after a caught fill failure, so the dialog is released once
        // the report step has been reached.
        progress.dispose();

    }
                
    public LinkedList<Map> getRelatorio()
    {
        LinkedList<Map> data = new LinkedList<Map>();        
        try {  
                        
          
            // Groups budgeted revenue of the exercise by body, by two-character resource prefix
            // and by the application code from its third character on. Only applications whose
            // characters 3-4 are '12' are kept.
            String sql = "select o.id_orgao, o.nome as nome_orgao, substring(re.id_recurso from 1 for 2) as id_recurso, substring(fr.id_aplicacao from 3 for 10) as id_aplicacao, re.nome as nome_aplicacao, sum(fr.vl_orcada) as orcada\n" +
                            "from contabil_ficha_receita fr \n" +
                            "inner join contabil_orgao o on o.id_orgao = fr.id_orgao\n" +
                            "inner join contabil_recurso re on re.id_recurso = fr.id_aplicacao\n" +
                            "where fr.id_exercicio = " + Global.exercicio + "\n" +
                            "and substring(fr.id_aplicacao from 3 for 2) = '12'\n" +
                            "and o.id_orgao in (" + where +")\n" +
                            "group by 1, 2, 3, 4, 5\n" +
                            "order by 1, 3, 4";
            
            ResultSet rs = this.transacao.createStatement().executeQuery(sql);

            // An empty result still yields one placeholder row, so the report prints NADA CONSTA
            // instead of an empty page.
            if (!rs.next()) {                
                HashMap fields = new HashMap();
                fields.put("orgao", "NADA CONSTA");
                fields.put("recurso"," ");
                fields.put("aplicacao"," ");                
                data.add(fields);                
            } else {
                boolean cont = true;
               
                // The emptiness check already fetched the first row, so the loop processes the
                // current row before it advances.
                while (cont) {
                    progress.setProgress(progress.getProgress() + 1);
                    
                    HashMap fields = new HashMap();
                    fields.put("orgao", rs.getString("id_orgao") + " " +  rs.getString("nome_orgao"));
                    fields.put("recurso", rs.getString("id_recurso") + " " +getNomeRecurso(rs.getString("id_recurso")));
                    fields.put("aplicacao", rs.getString("id_aplicacao") + " " + rs.getString("nome_aplicacao"));
                    
                    // The first five characters of this key filter the journal lines. For example,
                    // id_recurso 01 and id_aplicacao 12000 give 0112000, which is compared as
                    // 01120. The key needs at least five characters, or subSequence throws and
                    // getRelatorio rethrows the error.
                    String recurso = rs.getString("id_recurso") + rs.getString("id_aplicacao");                    
                    // Opening balance of the two listed accounts. It is limited to the current
                    // body and to months up to 1, not to the where list.
                    double saldo_anterior = getSaldoInicial("'821110100', '821110200'", recurso);                    
                    
                    fields.put("valor1", saldo_anterior);
                    
                    // Debit-nature balance of the accounts whose id starts with 521 (prefix length
                    // 3), through month bim2.
                    double valor2 = getValorDiario("'521'", 3, bim2, "D",recurso);
                    fields.put("valor2", valor2);
                    
                    // The added part and the subtracted part (5-digit prefixes 62132 and 62139)
                    // both run up to bim2. Changing that month shifts valor3 and also valor8.
                    double valor3 = getValorDiario("'6212'", 4, bim2, "C",recurso) - getValorDiario("'62132', '62139'", 5, bim2, "C",recurso);                   
                    fields.put("valor3", valor3);
                    
                    // Debit-nature balance of the 5221 accounts minus their 52213 subgroup, which
                    // lies inside 5221 and is taken back out.
                    double valor4 = getValorDiario("'5221'", 4, bim2, "D",recurso) - getValorDiario("'52213'", 5, bim2, "D",recurso);
                    fields.put("valor4", valor4);
                    
                    double valor5 = getValorDiario("'62213'", 5, bim2, "C",recurso);
                    fields.put("valor5", valor5);
                    
                    // valor6 covers both 7-digit accounts and valor7 only the second one, so
                    // valor7 is a part of valor6.
                    double valor6 = getValorDiario("'6221303', '6221304'", 7, bim2, "C",recurso);
                    fields.put("valor6", valor6);
                    
                    double valor7 = getValorDiario("'6221304'", 7, bim2, "C",recurso);
                    fields.put("valor7", valor7);

                    // Closing balance is the opening balance plus valor3 minus the 62213
                    // applications; for example 1000 + 500 - 200 = 1300.
                    fields.put("valor8", saldo_anterior + valor3 - valor5);
                    data.add(fields);
                    if (!rs.next()) {
                        cont = false;
                    }
                }
            }
            // This ends the transaction opened by the constructor. Any exception in the method is
            // instead wrapped and rethrown unchecked.
            rs.getStatement().close();
            this.transacao.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return data;
    }
        
    /**
     * Returns credits minus debits when natureza is C and debits minus credits otherwise. It
     * counts entries of the exercise for the bodies in where, with application characters 3-4
     * equal to 12 and the first five characters of idRecurso. tamanho must equal the length of
     * each code in plano_conta, because it sets how many leading characters of ID_PLANO are
     * compared.
     */
    public double getValorDiario(String plano_conta, int tamanho, int mes, String natureza ,String idRecurso) {
        
        
        double saldo = 0d;
        double vl_credito = 0d;
        double vl_debito = 0d;
        String condicao = "\nand substring(d.ID_APLICACAO from 1 for 5) = " + Util.quotarStr(idRecurso.subSequence(0,5));
        
        String where_sql = "\nAND D.MES <= " + mes;
        // Month 12 is widened to 13, so entries booked in month 13 count in the December figure.
        if(mes == 12) where_sql = "\nAND D.MES <= 13";
        
        String sql_credito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 2) IN ('12')\n"
                + "AND D.ID_ORGAO in ("+where+")\n"                
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")" + where_sql+condicao;

        String sql_debito
                = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n"
                + "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                + "WHERE D.ID_EXERCICIO = " + Global.exercicio + "\n"                
                + "AND SUBSTRING(D.ID_APLICACAO FROM 3 FOR 2) IN ('12')\n"
                + "AND D.ID_ORGAO in ("+where+")\n"                
                + "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")" + where_sql+condicao;
               
        try {

            // A sum over no rows is SQL NULL, which getDouble reads as 0, so a missing side counts
            // as zero.
            ResultSet rs = acesso.createStatement().executeQuery(sql_credito);

            if (rs.next()) {
                vl_credito = rs.getDouble("VALOR");
            }
            
            
            rs = acesso.createStatement().executeQuery(sql_debito);

            if (rs.next()) {
                vl_debito = rs.getDouble("VALOR");
            }
            
               

            if (natureza.equals("C")) {
                saldo = vl_credito - vl_debito;
            } else {
                saldo = vl_debito - vl_credito;
            }
               
        } catch (Exception ex) {
            // On a query error saldo is still 0, since it is set only after both sums have been
            // read.
            ex.printStackTrace();
        }

        return saldo;

    }
    
    /**
     * Looks up the level-0 resource whose first two characters match id. It returns an empty
     * string when none exists, so the recurso column then shows only the code.
     */
    public String getNomeRecurso(String id) {

        String condicao = "";

            condicao = "\nand substring(r.ID_RECURSO from 1 for 2) = " + Util.quotarStr(id);
        String sql
                = "SELECT r.NOME \n"
                + "FROM CONTABIL_RECURSO r \n"
                + "WHERE r.NIVEL = 0 " + condicao;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getString(1);
        } else {
            return "";
        }
    
}

       /**
        * Credit minus debit of the listed accounts, matched on the exact ID_PLANO, for the current
        * Global.Orgao.id only and for months up to 1. coalesce turns a missing side into 0, and
        * contas is raw SQL text that must hold a list of quoted codes.
        */
       public double getSaldoInicial(String contas, String idRecurso) {
        String condicao = "";
        condicao = "\nand substring(d.ID_APLICACAO from 1 for 5) = " + Util.quotarStr(idRecurso.subSequence(0, 5));
        String sql
                = "select (coalesce (cred.credito, 0.0) - coalesce(deb.debito, 0.0))  as valor from (select sum(d.valor) as credito from contabil_diario d\n"
                + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n"
                + "where d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.id_exercicio = " + Global.exercicio + "\n"
                + "and pc.id_plano in ("+ contas +") \n"  
                + "and d.mes <= " + 1 + condicao+") cred,\n"
                + "\n"
                + "(select sum(d.valor) as debito from contabil_diario d\n"
                + "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n"
                + "where d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.id_exercicio = " + Global.exercicio + "\n"
                + "and pd.id_plano in (" + contas + ") \n"
                + "and d.mes <= " + 1 + condicao+ ") deb";        
        acesso.newQuery(sql);
        try {
            ResultSet rs = acesso.getQuery(sql);
            // The aggregate outer query yields one row. The false branch and a failed query both
            // return 0.
            if (!rs.next()) {
                return 0;
            } else {
                return rs.getDouble(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
       
    /**
     * Call this before exibirRelatorio, because the flag is read only while the report is being
     * filled.
     */
    public void setEnviarTransp(boolean enviarTransp)
    {
        this.enviarTransp = enviarTransp;
    }
    
}
