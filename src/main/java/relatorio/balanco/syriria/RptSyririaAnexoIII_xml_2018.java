/*
 * Builds a two-month revenue report from an organ's stored monthly account files. The constructor
 * stores the period and opens a progress dialog. exibirRelatorio gathers the organ data, the title
 * and the signatories, then calls getBalancoSyriria. getBalancoSyriria loads up to twelve XML
 * files, sorts them newest first and sums their revenue rows into groups d to p and deductions q
 * to t. It puts one set of report parameters per month and keeps twelve-month totals in fields
 * that the getters expose. Both methods dispose the shared progress dialog, and exibirRelatorio
 * fills the Jasper report only when month parameters exist.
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
import java.util.Collections;
import java.util.Comparator;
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

/**
 * Builds the SYRIRIA Annex III report from the organ's stored monthly "SYRIRIA - CONTA CORRENTE
 * ISOL" files. It sums revenue groups per month into report parameters and keeps twelve-month
 * totals in fields.
 */
public class RptSyririaAnexoIII_xml_2018 {
        /**
         * Source of every query here and of the transaction opened in getBalancoSyriria.
         */
        private Acesso acesso = null;
	/**
	 * Created in the constructor; getBalancoSyriria disposes it after the totals, and
	 * exibirRelatorio disposes it again on its early return or at its end.
	 */
	private DlgProgresso progress;
        /**
         * File being summed in the totals loop; after the inner loop it also supplies the month
         * and year of that file.
         */
        private DetalheMovimentoMensal_ corrente;
        /**
         * Raw list of parsed DetalheMovimentoMensal_ objects. getBalancoSyriria appends to it and
         * does not clear it, so a second call on the same instance adds to what the first loaded.
         */
        private ArrayList lstCorrente = new ArrayList();
        private int bim1;
        /**
         * Minimum number of stored files the current exercicio must have; if it has fewer, the SQL
         * subquery makes the query return no rows and the under-12 check stops the load.
         */
        private int bim2;
        /**
         * Must equal one of the six labels tested in exibirRelatorio, from "1º BIMESTRE" to "6º
         * BIMESTRE", to get a title and a month.
         */
        private String bimestre;
	/**
	 * True shows the report in a viewer and makes the progress dialog visible; false prints it
	 * straight away.
	 */
	private boolean ver_tela = true;
        /**
         * These four sums are copied in at the end of getBalancoSyriria; the loop there explains
         * how each is chosen.
         */
        private double totExercicioAnt;
        private double totExercicioAtual;
        private double totExercicioAtual2;
        private double totExercicioAtual3;
        private String refAnual14; //periodo 14 do exercicio anterior
        private String refAnual13; //periodo 13 do exercicio anterior
        /**
         * Upper bound on the file reference, a year followed by a two-digit month such as 201904,
         * placed unquoted into the SQL.
         */
        private String refBimestral;
        /**
         * Current year; the previous year is always taken as exercicio - 1.
         */
        private int exercicio;
        /**
         * When true, exibirRelatorio also stores the filled report for the transparency module.
         */
        private boolean enviarTransp;
        /**
         * Last month of the chosen two-month period, set by exibirRelatorio (2, 4, 6, 8, 10 or 12)
         * and passed to the transparency insert; it stays 0 if no label matched.
         */
        private int mes;
        
	/**
	 * Keeps the period settings and opens the progress dialog; it does no database work.
	 */
	public RptSyririaAnexoIII_xml_2018(Acesso acesso, boolean ver_tela, int bim1, int bim2, String bimestre, String refBimestral, int exercicio, Dialog parent){
		
            this.acesso = acesso;
            this.ver_tela = ver_tela;
            this.bim1 = bim1;
            this.bim2 = bim2;
            this.bimestre = bimestre;
            this.refBimestral = refBimestral;
            this.exercicio = exercicio;
            // For exercicio 2019 these give "201814" and "201813", the previous year's periods
            // that the file query excludes.
            refAnual14 = ((exercicio-1)+ "14");
            refAnual13 = (((exercicio-1))+ "13");
            
            //cria o DlgProgresso para mostrar progesso do proc..
            if (parent != null) {
                progress = new DlgProgresso(parent, 0, 0);
            } else {
                progress = new DlgProgresso(null);
            }
            progress.getLabel().setText("Preparando relatório...");
            progress.setMinProgress(0);
            // The dialog only becomes visible when ver_tela is true, but it exists and is disposed
            // either way.
            if (ver_tela) progress.setVisible(true);
            // Asks the dialog to paint itself at once so the label text appears before the work
            // starts.
            progress.update(progress.getGraphics());
	}

	/**
	 * Reads the organ and signatories, loads the monthly figures, then fills the report and shows
	 * or prints it; it stops without a report when no month parameters were produced.
	 */
	public void exibirRelatorio() {
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;
            String nome_bim = "";
            
            //recuperando o orgao            
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            // The organ is looked up by Global.Orgao.id, not by a value passed to this class.
            ResultSet qry = acesso.getQuery(sql); 
            byte[] brasao_bytes = null;
            try {
               // Only the first row is read; if reading fails, the error is printed and orgao,
               // estado and the coat of arms stay null.
               qry.next();
               orgao = qry.getString(1);    
               estado = qry.getString(4);
               brasao_bytes = qry.getBytes(2);
            } catch(Exception e) {
               System.out.println("Falha ao obter orgao. " + e);
            }
            //pegando brasão
            ImageIcon brasao = new ImageIcon();    
            // Without stored image bytes the icon stays empty, so the logo parameter gets no
            // image.
            if (brasao_bytes != null) brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
  
            String usuario_data = Global.Usuario.nome + " - ";
            // The footer text joins the user name and the current date in Brazilian date format.
            usuario_data += Util.parseSqlToBrDate(new Date());

            // Picks the title and mes from the label; for example "3º BIMESTRE" gives a
            // January-to-June title and mes 6. No match leaves nome_bim empty.
            if (bimestre.equals("1º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
                mes = 2;
            }
            else if (bimestre.equals("2º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A ABRIL " + exercicio + "/BIMESTRE MARÇO-ABRIL";
                mes = 4;
            }
            else if (bimestre.equals("3º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO";
                mes = 6;
            }
            else if (bimestre.equals("4º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A AGOSTO " + exercicio + "/BIMESTRE JULHO-AGOSTO";
                mes = 8;
            }
            else if (bimestre.equals("5º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
                mes = 10;
            }
            else if (bimestre.equals("6º BIMESTRE")) {
                nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
                mes = 12;
            }

            //criando os parametros para o relatorio..            
            Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            parametros.put("titulo", nome_bim);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            // secretaria and setor are never assigned, so these two parameters are passed as null.
            parametros.put("secretaria", secretaria);
            parametros.put("setor", setor);    
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(exercicio));
            
            //obtendo e setando responsaveis
            sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  "
                    + "FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
            EddyDataSource.Query qry_as = acesso.newQuery(sql);
            // The signatory names and roles come from the first EXERCICIO row for this year.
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
            
            //carregando dados do relatorio
            getBalancoSyriria(parametros); 
            // "c0" is only set when getBalancoSyriria summed at least one non-13 file with a map;
            // without it there is nothing to print.
            if (!parametros.containsKey("c0")) {
                progress.dispose();
                return;
            }

            // By this point getBalancoSyriria has filled the c0..t0 parameters onward and has
            // already disposed the progress dialog.
            JasperPrint impressao = null;
            // The EXERCICIO row only drives the fill; the figures come from the parameters map.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
            qry = acesso.getQuery(sql);
            try {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);         
                // The compiled template is read from the classpath. After the fill, if
                // enviarTransp is set, the print is also stored for the transparency module with
                // Global.exercicio and mes, before it is shown or printed.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoIII_syriria_xml_2018.jasper"), parametros, jrRS); 
		// Verifica se deve enviar relatório para o Módulo de Transparência
                if (isEnviarTransp()) {
                    // pega o id do tipo correspondente   
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                    // insere o relatório para ser usado no Módulo de Transparêcia
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
		}
                if (ver_tela) {
                    // The false argument means closing the viewer does not end the application.
                    JasperViewer viewer = new JasperViewer(impressao, false); 
                    viewer.setVisible(true);
                }
                else {
                    // Hides the dialog before printing; printReport with false prints without
                    // showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch(Exception e) {
                // Any failure while filling, storing or showing ends here with a message; the
                // dialog is still disposed below.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro",  JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }   
            progress.dispose();
	}
        
        
        
        /**
         * Este método carrega os arquivos correntes e seta seus valores no parâmetro "param". Caso
         * este parâmetro venha nulo (null) o método não irá setar e apenas irá carregar a lista "lstCorrente" para
         * gerar o relatório analítico.
         * @param param
         */
        
        public void getBalancoSyriria(Map param){
            // Reads the files, sums them and sets parameters when param is not null. On a load
            // failure it returns before the totals, leaving the total fields unchanged.
            try {
                //recuperando do DB o xml (lançamentos) do arquivo corrente do bimestre correspondente            
                String sql =    "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                                + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                                + "AND ARMAZENADO = 'S'\n"
                                + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                                + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                                + "AND ID_EXERCICIO IN (" + exercicio + ", " + (exercicio-1) + ")\n"
                                + "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n" 
                                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" 
                                + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                                + "AND ID_EXERCICIO = " + exercicio + ") >= " + bim2 + "\n" 
                                + "ORDER BY REFERENCIA DESC"; 
                // For example, with exercicio 2019 and refBimestral 201904, the query returns
                // references 201904 down to 201805, newest first, at most 12 rows. It returns
                // nothing unless the current year has at least bim2 files.
                Connection c = null;
                try {
                    // The transaction is only closed in the finally block; the query itself goes
                    // through acesso.newQuery.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    //se der menos que 12 os arquivos é pq não terão 12 meses
                    if (rs.getRowCount() < 12) {
                        // With fewer than 12 rows the method returns here, before the totals. The
                        // total fields keep their previous values and no c/d/... parameters are
                        // set, so exibirRelatorio does not fill the report.
                        Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                        return;
                    }
                    //percorre os arquivos correntes
                    while (rs.next()) {
                        String xml;
                        //caso o arquivo corrente seja compactado            
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            // A COMPACTADO value of "S" means the DOCUMENTO bytes must be
                            // decompressed before they form the XML text.
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            // Uncompressed bytes are turned into text with the platform's default
                            // charset.
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            //recuperando dados do xml para a classe objeto
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);                    
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch(Exception ex) {
                            // A file that fails to parse is reported and skipped, so the list can
                            // end up with fewer than twelve entries.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally{
                    c.close();
                    // Requests garbage collection after the possibly large XML strings are no
                    // longer needed.
                    System.gc();
                }            
            } catch(Exception ex) {
               Util.erro("Falha ao imprimir relatório.", ex);
               // Connection or query failures end the method here, before sorting or totals.
               return;
            }
            
            //ordenando a lista em ordem decrescente de AnoExercicio e MesExercicio
            Collections.sort(lstCorrente, new Comparator<DetalheMovimentoMensal_>() {
                
                // Orders by a year plus two-digit month string, reversed. For example 2019/4 gives
                // "201904" and 2018/12 gives "201812"; "201904" is greater, so the negation places
                // it first.
                public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                    String mes1 = ((dm1.getDescritor().getMesExercicio() < 10) ? "0" + dm1.getDescritor().getMesExercicio() : "" + dm1.getDescritor().getMesExercicio());
                    String mes2 = ((dm2.getDescritor().getMesExercicio() < 10) ? "0" + dm2.getDescritor().getMesExercicio() : "" + dm2.getDescritor().getMesExercicio());
                    String ref1 = (dm1.getDescritor().AnoExercicio + "" + mes1);
                    String ref2 = (dm2.getDescritor().AnoExercicio + "" + mes2);
                    return -ref1.compareTo(ref2);
                }
            });
            //getting totals..
           int j = 0;
           // Net total of the previous year's non-13 files, built from each file's own net value.
           double totalAnterior = 0;
           double totalAtual = 0;
            double totalAtual2 = 0;
            double totalAtual3 = 0;
            // One running sum per report column d to t; they are reset after each month is written
            // to param.
            double totalD=0,totalE=0,totalF=0,totalG=0,totalH=0,totalI=0,totalJ=0,totalL=0,totalM=0,totalN=0,totalO=0,totalP=0,totalQ=0,totalR=0,totalS=0,totalT=0; 
            // zerado carries the cumulative net already written out when sums are reset, and
            // acumulado is the cumulative net after the previous file.
            double zerado = 0, acumulado = 0;
            Util.extrairInteiro(refBimestral.substring(4));
            // Walks the sorted files newest first, so the cumulative values below grow from the
            // newest month back in time.
            for (int i = 0; i < lstCorrente.size(); i++) {
                corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
                // The maximum is set again on each pass to the list size and progress is the file
                // index.
                progress.setMaxProgress(lstCorrente.size());
                progress.setProgress(i);
                 // Only rows that are PrevisaoReceitaOrcamentaria_ are summed; every other row
                 // type is ignored.
                 for (ContaCorrente mm : corrente.getContasCorrentes()) {
                     //se for uma linha de previsao de receita orcamentaria...
                     if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_ ) mm; 
                            // The d to s groups only take rows from these three accounts; account
                            // 621310100 feeds only t, and any other account adds to nothing.
                            if(pr.getContaContabil().equals("621200000") ||
                               pr.getContaContabil().equals("621320000") ||
                               pr.getContaContabil().equals("621390000"))
                            {
                               //somando totais de: d)..
                               if (pr.getClassificacaoEconomicaReceita().equals("11120200")) {
                                  // Groups d to p are an else-if chain, so each row lands in at
                                  // most one of them, chosen by the first matching code or prefix,
                                  // and adds credit minus debit.
                                  totalD += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: e)..   
                               } else if (pr.getClassificacaoEconomicaReceita().equals("11130500")) {
                                  totalE += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: f)
                               } else if (pr.getClassificacaoEconomicaReceita().equals("11120800")) {
                                  totalF += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: g)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("111204")) {
                                  totalG += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: h)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("11") && 
                                          !pr.getClassificacaoEconomicaReceita().equals("11120200") &&
                                          !pr.getClassificacaoEconomicaReceita().equals("11130500") &&
                                          !pr.getClassificacaoEconomicaReceita().equals("11120800") &&
                                          !pr.getClassificacaoEconomicaReceita().startsWith("111204")) 
                               {
                                  // H takes every other code starting with "11". The exclusions
                                  // repeat the earlier branches, so removing them would not change
                                  // the result.
                                  totalH += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: i)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")) {
                                  totalI += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: j)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                                  totalJ += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: l)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                                  totalL += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: m)    
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                                  totalM += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: n)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                                  totalN += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: o)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                                  totalO += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                               //somando totais de: p)
                               } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                                  // Codes that match no prefix here, from "11" to "19", add
                                  // nothing to d through p.
                                  totalP += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                }
                            
                                //somando totais de: q)       
                                if (pr.getEntidade() == 3) {
                                    // Deductions q, r and s are checked separately from d to p, so
                                    // a row can count in both. For example, a "12..." code from
                                    // entity 3 adds to i and also to q.
                                    if (corrente.getDescritor().AnoExercicio == 2018) {
                                        if (pr.getClassificacaoEconomicaReceita().startsWith("1210042") || pr.getClassificacaoEconomicaReceita().startsWith("1210043") ||
                                            pr.getClassificacaoEconomicaReceita().startsWith("1210044") || pr.getClassificacaoEconomicaReceita().startsWith("1210046") ||
                                            pr.getClassificacaoEconomicaReceita().startsWith("1210047") || pr.getClassificacaoEconomicaReceita().startsWith("1210048")
                                           ) 
                                      {
                                       // In 2018 files q uses the six prefixes from 1210042 to
                                       // 1210048 without 1210045; files from any other year use
                                       // 121801 and 121802.
                                       totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                      }
                                    }
                                    else {
                                      if(pr.getClassificacaoEconomicaReceita().startsWith("121801") || pr.getClassificacaoEconomicaReceita().startsWith("121802")) {
                                         totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                      }
                                    }
                                }

                                //somando totais de: r)
                                if (pr.getClassificacaoEconomicaReceita().startsWith("1990031") || pr.getClassificacaoEconomicaReceita().startsWith("192210")) {
                                   // A code starting with 1990031 also falls in p above, and one
                                   // starting with 192210 also falls in p, so r subtracts it from
                                   // the net.
                                   totalR += pr.getMovimentoContabil().getMovimentoCreditoDbl() -
                                             pr.getMovimentoContabil().getMovimentoDebitoDbl(); 
                                }

                                //somando totais de: s)
                                if (pr.getEntidade() == 3) {
                                    // Entity 3 rows starting with "1321" count in any year; other
                                    // "132" codes count only in previous-year files. These rows
                                    // also count in j.
                                    if ((pr.getClassificacaoEconomicaReceita().startsWith("1321")) || 
                                        (pr.getClassificacaoEconomicaReceita().startsWith("132") && corrente.getDescritor().AnoExercicio == ((exercicio-1))))
                                     {
                                             totalS += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                                     }
                                }
                            }  
                            //somando totais de: t)
                            else if (pr.getContaContabil().equals("621310100")) {
                               // T is debit minus credit, the reverse sign of the other groups,
                               // and it is subtracted from the net like q, r and s.
                               totalT += pr.getMovimentoContabil().getMovimentoDebitoDbl() - 
                                         pr.getMovimentoContabil().getMovimentoCreditoDbl();
                            }

                     }
                 }

               //montando as variaveis para exibir mes /ano em cada loop...
               String mesAno = "" + corrente.getDescritor().getMesExercicio() + "/" + corrente.getDescritor().AnoExercicio;            
               // Months below 10 get a leading zero, so month 3 of 2019 gives "03/2019".
               if((corrente.getDescritor().getMesExercicio() < 10)){
                 mesAno = "0" + corrente.getDescritor().getMesExercicio() + "/" + corrente.getDescritor().AnoExercicio;
               }

               // Net from the newest file down to this one, including the sums already reset.
               double liquido = zerado + (totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM +
                                  totalN + totalO + totalP) - (totalQ + totalR + totalS + totalT);
               // Because liquido is cumulative, this difference is the net of the current file
               // alone. For example, if the newest file nets 100 and the next nets 50, liquido is
               // 100 then 150 and liquidoMes is 100 then 50.
               double liquidoMes = liquido - acumulado;
               acumulado = liquido;

                //caso o mes nao seja o periodo 13 e o atual parametro nao nulo...
               if ((corrente.getDescritor().getMesExercicio() != 13) && (param != null)) {
                  // Row j of the report gets the month label and the sums since the last row
                  // written. Period-13 files are not written, so their sums carry into the next
                  // older month's row.
                  param.put("c" + j, mesAno);
                  param.put("d" + j, totalD);
                  param.put("e" + j, totalE);
                  param.put("f" + j, totalF);
                  param.put("g" + j, totalG);
                  param.put("h" + j, totalH);
                  param.put("i" + j, totalI);
                  param.put("j" + j, totalJ);
                  param.put("l" + j, totalL);
                  param.put("m" + j, totalM);
                  param.put("n" + j, totalN);
                  param.put("o" + j, totalO);
                  param.put("p" + j, totalP);
                  param.put("q" + j, totalQ);
                  param.put("r" + j, totalR);
                  param.put("s" + j, totalS);
                  param.put("t" + j, totalT);

                  // Saves the cumulative net before the sums are cleared, so liquido stays
                  // cumulative. When param is null nothing is reset and the sums themselves stay
                  // cumulative.
                  zerado = acumulado;
                  totalD = 0.00;
                  totalE = 0.00;
                  totalF = 0.00;
                  totalG = 0.00;
                  totalH = 0.00;
                  totalI = 0.00;                  
                  totalJ = 0.00;                  
                  totalL = 0.00;                  
                  totalM = 0.00;                  
                  totalN = 0.00; 
                  totalO = 0.00;                 
                  totalP = 0.00;                  
                  totalQ = 0.00; 
                  totalR = 0.00; 
                  totalS = 0.00; 
                  totalT = 0.00; 

                  // j counts written rows, so the parameter names run c0, c1 and so on, newest
                  // month first.
                  j++;
               }

               //preenchendo totais anteriores...
                 if((corrente.getDescritor().AnoExercicio == (exercicio - 1)) && (corrente.getDescritor().getMesExercicio() != 13)) {                                      
                   // Adds this file's own net value, d to p minus the deductions q to t, with or
                   // without param.
                   totalAnterior += liquidoMes;
                 }

               //preenchendo totais atuais...
               if(((corrente.getDescritor().AnoExercicio == (exercicio - 1)&& corrente.getDescritor().getMesExercicio() >= 5) || 
                    (corrente.getDescritor().AnoExercicio == (exercicio) && corrente.getDescritor().getMesExercicio() <= 4))){
                    // Each matching file overwrites the value, so the last one wins. That is the
                    // oldest matching file, and the value is the net of every file from the newest
                    // down to it, including files that did not match.
                    totalAtual = liquido;
               }

               //preenchendo atualizados...               
               if(((corrente.getDescritor().AnoExercicio == (exercicio - 1)&& corrente.getDescritor().getMesExercicio() >= 5) || 
                    (corrente.getDescritor().AnoExercicio == (exercicio) && corrente.getDescritor().getMesExercicio() <= 8))){
                    // Same rule as totalAtual with a wider window that covers current-year months
                    // up to 8.
                    totalAtual2 = liquido;
               }

               //preenchendo atualizados...               
               if(((corrente.getDescritor().AnoExercicio == (exercicio - 1)&& corrente.getDescritor().getMesExercicio() >= 5) || 
                    (corrente.getDescritor().AnoExercicio == (exercicio) && corrente.getDescritor().getMesExercicio() <= 12))){
                    // Same rule again, accepting every current-year month up to 12 and
                    // previous-year months from 5 onward.
                    totalAtual3 = liquido;
               }
            }
            //settando variáveis
            this.totExercicioAnt = totalAnterior;
            this.totExercicioAtual = totalAtual;
            this.totExercicioAtual2 = totalAtual2;
            this.totExercicioAtual3 = totalAtual3;
            // Closes the dialog before exibirRelatorio fills the report.
            progress.dispose();
        }
        
        /**
         * Holds a computed value only after getBalancoSyriria ran through the totals; otherwise it
         * is 0 or the value from an earlier call.
         */
        public double getTotExercicioAnt() {
            return totExercicioAnt;
        }
        
        /**
         * Overwrites the stored value; a later getBalancoSyriria run that reaches the totals
         * replaces it.
         */
        public void seTotExercicioAnt(double totExercicioAnt) {
            this.totExercicioAnt = totExercicioAnt;
        }
        /**
         * Cumulative net from the newest file down to the oldest in the window of previous-year
         * months from 5 and current-year months up to 4; 0 if no file matched.
         */
        public double getTotExercicioAtual() {
            return totExercicioAtual;
        }
        
        public void setTotExercicioAtual(double totExercicioAtual) {
            this.totExercicioAtual = totExercicioAtual;
        }
        /**
         * Same as getTotExercicioAtual with current-year months up to 8.
         */
        public double getTotExercicioAtual2() {
            return totExercicioAtual2;
        }
        
        public void setTotExercicioAtual2(double totExercicioAtual2) {
            this.totExercicioAtual2 = totExercicioAtual2;
        }
        /**
         * Same as getTotExercicioAtual with current-year months up to 12.
         */
        public double getTotExercicioAtual3() {
            return totExercicioAtual3;
        }
        
        public void setTotExercicioAtual3(double totExercicioAtual3) {
            this.totExercicioAtual3 = totExercicioAtual3;
        }
        
        /**
         * Read by exibirRelatorio only after the report is filled, so it must be set before
         * exibirRelatorio is called.
         */
        public boolean isEnviarTransp() {
            return enviarTransp;
        }

        public void setEnviarTransp(boolean enviarTransp) {
            this.enviarTransp = enviarTransp;
        }
}
