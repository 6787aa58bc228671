/*
 * Builds a ledger trial balance for each chart-of-accounts entry and renders it through a
 * JasperReports template. A constructor opens a database transaction and a progress dialog.
 * exibirRelatorio then loads the code mapping and calls exportarNiveis, which walks each level-0
 * account and calls exportarRecursivo depth-first to roll debits, credits and opening balances up
 * from the children. exportarPlanoConta turns each qualifying account into a Tabela row on the
 * pilha stack, which is drained into lista after each root. The transaction is then closed, and
 * lista feeds the report together with the organ's name, crest and location and the exercise's
 * signatures; periodo selects monthly or date-range movements.
 */
package relatorio.msc;

import syriria.contascontabeis.xml.MovimentoMensal_;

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
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/** Exporta o balancete razão em formato MSC.
 */

public class RptBalanceteRazaoMsc {
    
    /**
     * Source of the transaction and of the plain queries used for the organ header and the
     * signatures.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor and advanced once per level-0 account. It is
     * disposed at the end of exibirRelatorio and also on the SQL failure path.
     */
    private DlgProgresso progress;
    
    private String cmd = "";
    /**
     * Reference month in monthly mode: movements are read where R.MES equals it, and the opening
     * balance comes from all earlier months.
     */
    private int mes;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Fragment inserted verbatim inside "IN (...)" in every ledger query, so it must be a
     * comma-separated list of organ ids that is valid as SQL.
     */
    private String where; 
    /**
     * Range bounds, set only by the second constructor when periodo is true. Movements use an
     * inclusive BETWEEN on D.DATA, and the opening balance uses entries strictly before
     * data_inicial.
     */
    private Date data_inicial;
    private Date data_final;
    /**
     * False selects the monthly summary table CONTABIL_RAZAO; true selects the daily journal
     * CONTABIL_DIARIO with the date range. The first constructor leaves it false.
     */
    private Boolean periodo = false;
    
    /**
     * True opens the filled report in a viewer; false sends it straight to printing.
     */
    private Boolean ver_tela = true;
    /**
     * Single connection shared by every query in exportarNiveis and exportarRecursivo.
     * exibirRelatorio closes it in a finally block, so each instance supports one call of
     * exibirRelatorio.
     */
    private Connection transacao;
    
    /**
     * Keys are ID_PLANO codes already turned into rows, and the value is the superavit flag.
     * exportarNiveis repeats the whole walk once per organ returned, so this map lets only the
     * first pass push rows; later passes recompute totals but export nothing again.
     */
    private HashMap mapaExportados = new HashMap();
    
    /**
     * Report rows in their final print order, built by draining pilha after each root account.
     */
    private List lista = new ArrayList();
    /**
     * Receives rows children-before-parent; popping reverses that into the parent-first order the
     * report lists.
     */
    private Stack pilha = new Stack();
    
    /**
     * Code translation loaded in exibirRelatorio. When an ID_PLANO has an entry, the mapped code
     * is printed instead of the original.
     */
    private HashMap<String,String> mapDePara = new HashMap();
    /**
     * Extra SQL filter on the plan's exercise, recomputed from Global.exercicio at the start of
     * both walk methods.
     */
    private String wh_exercicio = "";
    
    /**
     * Construtor para exportar balancete razão do mês. 
     *
     * @param dlg    -- formulário
     * @param a      -- acesso
     * @param vtela  -- ver tela
     * @param mes    -- mês de referência
     * @param exercicio -- exercício exibido no subtítulo
     * @param titulo    -- descrição do período
     * @param where     -- condição em ID_ORGAO.
     */
    
    public RptBalanceteRazaoMsc(Dialog dlg, Acesso a, Boolean vtela, int mes, String exercicio, String titulo, String where) {
        
        this.acesso = a;        
        this.ver_tela = vtela;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        
        // The transaction is opened before any work so every query of the walk runs on the same
        // connection.
        transacao = acesso.novaTransacao();
        
        // Calling update with the dialog's own Graphics paints it at once, so the label is visible
        // before the long series of queries starts.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }  
    
    /**
     * Same setup as the other constructor, plus range mode. With periodo true, data1 and data2 are
     * parsed by Util.parseBrStrToDate into the range bounds; with periodo false they are ignored
     * and the report runs by month.
     */
    public RptBalanceteRazaoMsc(Dialog dlg, Acesso a, Boolean vtela, int mes, String exercicio, String titulo, String where, 
            String data1, String data2, boolean periodo) {
        
        this.acesso = a;        
        this.ver_tela = vtela;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        
        transacao = acesso.novaTransacao();
        
        this.periodo = periodo;
        if(this.periodo) {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }  
    
    /** Exibir relatório
     */
    
    public void exibirRelatorio() {
        
        // Obtém o mapa De/Para das contas
        DeParaMSC depara = new DeParaMSC();
	// The mapping must be loaded before the walk, because exportarPlanoConta reads mapDePara while
	// the rows are created.
	mapDePara = depara.getMapContaDePara2019();            
        
        InputStream gif_data = null;
	String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        // On an SQLException the user sees an error, the dialog closes and no report is produced.
        // In both outcomes the finally block closes the transaction before anything else runs.
        try {
            exportarNiveis();
        } catch(SQLException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            progress.dispose();
            return;
        } finally {
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        
        // Each Tabela in lista becomes one report record, with its getters supplying the fields.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        // Header data comes from the organ in Global.Orgao.id, not from the where list used for
        // the totals.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        
        // Any failure here is only logged; the header fields then stay null and the report is
        // still filled.
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } 
        catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }            
        
        ImageIcon brasao = new ImageIcon();
        
        // The crest is decoded only when bytes were returned; without it, the logo parameter is
        // left out below.
        if(brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }               
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate( new Date() );
        
        Map parametros = new HashMap();
        String subtitulo = "";
        
        // In monthly mode the subtitle is REFERÊNCIA: followed by titulo, a slash and exercicio.
        // In range mode it shows both bounds formatted by Util.parseSqlToBrDate.
        if(periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        }
        else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }
        
        parametros.put("subtitulo", subtitulo);
        // The titulo and subtitulo parameters carry the same text.
        parametros.put("titulo", subtitulo);
        parametros.put("municipio", cidade);
        
        if(brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The exercise parameter comes from Global.exercicio, not from the exercicio string given
        // to the constructor, which appears only in the subtitle.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // Three signer names and their roles are read from the current exercise's row and passed
        // on as six report parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "+
              "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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
        
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        try {
            // The compiled template is read from the classpath; filling combines it with
            // parametros and the bean rows.
            InputStream input = getClass().getResourceAsStream("/rpt/balanceterazao.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds );
           
            if(ver_tela) {
                // The second argument, false, keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                // False as the second argument skips the print dialog and sends the job directly.
                progress.setVisible(false); // esconder antes de imprimir 
                JasperPrintManager.printReport(impressao, false);               
            }
        }
        catch(Exception e) {
            // Fill, view and print errors are shown and logged; the dialog is still disposed
            // afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);  
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        
        progress.dispose();    
        
    }
    
    /**
     * Exportar planos de contas, nível 0
     */
    
    private void exportarNiveis() throws SQLException {
        
        // For exercises up to 2012, every plan with ID_EXERCICIO up to 2012 is included; from 2013
        // on, only the plan of the exact exercise is included.
        if (Global.exercicio <= 2012) {
           wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
        }
        else {
           wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;    
        }
        
        int i = 0;
        // The progress maximum is the number of level-0 accounts, while i keeps counting across
        // organ passes.
        String sql = "select count(*) from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + wh_exercicio;
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        progress.setMaxProgress(qry.getInt(1));
        
        // One full walk runs per organ id returned here. The per-account queries still filter by
        // the whole where list, so mapaExportados lets only the first pass add rows.
        sql = "select ID_ORGAO from CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = transacao.createStatement().executeQuery(sql);
        
        while(qry.next()) {
            
            // Roots are taken in ascending ID_PLANO order, which becomes the order of their blocks
            // in lista.
            sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 " + wh_exercicio + "\norder by p.ID_PLANO";
            ResultSet qry2 = transacao.createStatement().executeQuery(sql);
            
            while(qry2.next()) {
                
                i++;
                progress.setProgress(i);
                progress.update(progress.getGraphics());
                
                // The returned totals of a root are not used here; only the rows pushed during the
                // walk matter.
                exportarRecursivo( qry2.getInt(1), 0,  qry.getString(1)); //id_orgao
                
                // Draining after each root pops the root's own row first and then its descendants,
                // giving a parent-before-children listing for this root.
                while( !pilha.isEmpty() ) {
                    lista.add( pilha.pop() );
                }
            }
            qry2.getStatement().close();
        }
        qry.getStatement().close();    
    }
    
    /**
     * Returns the totals of one account including all its descendants. These are its own debits
     * and credits for the selected month or range plus every child's, and an opening balance
     * signed in the account's nature. A row for the account is pushed only after its children have
     * pushed theirs.
     */
    private DadosBalancete exportarRecursivo(int id_regplano, int nivel, String id_orgao) throws SQLException {
        
        if (Global.exercicio <= 2012) {
           wh_exercicio = "\nand p.ID_EXERCICIO <= 2012 ";
        }
        else {
           wh_exercicio = "\nand p.ID_EXERCICIO = " + Global.exercicio;    
        }
        
        String condicao = "";
        String sql = "";
        
        double vl_debito = 0, vl_credito = 0, saldo_inicial = 0;
        boolean credito = false;
        ResultSet qry;
        
        // Range mode: debits are journal values where this account is the debtor side, and credits
        // are values where it is the creditor side, both within the inclusive date range.
        if(periodo) {
            
           condicao = "\n AND D.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final) ;
           sql =  "select sum(D.VALOR) AS VL_DEBITO\n"+
                  "from CONTABIL_PLANO_CONTA P\n"+
                  "inner join CONTABIL_DIARIO D on D.ID_DEVEDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"+
                  "\nwhere D.ID_ORGAO IN ("+where+") \n"+
                  "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
           System.out.println(sql);
           
           qry = transacao.createStatement().executeQuery(sql);
          
           if (qry.next()) {
              vl_debito += qry.getDouble("VL_DEBITO");
           }
           
           sql =  "select sum(D.VALOR) AS VL_CREDITO\n"+
                  "from CONTABIL_PLANO_CONTA P\n"+
                  "\ninner join CONTABIL_DIARIO D on D.ID_CREDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"+
                  "\nwhere D.ID_ORGAO IN ("+where+") and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
           qry = transacao.createStatement().executeQuery(sql);
              
           if (qry.next()) {
              vl_credito += qry.getDouble("VL_CREDITO");
           }
           
        }
        else {
                
           // Monthly mode reads both sums from the summary table for the single month mes.
           condicao = "\nAND R.MES = " + mes;   
           sql =  "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO \n"+
                  "from CONTABIL_PLANO_CONTA P\n"+
                  "\ninner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n"+
                  "\nwhere R.ID_EXERCICIO = " + Global.exercicio + "\n" +
                  "and R.ID_ORGAO IN ("+where+") and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
           qry = transacao.createStatement().executeQuery(sql);
           
           if (qry.next()) {
              vl_debito += qry.getDouble("VL_DEBITO");
              vl_credito += qry.getDouble("VL_CREDITO");
           }
        
        }
        qry.getStatement().close();
        
        // The walk relies on this ID_REGPLANO matching a row under the exercise filter, since the
        // values are read right after next().
        sql = "select p.NATUREZA, p.NIVEL, p.ID_PLANO, p.NOME, P.SUPERAVIT \n" + 
              "from CONTABIL_PLANO_CONTA p where p.ID_REGPLANO = " + id_regplano + wh_exercicio;
        qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
        String id_plano = qry.getString("ID_PLANO");
        String nome = qry.getString("NOME");
        String superavit = qry.getString("SUPERAVIT") == null ? "" : qry.getString("SUPERAVIT");
        qry.getStatement().close();
        
        // With no NATUREZA, the account code "0" returns zero totals without visiting children.
        // Otherwise a "49" prefix means debit, and else an even first digit means credit, since
        // '0' to '9' have codes 48 to 57 with the digit's parity: "2..." gives credit, "1..."
        // debit. The code needs at least two characters here.
        if(nat.length() == 0) {
            if(id_plano.equals("0")) {
                return new DadosBalancete(0, 0, 0, id_plano, false);
            }
            if(id_plano.substring(0, 2).equals("49"))
                credito = false;
            else
                credito = ((id_plano.charAt(0) % 2) == 0);
        }
        else
            credito = nat.toUpperCase().equals("C");
            
        // Range-mode opening balance covers all journal movement before data_inicial. It is
        // credits minus debits for credit accounts and debits minus credits otherwise. Example:
        // debits 300 and credits 100 give 200 for a debit account and -200 for a credit one.
        if(periodo) {

            double valor1 = 0;
            double valor2 = 0;

            condicao = "\nAND D.DATA < " + Util.parseSqlDate(data_inicial) ; 
            sql =  "select sum(D.VALOR) AS VL_DEBITO\n"+
                   "from CONTABIL_PLANO_CONTA P\n"+
                   "\ninner join CONTABIL_DIARIO D on D.ID_DEVEDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"+
                   "\nwhere D.ID_ORGAO IN (" + where + ") \n"+
                   "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
           qry = transacao.createStatement().executeQuery(sql);
          
           if (qry.next()) {
                valor1 = qry.getDouble("VL_DEBITO");
           }

           sql =  "select sum(D.VALOR) AS VL_CREDITO\n"+
                  "from CONTABIL_PLANO_CONTA P\n"+
                  "\ninner join CONTABIL_DIARIO D on D.ID_CREDORA = P.ID_REGPLANO AND D.ID_EXERCICIO = P.ID_EXERCICIO\n"+
                  "\nwhere D.ID_ORGAO IN (" + where + ") \n"+
                  "and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
            qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                valor2 = qry.getDouble("VL_CREDITO");
            }
            
            if (credito)
                saldo_inicial = valor2 - valor1;
            else
                saldo_inicial = valor1 - valor2;
            
        }
        else {
            
            // Monthly mode uses all earlier months of the exercise. With mes 1 there are none, and
            // null sums are read by getDouble as 0.
            condicao = " and R.MES < " + mes;
            sql =  "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n";
            sql += "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n";
            sql += "where R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO IN ("+where+") and P.ID_REGPLANO = " + id_regplano + wh_exercicio + condicao;
            qry = transacao.createStatement().executeQuery(sql);
            
            if(qry.next()) {
                if(credito)
                    saldo_inicial = qry.getDouble(2) - qry.getDouble(1);
                else
                    saldo_inicial = qry.getDouble(1) - qry.getDouble(2);
            }
        }
        
        qry.getStatement().close();	 
        String sql_ = sql;
        
        // Children are read in descending ID_PLANO so that, once pilha is popped, siblings come
        // out in ascending order.
        sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.ID_PARENTE = " + id_regplano +
              wh_exercicio + " order by p.ID_PLANO desc /*and NIVEL = " + (nivel+1) + "*/";
        qry = transacao.createStatement().executeQuery(sql);
        
        boolean exportar;
        // The check runs before the children are visited, so an account code seen again in a later
        // organ pass is still totalled but not exported twice.
        if(!mapaExportados.containsKey(id_plano)) {
            exportar = true;
            mapaExportados.put(id_plano, superavit);
        }
        else
            exportar = false;
        
        // Child totals roll up: debits and credits add, and a child's opening balance is added
        // when it shares this account's nature and subtracted otherwise. Example: a debit parent
        // with opening 500 and a credit child with opening 100 ends with 400.
        while( qry.next() ) {
        
            DadosBalancete vls = exportarRecursivo(qry.getInt(1), nivel+1, id_orgao);
            vl_debito += vls.getVl_debito();
            vl_credito += vls.getVl_credito();
            
            if(credito != vls.isCredito()) {
                saldo_inicial -= vls.getVl_anterior();
            }
            else
                saldo_inicial += vls.getVl_anterior();
        
        }
        
        qry.getStatement().close();
         
        // Rows are produced only down to level 6 and only when some value is non-zero; deeper
        // accounts still feed their parents' totals.
        if(exportar && nivel <= 6) {

            if ((vl_debito != 0) || (vl_credito != 0) || (saldo_inicial != 0)) {
                // Accounts starting with "3339032" are reduced to the single row "333903200", so
                // their sub-accounts are totalled but not listed. The code must have at least
                // seven characters here.
                boolean c3339032 = id_plano.substring(0, 7).equals("3339032");
                
                if( (c3339032 && id_plano.equals("333903200"))  || !c3339032 ) {
                    exportarPlanoConta(vl_debito, vl_credito, saldo_inicial, credito, id_regplano, id_plano, nome, superavit);                    
                }
            }
        }
        
        // Here credito is the nature, not an amount; the caller uses it to decide whether to add
        // or subtract vl_anterior.
        return new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, credito);
       
    }
    
    /**
     * Carries one account's rolled-up totals back to its parent. vl_anterior is the opening
     * balance signed in the account's own nature, and credito is that nature.
     */
    private class DadosBalancete {
        private double vl_debito;
        private double vl_credito;
        private double vl_anterior;
        private boolean credito;
        private String id_plano;
        
        public DadosBalancete(double debito, double credito, double anterior, String id_plano, boolean credito_final) {
            setVl_debito(debito);
            setVl_credito(credito);
            setVl_anterior(anterior);
            setId_plano(id_plano);
            setCredito(credito_final);
        }

        public double getVl_debito() {
            return vl_debito;
        }

        public void setVl_debito(double vl_debito) {
            this.vl_debito = vl_debito;
        }

        public double getVl_credito() {
            return vl_credito;
        }

        public void setVl_credito(double vl_credito) {
            this.vl_credito = vl_credito;
        }

        public double getVl_anterior() {
            return vl_anterior;
        }

        public void setVl_anterior(double vl_anterior) {
            this.vl_anterior = vl_anterior;
        }

        public String getId_plano() {
            return id_plano;
        }

        public void setId_plano(String id_plano) {
            this.id_plano = id_plano;
        }

        public boolean isCredito() {
            return credito;
        }

        public void setCredito(boolean credito) {
            this.credito = credito;
        }

    }

    /**
     * Builds one row without code translation or a superavit flag. The final balance is the
     * movement in the account's nature plus the opening balance; a negative result flips the
     * nature and is stored as positive. Example: a credit account with debit 500, credit 200 and
     * opening 100 gives 200 - 500 + 100 = -200, so final 200 with nature D.
     */
    public void exportarPlanoConta(double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicial, int id_regplano, String id_plano, String nome) {
        
        boolean naturezaFinal = naturezaInicial;
        
        MovimentoMensal_ m = new MovimentoMensal_();
        
        double saldo_final;
        if(naturezaFinal) {
            // conta de natureza credito
            saldo_final = vl_credito - vl_debito;
        }
        else
            saldo_final = vl_debito - vl_credito;
        
        saldo_final += saldo_inicial;
        
        if(saldo_final < 0){
            naturezaFinal = !naturezaFinal;
            saldo_final *= -1;
        }
        
        // The opening balance is made positive with its nature flipped, but only the final nature
        // reaches the Tabela row.
        if(saldo_inicial < 0){
            saldo_inicial *= -1;
            naturezaInicial = !naturezaInicial;
        }
        
        String natureza_inicial = naturezaInicial ? "C" : "D";
        String natureza_final = naturezaFinal ? "C" : "D";
        
        m.getCodigoContabil().setContaContabil(id_plano);
        m.getMovimentoContabil().setMovimentoCredito(vl_credito);
        m.getMovimentoContabil().setMovimentoDebito(vl_debito);
        m.getMovimentoContabil().setSaldoFinal(saldo_final);
        m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
        m.getMovimentoContabil().setNatFinal(natureza_final);
        m.getMovimentoContabil().setNatInicial(natureza_inicial);
        
        Tabela tab = new Tabela();
        tab.setCodigo(Util.mascarar("###.##.##.##", id_plano));
        tab.setNome(nome);
        
        tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial() ));
        tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito() ));
        tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito() ));
        tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal() ));
        tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal() ));
        pilha.push(tab);        
        
    }
    
    /**
     * Same balance rules as the overload above. In addition, the printed code is replaced by its
     * mapDePara entry when one exists, and the superavit flag is copied to the row. This is the
     * overload called by exportarRecursivo.
     */
    public void exportarPlanoConta(double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicial,
            int id_regplano, String id_plano, String nome, String superavit) {
        
        boolean naturezaFinal = naturezaInicial;
        
        MovimentoMensal_ m = new MovimentoMensal_();
        
        double saldo_final;
        if(naturezaFinal) {
            // conta de natureza credito
            saldo_final = vl_credito - vl_debito;
        }
        else
            saldo_final = vl_debito - vl_credito;
        
        saldo_final += saldo_inicial;
        
        if(saldo_final < 0){
            naturezaFinal = !naturezaFinal;
            saldo_final *= -1;
        }
        
        if(saldo_inicial < 0){
            saldo_inicial *= -1;
            naturezaInicial = !naturezaInicial;
        }
        
        String natureza_inicial = naturezaInicial ? "C" : "D";
        String natureza_final = naturezaFinal ? "C" : "D";
        
        m.getCodigoContabil().setContaContabil(id_plano);
        m.getMovimentoContabil().setMovimentoCredito(vl_credito);
        m.getMovimentoContabil().setMovimentoDebito(vl_debito);
        m.getMovimentoContabil().setSaldoFinal(saldo_final);
        m.getMovimentoContabil().setSaldoInicial(saldo_inicial);
        m.getMovimentoContabil().setNatFinal(natureza_final);
        m.getMovimentoContabil().setNatInicial(natureza_inicial);      
        
        
        Tabela tab = new Tabela();
        // Only the displayed code changes; mapaExportados and the recursion keep the original
        // ID_PLANO.
        String idPlano = mapDePara.get(id_plano);        
        tab.setCodigo(Util.mascarar("###.##.##.##", (idPlano != null) ? idPlano : id_plano ));
        tab.setNome(nome);
        
        tab.setSaldoinicial(Util.extrairDouble(m.getMovimentoContabil().getSaldoInicial() ));
        tab.setDebito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoDebito() ));
        tab.setCredito(Util.extrairDouble(m.getMovimentoContabil().getMovimentoCredito() ));
        tab.setSaldofinal(Util.extrairDouble(m.getMovimentoContabil().getSaldoFinal() ));
        tab.setNatureza(Util.extrairStr(m.getMovimentoContabil().getNatFinal() ));
        tab.setSuperavit(Util.extrairStr(superavit));
        
        // Rows reach lista only when exportarNiveis drains pilha after the current root finishes.
        pilha.push(tab);        
        
    }
    
    /* Estrutura da tabela exportada.
     */
    
    public class Tabela {
	
	/**
	 * Bean read by JRBeanCollectionDataSource, so the template's fields match these property
	 * names. Amounts are non-negative, and natureza holds the final nature "C" or "D". superavit
	 * is the plan's SUPERAVIT text, empty when it is null in the database.
	 */
	private String codigo;
	private String nome;
	private double saldoinicial;
	private double debito;
	private double credito;
	private double saldofinal;
	private String natureza;
        private String superavit;
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public double getSaldoinicial() {
		return saldoinicial;
	}
	public void setSaldoinicial(double saldoinicial) {
		this.saldoinicial = saldoinicial;
	}
	public double getDebito() {
		return debito;
	}
	public void setDebito(double debito) {
		this.debito = debito;
	}
	public double getCredito() {
		return credito;
	}
	public void setCredito(double credito) {
		this.credito = credito;
	}
	public double getSaldofinal() {
		return saldofinal;
	}
	public void setSaldofinal(double saldofinal) {
		this.saldofinal = saldofinal;
	}
	public String getNatureza() {
		return natureza;
	}
	public void setNatureza(String natureza) {
		this.natureza = natureza;
	}

        public String getSuperavit() {
            return superavit;
        }

        public void setSuperavit(String superavit) {
            this.superavit = superavit;
        }
        
    }
    
}
