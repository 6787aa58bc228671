/*
 * Builds the consolidated nominal-result report for one bimester. It reads the SYRIRIA files
 * stored in CONTABIL_TRIBUNAL_ARQUIVO for the organs listed in CONTABIL_ORGAO, sums balances by
 * account-code prefix and passes the totals to a Jasper template as parameters. exibirRelatorio
 * drives the run: it loads the header and signatures, fills the organ list, then calls
 * getBimAtual, getReceitaPrivativa, getBimAnterior (skipped when bim2 is 2) and getDezembro, each
 * of which puts keys into one shared parameter map. The balance-sheet loaders share the
 * lstContabil list and the contabil_2 cursor. The filled report is optionally registered through
 * Funcao, then shown or printed, and the progress dialog opened by the constructor is closed at
 * the end.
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
 * Consolidated nominal-result report. It reads each organ's stored SYRIRIA files, sums balances
 * across organs, and fills the Jasper report with the totals as parameters.
 */
public class RptSyririaNominalConsolidado {

    
    /**
     * Database access used for every query. Each loader also opens a transaction through it and
     * closes that transaction in its finally block.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown from construction until the end of exibirRelatorio, which disposes it
     * whether or not the report was filled.
     */
    private DlgProgresso progress;
    /**
     * Reused as the loop cursor by getBimAtual, getBimAnterior and getDezembro, so after a run it
     * holds the last balance sheet read by getDezembro.
     */
    private BalanceteContabilGeral_ contabil_2; //Balancete Contabil para Syriria
    /**
     * Parsed balance sheets for the loader that is running. getBimAtual appends to the list as it
     * stands. getBimAnterior and getDezembro replace it with a new list before loading.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Taken from the caller and stored. The methods shown read bim2 instead.
     */
    private int bim1;
    /**
     * Month number matched against MES_REFERENCIA and the descriptor month. bim2 - 2 is used as
     * the closing month of the previous bimester, and bim2 == 2 is handled as the first bimester,
     * whose previous column comes from the opening figures.
     */
    private int bim2;
    /**
     * Bimester label such as "3º BIMESTRE". It only chooses the period title text in
     * exibirRelatorio.
     */
    private String bimestre;
    /**
     * True shows the filled report in a viewer. False sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    /**
     * Organ ids filled by preencherOrgao. The loaders iterate this list, so it must be filled
     * before any of them runs.
     */
    private List<String> orgaos;
    /**
     * When true, exibirRelatorio registers the filled report through Funcao.inserirRelatorioTransp
     * before showing or printing it.
     */
    private boolean enviarTransp;

    /**
     * Stores the period settings and opens the progress dialog owned by dlg. No data is read until
     * exibirRelatorio is called.
     */
    public RptSyririaNominalConsolidado(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {

        this.acesso = acesso;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;

        // The dialog is made visible and painted at once through update(getGraphics()), so the
        // message appears before the long loading work that follows.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());


    }


    /**
     * Assembles every report parameter, fills the template and shows or prints the result. Errors
     * while filling are reported in a dialog and do not propagate. Exceptions raised earlier,
     * during loading, are not caught here.
     */
    public void exibirRelatorio() {
        
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // Header data comes from the current organ only, Global.Orgao.id. The balance figures come
        // from all organs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked. If no row matches, the getString calls throw,
            // the exception is printed, and the name, city, state and coat of arms stay null, so
            // the report gets null header parameters and an image-less icon.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The coat of arms is decoded from the stored bytes only when the column is not null.
        // Otherwise brasao stays an empty ImageIcon, and getImage() passes no image to the "logo"
        // parameter.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }


        // Footer text in the form "user name - date", using today's date converted by
        // Util.parseSqlToBrDate.
        String usuario_data = new String(Global.Usuario.nome + " - ");
        usuario_data += Util.parseSqlToBrDate(new Date());

        // The period title always runs from January to the last month of the bimester. A label
        // that matches none of the six cases leaves nome_bim as the empty string.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }

        // Raw map shared by all loaders. The Jasper template reads its entries as parameters by
        // key.
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and roles come from the row of the current fiscal year in EXERCICIO.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // As with the organ query, next() is not checked. The getString calls depend on the year's
        // row existing.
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

        
        // Must run before the loaders below, because they iterate the orgaos list it fills.
        preencherOrgao();
        
        // getBimAtual runs first because it appends to lstContabil without clearing it.
        // getBimAnterior and getDezembro each start a new list. A loader that finds a file missing
        // returns early and leaves its keys out of the map.
        getBimAtual(parametros);
        getReceitaPrivativa(parametros);
        // For the first bimester (bim2 == 2) there is no earlier bimester to load. getDezembro and
        // getReceitaPrivativa then fill the column-2 keys from the opening figures instead.
        if(bim2 != 2 ){
            getBimAnterior(parametros);
        }
        // Besides the column-1 keys, getDezembro overwrites the column-2 keys when bim2 is 2.
        getDezembro(parametros);


        // This one-row query only gives the template a detail row to iterate. All figures reach
        // the report through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);


            // The compiled template is loaded from the classpath. If the resource is missing, the
            // fill fails and the error dialog below is shown.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/resultadoNominal_syriria.jasper"), parametros, jrRS);
            
            if(isEnviarTransp()){
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RESULTADO NOMINAL - VER. 25/07/2019", 73);
                
                // The filled report is stored under the type id looked up above, with bim2 as the
                // period and the current organ and user.
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, bim2, Global.Orgao.id, id, Global.Usuario.nome);
            }
            
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure while filling, registering, viewing or printing ends here. The user gets
            // a generic message and the exception text goes to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }
    
    /**
     * Loads every organ id from CONTABIL_ORGAO, ordered by id, so the consolidation covers all
     * organs and not just Global.Orgao.id. A new list is created on each call, so repeated calls
     * do not duplicate ids.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<>();
        
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
                     "ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        while(qry.next()){
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }
    
    /**
     * Loads each organ's stored balance sheet for month bim2 and sums its closing balances into
     * the column-3 totals. For example, with bim2 = 6 only files with MES_REFERENCIA 6 are read.
     */
    public void getBimAtual(Map param){

        for(String org : orgaos){
            try {
                // Only stored files (ARMAZENADO = 'S') with the isolated-accounts description
                // count. The organ id is quoted with Util.quotarStr, and the year and month are
                // concatenated as numbers.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = "+Util.quotarStr(org)+"\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = " + (bim2) + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;

                try {

                    // A transaction is opened per organ and closed in the finally block below,
                    // including on the early return.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // The first organ with no file stops the whole method: the return skips the
                    // remaining organs and the summing, so none of the column-3 keys are put into
                    // the map.
                    if (rs.getRowCount() == 0) {
                        Util.erro("Faltam arquivos corrente no Orgão ", "");
                        return;
                    }

                    while (rs.next()) {

                        String xml;

                        // COMPACTADO = 'S' marks a compressed document, which is unpacked before
                        // use. Otherwise the bytes are decoded directly with the platform default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {

                            // A new XStream is set up for each document.
                            // ExportarContasContabeis.prepararXStream configures it with the same
                            // class mapping used when the balance sheets are exported, so fromXML
                            // returns a BalanceteContabilGeral_.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);

                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A document that fails to parse is reported and skipped. The
                            // remaining documents and organs are still loaded.
                            Util.erro("Arquivo Invalido", ex);
                        }

                    }

                } finally {
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                // Database or decompression errors are reported per organ, and the loop moves on
                // to the next organ.
                Util.erro("Falha ao imprimir relatório.", ex);
            }

        }
        
        // The accumulators start at zero. With no matching accounts, each total stays 0 and is
        // still put into the map.
        double dividaConsolidada3 = 0;
        double ativoDisp3 = 0;
        double haveresFinan3 = 0;
        double restoPagar3 = 0;
        double passivoReconh3 = 0;

        for(int i=0; i < lstContabil.size(); i++){
            
             contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
             
             for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                 String conta = mm.getCodigoContabil().getContaContabil();
                 // Only balance sheets whose own descriptor month equals bim2 are counted, on top
                 // of the month filter in the SQL.
                 if(contabil_2.getDescritor().getMesExercicio() == bim2){

                    //================================================================
                    //Dívida Consolidada Bruta:  Saldo Final mês analizado
                    //================================================================
                    if((conta.startsWith("211110303") || conta.startsWith("211110403")
                        || conta.startsWith("211210303") || conta.startsWith("211210403") 
                        || conta.startsWith("213110303") || conta.startsWith("213110403")
                        || conta.startsWith("213110603") || conta.startsWith("213110703") 
                        || conta.startsWith("212000000") || conta.startsWith("224110600") 
                        || conta.startsWith("224130600") || conta.startsWith("224210300")                     
                        || conta.startsWith("224310300") || conta.startsWith("222000000") 
                        || conta.startsWith("224110600") || conta.startsWith("224130600")                     
                        || conta.startsWith("224210300") || conta.startsWith("224310300")
                        || conta.startsWith("221410000") || conta.startsWith("221430000") 
                        || conta.startsWith("221110000") || conta.startsWith("221210000") 
                        || conta.startsWith("221300000") || conta.startsWith("221439900")
                        || conta.startsWith("221440000") || conta.startsWith("221450000")
                        || conta.startsWith("222300000") || conta.startsWith("222400000") 
                        || conta.startsWith("222500000") || conta.startsWith("222600000")
                        || conta.startsWith("222800000") || conta.startsWith("222900000")
                        || conta.startsWith("223000000") || conta.startsWith("224110000")
                        || conta.startsWith("224130000") || conta.startsWith("224140000")
                        || conta.startsWith("224150000") || conta.startsWith("224210000")
                        || conta.startsWith("224310000") || conta.startsWith("227100000")
                        || conta.startsWith("227300000") || conta.startsWith("227400000")
                        || conta.startsWith("227600000") || conta.startsWith("227900000")
                        || conta.startsWith("228000000"))) {
                        // Sums the closing balance as returned by getSaldoFinalDbl. Any sign the
                        // file gives the balance is kept.
                        dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl(); 
                     }
                    //================================================================
                    //Dívida Consolidada Bruta: Descontar restos a pagar não processados
                    //================================================================
                    if(conta.startsWith("221210102") || conta.startsWith("223110302")
                       || conta.startsWith("228910402") || conta.startsWith("228920000")){
                       // Subtracted after the additions above. For example, a matching addition of
                       // 5000 and "221210102" at 300 give dividaConsolidada3 = 4700.
                       dividaConsolidada3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    //================================================================
                    //Ativido disponível: Saldo Final mês analizado
                    //================================================================                    
                    if (conta.startsWith("111000000")) {
                        // Example: "111000000" closing at 1000 and "111120000" closing at 200 give
                        // ativoDisp3 = 1000 - 200 = 800.
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Ativido disponível: Descontar os depósitos do RPPS
                    //================================================================                                        
                    if(conta.startsWith("111120000")){
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Haveres Finaceiros: Saldo Final mês analizado
                    //================================================================  
                    if(conta.startsWith("112000000") || conta.startsWith("113000000")
                       || conta.startsWith("114000000")){
                        // Sums the accounts starting 112, 113 and 114 with trailing zeros, less
                        // the eight deductions below.
                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                   //================================================================
                    //Haveres Finaceiros: descontar ativo realizado a longo prazo e avais e fianças concedidas
                    //================================================================                     
                    if(conta.startsWith("112120000") || conta.startsWith("112220000")
                       || conta.startsWith("112320000") || conta.startsWith("112420000")
                       || conta.startsWith("112920000") || conta.startsWith("113520000")
                       || conta.startsWith("113820000") || conta.startsWith("113920000")){
                        haveresFinan3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Restos a Pagar: Saldo Final mês analizado
                    //================================================================                     
                    if(conta.startsWith("211110201") || conta.startsWith("211110202") 
                       || conta.startsWith("211210200") || conta.startsWith("211310200")
                       || conta.startsWith("213110200") || conta.startsWith("213110503") 
                       || conta.startsWith("213210200") || conta.startsWith("218910103")
                       || conta.startsWith("218910802") || conta.startsWith("218911102")
                       || conta.startsWith("218919902")){
                        // Only additions build this total. Nothing is subtracted from it.
                        restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                   
                    //================================================================
                    //Passivo Reconhecido: Saldo Final mês analizado
                    //================================================================                        
                    if(conta.startsWith("223000000") || conta.startsWith("221000000")
                       || conta.startsWith("228919906") || conta.startsWith("228919905")){
                        // "223000000" also counts toward dividaConsolidada3 above, because each
                        // total is tested separately.
                        passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Passivo Reconhecido: Descontar restos a pagar não processados
                    //================================================================                         
                    if (conta.startsWith("221420000") || conta.startsWith("221210102")
                         || conta.startsWith("223110302")) {
                        passivoReconh3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                 }
             }
        }
        
        // The suffix sets the report column: 3 for the current bimester, 2 for the previous one, 1
        // for the opening figures. The keys must match the parameter names in
        // resultadoNominal_syriria.jasper.
        param.put("dividaConsolidada3", dividaConsolidada3);
        param.put("ativoDisp3", ativoDisp3);
        param.put("haveresFinan3", haveresFinan3);
        param.put("restoPagar3", restoPagar3);
        param.put("passivoReconh3", passivoReconh3);

        
    }
        
    /**
     * Same loading and prefix rules as getBimAtual, applied to month bim2 - 2 and written to the
     * column-2 keys. For example, with bim2 = 6 it reads month 4. exibirRelatorio skips it when
     * bim2 is 2.
     */
    public void getBimAnterior(Map param){
        // A new list is started, so the balance sheets loaded by getBimAtual are not counted
        // again.
        lstContabil = new ArrayList();
        
        for(String org : orgaos){
            try {
                // The closing month of the previous bimester. If this method were called with bim2
                // = 2, it would ask for month 0.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = "+Util.quotarStr(org)+"\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = " + (bim2 - 2) + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;

                try {

                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // As in getBimAtual, one organ with no file ends the method early, and none of
                    // the column-2 keys are put. The alert names the organ.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabil no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {

                        String xml;

                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {

                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);

                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }

                    }

                } finally {
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }

        }
        
        double dividaConsolidada2 = 0;
        double ativoDisp2 = 0;
        double haveresFinan2 = 0;
        double restoPagar2 = 0;
        double passivoReconh2 = 0;

        for(int i=0; i < lstContabil.size(); i++){
            
             contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
             
             for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                 String conta = mm.getCodigoContabil().getContaContabil();
                 // Keeps only sheets whose descriptor month is bim2 - 2, matching the SQL filter.
                 if(contabil_2.getDescritor().getMesExercicio() == (bim2 - 2)){

                    //================================================================
                    //Dívida Consolidada Bruta:  Saldo Final mês analizado
                    //================================================================
                    if((conta.startsWith("211110303") || conta.startsWith("211110403")
                        || conta.startsWith("211210303") || conta.startsWith("211210403") 
                        || conta.startsWith("213110303") || conta.startsWith("213110403")
                        || conta.startsWith("213110603") || conta.startsWith("213110703") 
                        || conta.startsWith("212000000") || conta.startsWith("224110600") 
                        || conta.startsWith("224130600") || conta.startsWith("224210300")                     
                        || conta.startsWith("224310300") || conta.startsWith("222000000") 
                        || conta.startsWith("224110600") || conta.startsWith("224130600")                     
                        || conta.startsWith("224210300") || conta.startsWith("224310300")
                        || conta.startsWith("221410000") || conta.startsWith("221430000") 
                        || conta.startsWith("221110000") || conta.startsWith("221210000") 
                        || conta.startsWith("221300000") || conta.startsWith("221439900")
                        || conta.startsWith("221440000") || conta.startsWith("221450000")
                        || conta.startsWith("222300000") || conta.startsWith("222400000") 
                        || conta.startsWith("222500000") || conta.startsWith("222600000")
                        || conta.startsWith("222800000") || conta.startsWith("222900000")
                        || conta.startsWith("223000000") || conta.startsWith("224110000")
                        || conta.startsWith("224130000") || conta.startsWith("224140000")
                        || conta.startsWith("224150000") || conta.startsWith("224210000")
                        || conta.startsWith("224310000") || conta.startsWith("227100000")
                        || conta.startsWith("227300000") || conta.startsWith("227400000")
                        || conta.startsWith("227600000") || conta.startsWith("227900000")
                        || conta.startsWith("228000000"))) {
                        // Same prefix set and closing-balance rule as dividaConsolidada3.
                        dividaConsolidada2 += mm.getMovimentoContabil().getSaldoFinalDbl(); 
                     }
                    //================================================================
                    //Dívida Consolidada Bruta: Descontar restos a pagar não processados
                    //================================================================
                    if(conta.startsWith("221210102") || conta.startsWith("223110302")
                       || conta.startsWith("228910402") || conta.startsWith("228920000")){
                       // Same deductions as for column 3.
                       dividaConsolidada2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    //================================================================
                    //Ativido disponível: Saldo Final mês analizado
                    //================================================================                    
                    if (conta.startsWith("111000000")) {
                        // Same addition and RPPS deduction as ativoDisp3.
                        ativoDisp2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Ativido disponível: Descontar os depósitos do RPPS
                    //================================================================                                        
                    if(conta.startsWith("111120000")){
                        ativoDisp2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Haveres Finaceiros: Saldo Final mês analizado
                    //================================================================  
                    if(conta.startsWith("112000000") || conta.startsWith("113000000")
                       || conta.startsWith("114000000")){
                        // Same haveres prefixes and deductions as column 3.
                        haveresFinan2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                   //================================================================
                    //Haveres Finaceiros: descontar ativo realizado a longo prazo e avais e fianças concedidas
                    //================================================================                     
                    if(conta.startsWith("112120000") || conta.startsWith("112220000")
                       || conta.startsWith("112320000") || conta.startsWith("112420000")
                       || conta.startsWith("112920000") || conta.startsWith("113520000")
                       || conta.startsWith("113820000") || conta.startsWith("113920000")){
                        haveresFinan2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Restos a Pagar: Saldo Final mês analizado
                    //================================================================                     
                    if(conta.startsWith("211110201") || conta.startsWith("211110202") 
                       || conta.startsWith("211210200") || conta.startsWith("211310200")
                       || conta.startsWith("213110200") || conta.startsWith("213110503") 
                       || conta.startsWith("213210200") || conta.startsWith("218910103")
                       || conta.startsWith("218910802") || conta.startsWith("218911102")
                       || conta.startsWith("218919902")){
                        // Same restos a pagar prefixes as column 3, additions only.
                        restoPagar2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                   
                    //================================================================
                    //Passivo Reconhecido: Saldo Final mês analizado
                    //================================================================                        
                    if(conta.startsWith("223000000") || conta.startsWith("221000000")
                       || conta.startsWith("228919906") || conta.startsWith("228919905")){
                        // Same passivo prefixes and deductions as column 3.
                        passivoReconh2 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    //================================================================
                    //Passivo Reconhecido: Descontar restos a pagar não processados
                    //================================================================                         
                    if (conta.startsWith("221420000") || conta.startsWith("221210102")
                         || conta.startsWith("223110302")) {
                        passivoReconh2 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                 }
             }
        }
        
        
        // Column-2 keys. When bim2 is 2 this method is not run, and getDezembro puts these keys
        // instead.
        param.put("dividaConsolidada2", dividaConsolidada2);
        param.put("ativoDisp2", ativoDisp2);
        param.put("haveresFinan2", haveresFinan2);
        param.put("restoPagar2", restoPagar2);
        param.put("passivoReconh2", passivoReconh2);

        
    }
    
    /**
     * Sums revenue for one set of forecast entries from the per-month current-account files. It
     * builds three figures: January's opening balance (1), movement up to month bim2 - 2 (2) and
     * movement up to month bim2 (3).
     */
    public void getReceitaPrivativa(Map param){
            
        // A local list, separate from lstContabil, because these documents parse to
        // DetalheMovimentoMensal_.
        ArrayList lstCorrente = new ArrayList();
        
        for(String org : orgaos){
            try {
                // Reads every month up to and including bim2, not just one month, because columns
                // 2 and 3 are running sums.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA <= " + (bim2) + "\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                Connection c = null;

                try {

                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // Each organ must have at least bim2 stored files. For example, bim2 = 4 needs
                    // four rows. Fewer rows make the method return early, with none of the
                    // receitaPrivat keys put.
                    if (rs.getRowCount() < bim2) {
                        Util.mensagemAlerta("Faltam arquivos corrente no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {

                        String xml;

                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {

                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // Unlike the balance-sheet loaders, the XStream setup here is given
                            // the fiscal year.
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.mensagemErro("Arquivo Invalido");
                        }

                    }

                } finally {
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }

        }
        
        double receitaPrivat1 = 0;
        double receitaPrivat2 = 0;
        double receitaPrivat3 = 0;
        
        for(int j = 0; j < lstCorrente.size(); j++){
            
            DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                
                // Only forecast-revenue entries are considered. Other current-account types in the
                // same file are ignored.
                if(mm instanceof PrevisaoReceitaOrcamentaria_){
                    PrevisaoReceitaOrcamentaria_ pr  = (PrevisaoReceitaOrcamentaria_) mm;
                 
                    // Filters on account 621200000 and on a classification whose text from the
                    // fourth character on starts with "221101". A classification shorter than
                    // three characters makes substring throw here, outside any catch, and the
                    // exception leaves the method.
                    if (pr.getContaContabil().equals("621200000") && pr.getClassificacaoEconomicaReceita().substring(3).startsWith("221101")) {
                        // Column 1 uses only January's opening balance, so it is counted once no
                        // matter how many months are loaded.
                        if (corrente.getDescritor().getMesExercicio() == 1) {
                             //================================================================
                            //Receitas: saldo inicial de janeiro
                            //================================================================   
                            if(pr.getMovimentoContabil().getNatInicial().equals("C")){
                                // A credit ("C") opening nature adds the balance. Any other nature
                                // subtracts it. For example, 300 with nature "D" adds -300.
                                receitaPrivat1 += pr.getMovimentoContabil().getSaldoInicialDbl();
                            }else{
                                receitaPrivat1 += (pr.getMovimentoContabil().getSaldoInicialDbl() * -1.0);                
                            }
                          
                        }
                        
                         // Months 1 to bim2 - 2 feed column 2. For example, with bim2 = 6 months 1
                         // to 4 are added.
                         if (corrente.getDescritor().getMesExercicio() <= (bim2 - 2)) {
                             //================================================================
                            //Receitas: movimento acumulado até o bimestre anterior
                            //================================================================   
                            if(pr.getMovimentoContabil().getNatFinal().equals("C")){
                                // The sign follows the closing nature. For credit, credit 500 and
                                // debit 100 add 400. For any other nature, the same month adds
                                // -400.
                                receitaPrivat2 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()) - (pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            }else{
                                 receitaPrivat2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()) - (pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                            
                        }
                         // Months 1 to bim2 feed column 3, using the same sign rule as column 2.
                         if (corrente.getDescritor().getMesExercicio() <= bim2) {
                             //================================================================
                            //Receitas: movimento acumulado até o bimestre atual
                            //================================================================   
                            if(pr.getMovimentoContabil().getNatFinal().equals("C")){
                                receitaPrivat3 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()) - (pr.getMovimentoContabil().getMovimentoDebitoDbl());
                            }else{
                                 receitaPrivat3 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()) - (pr.getMovimentoContabil().getMovimentoCreditoDbl());
                            }
                        }
                    }
                }
                
            }
            
             
        }
        
        // All three keys are put even if no entry matched, in which case they are 0.
        param.put("receitaPrivat1", receitaPrivat1);
        param.put("receitaPrivat2", receitaPrivat2);
        param.put("receitaPrivat3", receitaPrivat3);
        // For the first bimester, month bim2 - 2 is 0, so column 2 gathered nothing. It is
        // replaced by the January opening figure.
        if(bim2 == 2){
            param.put("receitaPrivat2", receitaPrivat1);
        }

    }
    
    /**
     * Computes the opening figures from January opening balances, plus the previous total debt
     * taken from RptSyririaDividaLiquidaConsolidado.
     */
    public void getDezembro(Map param){
        
        // A new list is started so that sheets from the earlier loaders are not mixed with
        // January's.
        lstContabil = new ArrayList();
        
        for(String org : orgaos){
            try {
                // Only January files (MES_REFERENCIA = 1) are read, because their opening balances
                // are the start-of-year figures.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = "+Util.quotarStr(org)+"\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND MES_REFERENCIA = 1 \n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;

                try {

                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // One organ without a January file stops the method. None of the column-1
                    // keys, and for bim2 = 2 none of the column-2 keys, are put.
                    if (rs.getRowCount() == 0) {
                        Util.mensagemAlerta("Faltam arquivos contabeis no Orgão " + org);
                        return;
                    }

                    while (rs.next()) {

                        String xml;

                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {

                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasContabeis.prepararXStream(x, null, 0);

                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                           Util.mensagemErro("Arquivo Invalido");
                        }

                    }

                } finally {
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                Util.erro("Falha ao imprimir relatório.", ex);
            }

        }
        
        double ativoDisp1 = 0;
        double haveresFinan1 = 0;
        double restoPagar1 = 0;
        double passivoReconh1 = 0;

        // Unlike the other loaders, this loop does not check the descriptor month, so it relies on
        // the SQL filter to keep only January.
        for(int i=0; i < lstContabil.size(); i++){
            
             contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
             
             for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                 
                String conta = mm.getCodigoContabil().getContaContabil();
          
                //================================================================
                //Ativido disponível: Saldo Inicial mês analizado
                //================================================================                    
                if (conta.startsWith("111000000")) {
                    // Uses the opening balance (getSaldoInicialDbl) instead of the closing one,
                    // with the same RPPS deduction as the other columns.
                    ativoDisp1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                //================================================================
                //Ativido disponível: Descontar os depósitos do RPPS
                //================================================================                                        
                if(conta.startsWith("111120000")){
                    ativoDisp1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                //================================================================
                //Haveres Finaceiros: Saldo Inicial mês analizado
                //================================================================  
                if(conta.startsWith("112000000") || conta.startsWith("113000000")
                   || conta.startsWith("114000000")){
                    // Same haveres prefixes and deductions as the other columns, on opening
                    // balances.
                    haveresFinan1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
               //================================================================
                //Haveres Finaceiros: descontar ativo realizado a longo prazo e avais e fianças concedidas
                //================================================================                     
                if(conta.startsWith("112120000") || conta.startsWith("112220000")
                   || conta.startsWith("112320000") || conta.startsWith("112420000")
                   || conta.startsWith("112920000") || conta.startsWith("113520000")
                   || conta.startsWith("113820000") || conta.startsWith("113920000")){
                    haveresFinan1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                //================================================================
                //Restos a Pagar: Saldo Inicial mês analizado
                //================================================================                     
                if(conta.startsWith("211110201") || conta.startsWith("211110202") 
                   || conta.startsWith("211210200") || conta.startsWith("211310200")
                   || conta.startsWith("213110200") || conta.startsWith("213110503") 
                   || conta.startsWith("213210200") || conta.startsWith("218910103")
                   || conta.startsWith("218910802") || conta.startsWith("218911102")
                   || conta.startsWith("218919902")){
                    // Same restos a pagar prefixes, additions only, on opening balances.
                    restoPagar1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }

                //================================================================
                //Passivo Reconhecido: Saldo Inicial mês analizado
                //================================================================                        
                if(conta.startsWith("223000000") || conta.startsWith("221000000")
                   || conta.startsWith("228919906") || conta.startsWith("228919905")){
                    // Same passivo prefixes and deductions, on opening balances.
                    passivoReconh1 += mm.getMovimentoContabil().getSaldoInicialDbl();
                }
                //================================================================
                //Passivo Reconhecido: Descontar restos a pagar não processados
                //================================================================                         
                if (conta.startsWith("221420000") || conta.startsWith("221210102")
                     || conta.startsWith("223110302")) {
                    passivoReconh1 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                }
            }
        }
     
        // The opening consolidated debt is not summed here. It comes from
        // RptSyririaDividaLiquidaConsolidado, built with true, 0 and the fiscal year followed by
        // "04", and then filled by getBalancoSyriria(null).
        RptSyririaDividaLiquidaConsolidado rpt = new RptSyririaDividaLiquidaConsolidado(acesso, true, 0, null, Global.exercicio + "04", null);
        rpt.getBalancoSyriria(null);
        
        // getTotalDividaAnterior is read after getBalancoSyriria has run, so the two calls must
        // stay in this order.
        param.put("dividaConsolidada1", rpt.getTotalDividaAnterior());
        param.put("ativoDisp1", ativoDisp1);
        param.put("haveresFinan1", haveresFinan1);
        param.put("restoPagar1", restoPagar1);
        param.put("passivoReconh1", passivoReconh1);
       
        // With bim2 = 2, getBimAnterior was skipped, so these puts are the only source of the
        // column-2 keys, copied from the opening values.
        if(bim2 == 2){
            //Valores para o segundo bimestre igua ao de dezembro
            param.put("dividaConsolidada2", rpt.getTotalDividaAnterior());
            param.put("ativoDisp2", ativoDisp1);
            param.put("haveresFinan2", haveresFinan1);
            param.put("restoPagar2", restoPagar1);
            param.put("passivoReconh2", passivoReconh1);
        }

       
    }

    /**
     * Read by exibirRelatorio after the fill. setEnviarTransp must be called before
     * exibirRelatorio for it to take effect. The default is false.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
