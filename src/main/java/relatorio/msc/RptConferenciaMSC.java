/*
 * Builds a conference report that checks, for each of the eight top-level account groups, whether
 * three sources agree: the MSC movement list from MovimentoMSC, the balances inside exported XML
 * files stored in CONTABIL_TRIBUNAL_ARQUIVO, and balances recomputed from CONTABIL_RAZAO by
 * walking the chart of accounts. exibirRelatorio fills one parameter map with header data and
 * signatures, then calls getBalancoMSC (which also runs carregarXML), getBalancoSyriria,
 * getBalanceteRazao and getAnalise in that order, each adding its own keys. getAnalise reads the
 * totals fields the first three leave behind. The map then fills conferenciaMSC.jasper, which is
 * shown in a viewer or printed.
 */
package relatorio.msc;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Use a fresh instance per report, because the XML list, the exported-plan map and the XML totals
 * are only ever added to, so a second run on the same object would count the same data twice.
 */
public class RptConferenciaMSC{

    /**
     * Database access used for every query in this class, including the ledger walk and the final
     * report data source.
     */
    private Acesso acesso;
    /**
     * Progress dialog; getBalanceteRazao sets its maximum to the number of level-0 plans and
     * advances it once per root visited.
     */
    private DlgProgresso progress;
    /**
     * bim1 is the reference month for the XML and ledger queries; the value 13 is mapped to month
     * 14 in both.
     */
    private int bim1, bim2;
    private String bimestre = "";
    /**
     * When true the filled report opens in a JasperViewer; otherwise it goes straight to the
     * printer, but only if pegarNoMes is still -1.
     */
    private boolean ver_tela = true;
    private double totExercicioAnt;
    private double totExercicioAtual;
    private double totExercicioAtual2;
    private double totExercicioAtual3;
    /**
     * Text sent to the report as its "titulo" parameter; carregarXML declares a local int of the
     * same name that hides this field there.
     */
    private String mesReferencia;
    private int exercicio;
    /**
     * Spliced as-is into the IN (...) clauses of the XML and ledger queries, so it must already be
     * a valid SQL list of organ ids.
     */
    private String condicaoOrgao;
    /**
     * Chooses the ISOLADO or CONSOLIDADO label and is passed to MovimentoMSC when fetching the MSC
     * list; set it with setIsIsolado before exibirRelatorio.
     */
    private boolean isIsolado;
    
    private double totalGeral;
    /**
     * -1 means the MSC step uses bim1; any other value is the month MovimentoMSC reads instead,
     * and it also stops direct printing.
     */
    int pegarNoMes = -1;
    /**
     * Filled by carregarXML with every movement from every matching exported file, then read by
     * getBalancoSyriria, so carregarXML must run first.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Per-group MSC totals, always stored as non-negative magnitudes by getBalancoMSC and sent as
     * g1..g8.
     */
    private Double totalMSCGrupo1;
    private Double totalMSCGrupo2;
    private Double totalMSCGrupo3;
    private Double totalMSCGrupo4;
    private Double totalMSCGrupo5;
    private Double totalMSCGrupo6;
    private Double totalMSCGrupo7;
    private Double totalMSCGrupo8;
    
    /**
     * Per-group sums of the final balance of each group root account found in the exported XML,
     * sent as g1A..g8A.
     */
    private Double totalAudepsGrupo1;
    private Double totalAudepsGrupo2;
    private Double totalAudepsGrupo3;
    private Double totalAudepsGrupo4;
    private Double totalAudepsGrupo5;
    private Double totalAudepsGrupo6;
    private Double totalAudepsGrupo7;
    private Double totalAudepsGrupo8;
    
    /**
     * Per-group final balance of the root account as recomputed from the ledger, sent as g1B..g8B;
     * a group whose root is never exported keeps 0 here and gets no gXB key.
     */
    private Double totalRazaoGrupo1;
    private Double totalRazaoGrupo2;
    private Double totalRazaoGrupo3;
    private Double totalRazaoGrupo4;
    private Double totalRazaoGrupo5;
    private Double totalRazaoGrupo6;
    private Double totalRazaoGrupo7;
    private Double totalRazaoGrupo8;
    
    /**
     * Maps each exported plan code to its SUPERAVIT text, so a code reached more than once in the
     * ledger walk is exported only on the first visit.
     */
    private HashMap mapaExportados;

    /**
     * Starts every group total at zero so getAnalise still has a number to compare when a source
     * has no data for a group. visualizar is unboxed, so it must not be null; bim2, bimestre and
     * isIsolado are not taken from the arguments here.
     */
    public RptConferenciaMSC(Acesso acesso, Boolean visualizar, int bim1, Dialog dlg, String mesReferencia, String condicaoOrgao) {
        this.totalGeral = 0;
        this.acesso = acesso;
        this.contasContabeis = new ArrayList<MovimentoMensal_>();
        this.totalMSCGrupo1 = 0D;
        this.totalMSCGrupo2 = 0D;
        this.totalMSCGrupo3 = 0D;
        this.totalMSCGrupo4 = 0D;
        this.totalMSCGrupo5 = 0D;
        this.totalMSCGrupo6 = 0D;
        this.totalMSCGrupo7 = 0D;
        this.totalMSCGrupo8 = 0D;
        
        this.totalAudepsGrupo1 = 0D;
        this.totalAudepsGrupo2 = 0D;
        this.totalAudepsGrupo3 = 0D;
        this.totalAudepsGrupo4 = 0D;
        this.totalAudepsGrupo5 = 0D;
        this.totalAudepsGrupo6 = 0D;
        this.totalAudepsGrupo7 = 0D;
        this.totalAudepsGrupo8 = 0D;
        
        this.totalRazaoGrupo1 = 0D;
        this.totalRazaoGrupo2 = 0D;
        this.totalRazaoGrupo3 = 0D;
        this.totalRazaoGrupo4 = 0D;
        this.totalRazaoGrupo5 = 0D;
        this.totalRazaoGrupo6 = 0D;
        this.totalRazaoGrupo7 = 0D;
        this.totalRazaoGrupo8 = 0D;
        
        this.mapaExportados = new HashMap();

        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.isIsolado = isIsolado;
        this.mesReferencia = mesReferencia;
        this.condicaoOrgao = condicaoOrgao;
        
        if (dlg != null) {
            this.progress = new DlgProgresso(dlg, 0, 0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        if (visualizar) {
            this.progress.setVisible(true);
        }
        // Paints the dialog immediately so the "Preparando relatório..." label appears before the
        // long queries that follow hold the thread.
        this.progress.update(this.progress.getGraphics());

    }

    /**
     * Runs the whole report: loads the organ header, coat of arms and signatures into parametros,
     * runs the three source steps and the comparison, fills the Jasper report and disposes the
     * progress dialog. Exceptions from the source steps (for instance an unparseable MSC amount)
     * are not caught here and leave the method before the report is filled.
     */
    public void exibirRelatorio() {
        String sql;

        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        // Obtendo logo e outras informações

        byte[] brasao_bytes = null;

        // Only the first organ row is read; if the query fails, orgao and estado stay null and the
        // logo stays empty, and the report is still built.
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // With no stored image the icon stays empty, so the "logo" parameter can be null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Obtendo o nome e a data do usuário

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Setando parâmetros

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", this.mesReferencia);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (this.isIsolado) {
            parametros.put("tipo_relatorio", "ISOLADO");
        } else {
            parametros.put("tipo_relatorio", "CONSOLIDADO");
        }

        // Obtendo assinaturas

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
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


        // Order matters: getBalancoMSC loads the XML into contasContabeis, which getBalancoSyriria
        // then sums, and getAnalise needs the totals from all three earlier calls.
        getBalancoMSC(parametros);
        getBalancoSyriria(parametros);
        getBalanceteRazao(parametros);
        getAnalise(parametros);
        
        System.out.println("total geral: "+getTotalGeral());
        // The report's data source is just the current exercise row; the compared values all
        // travel in parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry); 
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/conferenciaMSC.jasper"), parametros, jrRS);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Direct printing happens only when a month was not forced through setPegarNoMes;
                // otherwise neither viewer nor printer is used.
                if ((ver_tela == false) && pegarNoMes == -1) {
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether filling succeeded or failed, so the dialog never stays open after this
        // method.
        progress.dispose();
    }

    /**
     * Totals the MSC movements by first digit of the account code, storing the magnitude of each
     * group sum. Each movement adds opening balance plus debit plus credit, all parsed from
     * strings, so a null or non-numeric amount throws out of this method. Example for group 1:
     * opening "-100.00", debit "30.00", credit "-50.00" gives -120, stored as 120. It ends by
     * calling carregarXML.
     */
    public void getBalancoMSC(Map param){
        MovimentoMSC mov;
        if (pegarNoMes != -1) {
            mov = new MovimentoMSC(acesso, pegarNoMes,Global.exercicio);
        } else {
            mov = new MovimentoMSC(acesso, bim1,Global.exercicio);
        }
        ArrayList <MovimentoMSC.Movimento> lista = null;

        lista = mov.getArquivoMSCNoMesConferencia(isIsIsolado());
        
        double valorGrupo1 = 0D;
        double valorGrupo2 = 0D;
        double valorGrupo3 = 0D;
        double valorGrupo4 = 0D;
        double valorGrupo5 = 0D;
        double valorGrupo6 = 0D;
        double valorGrupo7 = 0D;
        double valorGrupo8 = 0D;
        for (int i = 0; i < lista.size(); i++) {
            MovimentoMSC.Movimento obj = lista.get(i);
            // A code starts with only one digit, so at most one group receives each movement even
            // though groups 1 and 2 use separate ifs; codes starting with 0 or 9 are ignored.
            if(obj.getContaContabil().startsWith("1")){
                valorGrupo1 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }
            if (obj.getContaContabil().startsWith("2")) {
                valorGrupo2 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }
            if (obj.getContaContabil().startsWith("3")) {
                valorGrupo3 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }else if (obj.getContaContabil().startsWith("4")) {
                valorGrupo4 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }else if (obj.getContaContabil().startsWith("5")) {
                valorGrupo5 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }else if (obj.getContaContabil().startsWith("6")) {
                valorGrupo6 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }else if (obj.getContaContabil().startsWith("7")) {
                valorGrupo7 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }else if (obj.getContaContabil().startsWith("8")) {
                valorGrupo8 += Double.parseDouble(obj.getSaldoInicial())+ Double.parseDouble(obj.getMovimentoDebito())+ Double.parseDouble(obj.getMovimentoCredito());
            }
        }
        // Negative sums are flipped so the comparison is made on magnitudes; the same step repeats
        // for every group below.
        if(valorGrupo1<0){
            this.totalMSCGrupo1 = valorGrupo1*-1;
        }else{
            this.totalMSCGrupo1 = valorGrupo1;
        }
        if(valorGrupo2<0){
            this.totalMSCGrupo2 = valorGrupo2*-1;
        }else{
            this.totalMSCGrupo2 = valorGrupo2;
        }
        if(valorGrupo3<0){
            this.totalMSCGrupo3 = valorGrupo3*-1;
        }else{
            this.totalMSCGrupo3 = valorGrupo3;
        }
        if(valorGrupo4<0){
            this.totalMSCGrupo4 = valorGrupo4*-1;
        }else{
            this.totalMSCGrupo4 = valorGrupo4;
        }
        if(valorGrupo5<0){
            this.totalMSCGrupo5 = valorGrupo5*-1;
        }else{
            this.totalMSCGrupo5 = valorGrupo5;
        }
        if(valorGrupo6<0){
            this.totalMSCGrupo6 = valorGrupo6*-1;
        }else{
            this.totalMSCGrupo6 = valorGrupo6;
        }
        if(valorGrupo7<0){
            this.totalMSCGrupo7 = valorGrupo7*-1;
        }else{
            this.totalMSCGrupo7 = valorGrupo7;
        }
        if(valorGrupo8<0){
            this.totalMSCGrupo8 = valorGrupo8*-1;
        }else{
            this.totalMSCGrupo8 = valorGrupo8;
        }

        param.put("g1", this.totalMSCGrupo1);
        param.put("g2", this.totalMSCGrupo2);
        param.put("g3", this.totalMSCGrupo3);
        param.put("g4", this.totalMSCGrupo4);
        param.put("g5", this.totalMSCGrupo5);
        param.put("g6", this.totalMSCGrupo6);
        param.put("g7", this.totalMSCGrupo7);
        param.put("g8", this.totalMSCGrupo8);
        
        // The XML load is tied to this step, so getBalancoSyriria only sees data after
        // getBalancoSyriria's caller has run this method.
        carregarXML();
        
    }
    /**
     * Loads every exported XML file for the organs in condicaoOrgao, the current exercise and the
     * reference month (13 becomes 14), and appends all their movements to contasContabeis. Any
     * failure is reported through Util.erro and leaves the list with whatever rows were read
     * before it.
     */
    public void carregarXML() {

        int mesReferencia = 0;
        if (bim1 == 13) {
            mesReferencia = 14;
        } else {
            mesReferencia = bim1;
        }
        try {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "where ID_ORGAO in ("+condicaoOrgao+")\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mesReferencia + "\n"
                    + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                while (rs.next()) {
                    String xml;
                    // A COMPACTADO flag of "S" means the stored bytes must be decompressed first;
                    // otherwise the bytes are the XML itself, decoded with the platform default
                    // charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    BalanceteContabilGeral_ b;
                    try {
                        // With XmlFriendlyReplacer("_-", "_") XStream reads an underscore in names
                        // as a single "_" instead of its default "__"; if parsing fails this way,
                        // the file is parsed again with the default driver so both spellings are
                        // accepted.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, Global.exercicio);
                        b = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream(new XppDriver());
                        ExportarContasContabeis.prepararXStream(x, null, Global.exercicio);
                        b = (BalanceteContabilGeral_) x.fromXML(xml);
                    }
                    this.contasContabeis.addAll(b.getMovimentoContabil());
                }
                // The connection is closed in the finally block even when reading or parsing
                // fails.
                rs.getStatement().close();
            } finally {
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

    }
    /**
     * Sums the final balance of the exact group root codes 100000000 to 800000000 across all
     * loaded files, so with several organs each file's root balance is added in. Deeper accounts
     * are ignored, and the sums are added to the existing fields, not reset. Unlike the MSC
     * totals, the sign is kept as parsed.
     */
    public void getBalancoSyriria(Map param){
        HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap<CodigoContabil_, MovimentoMensal_>();

        for (MovimentoMensal_ mm : this.contasContabeis) {
            map.put(mm.getCodigoContabil(), mm);
        }
                
        for (MovimentoMensal_ c : this.contasContabeis) {
            if (c.getCodigoContabil().getContaContabil ().equals("100000000")) {
                this.totalAudepsGrupo1=this.totalAudepsGrupo1+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("200000000")) {
                this.totalAudepsGrupo2=this.totalAudepsGrupo2+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("300000000")) {
                this.totalAudepsGrupo3=this.totalAudepsGrupo3+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("400000000")) {
                this.totalAudepsGrupo4=this.totalAudepsGrupo4+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("500000000")) {
                this.totalAudepsGrupo5=this.totalAudepsGrupo5+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("600000000")) {
                this.totalAudepsGrupo6=this.totalAudepsGrupo6+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("700000000")) {
                this.totalAudepsGrupo7=this.totalAudepsGrupo7+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }else  if (c.getCodigoContabil().getContaContabil ().equals("800000000")) {
                this.totalAudepsGrupo8=this.totalAudepsGrupo8+Double.parseDouble(c.getMovimentoContabil().getSaldoFinal());
            }
            
        }

        
        param.put("g1A", this.totalAudepsGrupo1);
        param.put("g2A", this.totalAudepsGrupo2);
        param.put("g3A", this.totalAudepsGrupo3);
        param.put("g4A", this.totalAudepsGrupo4);
        param.put("g5A", this.totalAudepsGrupo5);
        param.put("g6A", this.totalAudepsGrupo6);
        param.put("g7A", this.totalAudepsGrupo7);
        param.put("g8A", this.totalAudepsGrupo8);
        
    }
    /**
     * Drives the ledger walk: sets the progress maximum to the number of level-0 plans, then for
     * each organ row matching Global.Orgao.id calls exportarRecursivo on every level-0 plan in
     * ID_PLANO order. The sums inside use condicaoOrgao, not the organ id passed along, and
     * mapaExportados stops a second organ row from exporting the same codes again. Errors are
     * shown through Util.erro.
     */
    private void getBalanceteRazao(Map param){
        int i = 0;
        try {
            String sql = "select count(*) from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 \n"
                    + "and p.ID_EXERCICIO = " + Global.exercicio;
            ResultSet qry = acesso.createStatement().executeQuery(sql);
            qry.next();
            this.progress.setMaxProgress(qry.getInt(1));
            
            sql = "select ID_ORGAO from CONTABIL_ORGAO WHERE ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")";
            qry = acesso.createStatement().executeQuery(sql);
            while (qry.next()) {
                sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.NIVEL = 0 \n"
                        + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "order by p.ID_PLANO";
                ResultSet qry2 = acesso.createStatement().executeQuery(sql);
                while (qry2.next()) {
                    // The counter is not reset per organ, so progress keeps rising across all
                    // organ rows.
                    i++;
                    this.progress.setProgress(i);
                    this.progress.update(progress.getGraphics());
                    exportarRecursivo(qry2.getInt(1), 0, qry.getString(1),param);
                                        
                }
                qry2.getStatement().close();
              
            }
            qry.getStatement().close();
        } catch (Exception e) {
            Util.erro("Falha ao obter saldos do razão.", e);
        }
    }
    /**
     * Returns the subtree totals for one plan: its own debit and credit in the reference month
     * plus those of all descendants, and an opening balance from earlier months signed in the
     * plan's own nature. Plans at levels 0 to 6 with any non-zero value are passed to
     * exportarPlanoConta on the first visit only.
     */
    private DadosBalancete exportarRecursivo(int id_regplano, int nivel, String id_orgao,Map param) throws SQLException {
        String condicao = "";
        String sql = "";
        double vl_debito = 0;
        double vl_credito = 0;
        double saldo_inicial = 0;
        boolean credito = false;
        int mesReferencia = 0;
        // Month 13 is read from month 14 for the movement sums; any other month is read as itself.
        if (bim1 == 13) {
            condicao = "\nAND R.MES = 14";
        } else {
            condicao = "\nAND R.MES = " + bim1;
        }

        sql = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO \n"
                + "from CONTABIL_PLANO_CONTA P\n"
                + "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n"
                + "where R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and R.ID_ORGAO IN (" + condicaoOrgao + ") \n"
                + "and P.ID_REGPLANO = " + id_regplano + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio
                + condicao;
        ResultSet qry = acesso.createStatement().executeQuery(sql);
        // SUM over no rows gives SQL NULL, which getDouble returns as 0, so a plan without entries
        // contributes zero.
        if (qry.next()) {
            vl_debito += qry.getDouble("VL_DEBITO");
            vl_credito += qry.getDouble("VL_CREDITO");
        }
        qry.getStatement().close();

        sql = "select p.NATUREZA, p.NIVEL, p.ID_PLANO, p.NOME, P.SUPERAVIT \n"
                + "from CONTABIL_PLANO_CONTA p \n"
                + "where p.ID_REGPLANO = " + id_regplano + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.createStatement().executeQuery(sql);
        // Assumes the plan row exists for this exercise; there is no check on the result of next.
        qry.next();
        String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();

        String id_plano = qry.getString("ID_PLANO");
        String nome = qry.getString("NOME");
        String superavit = qry.getString("SUPERAVIT") == null ? "" : qry.getString("SUPERAVIT");
        qry.getStatement().close();

        // Sem natureza cadastrada: deduz pelo primeiro digito da conta
        if (nat.length() == 0) {
            // Plan code "0" returns zeros at once and its children are never visited. Codes
            // starting with "49" are treated as debit; otherwise an even character code of the
            // first digit means credit, e.g. '2' (50) is credit and '1' (49) is debit.
            if (id_plano.equals("0")) {
                return new DadosBalancete(0,0,0,id_plano,false);
            } else if (id_plano.substring(0, 2).equals("49")) {
                credito = false;
            } else {
                credito = id_plano.charAt(0) % 2 == 0;
            }
        } else {
            credito = nat.toUpperCase().equals("C");
        }
         // The opening balance covers months before the reference month: for bim1 = 5, months 1 to
         // 4; for 13, every month below 14.
         if (bim1 == 13) {
            condicao = "\nAND R.MES < 14";
        } else {
            condicao = "\nand R.MES < " + bim1;
        }
        sql = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n"
                + "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n"
                + "where R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and R.ID_ORGAO IN (" + condicaoOrgao + ") \n"
                + "and P.ID_REGPLANO = " + id_regplano + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio
                + condicao;
        qry = acesso.createStatement().executeQuery(sql);
        if (qry.next()) {

            if (credito) {
                // Opening balance is credits minus debits for a credit plan and debits minus
                // credits for a debit plan, so a positive value means a balance in the plan's own
                // nature.
                saldo_inicial = qry.getDouble(2) - qry.getDouble(1);
            } else {
                saldo_inicial = qry.getDouble(1) - qry.getDouble(2);
            }
        }
        qry.getStatement().close();

        String sql_ = sql;

        sql = "select p.ID_REGPLANO from CONTABIL_PLANO_CONTA p where p.ID_PARENTE = " + id_regplano + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "order by p.ID_PLANO desc /*and NIVEL = " + (nivel + 1) + "*/";
        qry = acesso.createStatement().executeQuery(sql);

        boolean exportar;



        // The code is marked before the children are walked, so a repeat visit still returns its
        // sums to the parent but does not export it again.
        if (!mapaExportados.containsKey(id_plano)) {
            exportar = true;
            mapaExportados.put(id_plano, superavit);
        } else {
            exportar = false;
        }

        // Child debits and credits add straight in; a child's opening balance is added when its
        // nature matches this plan's and subtracted otherwise. Example: a credit plan with own
        // opening 500 and a debit child with opening 200 ends with 300.
        while (qry.next()) {
            DadosBalancete vls = exportarRecursivo(qry.getInt(1), nivel + 1, id_orgao,param);
            vl_debito += vls.getVl_debito();
            vl_credito += vls.getVl_credito();
            if (credito != vls.isCredito()) {
                saldo_inicial -= vls.getVl_anterior();
            } else {
                saldo_inicial += vls.getVl_anterior();
            }
        }
        qry.getStatement().close();

        if (exportar && nivel <= 6) {
            if (vl_debito != 0.0 || vl_credito != 0.0 || saldo_inicial != 0.0) {
                // substring(0, 7) needs a code of at least seven characters; among codes starting
                // with "3339032", only "333903200" itself is exported, its children being summed
                // into it.
                boolean c3339032 = id_plano.substring(0, 7).equals("3339032");

                if ((c3339032 && id_plano.equals("333903200")) || (!c3339032)) {
                    exportarPlanoConta(vl_debito, vl_credito, saldo_inicial, credito, id_regplano, id_plano, nome, superavit,param);
                }

            }
        }

        // The nature returned is the one the plan started with, never the flipped one, because the
        // parent uses it to decide whether to add or subtract.
        return new DadosBalancete(vl_debito,vl_credito,saldo_inicial,id_plano,credito);
    }

    /**
     * Carries one subtree's totals back to the parent in exportarRecursivo; vl_anterior is the
     * opening balance signed relative to credito.
     */
    private class DadosBalancete{
        private double vl_debito;
        private double vl_credito;
        private double vl_anterior;
        private boolean credito;
        private String id_plano;

        public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior,String id_plano,boolean credito) {
            this.setVl_debito(vl_debito);
            this.setVl_credito(vl_credito);
            this.setVl_anterior(vl_anterior);
            this.setId_plano(id_plano);
            this.setCredito(credito);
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
     * Builds the movement record for one plan and, for the eight group roots only, stores its
     * final balance in totalRazaoGrupoN and the gNB parameter; records for other codes are built
     * and then dropped. The value stored is the parsed text returned by getSaldoFinal, not
     * saldo_final directly.
     */
    public void exportarPlanoConta(double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicial, int id_regplano, String id_plano, String nome, String superavit, Map param) {

        boolean naturezaFinal = naturezaInicial;
     
        MovimentoMensal_ m = new MovimentoMensal_();
        double saldo_final;
        if (naturezaFinal) {
            saldo_final = vl_credito - vl_debito;
        } else {
            saldo_final = vl_debito - vl_credito;
        }
        // Final balance is the period movement in the plan's nature plus the opening. Example for
        // a credit plan: debit 300, credit 100, opening 150 gives 100 - 300 + 150 = -50, which the
        // next step turns into 50 with nature D.
        saldo_final += saldo_inicial;
        // A negative balance flips the nature and keeps the magnitude, so the saved final balance,
        // and every totalRazao value, is never negative.
        if (saldo_final < 0) {
            naturezaFinal = !naturezaFinal;
            saldo_final *= -1;
        }
        // The opening balance gets the same treatment separately, so opening and final natures can
        // differ.
        if (saldo_inicial < 0) {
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
        if(id_plano.equals("100000000")){
            this.totalRazaoGrupo1=Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g1B", totalRazaoGrupo1);
        }
        if (id_plano.equals("200000000")) {
            this.totalRazaoGrupo2 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g2B", totalRazaoGrupo2);
        }
        if (id_plano.equals("300000000")) {
            this.totalRazaoGrupo3 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g3B", totalRazaoGrupo3);
        }
        if (id_plano.equals("400000000")) {
            this.totalRazaoGrupo4 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g4B", totalRazaoGrupo4);
        }
        if (id_plano.equals("500000000")) {
            this.totalRazaoGrupo5 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g5B", totalRazaoGrupo5);
        }
        if (id_plano.equals("600000000")) {
            this.totalRazaoGrupo6 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g6B", totalRazaoGrupo6);
        }
        if (id_plano.equals("700000000")) {
            this.totalRazaoGrupo7 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g7B", totalRazaoGrupo7);
        }
        if (id_plano.equals("800000000")) {
            this.totalRazaoGrupo8 = Double.parseDouble(m.getMovimentoContabil().getSaldoFinal());
            param.put("g8B", totalRazaoGrupo8);
        }
   
    }
    /**
     * Marks each group CONFERE only when the MSC total equals both the XML and the ledger total
     * after formatting to two decimals with the default locale, so values differing below a cent
     * match: 10.004 and 10.00 both give "10,00" or "10.00". A missing source leaves 0, which fails
     * unless the others are 0 too.
     */
    public void getAnalise(Map param) {
         NumberFormat df1 =  NumberFormat.getNumberInstance();
      
        df1.setMaximumFractionDigits(2);
        df1.setMinimumFractionDigits(2);
      
       
        if(df1.format(this.totalMSCGrupo1).equals(df1.format(this.totalAudepsGrupo1) ) && df1.format(this.totalMSCGrupo1).equals(df1.format(this.totalRazaoGrupo1)) ){
            param.put("c1", "CONFERE");
        }else{
            param.put("c1", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo2).equals(df1.format(this.totalAudepsGrupo2) ) && df1.format(this.totalMSCGrupo2).equals(df1.format(this.totalRazaoGrupo2))) {
            param.put("c2", "CONFERE");
        }else{
            param.put("c2", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo3).equals(df1.format(this.totalAudepsGrupo3) ) && df1.format(this.totalMSCGrupo3).equals(df1.format(this.totalRazaoGrupo3))) {
            param.put("c3", "CONFERE");
        }else{
            param.put("c3", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo4).equals(df1.format(this.totalAudepsGrupo4) ) && df1.format(this.totalMSCGrupo4).equals(df1.format(this.totalRazaoGrupo4))) {
            param.put("c4", "CONFERE");
        }else{
            param.put("c4", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo5).equals(df1.format(this.totalAudepsGrupo5) ) && df1.format(this.totalMSCGrupo5).equals(df1.format(this.totalRazaoGrupo5))) {
            param.put("c5", "CONFERE");
        }else{
            param.put("c5", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo6).equals(df1.format(this.totalAudepsGrupo6) ) && df1.format(this.totalMSCGrupo6).equals(df1.format(this.totalRazaoGrupo6))) {
            param.put("c6", "CONFERE");
        }else{
            param.put("c6", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo7).equals(df1.format(this.totalAudepsGrupo7) ) && df1.format(this.totalMSCGrupo7).equals(df1.format(this.totalRazaoGrupo7))) {
            param.put("c7", "CONFERE");
        }else{
            param.put("c7", "NÃO CONFERE");
        }
        if (df1.format(this.totalMSCGrupo8).equals(df1.format(this.totalAudepsGrupo8) ) && df1.format(this.totalMSCGrupo8).equals(df1.format(this.totalRazaoGrupo8))) {
            param.put("c8", "CONFERE");
        }else{
            param.put("c8", "NÃO CONFERE");
        }
      
    
    }
    public double getTotExercicioAnt() {
        return totExercicioAnt;
    }

    public void seTotExercicioAnt(double totExercicioAnt) {
        this.totExercicioAnt = totExercicioAnt;
    }

    public double getTotExercicioAtual() {
        return totExercicioAtual;
    }

    public void setTotExercicioAtual(double totExercicioAtual) {
        this.totExercicioAtual = totExercicioAtual;
    }

    public double getTotExercicioAtual2() {
        return totExercicioAtual2;
    }

    public void setTotExercicioAtual2(double totExercicioAtual2) {
        this.totExercicioAtual2 = totExercicioAtual2;
    }

    public double getTotExercicioAtual3() {
        return totExercicioAtual3;
    }

    public void setTotExercicioAtual3(double totExercicioAtual3) {
        this.totExercicioAtual3 = totExercicioAtual3;
    }

    public double getTotalGeral(){
        return this.totalGeral;
    }

    /**
     * Call before exibirRelatorio; a value other than -1 changes only the MSC month, while the XML
     * and ledger still use bim1, and it turns off direct printing.
     */
    public void setPegarNoMes(int pegarNoMes) {
        this.pegarNoMes = pegarNoMes;
    }



    /**
     * Bean with one double per group, named like the g1A..g8A report parameters; nothing in the
     * methods above fills or reads it.
     */
    public class Tabela{

        private double g1A;
        private double g2A;
        private double g3A;
        private double g4A;
        private double g5A;
        private double g6A;
        private double g7A;
        private double g8A;

        public Tabela() {
        }

        public double getG1A() {
            return g1A;
        }

        public void setG1A(double g1A) {
            this.g1A = g1A;
        }

        public double getG2A() {
            return g2A;
        }

        public void setG2A(double g2A) {
            this.g2A = g2A;
        }

        public double getG3A() {
            return g3A;
        }

        public void setG3A(double g3A) {
            this.g3A = g3A;
        }

        public double getG4A() {
            return g4A;
        }

        public void setG4A(double g4A) {
            this.g4A = g4A;
        }

        public double getG5A() {
            return g5A;
        }

        public void setG5A(double g5A) {
            this.g5A = g5A;
        }

        public double getG6A() {
            return g6A;
        }

        public void setG6A(double g6A) {
            this.g6A = g6A;
        }

        public double getG7A() {
            return g7A;
        }

        public void setG7A(double g7A) {
            this.g7A = g7A;
        }

        public double getG8A() {
            return g8A;
        }

        public void setG8A(double g8A) {
            this.g8A = g8A;
        }



    }

    /**
     * Read by exibirRelatorio for the report label and by getBalancoMSC for the MSC query, so set
     * it before those run.
     */
    public boolean isIsIsolado() {
        return isIsolado;
    }

    public void setIsIsolado(boolean isIsolado) {
        this.isIsolado = isIsolado;
    }
}
