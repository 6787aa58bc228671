/*
 * Builds the report of spending by function and subfunction for a bimester from stored
 * current-account files, then shows it or prints it. The constructor opens a progress dialog.
 * exibirRelatorio calls getRelatorio, which parses one stored XML file per month up to bim2, turns
 * qualifying function accounts into Tabela rows and sorts them. exibirRelatorio then adds the
 * header, crest and signature parameters read from the database, fills the Jasper report and, when
 * setEnviarTransp(true) was called first, also stores the filled report for transparency.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class RptSyririaAnexoII {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * The parsed file currently being walked in getRelatorio's row-building loop.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed files, one per stored month; getRelatorio appends to this list and never clears it,
     * so entries accumulate across calls on the same instance.
     */
    private ArrayList lstCorrente = new ArrayList();
    private String orgao;    
    private int bim1;
    private int bim2;
    private String bimestre;
    /**
     * True opens a viewer window; false sends the filled report straight to the default printer
     * without a dialog.
     */
    private boolean ver_tela = true;
    private String meses;
    private boolean enviarTransp;
    /**
     * Last month of the chosen bimester, set from the bimestre text in exibirRelatorio and passed
     * along when the report is stored for transparency; it stays 0 if no label matched.
     */
    private int mes;
    
    public RptSyririaAnexoII(Acesso a,  boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        
        progress.setVisible(true);
        // Paints the dialog at once so its label shows before the long work that follows on the
        // same thread.
        progress.update(progress.getGraphics());
    }
    
    
    /**
     * Fills REO_anexoII_syriria with the rows plus the header and signature data, then shows it or
     * sends it to the printer.
     */
    public void exibirRelatorio() {
        
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        
        List lista = getRelatorio();
        // Null means the count of stored files did not match bim2; the user was already warned, so
        // only the dialog is closed.
        if (lista == null) {
            progress.dispose();
            return;
        }

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry =  acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // If the organ row is missing or the read fails, the error is only printed and the
            // organ, city, state and crest stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        
        // Without stored crest bytes the icon stays empty, so the report gets whatever image an
        // empty ImageIcon holds.
        ImageIcon brasao = new ImageIcon();
        if ( brasao_bytes != null ) {
            brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );
        }
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // The label must match exactly, including the ordinal sign; for "3º BIMESTRE" the title
        // covers January to June and mes becomes 6. An unmatched label leaves the title empty.
        if(bimestre.equals("1º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO "+Global.exercicio+"/BIMESTRE JANEIRO-FEVEREIRO";
            mes =2;
        }else if(bimestre.equals("2º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A ABRIL "+Global.exercicio+"/BIMESTRE MARÇO-ABRIL";
            mes =4;
        }else if(bimestre.equals("3º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A JUNHO "+Global.exercicio+"/BIMESTRE MAIO-JUNHO";
            mes =6;
        }else if(bimestre.equals("4º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A AGOSTO "+Global.exercicio+"/BIMESTRE JULHO-AGOSTO"; 
            mes =8;
        }else if(bimestre.equals("5º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO "+Global.exercicio+"/BIMESTRE SETEMBRO-OUTUBRO";
            mes =10;
        }else if(bimestre.equals("6º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO "+Global.exercicio+"/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes =12;
        }
    
        Map parametros = new HashMap();
        
        // The "orgao" parameter receives the city, and "secretaria" and "setor" are passed as null
        // because nothing assigns them.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;       
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Assumes a row exists for the current exercise; next() is not checked before the
        // signature columns are read.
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

        JasperPrint impressao = null;

        try {
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/REO_anexoII_syriria.jasper"), parametros, ds);

            // Storing happens before showing or printing, so a failure here skips the viewer and
            // goes to the error dialog.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DESPESAS POR FUNÇÃO E SUBFUNÇÃO - VER. 24/07/2019", 69);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // Hidden before printing so the dialog does not cover the print process; it is
                // still disposed afterwards.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }
    
    
    
    /**
     * Returns the sorted Tabela rows, or null only when the number of stored files differs from
     * bim2. A failure while loading is reported and the rows are still built from whatever was
     * parsed.
     */
    public List getRelatorio(){
        try{

            // One row per stored month is expected: for bim2 = 4 the query must return exactly 4
            // rows, months 1 to 4.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO"
                    + " \nWHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                    + "\nAND ID_EXERCICIO = "+Global.exercicio
                    + "\nAND MES_REFERENCIA <= "+ bim2
                    + "\nAND ARMAZENADO = 'S'"
                    + "\nAND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
            try {
                EddyDataSource.Query rs = acesso.newQuery(sql);
                if(rs.getRowCount() != bim2){
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return null;
                }
                while(rs.next()){
                    String xml;
                    // COMPACTADO = "S" marks a compressed document, which is unpacked before being
                    // read as text; otherwise the bytes are the XML itself.
                    if(Util.extrairStr(rs.getString(1)).equals("S")){
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    }else{
                        xml = new String(rs.getBytes(2));
                    }
                     try{
                        // ExportarContasCorrentes.prepararXStream configures the aliases for the
                        // exercise; a file that fails to parse is reported and skipped, and the
                        // loop goes on with the next one.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    }catch(Exception ex){
                        Util.erro("Arquivo Invalido",ex);
                    }
                }
            } finally { System.gc(); }
        }catch(Exception ex){
            Util.erro("Falha ao imprimir relatório.", ex);
        }
        
        List lista = new ArrayList();
        Tabela tab;
        int i = 0;
        for(int j = 0; j < lstCorrente.size(); j++){
            corrente = (DetalheMovimentoMensal_)  lstCorrente.get(j);
            
            // The progress maximum is reset to the size of each file's account list, while the
            // counter i keeps rising across files.
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                progress.setMaxProgress(corrente.getContasCorrentes().size());
                progress.setProgress(i++);
                // Only accounts with a positive final or opening balance produce a row; an account
                // with both at zero or below is skipped.
                if((mm.getMovimentoContabil().getSaldoFinalDbl() > 0) || (mm.getMovimentoContabil().getSaldoInicialDbl() > 0)){
                    String conta = mm.getCodigoContabil().getContaContabil();
                    // Only function-type current accounts become rows. Each account gives its own
                    // row, and rows with the same function are not summed here.
                    if(mm instanceof syriria.contascorrentes.xml.Funcao ){
                        tab = new Tabela();
                        double totalC7 = 0, totalD7 = 0, totalF7 = 0, totalH7 = 0;
                        
                        syriria.contascorrentes.xml.Funcao du = (syriria.contascorrentes.xml.Funcao) mm; 
                        // Each total is debit minus credit for the 5-prefixed accounts and credit
                        // minus debit for the 6-prefixed ones; for account 522110100 with debit
                        // 1000 and credit 200 the row gets dotacao 800.
                        if(conta.equals("522110100")){
                            totalC7 = mm.getMovimentoContabil().getMovimentoDebitoDbl() - mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if((conta.startsWith("52212")) || (conta.startsWith("52219"))){
                            totalD7 = mm.getMovimentoContabil().getMovimentoDebitoDbl() - mm.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        if(conta.startsWith("62213")){
                            totalF7 = mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                        // These two accounts also start with 62213, so both totals get the same
                        // value; debit 50 and credit 300 gives emp2 250 and liquida2 250.
                        if((conta.equals("622130300")) || (conta.equals("622130400"))){
                            totalH7 = mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        tab.setFuncao(getFuncao(du.getFuncao(), 1));
                        // Prefixes the function code to the subfunction label, so rows of one
                        // function sort together under the second sort key.
                        tab.setSubfuncao(du.getFuncao()+" "+getFuncao(du.getSubFuncao(), 2));
                        tab.setDotacao(totalC7);
                        tab.setTotal1e(totalD7);
                        tab.setEmp2(totalF7);
                        tab.setLiquida2(totalH7);
                        lista.add(tab);
                    }
                }
            }
        }
        // Orders rows by function label, then by subfunction label, using plain string order.
        Collections.sort(lista, new Comparator<Tabela>() {
            public int compare(Tabela o1, Tabela o2) {
                int dif =  o1.getFuncao().compareTo(o2.getFuncao());
                if (dif == 0){
                    return o1.getSubfuncao().compareTo(o2.getSubfuncao());
                }
                else return dif;
            }
        });
        return lista;
    }
    
    /**
     * tipo 1 looks up the code in CONTABIL_FUNCAO; tipo 2 looks it up among rows with NIVEL = 1.
     * One query runs per call, so getRelatorio makes two per row.
     */
    public String getFuncao(String idFuncao, int tipo){
        String sql = "";
        if(tipo == 1){
            sql = "SELECT ID_FUNCAO ||' '|| NOME AS FUNCAO from CONTABIL_FUNCAO\n"
                    + " WHERE ID_FUNCAO = "+Util.quotarStr(idFuncao);
        }else if(tipo == 2){
            sql = "SELECT ID_FUNCAO ||' '|| NOME AS FUNCAO from CONTABIL_FUNCAO\n"
                    + " WHERE ID_FUNCAO = "+Util.quotarStr(idFuncao)+"\n"
                    + " AND NIVEL = 1";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns an empty string when no row matches, so rows whose code has no entry still sort
        // and print.
        return qry.next() ? qry.getString(1) : "";
    }
    
     /**
      * Row bean read by JRBeanCollectionDataSource, which exposes each getter to the Jasper
      * template as a field.
      */
     public class Tabela{
        private String funcao, subfuncao;
        /**
         * dotacao_atual is never set by getRelatorio, so it stays 0.0 in every row built here.
         */
        private double dotacao, dotacao_atual, emp2, liquida2, total1e;
        
        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
        }

        public double getDotacao_atual() {
            return dotacao_atual;
        }

        public void setDotacao_atual(double dotacao_atual) {
            this.dotacao_atual = dotacao_atual;
        }

        public double getEmp2() {
            return emp2;
        }

        public void setEmp2(double emp2) {
            this.emp2 = emp2;
        }

        public double getLiquida2() {
            return liquida2;
        }

        public void setLiquida2(double liquida2) {
            this.liquida2 = liquida2;
        }

        public double getTotal1e() {
            return total1e;
        }

        public void setTotal1e(double total1e) {
            this.total1e = total1e;
        }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to take effect; the flag is read only while the report
     * is being filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
