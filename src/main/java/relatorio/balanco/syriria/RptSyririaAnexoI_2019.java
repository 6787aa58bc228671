/*
 * Reads the monthly current-account XML files stored in CONTABIL_TRIBUNAL_ARQUIVO, for one organ
 * or for every organ. It sums their movements into revenue columns B, C, D, F and H and spending
 * columns Q, I, L, N and M, then fills a compiled Jasper report with those sums as parameters. The
 * constructor opens a progress dialog, and exibirRelatorio closes it at the end. exibirRelatorio
 * runs the steps in a fixed order: preencherOrgao chooses the organs, getReceitas loads the files
 * into lstCorrente and sums revenue, and getDespesas sums spending from that same list. The
 * deficit or surplus is then derived from the total_realizada and total_liquidada fields those two
 * methods leave behind, and the filled report is optionally stored for transparency publishing
 * before it is shown or printed.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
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
 * Builds the bimester budget-execution report from stored SYRIRIA current-account files. Revenue
 * and spending totals are computed per report line and column, then passed as Jasper parameters.
 */
public class RptSyririaAnexoI_2019 {

    /**
     * Database access used for every query here and for the transaction connection opened per
     * organ in getReceitas.
     */
    private final Acesso acesso;
    /**
     * Created and shown in the constructor. exibirRelatorio hides it before direct printing and
     * disposes of it once the fill, view or print step has ended, whether that step succeeded or
     * its failure was caught.
     */
    private final DlgProgresso progress; 
    /**
     * Cursor over lstCorrente shared by the summing loops of getReceitas and getDespesas; it holds
     * only the file being summed at that moment and carries no meaning between calls.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Parsed monthly files of all selected organs, filled only by getReceitas. getDespesas reads
     * the same list without loading anything, so it must run after getReceitas. The list is raw,
     * and each element is cast to DetalheMovimentoMensal_ where it is read.
     */
    private final ArrayList lstCorrente = new ArrayList();
    private final int bim1;
    /**
     * Last month of the reporting period. getReceitas uses it both as the exact number of stored
     * files each organ must have and as the month cutoff for the D column cells.
     */
    private final int bim2;
    /**
     * Label matched literally in exibirRelatorio to build the period title and set mes. Text that
     * matches none of the six labels leaves the title empty and mes at 0.
     */
    private final String bimestre;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private final String meses;
    private List<String> orgaos;
    /**
     * True restricts the report to the organ in Global.Orgao.id; false makes preencherOrgao load
     * every organ in CONTABIL_ORGAO, so the sums become the total over all organs.
     */
    private boolean isolado = true;
    
    /**
     * These totals are package-visible fields because they cross methods: getDespesas writes
     * total_liquidada and getReceitas writes total_realizada, and exibirRelatorio then sets
     * exactly one of total_deficit and total_superavit to a nonnegative difference and the other
     * to 0.
     */
    double total_liquidada = 0;
    double total_deficit = 0;
    double total_superavit = 0;
    double total_realizada = 0;
    
    /**
     * Set through setEnviarTransp before exibirRelatorio runs; when true, the filled report is
     * also handed to Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Final month of the chosen bimester, 2, 4, 6, 8, 10 or 12, set in exibirRelatorio and passed
     * with the transparency record. getReceitas declares its own local mes from bim2, which hides
     * this field inside that method.
     */
    private int mes = 0;
    

    /**
     * Stores the options and shows the progress dialog at once, so it stays on screen for the
     * whole of exibirRelatorio. No query runs here; all database work starts in exibirRelatorio,
     * and the dialog is created with the given parent dialog.
     */
    public RptSyririaAnexoI_2019(Acesso acesso, 
                           boolean visualizar, 
                           int bim1, 
                           int bim2, 
                           String bimestre,
                           String meses, 
                           boolean isolado, Dialog dlg) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;
        this.isolado = isolado;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the full sequence: organ header, period title, signers, organ list, revenue, spending,
     * balance, fill, optional transparency record, then view or print. secretaria and setor stay
     * null and go into the parameter map as null.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        
        //dados do orgao e cidade
        String nome_bim = "";
        // Only the first row is read, and the organ id is placed into the SQL text through
        // Util.quotarStr. If there is no row or a column read fails, the exception is only
        // printed, and orgao, cidade, estado and the crest bytes stay null.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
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
        // With no crest bytes the icon is left without an image, and that is what the logo
        // parameter receives.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // Footer text: the user name, a dash, and the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Each label sets a cumulative title that starts in January and sets mes to the bimester's
        // last month. For example, "4º BIMESTRE" gives JANEIRO A AGOSTO with the JULHO-AGOSTO
        // bimester and mes 8. The comparison is exact, ordinal sign and uppercase text included.
        if(bimestre.equals("1º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        }else if(bimestre.equals("2º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
            mes = 4;
        }else if(bimestre.equals("3º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        }else if(bimestre.equals("4º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        }else if(bimestre.equals("5º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        }else if(bimestre.equals("6º BIMESTRE")){
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }
        
        // Raw map of report parameters. The header values go in first, and getReceitas and
        // getDespesas add their sums to this same map. The key orgao receives the city name read
        // above.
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
        
        // Signer names and titles for the current exercise. qry_as.next() is called once and its
        // result is not checked, so the values come from the first row this query returns.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, " +
              "CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, " +
              "CONTROLE, CARGO_CONTROLE " +
              " FROM EXERCICIO WHERE ID_EXERCICIO = "  +Global.exercicio ;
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
        
        
        // Values are copied as read, nulls included, under the parameter names the report layout
        // expects.
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        // Order matters here. preencherOrgao must fill orgaos before getReceitas reads it,
        // getReceitas must fill lstCorrente before getDespesas sums it, and both must finish
        // before the balance below reads total_realizada and total_liquidada.
        preencherOrgao();
        getReceitas(parametros);
        getDespesas(parametros);
        
        // Exactly one of deficit and surplus can be nonzero. Example: liquidated 1,000.00 against
        // realized 800.00 gives deficit 200.00 and surplus 0, while liquidated 800.00 against
        // realized 1,000.00 gives surplus 200.00 and deficit 0. Equal totals give 0 for both. In
        // each branch the difference is already nonnegative, so the sign checks leave it
        // unchanged.
        if(total_liquidada > total_realizada){
            total_deficit = total_liquidada - total_realizada;
            total_deficit = (total_deficit<0 ? (total_deficit*-1) : total_deficit);
            total_superavit = 0;
        }else{
            total_superavit = total_realizada - total_liquidada;
            total_superavit = (total_superavit<0 ? (total_superavit*-1) : total_superavit);
            total_deficit = 0;
        }
        
        parametros.put("vl_deficit", total_deficit);
        parametros.put("vl_superavit", total_superavit);
        
        // This query is the report's data source and returns the exercise row; every figure in the
        // report comes in through parametros, not from fields of this row.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        
        qry = acesso.getQuery(sql);
        
        //Gerando o JasperPrint
        JasperPrint impressao = null;
        try {
            // The compiled layout is read from the classpath. Any failure while loading, filling,
            // storing the transparency record, viewing or printing is caught below and shown as
            // one generic error message.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(this.getClass()
                    .getResourceAsStream("/rpt/REO_anexoI_syriria_2019.jasper"), parametros, jrRS);          
            
             // The transparency record is stored after filling and before the report is shown. It
             // uses the report type id looked up by name and the mes chosen from bimestre; if no
             // label matched, that month is 0.
             if (isEnviarTransp()){
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RELATÓRIO RESUMIDO DA EXECUÇÃO ORÇAMENTÁRIA - VER. 11/07/2019", 68);  
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }  
            
            // The viewer is opened with exit-on-close set to false, so closing it does not end the
            // application. For direct printing the progress dialog is hidden first; printReport
            // with false sends the job without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // The user sees a generic message, and the exception text goes only to standard
            // output; execution then continues to the dispose call.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Closes the progress dialog once the try block ends, whether filling succeeded or its
        // failure was caught.
        progress.dispose();
    }
    
    /**
     * Rebuilds orgaos on each call. In isolated mode the list holds only the current organ.
     * Otherwise it holds every ID_ORGAO in ascending order, and getReceitas reads and sums the
     * files of each one, so the consolidated figures are the plain sum over all organs.
     */
    private void preencherOrgao(){
        
        orgaos = new ArrayList<String>();
        
        if(isolado){
            orgaos.add(Global.Orgao.id);
        }else{
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n" +
                         "ORDER BY ID_ORGAO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while(qry.next()){
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }      
    }
          
    //Métodos para obter as receitas de acordo com as contas correntes
    public void getReceitas(Map param){
        //Contas Correntes
        ContaCorrente mm;

        //Leitura do arquivo contas correntes isolado
        
        int mes = bim2;
        
        // For each organ, loads its stored files for the exercise up to month bim2 and parses them
        // into lstCorrente. It then sorts every PrevisaoReceitaOrcamentaria_ entry into columns B,
        // C, D and F and derives H as C minus F. The sums go into param under keys such as "b11"
        // or "h21", and total_realizada is left for exibirRelatorio.
        for(String org : orgaos){
            try {
                // Selects the compression flag and the document bytes of this organ's stored
                // isolated current-account files whose reference month is at most mes. One file
                // per month is expected, so for bim2 = 6 exactly six rows must come back.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + mes + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                Connection c = null;
                try {
                    // A new transaction connection is opened for each organ and closed in the
                    // finally block, while the query itself runs through acesso.newQuery.
                    c = acesso.novaTransacao();

                    EddyDataSource.Query rs = acesso.newQuery(sql);

                    // A row count other than mes stops the whole method. The error is shown and
                    // the method returns, so later organs are not read, no revenue parameter is
                    // put into param, and total_realizada keeps its previous value. The finally
                    // block still closes the connection before the return completes.
                    if (rs.getRowCount() != mes) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return;
                    }

                    while (rs.next()) {

                        String xml;
                        // An S in COMPACTADO means the stored bytes are compressed and are
                        // expanded by FrmBalancetesExportados.descompactar; otherwise the bytes
                        // are the XML itself. In both cases they become text through the platform
                        // default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            // A new XStream is built for each file. The replacer maps a dollar
                            // sign to "_-" and keeps the underscore as "_", so names ending in an
                            // underscore, such as DetalheMovimentoMensal_, are read without
                            // escaping. prepararXStream registers the mappings for the exercise
                            // before fromXML runs. A file that fails to parse is handed to
                            // Util.erro and skipped, and the remaining files are still read.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // Runs after every organ, including when the row count check returns early.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Any other failure for this organ is handed to Util.erro, and the loop moves on
                // to the next organ.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }        
        
                // One accumulator per report cell: the letter is the column, and the digits name
                // the classification row. 1 and 2 are the totals for codes starting 1 and 2, 21r
                // is the row kept apart from 21, and 9 is the row fed by its own account group.
                // All start at 0 and are local, so each call sums from scratch over the whole of
                // lstCorrente.
                double total_b1 = 0, total_b11 = 0, total_b12 = 0, total_b13 = 0, total_b14 = 0, total_b15 = 0,
                        total_b16 = 0, total_b17 = 0, total_b19 = 0, total_b2 = 0, total_b21 = 0, total_b21r = 0,
                        total_b22 = 0, total_b23 = 0, total_b24 = 0, total_b29 = 0, total_b7 = 0, total_b9 = 0,
                        total_c1 = 0, total_c11 = 0, total_c12 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0,
                        total_c16 = 0, total_c17 = 0, total_c19 = 0, total_c2 = 0, total_c21 = 0, total_c21r = 0,
                        total_c22 = 0, total_c23 = 0, total_c24 = 0, total_c29 = 0, total_c7 = 0, total_c9 = 0,
                        total_d1 = 0, total_d11 = 0, total_d12 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0,
                        total_d16 = 0, total_d17 = 0, total_d19 = 0, total_d2 = 0, total_d21 = 0, total_d21r = 0,
                        total_d22 = 0, total_d23 = 0, total_d24 = 0, total_d29 = 0, total_d7 = 0, total_d9 = 0,
                        total_f1 = 0, total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0,
                        total_f16 = 0, total_f17 = 0, total_f19 = 0, total_f21 = 0, total_f21r = 0, total_f2 = 0,
                        total_f22 = 0, total_f23 = 0, total_f24 = 0, total_f29 = 0, total_f7 = 0, total_f9 = 0;

                // Visits every loaded file of every organ. Only entries of type
                // PrevisaoReceitaOrcamentaria_ count here; the other entry types are summed by
                // getDespesas.
                for (int j = 0; j < lstCorrente.size(); j++) {
                    corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

                    for (ContaCorrente mm1 : corrente.getContasCorrentes()) {
                        mm = mm1;

                        // One entry can add to several columns. The B block, the C chain, the C
                        // and D block for 7, 1, 2, 21r and transfers, and the F block are separate
                        // if statements, not one else chain. The 9 row is reached only through the
                        // else branches of the B block.
                        if(mm instanceof PrevisaoReceitaOrcamentaria_){
                            PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

                            //Coluna B
                            if(pr.getContaContabil().equals("521110000")){
                                //Receitas do Exercicio
                                if(pr.getClassificacaoEconomicaReceita().startsWith("11")){
                                    // B sums debit minus credit on account 521110000. In the
                                    // else-if chain a code goes to the first matching two-digit
                                    // prefix, so a code such as 1112 feeds only b11. The prefix-1
                                    // and prefix-2 totals below are separate ifs that add the same
                                    // amounts again, so b1 covers 11 through 19 and any other code
                                    // starting with 1.
                                    total_b11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("12")){
                                    total_b12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("13")){
                                    total_b13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("14")){
                                    total_b14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("15")){
                                    total_b15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("16")){
                                    total_b16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("17")){
                                    total_b17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("19")){
                                    total_b19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("21")){
                                    // Codes starting 21180161 or 21280161 are kept out of b21 and
                                    // summed into b21r below. Codes starting 21101 or 21201 are
                                    // also skipped here but added to b21 by the transfers block
                                    // below, so each such entry still counts exactly once in b21.
                                    if(!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161") && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                        total_b21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
                                    total_b22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){
                                    total_b23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("24")){
                                    total_b24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("29")){
                                    total_b29 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("7")){
                                    total_b7 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }

                                if(pr.getClassificacaoEconomicaReceita().startsWith("1")){
                                    total_b1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }

                                // b2 takes every code starting with 2, the 21r and transfer codes
                                // included, so it stays the full total for that prefix.
                                if(pr.getClassificacaoEconomicaReceita().startsWith("2")){
                                    total_b2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }

                                //Linha do Fundeb
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                                    total_b21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }

                                //Calculo das transferencias
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                    total_b21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                            }else if(pr.getContaContabil().startsWith("52112") || pr.getContaContabil().startsWith("521210301") || pr.getContaContabil().startsWith("521210400") || pr.getContaContabil().startsWith("521219900")){
                                // For accounts starting 52112, 521210301, 521210400 or 521219900
                                // with codes starting 1, 2, 7 or 8, b9 and c9 get the same amount.
                                // That amount is (credit minus debit) times −1, which equals debit
                                // minus credit. d9 gets it only when the entry's month is at most
                                // mes, the local copy of bim2. Example: debit 0 and credit 300 add
                                // −300 to each, and the later put turns a negative total into its
                                // absolute value.
                                if(pr.getClassificacaoEconomicaReceita().startsWith("1") || pr.getClassificacaoEconomicaReceita().startsWith("2") || pr.getClassificacaoEconomicaReceita().startsWith("7") || pr.getClassificacaoEconomicaReceita().startsWith("8")){
                                    total_b9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl())*-1;
                                    total_c9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl())*-1;

                                    if(pr.getMes() <= mes){
                                        total_d9 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl())*-1;
                                    }
                                }
                            }else{
                                // f9 sums credit minus debit, written as (debit minus credit)
                                // times −1, for accounts starting 6213 with the same code
                                // prefixes. This branch is reached only when the account matched
                                // neither 521110000 nor the account group of the 9 row.
                                if(pr.getContaContabil().startsWith("6213") && (pr.getClassificacaoEconomicaReceita().startsWith("1") || pr.getClassificacaoEconomicaReceita().startsWith("2") || pr.getClassificacaoEconomicaReceita().startsWith("7") || pr.getClassificacaoEconomicaReceita().startsWith("8"))){
                                    total_f9 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl())*-1;
                                }
                            }

                            //Coluna C
                            if(pr.getContaContabil().equals("521110000") || pr.getContaContabil().equals("521210100") ||
                                    pr.getContaContabil().equals("521210200") || pr.getContaContabil().equals("521290000")){
                                //Receitas do Exercicio
                                if(pr.getClassificacaoEconomicaReceita().startsWith("11")){
                                    // C uses the four accounts tested above and the same
                                    // first-match chain as B. Each amount is also added to the D
                                    // cell when the entry's month is at most mes, the local copy
                                    // of bim2. Example with bim2 = 4: an entry of month 3 adds to
                                    // both c11 and d11, while an entry of month 5 would add to c11
                                    // only.
                                    total_c11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d11 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("12")){
                                    total_c12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d12 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }

                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("13")){
                                    total_c13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d13 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("14")){
                                    total_c14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d14 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("15")){
                                    total_c15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d15 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("16")){
                                    total_c16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d16 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("17")){
                                    total_c17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d17 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("19")){
                                    total_c19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d19 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("21")){
                                    // Same exclusions as in column B. The 21r codes go to their
                                    // own cells, and the transfer codes are added back into c21
                                    // and d21 by the block further down.
                                    if(!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161") && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                        total_c21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                        if(pr.getMes() <= mes){
                                            total_d21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                        }
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
                                    total_c22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d22 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){
                                    total_c23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d23 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("24")){
                                    total_c24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d24 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("29")){
                                    total_c29 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());

                                    if(pr.getMes() <= mes){
                                        total_d29 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }

                            }

                            // This block uses a wider account test than the chain above: 521110000
                            // or any account starting 5212. c1, c2, c7, c21r and the transfer
                            // share of c21 can therefore include accounts the c11 to c29 chain
                            // does not, such as 521210301.
                            if(pr.getContaContabil().equals("521110000") ||  pr.getContaContabil().startsWith("5212")){

                                if(pr.getClassificacaoEconomicaReceita().startsWith("7")){
                                    total_c7 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d7 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }

                                //Linha do Fundeb
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                                    // c21r and d21r follow the same month rule as the other D
                                    // cells, so d21r is the part of c21r from entries of month
                                    // bim2 or earlier.
                                    total_c21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d21r += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }

                                if(pr.getClassificacaoEconomicaReceita().startsWith("1")){
                                    total_c1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d1 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }

                                if(pr.getClassificacaoEconomicaReceita().startsWith("2")){
                                    total_c2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d2 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }

                                //Calculo das transferencias
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                    // Transfer codes skipped in the chain are added here under the
                                    // wider account test. For accounts outside the chain's four
                                    // accounts, this block is the only way they reach c21 and d21.
                                    total_c21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    if(pr.getMes() <= mes){
                                        total_d21 += (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl());
                                    }
                                }
                            }

                            //Coluna F
                            if(pr.getContaContabil().equals("621200000")){
                                // F sums credit minus debit on account 621200000, the opposite
                                // sign of B and C. It uses the same first-match chain, the same
                                // 21r and transfer handling, and separate prefix-1 and prefix-2
                                // totals.
                                if(pr.getClassificacaoEconomicaReceita().startsWith("11")){
                                    total_f11 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("12")){
                                    total_f12 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("13")){
                                    total_f13 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("14")){
                                    total_f14 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("15")){
                                    total_f15 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("16")){
                                    total_f16 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("17")){
                                    total_f17 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("19")){
                                    total_f19 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("21")){
                                    if(!pr.getClassificacaoEconomicaReceita().startsWith("21180161") && !pr.getClassificacaoEconomicaReceita().startsWith("21280161") && !pr.getClassificacaoEconomicaReceita().startsWith("21101") && !pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                        total_f21 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                    }
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("22")){
                                    total_f22 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("23")){
                                    total_f23 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("24")){
                                    total_f24 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("29")){
                                    total_f29 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(pr.getClassificacaoEconomicaReceita().startsWith("7")){
                                    total_f7 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }

                                //Linha do Fundeb
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21180161") || pr.getClassificacaoEconomicaReceita().startsWith("21280161")){
                                    total_f21r += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }

                                if(pr.getClassificacaoEconomicaReceita().startsWith("1")){
                                    total_f1 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }

                                if(pr.getClassificacaoEconomicaReceita().startsWith("2")){
                                    total_f2 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }

                                //Calculo das transferencias
                                if(pr.getClassificacaoEconomicaReceita().startsWith("21101") || pr.getClassificacaoEconomicaReceita().startsWith("21201")){
                                    // Mirrors the transfer handling of B and C, so each transfer
                                    // entry is counted once in f21.
                                    total_f21 += (pr.getMovimentoContabil().getMovimentoCreditoDbl()-pr.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                            }
                        }

                    }

                }          

        // Cells are passed to the report as boxed doubles under their letter-and-digit keys. Only
        // the 9 row cells are made positive here; all other cells keep the sign they were summed
        // with.
        param.put("b1", total_b1);
        param.put("b11", total_b11);
        param.put("b12", total_b12);
        param.put("b13", total_b13);
        param.put("b14", total_b14);
        param.put("b15", total_b15);
        param.put("b16", total_b16);
        param.put("b17", total_b17);
        param.put("b19", total_b19);
        param.put("b2", total_b2);
        param.put("b21", total_b21);
        param.put("b21r", total_b21r);
        param.put("b22", total_b22);
        param.put("b23", total_b23);
        param.put("b24", total_b24);
        param.put("b29", total_b29);
        param.put("b7", total_b7);
        // Example: a b9 total of −1,250.00 is put as 1,250.00, and a positive total is put
        // unchanged.
        param.put("b9", (total_b9 > 0 ? total_b9 : total_b9*-1));

        param.put("c1", total_c1);
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c19", total_c19);
        param.put("c2", total_c2);
        param.put("c21", total_c21);
        param.put("c21r", total_c21r);
        param.put("c22", total_c22);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c29", total_c29);
        param.put("c7", total_c7);
        param.put("c9", (total_c9 > 0 ? total_c9 : total_c9*-1));

        param.put("d1", total_d1);
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d19", total_d19);
        param.put("d2", total_d2);
        param.put("d21", total_d21);
        param.put("d21r", total_d21r);
        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d29", total_d29);
        param.put("d7", total_d7);
        param.put("d9", (total_d9 > 0 ? total_d9 : total_d9*-1));

        param.put("f1", total_f1);
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f19", total_f19);
        param.put("f2", total_f2);
        param.put("f21", total_f21);
        param.put("f21r", total_f21r);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);
        param.put("f29", total_f29);
        param.put("f7", total_f7);
        param.put("f9", (total_f9 > 0 ? total_f9 : total_f9*-1));


        //Calculo de H
        param.put("h1", total_c1-total_f1);
        // H is C minus F for each row; for example, c11 = 10,000.00 and f11 = 7,500.00 give h11 =
        // 2,500.00.
        param.put("h11", total_c11-total_f11);
        param.put("h12", total_c12-total_f12);
        param.put("h13", total_c13-total_f13);
        param.put("h14", total_c14-total_f14);
        param.put("h15", total_c15-total_f15);
        param.put("h16", total_c16-total_f16);
        param.put("h17", total_c17-total_f17);
        param.put("h19", total_c19-total_f19);
        param.put("h2", total_c2-total_f2);
        param.put("h21", total_c21-total_f21);
        param.put("h21r", total_c21r-total_f21r);
        param.put("h22", total_c22-total_f22);
        param.put("h23", total_c23-total_f23);
        param.put("h24", total_c24-total_f24);
        param.put("h29", total_c29-total_f29);
        param.put("h7", total_c7-total_f7);
        // h9 is always zero or negative, because a positive C minus F is negated. Example: c9 =
        // −200 and f9 = 300 give −500, which is put as is; c9 = 400 and f9 = 100 give 300, which
        // is put as −300. The raw c9 and f9 are used here, not the absolute values put above.
        param.put("h9", (total_c9-total_f9) > 0 ? (total_c9-total_f9)*-1 : (total_c9-total_f9));


        // total_realizada adds the F cells of the detail rows 11 to 29 and 7, plus the raw f9. It
        // leaves out f1 and f2, which cover those same entries, and f21r. exibirRelatorio compares
        // this total with total_liquidada.
        total_realizada = total_f11 + total_f12 + total_f13 + total_f14 + total_f15 +
                                total_f16 + total_f17 + total_f19 + total_f21 + total_f22 + 
                                total_f23 + total_f24 + total_f29 + total_f7 + total_f9 ;
    }
    
    //Métodos para obter as despesas de acordo com as contas correntes
    public void getDespesas(Map param){
        //Contas Correntes
        ContaCorrente mm;
        
                double total_q31 = 0, total_q32 = 0, total_q33 = 0, total_q44 = 0, total_q45 = 0,
                        total_q46 = 0, total_q47 = 0, total_q78 = 0, total_q99 = 0,
                        total_i31 = 0, total_i32 = 0, total_i33 = 0, total_i44 = 0, total_i45 = 0,
                        total_i46 = 0, total_i47 = 0, total_i78 = 0, total_i99 = 0,
                        total_l31 = 0, total_l32 = 0, total_l33 = 0, total_l44 = 0, total_l45 = 0,
                        total_l46 = 0, total_l47 = 0, total_l78 = 0,
                        total_n31 = 0, total_n32 = 0, total_n33 = 0, total_n44 = 0, total_n45 = 0,
                        total_n46 = 0, total_n47 = 0, total_n78 = 0,
                        total_m31 = 0, total_m32 = 0, total_m33 = 0, total_m44 = 0, total_m45 = 0,
                        total_m46 = 0, total_m47 = 0, total_m78 = 0;
                
                // Visits every entry of every loaded file. The three instanceof tests below are
                // independent ifs, each summing only its own entry type.
                for (int j = 0; j < lstCorrente.size(); j++) {
                    corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);

                    for (ContaCorrente mm1 : corrente.getContasCorrentes()) {
                        mm = mm1;
                        
                        if(mm instanceof DotacaoOrcamentaria_){
                            DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;
                            
                            //Coluna Q (Conta Corrente Dotaçoes)
                            if(dot.getContaContabil().equals("522110100")){
                                
                                // Dotation amounts are debit minus credit. The chain files a code
                                // under its first two digits unless digits 3 and 4 are 91, and a
                                // code starting 46 is also kept out of the 46 row when digits 5
                                // and 6 are 77. Codes starting 31, 32, 33, 44 or 45 must have at
                                // least 4 characters, and those starting 46 at least 6, or
                                // substring throws. Example: 31900000 goes to q31, while 31910000
                                // skips the chain and lands in q78 below.
                                if(dot.getClassificacaoEconomicaDespesa().startsWith("31") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q31 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("32") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q32 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("33") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q33 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("44") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q44 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("45") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q45 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91") && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_q46 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")){
                                    total_q99 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                // The 78 row collects every code starting 3 or 4 whose digits 3
                                // and 4 are 91, including first digits the chain does not list,
                                // such as 34 or 49.
                                if((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_q78 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                // The 47 row takes codes starting 46 with 77 in digits 5 and 6.
                                // This test is independent of the 78 test, so a code such as
                                // 46917700 adds to both q78 and q47.
                                if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_q47 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                            }
                            
                            //Coluna I (Conta Corrente Dotaçoes)
                            if(dot.getContaContabil().startsWith("52212") || dot.getContaContabil().startsWith("52219")){
                                
                                if(dot.getClassificacaoEconomicaDespesa().startsWith("31") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i31 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("32") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i32 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("33") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i33 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("44") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i44 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("45") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i45 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && !dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91") && !dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_i46 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(dot.getClassificacaoEconomicaDespesa().startsWith("7") || dot.getClassificacaoEconomicaDespesa().startsWith("9")){
                                    total_i99 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                if((dot.getClassificacaoEconomicaDespesa().startsWith("3") || dot.getClassificacaoEconomicaDespesa().startsWith("4")) && dot.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i78 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                if(dot.getClassificacaoEconomicaDespesa().startsWith("46") && dot.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_i47 += (dot.getMovimentoContabil().getMovimentoDebitoDbl()-dot.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                            }
                        }
                        
                        if(mm instanceof AlteracaoDotacaoOrcamentaria_){
                            AlteracaoDotacaoOrcamentaria_ alt = (AlteracaoDotacaoOrcamentaria_) mm;
                            
                            //Coluna I (Conta Corrente Alterações de Dotação)
                            if(alt.getContaContabil().startsWith("52212") || alt.getContaContabil().startsWith("52219")){
                                
                                if(alt.getClassificacaoEconomicaDespesa().startsWith("31") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i31 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("32") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i32 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("33") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i33 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("44") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i44 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("45") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i45 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("46") && !alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91") && !alt.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_i46 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }else if(alt.getClassificacaoEconomicaDespesa().startsWith("7") || alt.getClassificacaoEconomicaDespesa().startsWith("9")){
                                    total_i99 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                if((alt.getClassificacaoEconomicaDespesa().startsWith("3") || alt.getClassificacaoEconomicaDespesa().startsWith("4")) && alt.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")){
                                    total_i78 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                                
                                if(alt.getClassificacaoEconomicaDespesa().startsWith("46") && alt.getClassificacaoEconomicaDespesa().substring(4, 6).equals("77")){
                                    total_i47 += (alt.getMovimentoContabil().getMovimentoDebitoDbl()-alt.getMovimentoContabil().getMovimentoCreditoDbl());
                                }
                            }
                        }
                        
                        if(mm instanceof DotacaoUtilizada_){
                            DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                            
                            //Coluna L (Conta Corrente Despesas Realizadas)
                            if(du.getContaContabil().startsWith("62213")){
                                
                                // Used-dotation entries read getClassificacaoDespesa and sum
                                // credit minus debit. L takes every account starting 62213, and N
                                // and M take sub-accounts of it, so one entry can count in all
                                // three. Example: a credit of 500.00 on 622130400 with code
                                // 33900000 adds 500.00 to l33, n33 and m33; the same entry on
                                // 622130300 adds to l33 and n33 only. There is no 99 row here, so
                                // codes starting 7 or 9 are not counted.
                                if(du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l31 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l32 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l33 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l44 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l45 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2, 4).equals("91") && !du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_l46 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_l78 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_l47 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                            }
                            
                            //Coluna N (Conta Corrente Despesas Liquidadas)
                            if(du.getContaContabil().startsWith("622130300") || du.getContaContabil().startsWith("622130400")){
                                
                                // N takes accounts starting 622130300 or 622130400 with the same
                                // row rules as L.
                                if(du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n31 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n32 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n33 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n44 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n45 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2, 4).equals("91") && !du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_n46 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_n78 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_n47 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                            }
                            
                            //Coluna M (Conta Corrente Despesas Pagas)
                            if(du.getContaContabil().startsWith("622130400")){
                                
                                // M takes only accounts starting 622130400, so each M cell is part
                                // of the matching N and L cells.
                                if(du.getClassificacaoDespesa().startsWith("31") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m31 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("32") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m32 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("33") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m33 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("44") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m44 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("45") && !du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m45 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }else if(du.getClassificacaoDespesa().startsWith("46") && !du.getClassificacaoDespesa().substring(2, 4).equals("91") && !du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_m46 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if((du.getClassificacaoDespesa().startsWith("3") || du.getClassificacaoDespesa().startsWith("4")) && du.getClassificacaoDespesa().substring(2, 4).equals("91")){
                                    total_m78 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                                
                                if(du.getClassificacaoDespesa().startsWith("46") && du.getClassificacaoDespesa().substring(4, 6).equals("77")){
                                    total_m47 += (du.getMovimentoContabil().getMovimentoCreditoDbl()-du.getMovimentoContabil().getMovimentoDebitoDbl());
                                }
                            }
                        }
                    }

                }
        
        
        // Spending cells are put with the sign they were summed with; none of them is made
        // positive.
        param.put("q31", total_q31);
        param.put("q32", total_q32);
        param.put("q33", total_q33);
        param.put("q44", total_q44);
        param.put("q45", total_q45);
        param.put("q46", total_q46);
        param.put("q47", total_q47);
        param.put("q78", total_q78);
        param.put("q99", total_q99);

        param.put("i31", total_i31);
        param.put("i32", total_i32);
        param.put("i33", total_i33);
        param.put("i44", total_i44);
        param.put("i45", total_i45);
        param.put("i46", total_i46);
        param.put("i47", total_i47);
        param.put("i78", total_i78);
        param.put("i99", total_i99);
        
        param.put("l31", total_l31);
        param.put("l32", total_l32);
        param.put("l33", total_l33);
        param.put("l44", total_l44);
        param.put("l45", total_l45);
        param.put("l46", total_l46);
        param.put("l47", total_l47);
        param.put("l78", total_l78);

        param.put("n31", total_n31);
        param.put("n32", total_n32);
        param.put("n33", total_n33);
        param.put("n44", total_n44);
        param.put("n45", total_n45);
        param.put("n46", total_n46);
        param.put("n47", total_n47);
        param.put("n78", total_n78);

        param.put("m31", total_m31);
        param.put("m32", total_m32);
        param.put("m33", total_m33);
        param.put("m44", total_m44);
        param.put("m45", total_m45);
        param.put("m46", total_m46);
        param.put("m47", total_m47);
        param.put("m78", total_m78);
        
        // total_liquidada is the sum of the N cells, n47 and n78 included. exibirRelatorio
        // compares it with total_realizada to set the deficit or surplus.
        total_liquidada = total_n31 + total_n32 + total_n33 + total_n44 + total_n45 +
                                  total_n46 + total_n78 + total_n47;
    }

    /**
     * Read by exibirRelatorio after the report is filled; it is false unless setEnviarTransp(true)
     * was called.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only when called before exibirRelatorio, which reads the flag once, after
     * filling the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
    
    
}
