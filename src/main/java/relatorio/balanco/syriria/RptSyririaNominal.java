/*
 * Builds and shows or prints a bimester result report from the SYRIRIA XML files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO. exibirRelatorio fills header and signature parameters, then calls
 * getBimAtual, getReceitaPrivativa, getBimAnterior (skipped when bim2 is 2) and getDezembro in
 * that order, each putting its totals into the same parameter map. Those helpers share the
 * lstContabil and contabil fields, so the order matters: getBimAnterior and getDezembro replace
 * the list, while getBimAtual appends to it. The filled Jasper report can also be stored for
 * transparency when setEnviarTransp(true) was called first.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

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
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the nominal result report for one bimester from the stored SYRIRIA XML files. Parameter
 * names ending in 1 hold opening balances of the exercise, 2 the previous bimester, and 3 the
 * current bimester.
 */
public class RptSyririaNominal {

    /**
     * Gives the database queries and the new transaction each helper opens; set once by the
     * constructor.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown from the constructor until exibirRelatorio disposes it at its end.
     */
    private DlgProgresso progress;
    
    /**
     * Balancete being summed; every loop over lstContabil reassigns it, so it holds no value
     * between calls.
     */
    private BalanceteContabilGeral_ contabil;
    
    // ARMAZERA OS MOVIMENTOS ANUAIS CONTABEIS
    private ArrayList lstContabil = new ArrayList();
    
    // ESCOLHA O BIMESTRE
    private int bim1, bim2;
    
    /**
     * Label such as "3º BIMESTRE"; exibirRelatorio matches it exactly to build the title, and any
     * other text leaves the title empty.
     */
    private String bimestre;
    
    /**
     * True opens the report in a viewer; false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    
    /**
     * Stored by the constructor; no method in this class reads it.
     */
    private String meses;
    
    /**
     * When true, exibirRelatorio also stores the filled report for transparency under period bim2.
     */
    private boolean enviarTransp;
   
    /**
     * bim2 is the last month of the chosen bimester and drives every month filter: the current
     * files use bim2, the previous ones bim2 - 2. With bim2 = 6 the current file is month 6 and
     * the previous one month 4.
     */
    public RptSyririaNominal(Acesso a, boolean visualizar, 
                            int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;

        // The dialog is created and shown here, so it is visible before exibirRelatorio runs and
        // stays up until that method disposes it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its label appears even though the work that follows runs
        // on the same thread and blocks the event loop.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Runs the whole report: reads organ data and signatures, calls the four helpers that put the
     * figures into parametros, fills the Jasper template, then shows, prints or also stores it.
     * The helpers must run before the fill because the template takes all its figures from the
     * map.
     */
    public void exibirRelatorio() {

        // secretaria and setor are never assigned below, so the report gets null for those two
        // parameters.
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Starts empty so an unmatched bimester label gives a blank title rather than null.
        String nome_bim = "";
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);

        // Reads only the first row; if the query fails or returns nothing, the catch prints the
        // error and the organ fields stay null, giving "null - null" in the header.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is used when the organ has no coat of arms, so the "logo" parameter is
        // still set (with a null image).
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Each branch writes the accumulated period from January to the bimester's last month plus
        // the two-month range, e.g. "3º BIMESTRE" gives January to June with May-June as the
        // bimester.
        if(bimestre.equals("1º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE "+ "JANEIRO-FEVEREIRO";
        else if(bimestre.equals("2º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE "+ "MARÇO-ABRIL";
        else if(bimestre.equals("3º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE "+ "MAIO-JUNHO";
        else if(bimestre.equals("4º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE "+ "JULHO-AGOSTO";
        else if(bimestre.equals("5º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE "+ "SETEMBRO-OUTUBRO";
        else if(bimestre.equals("6º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE "+ "NOVEMBRO-DEZEMBRO";

        // Single map shared with every helper; each helper adds its own keys, and getDezembro may
        // overwrite keys meant for the previous bimester.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao + " - " + cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and titles come from the exercise row; only the first row is read and it
        // is assumed to exist.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3," +
              " CONTROLE, CARGO_CONTROLE " +
              " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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
        //Controle Interno
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        // OBTEM DADOS DO BIMESTRE ATUAL
        getBimAtual(parametros);
        
        // OBTEM DADOS DA RECEITA PRIVATIVA
        getReceitaPrivativa(parametros);
        
        // For the first bimester there is no earlier bimester file to read; getReceitaPrivativa
        // and getDezembro fill the "2" keys from the opening balances instead.
        if(bim2 != 2)
            getBimAnterior(parametros);
        
        // OBTEM SALDOS INICIAIS DO EXERCICIO
        getDezembro(parametros);
        
        // The query only selects the exercise id; it gives the fill a data source while every
        // figure reaches the template through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            // Wraps the live ResultSet; JasperFillManager consumes it during fillReport.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath; a missing resource or a failing
            // fill lands in the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/resultadoNominal_syriria.jasper"), parametros, jrRS);
            
            // Storing happens before the report is shown or printed, using the same filled
            // JasperPrint.
            if(isEnviarTransp()) {
                // Looks up the id of the report type for the given description; that id and bim2
                // identify the stored copy.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2,
                                              Global.Orgao.id, id, Global.Usuario.nome);
            }
            
            // JasperViewer with false keeps the application running when the viewer window is
            // closed.
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Printing skips the viewer, so the progress dialog is hidden first; passing false
                // to printReport prints without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling, storing, showing or printing ends here with a message;
            // the progress dialog is still disposed after it.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both success and failure of the report step, closing the dialog opened by the
        // constructor.
        progress.dispose();
    }
    
    // MOVIMENTO CONTABIL DO BIMESTRE ATUAL
    public void getBimAtual(Map param) {
        // Reads the balancete files whose MES_REFERENCIA equals bim2 into lstContabil, then sums
        // their final balances into the "3" parameters.
        try {
            // The WHERE clause is built by concatenation: the organ id is quoted by Util.quotarStr
            // and the exercise and month are numbers.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"+
                         "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n" +
                         "AND ID_EXERCICIO = " + Global.exercicio + "\n" +                     
                         "AND MES_REFERENCIA = " + bim2 + "\n" +                     
                         "AND ARMAZENADO = 'S'\n" +                     
                         "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";                  
                        
            // A new transaction is opened and closed around the read; the query itself runs
            // through acesso.newQuery.
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // With no stored file the method shows an error and returns early, so none of the
                // "3" parameters are put in the map.
                if(rs.getRowCount() == 0) {
                    Util.erro("Faltam arquivos contabil no Orgão ", "");
                    return;
                }

                // GERA O ARQUIVO DESCOMPACTADO E LE
                while(rs.next()) {
                    String xml;
                    // A COMPACTADO flag of "S" means DOCUMENTO holds compressed bytes that must be
                    // unpacked before parsing; any other value is parsed as is. new String uses
                    // the platform's default charset.
                    if(Util.extrairStr(rs.getString(1)).equals("S")) 
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else 
                        xml = new String(rs.getBytes(2));
                    try {
                        // The replacer keeps single underscores in element names, matching the
                        // trailing-underscore class names such as BalanceteContabilGeral_.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        // Registers the balancete classes and aliases on this XStream instance; a
                        // fresh instance is set up for every file.
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        // A file that fails to parse or is not a BalanceteContabilGeral_ is
                        // reported and skipped, and the loop goes on with the next row.
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch(Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }                           
            } finally {
                // Runs even on the early return above, so the transaction is closed in every case
                // where it was opened.
                c.close();
                System.gc();
            }
        } catch(Exception ex) {
            Util.erro("Falha ao imprimir relatório.",ex);
        }
        
        // VARIAVEIS CONTABEIS
        double dividaConsolidada3 = 0, ativoDisp3 = 0, haveresFinan3 = 0;
        // Each total is a signed sum of final balances: prefixes in the first group of a pair add,
        // those in the second subtract.
        double restoPagar3 = 0, passivoReconh3 = 0;
        
        // lstContabil may still hold entries left by an earlier call; only files whose descriptor
        // month equals bim2 contribute to the sums.
        for(int i = 0; i < lstContabil.size(); i++) {
            contabil = (BalanceteContabilGeral_) lstContabil.get(i);
            
            // Each movement is tested against every group independently, so one account can feed
            // several totals; 223000000, for example, adds to both dividaConsolidada3 and
            // passivoReconh3.
            for (Iterator it = contabil.getMovimentoContabil().iterator(); it.hasNext();) {
                MovimentoMensal_ mm = (MovimentoMensal_) it.next();
                // startsWith compares the whole nine-digit string, so "112000000" matches only
                // accounts beginning with those exact digits, not "112120000". Example: 111000000
                // at 500.00 and 111120000 at 80.00 give ativoDisp3 = 420.00. A prefix listed twice
                // in an || chain still adds only once per movement.
                String conta = mm.getCodigoContabil().getContaContabil();
                // TOTAIS CONTABEIS ESTAO SENDO SOMADOS
                if(contabil.getDescritor().getMesExercicio() == bim2) {
                    // DIVIDA CONSOLIDADA I = EXIGIVEL A LONGO PRAZO + DIVIDA CONSOLIDADA
                    if(conta.startsWith("211110303") ||
                            conta.startsWith("211110403") ||
                            conta.startsWith("211210303") ||
                            conta.startsWith("211210403") ||
                            conta.startsWith("213110303") ||
                            conta.startsWith("213110403") ||
                            conta.startsWith("213110603") ||
                            conta.startsWith("213110703") ||
                            conta.startsWith("212000000") ||
                            conta.startsWith("224110600") ||
                            conta.startsWith("224130600") ||
                            conta.startsWith("224210300") ||
                            conta.startsWith("224310300") ||
                            conta.startsWith("222000000") ||
                            conta.startsWith("224110600") ||
                            conta.startsWith("224130600") ||
                            conta.startsWith("224210300") ||
                            conta.startsWith("224310300") ||
                            conta.startsWith("221410000") ||
                            conta.startsWith("221430000") ||
                            conta.startsWith("221110000") ||
                            conta.startsWith("221210000") ||
                            conta.startsWith("221300000") ||
                            conta.startsWith("221439900") ||
                            conta.startsWith("221440000") ||
                            conta.startsWith("221450000") ||
                            conta.startsWith("222300000") ||
                            conta.startsWith("222400000") ||
                            conta.startsWith("222500000") ||
                            conta.startsWith("222600000") ||
                            conta.startsWith("222800000") ||
                            conta.startsWith("222900000") ||
                            conta.startsWith("223000000") ||
                            conta.startsWith("224110000") ||
                            conta.startsWith("224130000") ||
                            conta.startsWith("224140000") ||
                            conta.startsWith("224150000") ||
                            conta.startsWith("224210000") ||
                            conta.startsWith("224310000") ||
                            conta.startsWith("227100000") ||
                            conta.startsWith("227300000") ||
                            conta.startsWith("227400000") ||
                            conta.startsWith("227600000") ||
                            conta.startsWith("227900000") ||
                            conta.startsWith("228000000"))
                        dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // DIVIDA CONSOLIDADA II = FGTS + DEMAIS DEPOSITOS
                    if(conta.startsWith("221210102") || conta.startsWith("223110302") ||
                            conta.startsWith("228910402") || conta.startsWith("228920000")) 
                        dividaConsolidada3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // ATIVO DISPONIVEL1 = CAIXA E EQUIVALENTE DE CAIXA
                    if(conta.startsWith("111000000")) 
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();                        
                    // ATIVO DISPONIVEL2 = RESTOS A PAGAR EMPENHADOS
                    if(conta.startsWith("111120000")) 
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // HAVERES FINANCEIROS1 = CRÉD. PREVID., DIV. A RECEBER E DEPOSITOS DE DIV. FINANC.
                    if(conta.startsWith("112000000") || conta.startsWith("113000000") || conta.startsWith("114000000"))
                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // HAVERES FINANCEIROS2 = AT.FINANC. NEGOCIO, AT.NÃO FINANC.JUDIC.
                    if(conta.startsWith("112120000") ||  conta.startsWith("112220000") ||
                            conta.startsWith("112320000") || conta.startsWith("112420000") ||
                            conta.startsWith("112920000") || conta.startsWith("113520000") ||
                            conta.startsWith("113820000") || conta.startsWith("113920000"))
                        haveresFinan3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // RESTOS A PAGAR1 = RESTOS A PAGAR PROCESSADOS E LIQUIDADOS + RESTOS A PAGAR NÃO PROCESSADOS
                    if(conta.startsWith("211110201") || conta.startsWith("211110202") ||
                            conta.startsWith("211210200") || conta.startsWith("211310200") ||
                            conta.startsWith("213110200") || conta.startsWith("213110503") ||
                            conta.startsWith("213210200") || conta.startsWith("218910103") ||
                            conta.startsWith("218910802") || conta.startsWith("218911102") ||
                            conta.startsWith("218919902"))
                            restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();

                    // PASSIVOS RECONHECIDOS = DEPOSITOS NÃO JUDICIAIS
                    if(conta.startsWith("223000000") || conta.startsWith("221000000") ||
                            conta.startsWith("228919906") || conta.startsWith("228919905"))
                        passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // PASSIVOS RECONHECIDOS = FGTS     
                    if(conta.startsWith("221420000") || conta.startsWith("221210102") ||
                            conta.startsWith("223110302"))
                        passivoReconh3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                }
            }
        }
        
        // PARAMETROS CONTABEIS DO BIMESTRE ATUAL
        param.put("dividaConsolidada3", dividaConsolidada3);
        // Keys ending in 3 are the current bimester's closing balances read by the template.
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        param.put("passivoReconh3", passivoReconh3);
    }
    
    /**
     * Sums the budgeted revenue for account 621200000 with the chosen classification from the
     * conta corrente files of months 1 to bim2, giving the opening value (1), the value up to the
     * previous bimester (2) and up to the current one (3).
     */
    public void getReceitaPrivativa(Map param) {
        
        // Local list, unlike lstContabil, so this method does not touch the state the balancete
        // helpers share.
        ArrayList lstCorrente = new ArrayList();
        try {
            // Uses <= bim2 to fetch all months of the year so far, since totals 2 and 3 are
            // cumulative.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"+
                         "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n" +
                         "AND ID_EXERCICIO = " + Global.exercicio + "\n" +                     
                         "AND MES_REFERENCIA <= " + bim2 + "\n" +                     
                         "AND ARMAZENADO = 'S'\n" +                     
                         "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";                  
                        
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Fewer rows than bim2 means a month is missing; the method then warns and returns
                // without putting any receitaPrivat key.
                if(rs.getRowCount() < bim2) {
                    Util.mensagemAlerta("Faltam arquivos corrente no Orgão ");
                    return;
                }

                // GERA O ARQUIVO DESCOMPACTADO E LE
                while(rs.next()) {
                    String xml;
                    // Same compressed/plain rule as the balancete files; a parse failure only
                    // skips that file.
                    if(Util.extrairStr(rs.getString(1)).equals("S")) 
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else 
                        xml = new String(rs.getBytes(2));
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        // Set up with the exercise year, unlike the balancete parser which gets 0.
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch(Exception ex) {
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }
            } finally {
                c.close();
                System.gc();
            }
        } catch(Exception ex) {
            Util.erro("Falha ao imprimir relatório.",ex);
        }
        
        // VARIAVEIS
        double receitaPrivat1 = 0, receitaPrivat2 = 0, receitaPrivat3 = 0;
        
        // Files can arrive in any order; each one's descriptor month decides which totals it
        // feeds.
        for(int j = 0; j < lstCorrente.size(); j++) {
            DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            
            // Only entries that are PrevisaoReceitaOrcamentaria_ are considered; other conta
            // corrente kinds are ignored.
            for (Iterator it = corrente.getContasCorrentes().iterator(); it.hasNext();) {
                ContaCorrente mm = (ContaCorrente) it.next();
                // VERIFICAR SE É RECEITA PREVISTA 
                if(mm instanceof PrevisaoReceitaOrcamentaria_) {
                    // substring(3) drops the first three characters of the classification before
                    // testing the "221101" prefix, and throws if the classification is shorter
                    // than three characters.
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    // RECEITA PRIVATIVA
                    if(pr.getContaContabil().equals("621200000") &&
                            pr.getClassificacaoEconomicaReceita().substring(3).startsWith("221101")) {
                        // TOTAL DE JAN. ANO DE EXERCICIO
                        if(corrente.getDescritor().getMesExercicio() == 1) {
                            // Total 1 comes only from January's opening balance: positive when its
                            // nature is "C", negated otherwise.
                            if(pr.getMovimentoContabil().getNatInicial().equals("C"))
                                receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                            else
                                receitaPrivat1 += -1.0 * pr.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        // TOTAL ANTERIOR
                        if(corrente.getDescritor().getMesExercicio() <= (bim2-2)) {
                            // Net movement signed by final nature: with natFinal "C", credit 1000
                            // and debit 200 add 800; otherwise debit minus credit is added. For
                            // bim2 = 6 this sums months 1 to 4.
                            if(pr.getMovimentoContabil().getNatFinal().equals("C"))
                                receitaPrivat2 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            else
                                receitaPrivat2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                        // TOTAL ATUAL
                        if(corrente.getDescritor().getMesExercicio() <= bim2) {
                            // Same signed sum over months 1 to bim2; for bim2 = 6 this covers
                            // months 1 to 6.
                            if(pr.getMovimentoContabil().getNatFinal().equals("C"))
                                receitaPrivat3 += (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            else
                                receitaPrivat3 += (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl());
                        }
                    }
                }
            }
        }
        
        // For the first bimester receitaPrivat2 is then replaced by the opening value, since bim2
        // - 2 = 0 matches no month.
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        
        // COPIA DADOS DO PRIMEIRO BIMESTRE
        if(bim2 == 2)
            param.put("receitaPrivat2", receitaPrivat1);
        
    }
    
    // MOVIMENTO CONTABIL DO BIMESTRE ANTERIOR
    public void getBimAnterior(Map param) {
        // Replaces the list filled by getBimAtual, so the previous bimester's files are summed on
        // their own.
        lstContabil = new ArrayList();
        try {
            // Same read as getBimAtual but for month bim2 - 2, e.g. month 4 when bim2 is 6. Only
            // called when bim2 is not 2.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"+
                         "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n" +
                         "AND ID_EXERCICIO = " + Global.exercicio + "\n" +                     
                         "AND MES_REFERENCIA = " + (bim2-2) + "\n" +                     
                         "AND ARMAZENADO = 'S'\n" +                     
                         "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";                  
                        
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // With no file for that month the method warns and returns without putting any "2"
                // parameter.
                if(rs.getRowCount() == 0) {
                    Util.mensagemAlerta("Faltam arquivos contabil no Orgão ");
                    return;
                }

                // GERA O ARQUIVO DESCOMPACTADO E LE
                while(rs.next()) {
                    String xml;
                    if(Util.extrairStr(rs.getString(1)).equals("S")) 
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else 
                        xml = new String(rs.getBytes(2));
                    
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch(Exception ex) {
                        // A file that fails to parse is reported and skipped; the remaining rows
                        // are still read.
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }                           
            } finally {
                c.close();
                System.gc();
            }
        } catch(Exception ex) {
            Util.erro("Falha ao imprimir relatório.",ex);
        }
        
        // VARIAVEIS CONTABEIS
        double dividaConsolidada2 = 0, ativoDisp2 = 0, haveresFinan2 = 0;
        double restoPagar2 = 0, passivoReconh2 = 0;
        
        // Same prefix groups and signs as getBimAtual; only files whose descriptor month equals
        // bim2 - 2 count.
        for(int i = 0; i < lstContabil.size(); i++) {
            contabil = (BalanceteContabilGeral_) lstContabil.get(i);
            
            for (Iterator it = contabil.getMovimentoContabil().iterator(); it.hasNext();) {
                MovimentoMensal_ mm = (MovimentoMensal_) it.next();
                String conta = mm.getCodigoContabil().getContaContabil();
                // TOTAIS CONTABEIS ESTAO SENDO SOMADOS
                if(contabil.getDescritor().getMesExercicio() == (bim2-2)) {
                    // DIVIDA CONSOLIDADA I = EXIGIVEL A LONGO PRAZO + DIVIDA CONSOLIDADA
                    if(conta.startsWith("211110303") ||
                            conta.startsWith("211110403") ||
                            conta.startsWith("211210303") ||
                            conta.startsWith("211210403") ||
                            conta.startsWith("213110303") ||
                            conta.startsWith("213110403") ||
                            conta.startsWith("213110603") ||
                            conta.startsWith("213110703") ||
                            conta.startsWith("212000000") ||
                            conta.startsWith("224110600") ||
                            conta.startsWith("224130600") ||
                            conta.startsWith("224210300") ||
                            conta.startsWith("224310300") ||
                            conta.startsWith("222000000") ||
                            conta.startsWith("224110600") ||
                            conta.startsWith("224130600") ||
                            conta.startsWith("224210300") ||
                            conta.startsWith("224310300") ||
                            conta.startsWith("221410000") ||
                            conta.startsWith("221430000") ||
                            conta.startsWith("221110000") ||
                            conta.startsWith("221210000") ||
                            conta.startsWith("221300000") ||
                            conta.startsWith("221439900") ||
                            conta.startsWith("221440000") ||
                            conta.startsWith("221450000") ||
                            conta.startsWith("222300000") ||
                            conta.startsWith("222400000") ||
                            conta.startsWith("222500000") ||
                            conta.startsWith("222600000") ||
                            conta.startsWith("222800000") ||
                            conta.startsWith("222900000") ||
                            conta.startsWith("223000000") ||
                            conta.startsWith("224110000") ||
                            conta.startsWith("224130000") ||
                            conta.startsWith("224140000") ||
                            conta.startsWith("224150000") ||
                            conta.startsWith("224210000") ||
                            conta.startsWith("224310000") ||
                            conta.startsWith("227100000") ||
                            conta.startsWith("227300000") ||
                            conta.startsWith("227400000") ||
                            conta.startsWith("227600000") ||
                            conta.startsWith("227900000") ||
                            conta.startsWith("228000000"))
                        dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // DIVIDA CONSOLIDADA II = FGTS + DEMAIS DEPOSITOS
                    if(conta.startsWith("221210102") || conta.startsWith("223110302") ||
                            conta.startsWith("228910402") || conta.startsWith("228920000")) 
                        dividaConsolidada2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // ATIVO DISPONIVEL1 = CAIXA E EQUIVALENTE DE CAIXA
                    if(conta.startsWith("111000000")) 
                        ativoDisp2 += mm.getMovimentoContabil().getSaldoFinalDbl();                        
                    // ATIVO DISPONIVEL2 = RESTOS A PAGAR EMPENHADOS
                    if(conta.startsWith("111120000")) 
                        ativoDisp2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // HAVERES FINANCEIROS1 = CRÉD. PREVID., DIV. A RECEBER E DEPOSITOS DE DIV. FINANC.
                    if(conta.startsWith("112000000") || conta.startsWith("113000000") || conta.startsWith("114000000"))
                        haveresFinan2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // HAVERES FINANCEIROS2 = AT.FINANC. NEGOCIO, AT.NÃO FINANC.JUDIC.
                    if(conta.startsWith("112120000") ||  conta.startsWith("112220000") ||
                            conta.startsWith("112320000") || conta.startsWith("112420000") ||
                            conta.startsWith("112920000") || conta.startsWith("113520000") ||
                            conta.startsWith("113820000") || conta.startsWith("113920000"))
                        haveresFinan2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    // RESTOS A PAGAR1 = RESTOS A PAGAR PROCESSADOS E LIQUIDADOS + RESTOS A PAGAR NÃO PROCESSADOS
                    if(conta.startsWith("211110201") || conta.startsWith("211110202") ||
                            conta.startsWith("211210200") || conta.startsWith("211310200") ||
                            conta.startsWith("213110200") || conta.startsWith("213110503") ||
                            conta.startsWith("213210200") || conta.startsWith("218910103") ||
                            conta.startsWith("218910802") || conta.startsWith("218911102") ||
                            conta.startsWith("218919902"))
                            restoPagar2 += mm.getMovimentoContabil().getSaldoFinalDbl();

                    // PASSIVOS RECONHECIDOS = DEPOSITOS NÃO JUDICIAIS
                    if(conta.startsWith("223000000") || conta.startsWith("221000000") ||
                            conta.startsWith("228919906") || conta.startsWith("228919905"))
                        passivoReconh2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    // PASSIVOS RECONHECIDOS = FGTS     
                    if(conta.startsWith("221420000") || conta.startsWith("221210102") ||
                            conta.startsWith("223110302"))
                        passivoReconh2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                }
            }
        }
        
        // PARAMETROS CONTABEIS DO BIMESTRE ANTERIOR
        param.put("dividaConsolidada2", dividaConsolidada2);
        // Keys ending in 2 hold the previous bimester's closing balances.
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        param.put("passivoReconh2", passivoReconh2);
    }
    
    // SALDOS INICIAIS DO EXERCICIO (ARQUIVO DE JANEIRO)
    public void getDezembro(Map param) {
        // Replaces lstContabil again; it must run after the other helpers because its result for
        // bim2 = 2 is written into the "2" keys.
        lstContabil = new ArrayList();
        try {
            // Opening balances are taken from the month 1 file, whose initial balance is the
            // balance carried into the exercise.
            String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"+
                         "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n" +
                         "AND ID_EXERCICIO = " + Global.exercicio + "\n" +                     
                         "AND MES_REFERENCIA = 1 \n" +                     
                         "AND ARMAZENADO = 'S'\n" +                     
                         "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";                  
                        
            Connection c = null;
            try {
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // With no January file the method returns early, so neither the "1" keys nor the
                // dividaConsolidada1 value from RptSyririaDividaLiquida are set.
                if(rs.getRowCount() == 0) {
                    Util.mensagemAlerta("Faltam arquivos contabil no Orgão ");
                    return;
                }

                // GERA O ARQUIVO DESCOMPACTADO E LE
                while(rs.next()) {
                    String xml;
                    if(Util.extrairStr(rs.getString(1)).equals("S")) 
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else 
                        xml = new String(rs.getBytes(2));
                    
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch(Exception ex) {
                        Util.mensagemErro("Arquivo Invalido");
                    }
                }                           
            } finally {
                c.close();
                System.gc();
            }
        } catch(Exception ex) {
            Util.erro("Falha ao imprimir relatório.",ex);
        }
        
        // VARIAVEIS CONTABEIS
        double ativoDisp1 = 0, haveresFinan1 = 0;
        double restoPagar1 = 0, passivoReconh1 = 0;
        
        // No month filter here: every loaded file is summed, which relies on the query returning
        // only month 1.
        for(int i = 0; i < lstContabil.size(); i++) {
            contabil = (BalanceteContabilGeral_) lstContabil.get(i);
            
            // Uses getSaldoInicialDbl instead of the final balance, with the same prefix groups
            // and signs as the bimester sums, except the consolidated debt groups.
            for (Iterator it = contabil.getMovimentoContabil().iterator(); it.hasNext();) {
                MovimentoMensal_ mm = (MovimentoMensal_) it.next();
                // Example: 112000000 opening at 300.00 and 112120000 at 50.00 give haveresFinan1 =
                // 250.00.
                String conta = mm.getCodigoContabil().getContaContabil();
              
                // ATIVO DISPONIVEL1 = CAIXA E EQUIVALENTE DE CAIXA
                if(conta.startsWith("111000000")) 
                    ativoDisp1 += mm.getMovimentoContabil().getSaldoInicialDbl();                        
                // ATIVO DISPONIVEL2 = RESTOS A PAGAR EMPENHADOS
                if(conta.startsWith("111120000")) 
                    ativoDisp1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                // HAVERES FINANCEIROS1 = CRÉD. PREVID., DIV. A RECEBER E DEPOSITOS DE DIV. FINANC.
                if(conta.startsWith("112000000") || conta.startsWith("113000000") || conta.startsWith("114000000"))
                    haveresFinan1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                // HAVERES FINANCEIROS2 = AT.FINANC. NEGOCIO, AT.NÃO FINANC.JUDIC.
                if(conta.startsWith("112120000") ||  conta.startsWith("112220000") ||
                        conta.startsWith("112320000") || conta.startsWith("112420000") ||
                        conta.startsWith("112920000") || conta.startsWith("113520000") ||
                        conta.startsWith("113820000") || conta.startsWith("113920000"))
                    haveresFinan1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                // RESTOS A PAGAR1 = RESTOS A PAGAR PROCESSADOS E LIQUIDADOS + RESTOS A PAGAR NÃO PROCESSADOS
                if(conta.startsWith("211110201") || conta.startsWith("211110202") ||
                        conta.startsWith("211210200") || conta.startsWith("211310200") ||
                        conta.startsWith("213110200") || conta.startsWith("213110503") ||
                        conta.startsWith("213210200") || conta.startsWith("218910103") ||
                        conta.startsWith("218910802") || conta.startsWith("218911102") ||
                        conta.startsWith("218919902"))
                        restoPagar1 += mm.getMovimentoContabil().getSaldoInicialDbl();

                // PASSIVOS RECONHECIDOS = DEPOSITOS NÃO JUDICIAIS
                if(conta.startsWith("223000000") || conta.startsWith("221000000") ||
                        conta.startsWith("228919906") || conta.startsWith("228919905"))
                    passivoReconh1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                // PASSIVOS RECONHECIDOS = FGTS     
                if(conta.startsWith("221420000") || conta.startsWith("221210102") ||
                        conta.startsWith("223110302"))
                    passivoReconh1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
            }
        }
        
        // OBTENDO TOTAIS ANTERIORES
        RptSyririaDividaLiquida rpt = 
            new RptSyririaDividaLiquida(acesso, true, 0, null, Global.exercicio + "04", null);
        // dividaConsolidada1 comes from RptSyririaDividaLiquida and not from the account prefixes
        // used for the other totals.
        rpt.getBalancoSyriria(null);
        
        // PARAMETROS CONTABEIS DO SALDO INICIAL
        param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
        // Keys ending in 1 hold the opening balances of the exercise.
        param.put("ativoDisp1", ativoDisp1);
        param.put("haveresFinan1", haveresFinan1);
        param.put("restoPagar1", restoPagar1);
        param.put("passivoReconh1", passivoReconh1);

        // COPIA DADOS DO PRIMEIRO BIMESTRE
        if(bim2 == 2) {   
            // For the first bimester getBimAnterior was skipped, so the "2" keys come from the
            // opening balances, including the debt total from RptSyririaDividaLiquida.
            param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
            param.put("ativoDisp2", ativoDisp1);
            param.put("haveresFinan2", haveresFinan1);
            param.put("restoPagar2", restoPagar1);
            param.put("passivoReconh2", passivoReconh1);
        }
    }

    /**
     * Read by exibirRelatorio after the fill to decide whether to store the report.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio for the setting to take effect; the constructor leaves
     * it false.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
    
}
