/*
 * Builds a bimonthly revenue report from monthly current-account files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, and computes running revenue totals that other code can read through
 * getters. exibirRelatorio loads the organ header, the period title and the signature names into a
 * parameter map, then calls getBalancoSyriria. That method picks the 13 newest stored files,
 * decompresses and deserializes each with XStream, and sums credit minus debit by revenue
 * classification. It puts each month's sums into the map under keys such as "c0" and "d0", and
 * writes four totals into fields. The report is filled and shown, printed or stored only when the
 * map holds "c0". getBalancoSyriria can also run with a null map, in which case only the totals
 * are computed.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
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
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaAnexoIII {
    
    /**
     * Database access used for every query here and for opening the connection in
     * getBalancoSyriria.
     */
    private Acesso acesso;
    /**
     * Progress dialog created by the constructor and disposed at the end of getBalancoSyriria and
     * of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * File being summed in the current pass of the loop in getBalancoSyriria.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Deserialized files in query order, newest reference first. Entries are appended on each run
     * and are never removed here.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * bim2 is the least number of stored files of the current exercise that the subquery in
     * getBalancoSyriria demands before it returns any row.
     */
    private int bim1, bim2;
    /**
     * Must equal one of the six labels tested in exibirRelatorio. Any other text leaves the title
     * empty and mes at 0.
     */
    private String bimestre;
    /**
     * True opens the report in a viewer, false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    
    /**
     * Results of getBalancoSyriria. When that method returns early, these keep whatever they held
     * before.
     */
    private double totExercicioAnt,totExercicioAtual, totExercicioAtual2, totExercicioAtual3;
    /**
     * Holds the previous exercise followed by "14". The query in getBalancoSyriria excludes this
     * reference with NOT IN.
     */
    private String refAnual14 = (Global.exercicio - 1) + "14";
    /**
     * Upper bound on the year-and-month reference, concatenated into the SQL as is. It must have
     * the same shape as ID_EXERCICIO followed by the two-digit month, e.g. exercise X and month 4
     * give X04.
     */
    private String refBimestral;
    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Last month of the chosen bimestre, set in exibirRelatorio and passed with the stored report;
     * e.g. "3º BIMESTRE" sets 6.
     */
    private int mes;
    
    /**
     * Stores the period arguments and builds the progress dialog, as a child of dlg when one is
     * given. The dialog is shown only when visualizar is true.
     */
    public RptSyririaAnexoIII(Acesso a, boolean visualizar, int bim1, int bim2,
            String bimestre, String refBimestral, Dialog dlg) {
         
        acesso = a;
        ver_tela = visualizar;
        this.refBimestral = refBimestral;
        this.bim1= bim1;
        this.bim2= bim2;
        this.bimestre = bimestre;
        if (dlg != null)
            progress = new DlgProgresso(dlg, 0, 0);
        else
            progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar)
            progress.setVisible(true);
        // Paints the dialog at once so the label is visible while the work that follows runs.
        progress.update(progress.getGraphics());
        
    }
    
    /**
     * Collects the header data, the title and the signatures into parametros, lets
     * getBalancoSyriria add the monthly figures, then fills the Jasper report and shows it, prints
     * it or also stores it.
     */
    public void exibirRelatorio() {
        
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = ""; // Nome do periodo 
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If the query fails, orgao, estado and the crest stay
            // null, the error is only printed, and the report still proceeds.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon has no image, so the "logo" parameter gets whatever
        // getImage returns for an empty icon.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Maps the bimestre label to a cumulative title running from January and to its closing
        // month; e.g. "2º BIMESTRE" gives the JANEIRO A ABRIL title and mes 4.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        } else if (bimestre.equals("2º BIMESTRE")) { 
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";  
            mes = 4;
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }
        
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        // secretaria and setor are never assigned in this method, so the report always receives
        // null for them.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        
       //Obtém o nome do prefeito, secretário de finanças, contador e controle interno
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, " +
                "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Signature names and titles come from the EXERCICIO row of the current exercise. The
        // result of next() is not checked before the values are read.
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
        
        getBalancoSyriria(parametros);    
        // "c0" exists only when getBalancoSyriria reached its loop and placed at least one file
        // whose month is not 13. Otherwise the dialog closes and no report is built.
        if (!parametros.containsKey("c0")) {
            progress.dispose();
            return;
        }
        
        // A data source of at most one row, the current exercise, lets the template print its
        // detail once. The figures themselves come from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao = null;
        
        //verifica se deve enviar o relatório impresso
        try {
            
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is read from the classpath, so a missing resource ends in the
            // catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/REO_anexoIII_syriria.jasper"),parametros,jrRS);
            // Storage happens before viewing or printing. If it throws, the catch shows the error
            // dialog and the report is neither shown nor printed.
            if (isEnviarTransp()) {
                // Looks up the id of the transparency report type by its description. The report
                // is then stored with exercise, mes, organ and user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Passing false to printReport prints without opening a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro",
                    JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    
    /**
     * Reads up to 13 stored files and fills the "c"…"u" keys of param, one set per file whose
     * month is not 13. It then sets the four total fields and disposes the progress dialog.
     */
    public void getBalancoSyriria(Map param) {
        try {
            // The query returns the newest references first. Each is at most refBimestral, within
            // the current or previous exercise and not previous-year month 14. For refBimestral
            // X04 the 13 rows are X04 to X01, (X-1)13, then (X-1)12 down to (X-1)05. The subquery
            // yields no rows unless the current exercise has at least bim2 files, counted without
            // the ARMAZENADO filter.
            String sql = "SELECT FIRST 13 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ")\n"
                    + "AND ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                    + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + ") >= " + bim2 + "\n"
                    + "ORDER BY REFERENCIA DESC";
        
            Connection c = null;
            try {
                // The connection from novaTransacao is closed in the finally block whether reading
                // succeeds or fails.
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
        
                // With fewer than 13 rows the method returns here, before any "c"/"d"… key is put
                // and before the totals are written. The fields then keep their earlier values,
                // and exibirRelatorio does not fill the report.
                if (rs.getRowCount() < 13) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
        
                while (rs.next()) {
                    String xml;
                    // "S" in the first column marks DOCUMENTO as compressed. Both branches build
                    // the text with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    try {
                        // A file that fails to deserialize is reported and skipped, so the list
                        // can hold fewer than 13 entries. ExportarContasCorrentes configures the
                        // XStream mapping for the current exercise.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
        
                }
            } finally {
                c.close();
                // Asks the JVM to reclaim the byte arrays and XML strings just read. The JVM may
                // ignore the request.
                System.gc();
            }
            
        } catch (Exception ex) {
            // A failure is reported and the method returns before the totals, as for missing files.
            Util.erro("Falha ao imprimir relatório.", ex);
            return;
        }
       
        //incrementar para nao repetir algum label
        int j = 0;
        
        double totalD, totalE, totalF, totalG, totalH, totalI, totalJ,totalL, totalM,
                totalN, totalO, totalP, totalQ, totalR, totalS, totalT, totalU;
        
        // These sum across files, unlike totalD…totalU, which are reset to zero for each file on
        // the next lines.
        double totalAnterior = 0, totalAtual = 0, totalAtual2 = 0, totalAtual3 = 0, acumulado = 0;

        for (int i = 0; i < lstCorrente.size(); i++) {
            totalD = totalE= totalF= totalG= totalH= totalI= totalJ= totalL= totalM= totalN= totalO= totalP= totalQ= totalR= totalS= totalT= totalU= 0;
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The maximum is the list size, which may include entries appended by earlier runs.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);
            
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                // Only revenue-forecast entries of entidade 1 contribute, and every amount is
                // credit minus debit unless noted.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    if (pr.getEntidade() == 1) {
                        // For these four accounts, each classification lands in the first matching
                        // branch of the D…P chain. Exact codes and the 111204 prefix are tested
                        // before the broader prefixes, so 11130500 goes to E while 11180000 falls
                        // through to H.
                        if (pr.getContaContabil().equals("621200000") || pr.getContaContabil().equals("621320000")
                                || pr.getContaContabil().equals("621330000") || pr.getContaContabil().equals("621340000")) {
                            
                                if (pr.getClassificacaoEconomicaReceita().equals("11120200")) {
                                    // Prints diagnostics to the console for the first four files
                                    // only.
                                    if(i < 4) {
                                        System.out.println("CONTA => " + i);
                                        System.out.println("VALOR => " + (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                        
                                    }
                                    totalD += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().equals("11130500")) {
                                    totalE += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().equals("11120800")) {
                                    totalF += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                                    totalG += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("11") && !pr.getClassificacaoEconomicaReceita().equals("11120200")
                                        && !pr.getClassificacaoEconomicaReceita().equals("11130500") && !pr.getClassificacaoEconomicaReceita().equals("11120800")
                                        && !pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                                    totalH += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                                    totalI += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                                    totalJ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                                    totalL += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                                    totalM += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                                    totalN += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                                    totalO += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();    
                                } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                                    totalP += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();   
                                }
                            
                            if (pr.getClassificacaoEconomicaReceita().substring(0, 6).equals("121029")) {
                                if (pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("07") ||
                                pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("09") ||
                                pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("11")) {
                                    // Added, so several 121029 07/09/11 entries in one month
                                    // are all counted.
                                    totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                }
                            }
                            

                            if (pr.getClassificacaoEconomicaReceita().substring(0, 6).equals("192210")) {
                                totalR += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            }

                            if (pr.getClassificacaoEconomicaReceita().startsWith("19220701")) {
                                totalS += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            }

                        }
                        //classificações 1.7.2.4.01.00 e 1.7.2.4.02.00 nas contas 621200000 ou 19114
                        if ( (pr.getClassificacaoEconomicaReceita().substring(0, 4).equals("1724"))
                                && (pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("01")
                                ||  pr.getClassificacaoEconomicaReceita().substring(4, 6).equals("02"))
                                && pr.getClassificacaoEconomicaReceita().substring(6, 8).equals("00")) {
                            
                            if( pr.getContaContabil().equals("621200000") || pr.getContaContabil().startsWith("19114") ) {
                                totalT += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                            }
                            
                        } else if ((pr.getClassificacaoEconomicaReceita().equals("17210102") 
                                || pr.getClassificacaoEconomicaReceita().equals("17210105")
                                || pr.getClassificacaoEconomicaReceita().equals("17213600")
                                || pr.getClassificacaoEconomicaReceita().equals("17220101")
                                || pr.getClassificacaoEconomicaReceita().equals("17220102")
                                || pr.getClassificacaoEconomicaReceita().equals("17220104"))) {

                                // U takes debit minus credit, the reverse sign of every other
                                // total.
                                if(pr.getContaContabil().equals("621310000") || pr.getContaContabil().startsWith("19115") ) {
                                    totalU += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                                }
                            }
                        
                    }
                }
            }

            String mesAno = corrente.getDescritor().getMesExercicio() + "/" + corrente.getDescritor().AnoExercicio;
            // Months below 10 get a leading zero; e.g. month 4 gives "04/" followed by the year.
            if (corrente.getDescritor().getMesExercicio() < 10) {
                mesAno = "0" + corrente.getDescritor().getMesExercicio() + "/" + corrente.getDescritor().AnoExercicio;
            }

            // A month-13 file gets no keys here and is also left out of totalAnterior and
            // acumulado below.
            if (corrente.getDescritor().getMesExercicio() != 13) {
                if (param != null) {
                    param.put("c" + j, mesAno);
                    //receitas correntes
                    param.put("d" + j, totalD);
                    param.put("e" + j, totalE);
                    param.put("f" + j, totalF);
                    param.put("g" + j, totalG);
                    param.put("h" + j,  totalH);
                    param.put("i" + j, totalI);
                    param.put("j" + j, totalJ);
                    param.put("l" + j, totalL);
                    param.put("m" + j, totalM);
                    param.put("n" + j, totalN);
                    param.put("o" + j, totalO);
                    param.put("p" + j, totalP);
                    //deduções da receita corrente líquida
                    param.put("q" + j, totalQ);
                    param.put("r" + j, totalR);
                    param.put("s" + j, totalS);
                    param.put("t" + j, totalT);
                    param.put("u" + j, totalU);

                    j++;
                }
            }
            //soma os meses do exercício anterior
            if (corrente.getDescritor().AnoExercicio == Global.exercicio - 1 && corrente.getDescritor().getMesExercicio() != 13) {

                totalAnterior += totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL
                        + totalM + totalN + totalO + totalP 
                        - (totalU + totalR + totalQ); 
                
            }

            // Net summed from the newest file down to this one; month 13 is left out. The T/U
            // deduction uses the smaller of the two. For example, U 500 and T 300 deduct 300.
            if (corrente.getDescritor().getMesExercicio() != 13) {
                acumulado += totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL
                        + totalM + totalN + totalO + totalP
                        - (totalS + totalR + totalQ + (totalU < totalT ? totalU : totalT));
            }

            //do mês 5 do ano anterior até o mês 4 do ano atual
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1 && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == Global.exercicio && corrente.getDescritor().getMesExercicio() <= 4)) {
                // The oldest matching file comes last, so this ends as the sum from the newest
                // file down to it.
                totalAtual = acumulado;
            }
            
            //do mês 5 do ano anterior até o mês 8 do ano atual
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1 && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == Global.exercicio && corrente.getDescritor().getMesExercicio() <= 8)) {

                totalAtual2 = acumulado;
            }
            
            //do mês 5 do ano anterior até o mês 12 do ano atual
            if ((corrente.getDescritor().AnoExercicio == Global.exercicio - 1 && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == Global.exercicio && corrente.getDescritor().getMesExercicio() <= 12)) {

                totalAtual3 = acumulado;
            }

        }
        
        // Reached only when the query and reading steps did not return early.
        totExercicioAnt = totalAnterior;
        totExercicioAtual = totalAtual;
        totExercicioAtual2 = totalAtual2;
        totExercicioAtual3 = totalAtual3;
        
        progress.dispose();
  
    }

    /**
     * The four totals hold meaningful values only after a getBalancoSyriria run that reached its
     * end.
     */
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

    /**
     * Read in exibirRelatorio after filling, to decide whether the report is also stored.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
    
    
}
