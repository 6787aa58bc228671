package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;
import contabil.TipoItemLog;
import java.util.List;
import java.util.Map;
import contabil.Global;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import syriria.contascorrentes.ExportarContasCorrentes;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Iterator;
import syriria.acerto.AcertoContabil;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;
import eddydata.sql.Conjunto;
import java.io.FileNotFoundException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import syriria.contascorrentes.AcertoConsignacoes2020;
import syriria.contascorrentes.AcertoConvenios2024;
import syriria.contascorrentes.AcertoConvenios2021;
import syriria.acerto.AcertoCorrente;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Attribute;
import java.util.Date;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DescritorContabil_;
import relatorio.syriria.RptContaContabilSyriria;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe para exportar dados contábeis para arquivos no formato do
 * Syriria - Contas Contabeis
 */
public class ExportarContasContabeis extends ExportarSyririaAbstrato {
    /**
     * XStream built in the constructor with an XmlFriendlyReplacer that writes '$' as "_-" and
     * keeps '_' as a single underscore, so fields such as xsi_schemaLocation are not doubled to
     * xsi__schemaLocation; exportar() registers aliases on it through prepararXStream, while
     * salvar builds and configures its own instance from the balance descriptor.
     */
    private XStream xstream;
    /**
     * Chooses isolated, joint or consolidated output: it decides which organs are read, which
     * document descriptor and schema path are set, whether exportarNiveis does an organ-free
     * entity 0 pass first, and the label returned by getDescricao.
     */
    private TipoBalancete tipoBalancete;
    private Acesso acesso;
    /**
     * Other balancetes whose entries are merged into this one. They come from the dialog and are
     * forced to null when the dialog is disabled; when null, a consolidated run reads every organ
     * in CONTABIL_ORGAO instead.
     */
    private BalanceteContabilGeral_[] balancetesAconsolidar;

    /**
     * Set only by the static exportar in an acerto run: a clone of the result that received the
     * previous-period treatment (consolidation with the previous map, or preencherSaldoAnterior),
     * kept static so other code can compare it with certo.
     */
    private static BalanceteContabilGeral_ errado;
    /**
     * Set only in an acerto run: the balancete built with the previous map kept out of
     * exportarNiveis, so its opening balances come from ledger months before mes rather than from
     * the previous file.
     */
    private static BalanceteContabilGeral_ certo;

    /**
     * Retorna o balancete para detalhar erro.
     * 
     * @return the errado
     */
    public static BalanceteContabilGeral_ getErrado() {
        return errado;
    }

    /**
     * Seta o balancete para detalhar erro.
     * 
     * @param aErrado
     *            the errado to set
     */
    public static void setErrado(BalanceteContabilGeral_ aErrado) {
        errado = aErrado;
    }

	/**
	 * @return the certo
	 */
	public static BalanceteContabilGeral_ getCerto() {
		return certo;
	}

	/**
	 * @param aCerto the certo to set
	 */
	public static void setCerto(BalanceteContabilGeral_ aCerto) {
		certo = aCerto;
	}


    /**
     * Verifica se saldos finais de contas contabeis que devem ter o mesmo saldo foram preenchidas igualmente
     */
    private static void validarContasDeSaldosFinaisEquivalentes(LogInterface log,
    		Map<CodigoContabil_, MovimentoMensal_> mapaContabil, List<Integer> entidades, int id_exercicio){
		// Each row is a group of codes whose final balances must match one another for the same
		// entity. Only exercises up to 2012 have groups; from 2013 the array is empty, so the
		// loops below do nothing and this check never logs.
		String[][] contas;
    	if(id_exercicio <= 2012) {
    		contas = new String[][]{ 
    				{"193290000", "293200000", "111000000"}, 
    				{"191100000", "291100000"},
    				{"192100000", "292100000"},
    				{"193110100", "293110100", "192100000"},
    				{"193110200", "293110200"},
    				{"193110220", "612120000"},
    				{"193110300", "293110300"},
    				{"293110320", "512120000"},
    				{"192410000", "292410000"},
    				{"192410100", "193110104", "292130000"},
    				{"300000000", "292130200"},
    				{"293130100", "193130100"},
    				{"195000000", "295100000"},
    				{"193130200", "293130200"},
    				{"193130204", "195910000"},
    				{"193130205", "195920000"}
    		}; 
    	} else {
    		contas = new String[][]{};
    	}
    		
		// Entities and groups are crossed: every group is checked on its own for every entity. A
		// missing account counts as a final balance of zero, so a group whose accounts are all
		// absent passes.
		for (Integer integer : entidades) {
			int entidade = integer;
			for (int k = 0; k < contas.length; k++) {
				String[] grupoContas = contas[k];
				double[] saldos = new double[grupoContas.length];
				for (int z = 0; z < grupoContas.length; z++) {
					MovimentoMensal_ mm = mapaContabil.get(new CodigoContabil_(grupoContas[z], entidade));
					// Only getSaldoFinalDbl is read and the natureza field is not consulted, so
					// two balances of the same value but opposite nature pass as equal.
					saldos[z] = mm==null ? 0 : mm.getMovimentoContabil().getSaldoFinalDbl();
				}
				boolean saldoOk = true;
				// Comparing each value with the one before it is enough to prove the whole group
				// equal. The first difference stops the scan, so a group yields at most one log
				// item per entity.
				for (int z = 1; z < saldos.length; z++) {
					//Utilizando truncar para evitar erro na comparacao
					double valorAnterior = Util.truncarValor(saldos[z-1] + 0.005, 2);
					double valorAtual = Util.truncarValor(saldos[z] + 0.005, 2);
					
					if(valorAnterior != valorAtual) {
						saldoOk = false;
						break;
					}
				}
				if(!saldoOk) {
					StringBuilder sb = new StringBuilder();
					for (String s : grupoContas) {
						sb.append(s).append(", ");
					}
					// Removes the trailing ", " left by the loop, giving for example "193290000,
					// 293200000, 111000000" as the log detail.
					sb.delete(sb.length()-2, sb.length());
					// Severity comes from getId_exercicio(), not the id_exercicio argument. Since
					// groups exist only up to 2012, a mismatch is Critico for 2011 and 2012 and
					// Atencao for earlier exercises.
					log.addLogItem("Contas contábeis", "Os seguintes códigos contábeis trazem saldos finais diferentes entre si.", sb.toString(), getId_exercicio() >= 2011 ? TipoItemLog.Critico : TipoItemLog.Atencao);
				}
				
			}
		}
    }

    /**
     * Runs a fixed series of cross-account checks over the finished balance, each repeated per
     * entity, and only adds log items; no balance is changed. contasUm and contasDois are the
     * level-6 class 1 and class 2 codes flagged 'F', mapped to their nature, as loaded by
     * getContasCorrentesAtributo. The mes value turns several checks on or off: some run only for
     * the closing months, others only for early months of older exercises. id_exercicio is the
     * parameter of the static caller seen through the class field.
     */
    private static void validarContasExtras(LogInterface log,Map<CodigoContabil_, MovimentoMensal_> mapaContabil, List<Integer> entidades, HashMap<String,String> contasUm,HashMap<String,String> contasDois, final int mes, Connection transacao){
    
        //Divida Ativa Tributaria: movimento credor de 195110000 x saldos liquidos de 195200100 e 195920000
        for(int entidade : entidades){
            // The three values are reset for each entity, so figures of one entity never leak into
            // the next check.
            double vl_195110000_Credito = 0.0;
            double vl_195200100_LiqC = 0.0;
            double vl_195920000_LiqC = 0.0;
            
            MovimentoMensal_ mm_195110000 = mapaContabil.get(new CodigoContabil_("195110000", entidade));
            MovimentoMensal_ mm_195200100 = mapaContabil.get(new CodigoContabil_("195200100", entidade));
            MovimentoMensal_ mm_195920000 = mapaContabil.get(new CodigoContabil_("195920000", entidade));
            
            //Crédito
            vl_195110000_Credito = (mm_195110000 != null) ? (mm_195110000.getMovimentoContabil().getMovimentoCreditoDbl()) : 0.00;
            
            //Liquido em valor absoluto
            vl_195200100_LiqC = (mm_195200100 != null) ? ((mm_195200100.getMovimentoContabil().getMovimentoDebitoDbl() - mm_195200100.getMovimentoContabil().getMovimentoCreditoDbl())) : 0.00;
            // The debit-minus-credit net of 195200100 is used as an absolute value, so a net of
            // -40.00 counts as 40.00.
            if( vl_195200100_LiqC < 0)
                vl_195200100_LiqC = vl_195200100_LiqC * -1.00;
            
            vl_195920000_LiqC = (mm_195920000 != null) ? ((mm_195920000.getMovimentoContabil().getMovimentoDebitoDbl() - mm_195920000.getMovimentoContabil().getMovimentoCreditoDbl())) : 0.00;
            // Same absolute-value rule for 195920000: a net of -60.00 counts as 60.00.
            if( vl_195920000_LiqC < 0)
                vl_195920000_LiqC = vl_195920000_LiqC * -1.00;
            
            // Exact double comparison. With a credit of 100.00 on 195110000 and nets of 40.00 and
            // 60.00 it passes; any residue in the last binary digits, such as 99.99999999 against
            // 100.0, raises an Atencao item for that entity.
            if (vl_195110000_Credito != (vl_195200100_LiqC + vl_195920000_LiqC ))
                log.addLogItem("Contas contábeis", "O movimento credor do código contábil 195110000 deve ser igual à soma dos saldos liquidos dos códigos contábeis 195200100 e 195920000", "Entidade: "+entidade, TipoItemLog.Atencao);
        }
         
        //Saldos finais de (218810100 + 218820100 + 218830100 + 218840100 + 218850100) x 8.9.9.5.1.00.00
        for(int entidade : entidades){
            MovimentoMensal_ mm_218810100 = mapaContabil.get(new CodigoContabil_("218810100", entidade));
            MovimentoMensal_ mm_218820100 = mapaContabil.get(new CodigoContabil_("218820100", entidade));
            MovimentoMensal_ mm_218830100 = mapaContabil.get(new CodigoContabil_("218830100", entidade));
            MovimentoMensal_ mm_218840100 = mapaContabil.get(new CodigoContabil_("218840100", entidade));
            MovimentoMensal_ mm_218850100 = mapaContabil.get(new CodigoContabil_("218850100", entidade));

            // 899510000 is the counterpart from 2023 on; 895510000 is read alongside it and chosen
            // below for 2022 and earlier.
            MovimentoMensal_ mm_899510000 = mapaContabil.get(new CodigoContabil_("899510000", entidade));
            
            //Usada ate o exercicio de 2022
            MovimentoMensal_ mm_895510000 = mapaContabil.get(new CodigoContabil_("895510000", entidade));            
            
            double div_Liquida_LC = 0.00;
            
            // The difference is computed only if 218810100, 218820100 or 899510000 exists. When
            // all three are missing it stays 0.00 even if 895510000 or the other 2188 codes hold
            // balances.
            if((mm_218810100 != null ) || (mm_218820100 != null) || mm_899510000 != null){
                
                double vl_218810100_Outras = (mm_218810100 == null) ? 0.00 : mm_218810100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218820100_Outras = (mm_218820100 == null) ? 0.00 : mm_218820100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218830100_Outras = (mm_218830100 == null) ? 0.00 : mm_218830100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218840100_Outras = (mm_218840100 == null) ? 0.00 : mm_218840100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218850100_Outras = (mm_218850100 == null) ? 0.00 : mm_218850100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_899510000_Outras = (mm_899510000 == null) ? 0.00 : mm_899510000.getMovimentoContabil().getSaldoFinalDbl() ;
                
                //Usada ate o exercicio de 2022
                double vl_895510000_Outras = (mm_895510000 == null) ? 0.00 : mm_895510000.getMovimentoContabil().getSaldoFinalDbl() ;
                
                // Worked case for 2023: 899510000 at 500.00 against 218810100 at 300.00 and
                // 218820100 at 200.00 gives 500 - 500 = 0, so nothing is logged.
                if (id_exercicio <= 2022)
                    div_Liquida_LC = (vl_895510000_Outras) - (vl_218820100_Outras+vl_218810100_Outras+vl_218830100_Outras+vl_218840100_Outras+vl_218850100_Outras);
                else
                    div_Liquida_LC = (vl_899510000_Outras) - (vl_218820100_Outras+vl_218810100_Outras+vl_218830100_Outras+vl_218840100_Outras+vl_218850100_Outras);
           
            }
            
            // The check applies only from the 2020 exercise on; earlier exercises never log it
            // whatever the difference. The 0.005 shift is added before truncarValor to two places.
            if(Util.truncarValor(div_Liquida_LC + 0.005 , 2) != 0.00 && id_exercicio >= 2020){
                
                if(id_exercicio == 2020 && mes < 5){
                    log.addLogItem("Contas contábeis", 
                       "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis (218810100 + 218820100+ 218830100 + 218840100 + 218850100) e 8.9.9.5.1.00.00 deve ser igual a zero - Diferença " +Util.parseSqlToBrFloat(Util.extrairDouble(div_Liquida_LC)),
                        "Contas: 218810100 + 218820100 + 218830100 + 218840100 + 218850100) e 899510000", TipoItemLog.Critico);
                }else{
                    log.addLogItem("Contas contábeis", 
                       "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis (218810100 + 218820100+ 218830100 + 218840100 + 218850100) e 8.9.9.5.1.00.00 deve ser igual a zero - Diferença " +Util.parseSqlToBrFloat(Util.extrairDouble(div_Liquida_LC)),
                        "Contas: 218810100 + 218820100 + 218830100 + 218840100 + 218850100) e 899510000", TipoItemLog.Critico);
                }
            }
        }

        //Saldos finais de 630000000 x 896200000
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_630000000 = mapaContabil.get(new CodigoContabil_("630000000", entidade));
            MovimentoMensal_ mm_896200000 = mapaContabil.get(new CodigoContabil_("896200000", entidade));

            double div_Liquida = 0.00;
            
            // Both accounts must exist; if either is missing the difference stays 0.00 and the
            // check passes without a log item.
            if((mm_630000000 != null)  &&  (mm_896200000 != null)){
                
                double vl_630000000_Ent = (mm_630000000.getMovimentoContabil().getSaldoFinalDbl());
                double vl_896200000_Ent = (mm_896200000.getMovimentoContabil().getSaldoFinalDbl());
             
                // Example: 630000000 at 1,200.00 and 896200000 at 1,200.00 give 0 and pass;
                // 1,200.00 against 1,150.00 logs a Critico item with a difference of 50.00.
                div_Liquida = vl_630000000_Ent - vl_896200000_Ent;
            }
           
            if(div_Liquida != 0.00)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 630000000 e 896200000 deve ser igual a zero - Diferença " + Util.extrairDouble(div_Liquida), "Contas: 630000000 e 896200000", TipoItemLog.Critico);
        }

        //Saldos iniciais de (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) x 6.2.2.1.3.04.00
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_896120000 = mapaContabil.get(new CodigoContabil_("896120000", entidade));
            MovimentoMensal_ mm_896190000 = mapaContabil.get(new CodigoContabil_("896190000", entidade));
            MovimentoMensal_ mm_622130400 = mapaContabil.get(new CodigoContabil_("622130400", entidade));
            
            double difSaldoInicial = 0.00;
            
            // Any one of the three accounts present is enough to compute the difference; the
            // missing ones count as zero.
            if((mm_896120000 != null)  ||  (mm_896190000 != null ) ||  (mm_622130400 != null)){
                
                //Natureza devedora inverte o sinal
                double vl_896120000_Ini = ((mm_896120000 == null) ? 0.0 : (mm_896120000.getMovimentoContabil().getNatInicial().equals("C")) ? mm_896120000.getMovimentoContabil().getSaldoInicialDbl() : (mm_896120000.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
                double vl_896190000_Ini = ((mm_896190000 == null) ? 0.0 : (mm_896190000.getMovimentoContabil().getNatInicial().equals("C")) ? mm_896190000.getMovimentoContabil().getSaldoInicialDbl() : (mm_896190000.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
                double vl_622130400_Ini = ((mm_622130400 == null) ? 0.0 : (mm_622130400.getMovimentoContabil().getNatInicial().equals("C")) ? mm_622130400.getMovimentoContabil().getSaldoInicialDbl() : (mm_622130400.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
       
                // Signed values, credit positive. Example: 622130400 opening at 1,000.00 C gives
                // +1000, and 896120000 at 600.00 C with 896190000 at 400.00 C give +1000, so the
                // difference is 0 and nothing is logged.
                difSaldoInicial = vl_622130400_Ini - (vl_896120000_Ini + vl_896190000_Ini);
            }
        
            // Logged as Atencao only, never Critico, whatever the size of the difference.
            if(Util.truncarValor(difSaldoInicial + 0.005d , 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos iniciais (Valores Absolutos) dos códigos contábeis (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) e 6.2.2.1.3.04.00 deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difSaldoInicial)), "Contas: (896120000 + 896190000) e 622130400", TipoItemLog.Atencao);
        }

        //Saldos finais de (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) x 6.2.2.1.3.04.00
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_896120000 = mapaContabil.get(new CodigoContabil_("896120000", entidade));
            MovimentoMensal_ mm_896190000 = mapaContabil.get(new CodigoContabil_("896190000", entidade));
            MovimentoMensal_ mm_622130400 = mapaContabil.get(new CodigoContabil_("622130400", entidade));
            
            double difSaldoFinal = 0.00;
            
            if((mm_896120000 != null) || (mm_896190000 != null ) || (mm_622130400 != null)){
                
                //Natureza devedora inverte o sinal
                double vl_896120000_Final = ((mm_896120000 == null) ? 0.0 : (mm_896120000.getMovimentoContabil().getNatFinal().equals("C")) ? mm_896120000.getMovimentoContabil().getSaldoFinalDbl() : (mm_896120000.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
                double vl_896190000_Final = ((mm_896190000 == null) ? 0.0 : (mm_896190000.getMovimentoContabil().getNatFinal().equals("C")) ? mm_896190000.getMovimentoContabil().getSaldoFinalDbl() : (mm_896190000.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
                double vl_622130400_Final = ((mm_622130400 == null) ? 0.0 : (mm_622130400.getMovimentoContabil().getNatFinal().equals("C")) ? mm_622130400.getMovimentoContabil().getSaldoFinalDbl() : (mm_622130400.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
          
                // Same signed rule as the opening check, but on final balances and final natures.
                // A 622130400 of 500.00 D becomes -500 and must be matched by the two 8961
                // accounts summing to -500.
                difSaldoFinal = vl_622130400_Final - (vl_896120000_Final + vl_896190000_Final );
            }
        
            if(Util.truncarValor(difSaldoFinal +0.005 , 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) e 6.2.2.1.3.04.00 deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difSaldoFinal)), "Contas: (896120000 + 896190000) e 622130400", TipoItemLog.Atencao);
        }

        //Saldos finais de 532700000 x 622130300 (somente no mes 13)
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_532700000 = mapaContabil.get(new CodigoContabil_("532700000", entidade));
            MovimentoMensal_ mm_622130300 = mapaContabil.get(new CodigoContabil_("622130300", entidade));
            
            double  difOrcadoRealDivergencia = 0.00;
            
            // Either account present is enough. The difference is rounded to two places by
            // getSomatorioSemMuitasCasasDecimais, so binary residue cannot trip the exact test
            // below.
            if((mm_532700000 != null)  ||  (mm_622130300 != null)){
                
                double vl_532700000_Descentralização  = (mm_532700000 == null) ? 0.0 : mm_532700000.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130300_Restos_Pagar  = (mm_622130300 == null) ? 0.0 : mm_622130300.getMovimentoContabil().getSaldoFinalDbl();
                difOrcadoRealDivergencia = (vl_532700000_Descentralização - vl_622130300_Restos_Pagar);
                difOrcadoRealDivergencia = getSomatorioSemMuitasCasasDecimais( difOrcadoRealDivergencia );

            }

            // Computed every month but logged only in month 13, as Critico.
            if( difOrcadoRealDivergencia != 0.00 && mes == 13 )
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difOrcadoRealDivergencia)), "Contas: 532700000 e 622130300", TipoItemLog.Critico);
        }   

        //Saldos finais de 531700000 x (622130100 + 622130200) (somente no mes 13)
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_531700000 = mapaContabil.get(new CodigoContabil_("531700000", entidade));
            MovimentoMensal_ mm_622130100 = mapaContabil.get(new CodigoContabil_("622130100", entidade));
            MovimentoMensal_ mm_622130200 = mapaContabil.get(new CodigoContabil_("622130200", entidade));
         
            double  difOrcadoRestosEmpenhos = 0.00;
            
            // Any of the three accounts present triggers the computation. Unlike the block above,
            // the result is not rounded before the exact comparison.
            if( (mm_531700000 != null)  || (mm_622130100 != null) || (mm_622130200 != null)){
                
                double vl_531700000 =   (mm_531700000 == null) ? 0.0 : mm_531700000.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130100 =   (mm_622130100 == null) ? 0.0 : mm_622130100.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130200 =   (mm_622130200 == null) ? 0.0 : mm_622130200.getMovimentoContabil().getSaldoFinalDbl();
                
                // Example: 531700000 at 900.00 against 622130100 at 600.00 and 622130200 at 300.00
                // gives 0; in month 13 any other result is Critico.
                difOrcadoRestosEmpenhos = vl_531700000 - (vl_622130100+vl_622130200);
            }

            if( difOrcadoRestosEmpenhos != 0.00 && mes == 13 )
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difOrcadoRestosEmpenhos)), "Contas: 531700000 e (622130100 + 622130200)", TipoItemLog.Critico);
        }

        //Saldos finais de 520000000 x 620000000
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_520000000 = mapaContabil.get(new CodigoContabil_("520000000", entidade));
            MovimentoMensal_ mm_620000000 = mapaContabil.get(new CodigoContabil_("620000000", entidade));

            double div_Liquida = 0.00;
            
            // Both class totals must exist; with either one missing the check passes.
            if((mm_520000000 != null)  &&  (mm_620000000 != null)){
                div_Liquida = mm_520000000.getMovimentoContabil().getSaldoFinalDbl() - mm_620000000.getMovimentoContabil().getSaldoFinalDbl();
            }
           
            if(div_Liquida != 0.00)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 520000000 e 620000000 deve ser igual a zero - Regra:  47.4.3 - Diferença " + Util.extrairDouble(div_Liquida), "Contas: 520000000 e 620000000", TipoItemLog.Critico);
        }

        //Somatoria dos saldos finais das classes 1 a 8
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_100000000 = mapaContabil.get(new CodigoContabil_("100000000",entidade));
            MovimentoMensal_ mm_200000000 = mapaContabil.get(new CodigoContabil_("200000000",entidade));
            MovimentoMensal_ mm_300000000 = mapaContabil.get(new CodigoContabil_("300000000",entidade));
            MovimentoMensal_ mm_400000000 = mapaContabil.get(new CodigoContabil_("400000000",entidade));
            MovimentoMensal_ mm_500000000 = mapaContabil.get(new CodigoContabil_("500000000",entidade));
            MovimentoMensal_ mm_600000000 = mapaContabil.get(new CodigoContabil_("600000000",entidade));
            MovimentoMensal_ mm_700000000 = mapaContabil.get(new CodigoContabil_("700000000",entidade));
            MovimentoMensal_ mm_800000000 = mapaContabil.get(new CodigoContabil_("800000000",entidade));
            
            double vlTotal = 0;
            
            // Odd classes (1, 3, 5, 7) become negative when their final nature is D, even classes
            // (2, 4, 6, 8) are taken as stored, and each figure is rounded HALF_UP to two places
            // with BigDecimal before the eight are added.
            double vl_100000000_Final = (mm_100000000 != null) ? ((mm_100000000.getMovimentoContabil().getNatFinal().equals("D")) ? mm_100000000.getMovimentoContabil().getSaldoFinalDbl()*-1.00 : mm_100000000.getMovimentoContabil().getSaldoFinalDbl() ) : 0.0 ;
            double vl_200000000_Final = (mm_200000000 != null) ? mm_200000000.getMovimentoContabil().getSaldoFinalDbl() : 0.0 ;
            double vl_300000000_Final = (mm_300000000 != null) ? ( (mm_300000000.getMovimentoContabil().getNatFinal().equals("D")) ? mm_300000000.getMovimentoContabil().getSaldoFinalDbl()*-1.00 : mm_300000000.getMovimentoContabil().getSaldoFinalDbl() ) : 0.0 ;
            double vl_400000000_Final = (mm_400000000 != null) ? mm_400000000.getMovimentoContabil().getSaldoFinalDbl() : 0.0 ;
            double vl_500000000_Final = (mm_500000000!= null) ? ( (mm_500000000.getMovimentoContabil().getNatFinal().equals("D")) ? mm_500000000.getMovimentoContabil().getSaldoFinalDbl()*-1.00 : mm_500000000.getMovimentoContabil().getSaldoFinalDbl() ) : 0.0 ;
            double vl_600000000_Final = (mm_600000000!= null) ? mm_600000000.getMovimentoContabil().getSaldoFinalDbl() : 0.0 ;
            double vl_700000000_Final = (mm_700000000!= null) ? ( (mm_700000000.getMovimentoContabil().getNatFinal().equals("D")) ? mm_700000000.getMovimentoContabil().getSaldoFinalDbl()*-1.00 : mm_700000000.getMovimentoContabil().getSaldoFinalDbl() ) : 0.0 ;
            double vl_800000000_Final = (mm_800000000!= null) ? mm_800000000.getMovimentoContabil().getSaldoFinalDbl() : 0.0 ;
            
            //Somatória/Total
            BigDecimal total = new BigDecimal(Util.extrairDouble(vl_100000000_Final)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .add(new BigDecimal(Util.extrairDouble(vl_200000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_300000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_400000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_500000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_600000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_700000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP))
                    .add(new BigDecimal(Util.extrairDouble(vl_800000000_Final)).setScale(2,BigDecimal.ROUND_HALF_UP));
            
            vlTotal=total.doubleValue();
        }

        //Saldos finais de 622130300 x (622920103 - 622920105 - 622920104)
        for(Integer entidade : entidades){
            
            MovimentoMensal_ mm_622130300 = mapaContabil.get(new CodigoContabil_("622130300", entidade));
            MovimentoMensal_ mm_622920103 = mapaContabil.get(new CodigoContabil_("622920103", entidade));
            MovimentoMensal_ mm_622920104 = mapaContabil.get(new CodigoContabil_("622920104", entidade));
            MovimentoMensal_ mm_622920105 = mapaContabil.get(new CodigoContabil_("622920105", entidade));
            
            // Missing accounts count as zero here, but the difference itself is only computed when
            // 622130300 and 622920103 both exist.
            double vl_622130300_Final = (mm_622130300 == null) ? 0.0 : mm_622130300.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920103_Final = (mm_622920103 == null) ? 0.0 : mm_622920103.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920105_Final = (mm_622920105 == null) ? 0.0 : mm_622920105.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920104_Final = (mm_622920104 == null) ? 0.0 : mm_622920104.getMovimentoContabil().getSaldoFinalDbl();
            
            double saldoFinalDespesa = 0.00;
            
            // Example: 622130300 at 800.00, 622920103 at 1,000.00, 622920105 at 150.00 and
            // 622920104 at 50.00 give 800 - round2(1000 - 150 - 50) = 0, so no item is logged.
            if(mm_622130300 != null && mm_622920103 != null)
                saldoFinalDespesa = vl_622130300_Final - getSomatorioSemMuitasCasasDecimais(vl_622920103_Final - vl_622920105_Final - vl_622920104_Final);
            
            // No 0.005 shift is applied in this check, unlike the ones that use truncarValor
            // elsewhere.
            if(Util.truncarValor(saldoFinalDespesa, 2) != 0.00D) 
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 622130300 e 622920103 - 622920105 - 622920104 deve ser igual a zero - Diferença "+Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinalDespesa)), "Contas: 622130300 e 622920103 - 622920105 - 622920104", TipoItemLog.Atencao);
        }

        //Saldos finais de 622920103 - (622920105 + 622920104) x 896110000 - 896120000 + 896190000
        for(Integer entidade : entidades){
            
            MovimentoMensal_ mm_622130300 = mapaContabil.get(new CodigoContabil_("622130300", entidade));
            MovimentoMensal_ mm_622920105 = mapaContabil.get(new CodigoContabil_("622920105", entidade));
            MovimentoMensal_ mm_622920104 = mapaContabil.get(new CodigoContabil_("622920104", entidade));
            MovimentoMensal_ mm_622920103 = mapaContabil.get(new CodigoContabil_("622920103", entidade));
            
            MovimentoMensal_ mm_896110000 = mapaContabil.get(new CodigoContabil_("896110000", entidade));
            MovimentoMensal_ mm_896120000 = mapaContabil.get(new CodigoContabil_("896120000", entidade));
            MovimentoMensal_ mm_896190000 = mapaContabil.get(new CodigoContabil_("896190000", entidade));      
            
            double vl_622920105_Final = (mm_622920105 == null) ? 0.0 : mm_622920105.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920104_Final = (mm_622920104 == null) ? 0.0 : mm_622920104.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920103_Final = (mm_622920103 == null) ? 0.0 : mm_622920103.getMovimentoContabil().getSaldoFinalDbl();
            double vl_896190000_Final = (mm_896190000 == null) ? 0.0 : mm_896190000.getMovimentoContabil().getSaldoFinalDbl();
            
            double  saldoFinalDespesa =  0.0;

            // First variant: needs 622130300 and all three 8961 accounts. 622130300 only has to be
            // present; its balance is not part of the formula.
            if(mm_622130300 != null && mm_896110000 != null && mm_896120000 != null && mm_896190000 != null)
                saldoFinalDespesa = vl_622920103_Final - (vl_622920105_Final + vl_622920104_Final) 
                        - (mm_896110000.getMovimentoContabil().getSaldoFinalDbl() - mm_896120000.getMovimentoContabil().getSaldoFinalDbl() + vl_896190000_Final);

            if(Util.truncarValor(saldoFinalDespesa, 2) != 0.00D) 
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 622130300 + 622920105 - 622920104 e 896110000 - 896120000 - 896190000 deve ser igual a zero - Diferença "+Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinalDespesa)), "Contas: 622130300 + 622920105 - 622920104 e 896110000 - 896120000 + 896190000", TipoItemLog.Atencao);
            
            saldoFinalDespesa = 0.00;
            // Second variant drops the 896190000 requirement: with 622130300, 896110000 and
            // 896120000 present it computes the same expression, counting a missing 896190000 as
            // zero. When all four exist, both items can be logged for the same difference.
            saldoFinalDespesa = (mm_622130300 == null || mm_896110000 == null || mm_896120000 == null ) ? 0.0 : 
                    (vl_622920103_Final - ((vl_622920105_Final + vl_622920104_Final))) 
                    -  ((mm_896110000.getMovimentoContabil().getSaldoFinalDbl() - mm_896120000.getMovimentoContabil().getSaldoFinalDbl() + vl_896190000_Final)) ;
            
            if(Util.truncarValor(saldoFinalDespesa, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 622130300 - 622920105 - 622920104 e 896110000 - 896120000 + 896190000 deve ser igual a zero - Diferença "+Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinalDespesa)), "Contas: 622130300 - 622920105 - 622920104 e 896110000 - 896120000 + 896190000", TipoItemLog.Atencao);
        }

        //Disponibilidade financeira (821110000) x confronto entre ativos e passivos financeiros
        double saldoFinal = 0.0D;
        // Each entity starts from zero. The asset and liability code maps are the same for every
        // entity; only the balances looked up differ.
        for(Integer entidade : entidades){
            
            double saldo_Final = 0.00;
            double sfDisponibilidade      = 0.00;
            double sfFinanceiroUm        = 0.00;
            double sfFinanceiroDois     = 0.00;
            double sf622130100 =0.00;
            double sf631100000 =0.00;
            
            MovimentoMensal_ mm_821110000 = mapaContabil.get(new CodigoContabil_("821110000", entidade));
            MovimentoMensal_ mm_622130100 = mapaContabil.get(new CodigoContabil_("622130100", entidade));
            MovimentoMensal_ mm_631100000 = mapaContabil.get(new CodigoContabil_("631100000", entidade));
            
            sfDisponibilidade = (mm_821110000 == null) ? 0.00d : mm_821110000.getMovimentoContabil().getSaldoFinalDbl() ;
            // 821110000 enters positive when its final nature is credit and negative when debit;
            // the same sign rule is applied to 622130100 and 631100000 below.
            sfDisponibilidade = (mm_821110000 != null) ? ( (mm_821110000.getMovimentoContabil().getNatFinal().equals("D")) ? (sfDisponibilidade * -1.00) :  sfDisponibilidade) : sfDisponibilidade; 
            
            System.out.println("Conta - 821110000 - Saldo - "+sfDisponibilidade);
            
            sf622130100 = (mm_622130100 == null) ? 0.00d : mm_622130100.getMovimentoContabil().getSaldoFinalDbl() ;
            sf622130100 = (mm_622130100 != null) ? ( (mm_622130100.getMovimentoContabil().getNatFinal().equals("D")) ? (sf622130100 * -1.00) :  sf622130100) : sf622130100; 
            
            System.out.println("Conta - 622130100 - Saldo - "+sf622130100);
            
            sf631100000 = (mm_631100000== null) ? 0.00d : mm_631100000.getMovimentoContabil().getSaldoFinalDbl() ;
            sf631100000 = (mm_631100000 != null) ? ( (mm_631100000.getMovimentoContabil().getNatFinal().equals("D")) ? (sf631100000 * -1.00) :  sf631100000) : sf631100000; 
            
            System.out.println("Conta - 631100000 - Saldo - "+sf631100000);

            //Ativos
            for(Map.Entry me : contasUm.entrySet()){ 
                
               String cod = me.getKey().toString();
                
                MovimentoMensal_ mmAux = mapaContabil.get(new CodigoContabil_(cod, entidade));
                
                // Asset codes with no nature default to D. C-nature assets are subtracted, so the
                // loop sums assets with debit as positive.
                String nat = (me.getValue() != null) ? me.getValue().toString() : "D";
               
                if(mmAux != null){
                
                    if("C".equals(nat)){
                        
                        sfFinanceiroUm=sfFinanceiroUm + (mmAux.getMovimentoContabil().getSaldoFinalDbl()*-1.00);        
                        System.out.println("Conta - "+cod+" - Saldo - "+mmAux.getMovimentoContabil().getSaldoFinalDbl());
                    }else{
                        sfFinanceiroUm+=mmAux.getMovimentoContabil().getSaldoFinalDbl();
                        System.out.println("Conta - "+cod+" - Saldo - "+mmAux.getMovimentoContabil().getSaldoFinalDbl());
                    }
                }
            }

            //Passivos
            for(Map.Entry me : contasDois.entrySet()){ 
                
                String cod = me.getKey().toString();
                
                MovimentoMensal_ mmAux = mapaContabil.get(new CodigoContabil_(cod, entidade));
                
                // Liability codes default to C. D-nature liabilities are subtracted, so the loop
                // sums liabilities with credit as positive.
                String nat = (me.getValue() != null) ? me.getValue().toString() : "C";
                
                if(mmAux != null){
                    if("D".equals(nat)){
                        
                        sfFinanceiroDois+=mmAux.getMovimentoContabil().getSaldoFinalDbl()*-1.00;
                        System.out.println("Conta - "+cod+" - Saldo - "+mmAux.getMovimentoContabil().getSaldoFinalDbl());
                    }else{
                        
                        sfFinanceiroDois+=mmAux.getMovimentoContabil().getSaldoFinalDbl();
                        System.out.println("Conta - "+cod+" - Saldo - "+mmAux.getMovimentoContabil().getSaldoFinalDbl());
                    }
                }
            }
            
            //No mes 13 a conta 622130100 fica fora do calculo
            if(mes == 13)
                saldo_Final = sfDisponibilidade + ( ((sfFinanceiroUm*-1.00) + (sfFinanceiroDois + sf631100000) ) );  
            else
                saldo_Final = sfDisponibilidade + ( ((sfFinanceiroUm*-1.00) + (sfFinanceiroDois + ( sf622130100 + sf631100000) )) );   
            
           
            // Worked case, month 5: 821110000 at 1,000.00 C gives +1000; assets total 1,500.00;
            // liabilities 300.00; 631100000 at 200.00 C; 622130100 at 0. Result 1000 + (-1500 +
            // 300 + 0 + 200) = 0. A non-zero result is logged only for months before 7 in
            // exercises up to 2020.
            if(Util.truncarValor(saldo_Final , 2) != 0.00D && mes < 7 && id_exercicio <= 2020)
                log.addLogItem("Contas contábeis", "O saldo final da conta 821110000 deve ser igual ao resultado do confronto entre os saldos finais dos Ativos e Passivos Financeiros, Crédito Empenhado a Liquidar e  RP não Processado a Liquidar - Diferença - " + Util.parseSqlToBrFloat(saldo_Final), " Disponibilidade Fincanceira e saldo Financeiro", TipoItemLog.Atencao);
        }
        
        //Saldos finais de (821130200 + 821130300) x (218810000 + 218820000)
        for(Integer entidade : entidades){
            
            double saldoFuturoAnterior = 0.0D;
            double saldoFinanceiroUm = 0.0D;
            double saldo_Final = 0.0D;

            MovimentoMensal_ mm_821130200 = mapaContabil.get(new CodigoContabil_("821130200", entidade));
            MovimentoMensal_ mm_821130300 = mapaContabil.get(new CodigoContabil_("821130300", entidade));
            MovimentoMensal_ mm_218810000 = mapaContabil.get(new CodigoContabil_("218810000", entidade));
            MovimentoMensal_ mm_218820000 = mapaContabil.get(new CodigoContabil_("218820000", entidade));
           
            // All four accounts are required; otherwise saldo_Final stays 0 and the check passes.
            if(mm_821130200 != null && mm_821130300 != null && mm_218810000 != null && mm_218820000 != null){
            
                saldoFuturoAnterior   = mm_821130200.getMovimentoContabil().getSaldoFinalDbl();
                saldoFuturoAnterior   += mm_821130300.getMovimentoContabil().getSaldoFinalDbl();

                saldoFinanceiroUm = mm_218810000.getMovimentoContabil().getSaldoFinalDbl();
                saldoFinanceiroUm += mm_218820000.getMovimentoContabil().getSaldoFinalDbl();
                
                saldo_Final              = saldoFuturoAnterior - saldoFinanceiroUm;
            }
            
            // The value is compared after a round trip through the Brazilian number text
            // (parseSqlToBrFloat, then parseBrStrToDouble), so only what that text shows decides
            // the outcome.
            if(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(Util.extrairDouble(saldo_Final))) != 0.00D)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis (821130200 + 821130300) e (218810000 + 218820000) deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldo_Final)), "Contas: (821130200 + 821130300) e (218810000 + 218820000)", TipoItemLog.Atencao);
        }
        // The restos a pagar inscription checks run only for the closing months 13 and up, and
        // they compare movements, the debit of the 5.3 account against credits of the 6.3 and 8.9
        // controls, not balances.
        if(mes > 12){
            //Inscricao de restos a pagar: 532700000 x 632100000 e 532700000 x 896210100
            for(Integer entidade : entidades){
                MovimentoMensal_ mm_532700000 = mapaContabil.get(new CodigoContabil_("532700000", entidade));
                MovimentoMensal_ mm_632100000 = mapaContabil.get(new CodigoContabil_("632100000",entidade));
                MovimentoMensal_ mm_896210100 = mapaContabil.get(new CodigoContabil_("896210100", entidade));

                // Example: 532700000 debit movement 2,000.00, 632100000 credit 2,000.00 and
                // 896210100 credit 1,800.00. The first test passes and the second logs a Critico
                // item for the 200.00 gap.
                double sDC = (mm_532700000 == null) ? 0.0 : mm_532700000.getMovimentoContabil().getMovimentoDebitoDbl();
                double sCE = (mm_632100000 == null) ? 0.0 : mm_632100000.getMovimentoContabil().getMovimentoCreditoDbl();
                double sCRP = (mm_896210100 == null) ? 0.0 : mm_896210100.getMovimentoContabil().getMovimentoCreditoDbl();

                // saldoFinal is declared once before the disponibilidade loop and shared by these
                // blocks, so it is reset before each test.
                saldoFinal = 0.00;
                saldoFinal = sDC - sCE;

                if(Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D) 
                    log.addLogItem("Contas contábeis", "A diferença, por empenho, entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a inscrição de restos a pagar processados deve ser igual a zero. (5.3.2.7.0.00.00 - 6.3.2.1.0.00.00)", TipoItemLog.Critico);

                saldoFinal = 0.00;
                saldoFinal = sDC - sCRP;

                if(Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D) 
                    log.addLogItem("Contas contábeis", "A diferença, por empenho, entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a inscrição de restos a pagar não processados deve ser igual a zero. (5.3.2.7.0.00.00 - 8.9.6.2.1.01.00)", TipoItemLog.Critico);
            }

            //Inscricao de restos a pagar: 531700000 x (631100000 + 631200000) e 531700000 x (896220100 + 896220500)
            for(Integer entidade : entidades){

                MovimentoMensal_ mm_531700000 = mapaContabil.get(new CodigoContabil_("531700000", entidade));
                MovimentoMensal_ mm_631100000 = mapaContabil.get(new CodigoContabil_("631100000", entidade));
                MovimentoMensal_ mm_631200000 = mapaContabil.get(new CodigoContabil_("631200000",entidade));
                MovimentoMensal_ mm_896220100 = mapaContabil.get(new CodigoContabil_("896220100",entidade));
                MovimentoMensal_ mm_896220500 = mapaContabil.get(new CodigoContabil_("896220500",entidade));

                double sDC      = (mm_531700000 == null) ? 0.0 : mm_531700000.getMovimentoContabil().getMovimentoDebitoDbl();
                double sCES    = (mm_631100000 == null) ? 0.0 : mm_631100000.getMovimentoContabil().getMovimentoCreditoDbl();
                double sCEC  = (mm_631200000 == null) ? 0.0 : mm_631200000.getMovimentoContabil().getMovimentoCreditoDbl();
                double sCRPP = (mm_896220100 == null) ? 0.0 : mm_896220100.getMovimentoContabil().getMovimentoCreditoDbl();
                double aux896220500 = (mm_896220500 == null) ? 0.0 : mm_896220500.getMovimentoContabil().getMovimentoCreditoDbl();

                saldoFinal = 0.00;
                // Both 6.3.1 credits are added before comparing. Missing accounts count as zero,
                // so an entity with none of these accounts passes.
                saldoFinal = sDC -  (sCES + sCEC);

                if(Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D)
                    log.addLogItem("Contas contábeis", "A diferença, por empenho, entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a inscrição de restos a pagar não processados deve ser igual a zero. (5.3.1.7.0.00.00 - (6.3.1.1.0.00.00 + 6.3.1.2.0.00.00))", TipoItemLog.Critico);

                saldoFinal = 0.00;
                // Example: 531700000 debit 700.00 against 896220100 credit 500.00 and 896220500
                // credit 200.00 gives 0 and passes.
                saldoFinal = sDC -  (sCRPP + aux896220500 );

                if(Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D)
                    log.addLogItem("Contas contábeis", "A diferença, por empenho, entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a inscrição de restos a pagar não processados deve ser igual a zero. (5.3.1.7.0.00.00 - (8.9.6.2.2.01.00 + 8.9.6.2.2.05.00))", TipoItemLog.Critico);
            }
        }

        //Saldos finais de (821130200 + 821130300) x (218810000 + 218820000 + 218830000 + 218840000 + 218850000)
        for(Integer entidade : entidades){
            
            MovimentoMensal_ mm_821130200 = mapaContabil.get(new CodigoContabil_("821130200", entidade));
            MovimentoMensal_ mm_821130300 = mapaContabil.get(new CodigoContabil_("821130300", entidade));
            
            MovimentoMensal_ mm_218810000 = mapaContabil.get(new CodigoContabil_("218810000", entidade));
            MovimentoMensal_ mm_218820000 = mapaContabil.get(new CodigoContabil_("218820000", entidade));
            MovimentoMensal_ mm_218830000 = mapaContabil.get(new CodigoContabil_("218830000", entidade));
            MovimentoMensal_ mm_218840000 = mapaContabil.get(new CodigoContabil_("218840000", entidade));
            MovimentoMensal_ mm_218850000 = mapaContabil.get(new CodigoContabil_("218850000", entidade));

            saldoFinal = 0.00;
               
            // Any one of the seven accounts present triggers the computation; the rest count as
            // zero.
            if( (mm_821130200 != null || mm_821130300  != null || mm_218810000 != null || mm_218820000 != null || mm_218830000 != null || mm_218840000 != null || mm_218850000 != null) ){

                //Classe 8
                double sF8821130200 =  (mm_821130200 == null) ? 0.0 : mm_821130200.getMovimentoContabil().getSaldoFinalDbl();
                double sF8821130300 = ((mm_821130300 == null) ? 0.0 : mm_821130300.getMovimentoContabil().getSaldoFinalDbl() );

                //Classe 2
                double sF2218810000 = (mm_218810000 == null) ? 0.0 : mm_218810000.getMovimentoContabil().getSaldoFinalDbl();
                double sF2218820000 = (mm_218820000 == null) ? 0.0 : mm_218820000.getMovimentoContabil().getSaldoFinalDbl();
                double sF2218830000 = (mm_218830000 == null) ? 0.0 : mm_218830000.getMovimentoContabil().getSaldoFinalDbl();
                double sF2218840000 = (mm_218840000 == null) ? 0.0 : mm_218840000.getMovimentoContabil().getSaldoFinalDbl();
                double sF2218850000 = (mm_218850000 == null) ? 0.0 : mm_218850000.getMovimentoContabil().getSaldoFinalDbl();
                
                // The class 8 pair minus the five class 2 accounts. Example: 821130200 at 400.00
                // plus 821130300 at 100.00 against 218810000 at 300.00 and 218820000 at 200.00
                // gives 0.
                saldoFinal = (sF8821130200 + sF8821130300) - (sF2218810000+sF2218820000+sF2218830000+sF2218840000+sF2218850000);
                
                System.out.println(Util.parseSqlToBrFloat(sF8821130200));
                System.out.println(Util.parseSqlToBrFloat(sF8821130300));
                System.out.println("");
                System.out.println(Util.parseSqlToBrFloat(sF2218810000));
                System.out.println(Util.parseSqlToBrFloat(sF2218820000));
                System.out.println(Util.parseSqlToBrFloat(sF2218830000));
            }
            
            if( Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D ){
                // Before August, in exercises up to 2020, a mismatch is only Atencao; in later
                // months or later exercises it is Critico.
                if( mes < 8 && id_exercicio <= 2020)                    
                    log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ), "Contas: (821130200 + 821130300) e (218810000 + 218820000 + 218830000 + 218840000 + 218850000)", TipoItemLog.Atencao);
                else{  
                    log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ), "Contas: (821130200 + 821130300) e (218810000 + 218820000 + 218830000 + 218840000 + 218850000)", TipoItemLog.Critico);
                }
            }
        }

        //Execucao da despesa orcamentaria: 622130300, 821120000 e 821130100 contra seus controles
        for(Integer entidade : entidades){
            
            MovimentoMensal_ mm_622130200 = mapaContabil.get(new CodigoContabil_("622130200", entidade));
            MovimentoMensal_ mm_622130300 = mapaContabil.get(new CodigoContabil_("622130300", entidade));
            MovimentoMensal_ mm_622920103 = mapaContabil.get(new CodigoContabil_("622920103", entidade));
            MovimentoMensal_ mm_622920104 = mapaContabil.get(new CodigoContabil_("622920104", entidade));
            MovimentoMensal_ mm_622920105 = mapaContabil.get(new CodigoContabil_("622920105", entidade));
            
            MovimentoMensal_ mm_896110000 = mapaContabil.get(new CodigoContabil_("896110000", entidade));
            
            MovimentoMensal_ mm_821120000 = mapaContabil.get(new CodigoContabil_("821120000", entidade));
            MovimentoMensal_ mm_631100000 = mapaContabil.get(new CodigoContabil_("631100000", entidade));
            MovimentoMensal_ mm_631200000 = mapaContabil.get(new CodigoContabil_("631200000", entidade));
            MovimentoMensal_ mm_622130100 = mapaContabil.get(new CodigoContabil_("622130100", entidade));
            MovimentoMensal_ mm_821130100 = mapaContabil.get(new CodigoContabil_("821130100", entidade));
            MovimentoMensal_ mm_632100000 = mapaContabil.get(new CodigoContabil_("632100000", entidade));
            MovimentoMensal_ mm_631300000 = mapaContabil.get(new CodigoContabil_("631300000", entidade));
            MovimentoMensal_ mm_631500000 = mapaContabil.get(new CodigoContabil_("631500000", entidade));
            MovimentoMensal_ mm_631800000 = mapaContabil.get(new CodigoContabil_("631800000", entidade));
            
            // The entity is skipped only when all ten listed accounts are missing. 622130300,
            // 622920104, 622920105, 631500000 and 631800000 are not in this test, so an entity
            // holding only those is skipped as well.
            if( mm_622130200 == null && mm_622920103 == null && mm_896110000 == null && mm_821120000 == null && mm_631100000 == null && mm_631200000 == null && mm_622130100 == null && mm_821130100 == null && mm_632100000 == null && mm_631300000 == null )
                continue;

            double vl_622130300 = (mm_622130300 == null) ? 0.0 : mm_622130300.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622130200 = (mm_622130200 == null) ? 0.0 : mm_622130200.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920103 = (mm_622920103 == null) ? 0.0 : mm_622920103.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920105 = (mm_622920105 == null) ? 0.0 : mm_622920105.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920104 = (mm_622920104 == null) ? 0.0 : mm_622920104.getMovimentoContabil().getSaldoFinalDbl();
            double vl_821120000 = (mm_821120000 == null) ? 0.0 : mm_821120000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_631100000 = (mm_631100000 == null) ? 0.0 : mm_631100000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_631200000 = (mm_631200000 == null) ? 0.0 : mm_631200000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622130100 = (mm_622130100 == null) ? 0.0 : mm_622130100.getMovimentoContabil().getSaldoFinalDbl();
            double vl_821130100 = (mm_821130100 == null) ? 0.0 : mm_821130100.getMovimentoContabil().getSaldoFinalDbl();
            double vl_632100000 = (mm_632100000 == null) ? 0.0 : mm_632100000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_631300000 = (mm_631300000 == null) ? 0.0 : mm_631300000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_631500000 = (mm_631500000 == null) ? 0.0 : mm_631500000.getMovimentoContabil().getSaldoFinalDbl();
            double vl_631800000 = (mm_631800000 == null) ? 0.0 : mm_631800000.getMovimentoContabil().getSaldoFinalDbl();
            
            String msgInfoC = "";
            String msgInfoD = "";
            
            // Check A: 622130300 against the net 622920103 - 622920105 - 622920104, rounded to two
            // places first.
            double saldoFinal_A = vl_622130300 - getSomatorioSemMuitasCasasDecimais(vl_622920103 - vl_622920105 - vl_622920104);
            
            double saldoFinal_C;
            // Check C: in months 1 to 12, 622130100 and 622130200 also count against 821120000;
            // months 13 and 14 compare only with the two 6.3.1 accounts.
            if( mes != 13 && mes != 14 ){
                saldoFinal_C = vl_821120000 - (vl_631100000 + vl_631200000 + vl_622130100 + vl_622130200);
                msgInfoC = "Contas: 821120000 e (631100000 + 631200000 + 622130100 + 622130200)";
            }else{
                saldoFinal_C = vl_821120000 - (vl_631100000 + vl_631200000);
                msgInfoC = "Contas: 821120000 e (631100000 + 631200000)";
            }
            
            double saldoFinal_D;
            // Check D: months 1 to 12 add 622130300 and subtract 631800000 from 2023 on, or
            // 631500000 before; months 13 and 14 use 631800000 for any year and leave 622130300
            // out. Example for 2024, month 6: 821130100 at 900 equals 632100000 500 + 631300000
            // 300 - 631800000 100 + 622130300 200, so no item.
            if( mes != 13 && mes != 14 ){
                if(id_exercicio >= 2023){
                    saldoFinal_D = vl_821130100 - (vl_632100000 + vl_631300000 - vl_631800000 + vl_622130300);
                    msgInfoD = "Contas: 821130100 e (632100000 + 631300000 - 631800000 + 622130300)";
                }else{
                    saldoFinal_D = vl_821130100 - (vl_632100000 + vl_631300000 - vl_631500000 + vl_622130300);
                    msgInfoD = "Contas: 821130100 e (632100000 + 631300000 - 631500000 + 622130300)";
                }
            }else{
                saldoFinal_D = vl_821130100 - (vl_632100000 + vl_631300000 - vl_631800000);
                msgInfoD = "Contas: 821130100 e (632100000 + 631300000 - 631800000)";
            }
            
            // This severity is used only by check A: Critico from August or after 2020, otherwise
            // Atencao. Checks C and D are always Critico.
            boolean isImpeditivoCritico = mes >= 8 || id_exercicio > 2020;
            TipoItemLog tipoItemLog = isImpeditivoCritico ? TipoItemLog.Critico : TipoItemLog.Atencao;
            
            if(Util.truncarValor(saldoFinal_A, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_A)), "Contas: 622130300 e 622920103 - 622920105 - 622920104", tipoItemLog);
            
            if(Util.truncarValor(saldoFinal_C, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_C)), msgInfoC, TipoItemLog.Critico);
            
            if(Util.truncarValor(saldoFinal_D, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_D)), msgInfoD, TipoItemLog.Critico);
        }
    }
    /**
     * Current-account exporter paired with this balance. It is asked which codes were exported,
     * and in months 13 and up its current accounts are summed to correct the accounting movements.
     */
    private ExportarContasCorrentes corrente;
    /**
     * When true, exportar() asks for options through DlgContaContabil. When false, it runs with
     * acerto on and takes the previous map from mapaAnterior.
     */
    private boolean exibirDlg = true;
    /**
     * Previous period's movements, used only when the dialog is disabled.
     */
    private Map mapaAnterior;
    /**
     * Layout sub-version handed to the balance, the schema file name, the receita checks and the
     * accumulation of entries.
     */
    private String subver;

    /**
     * Two-decimal formatter in the default locale, hence the replaceAll(",", ".") wherever it is
     * used. DecimalFormat rounds HALF_EVEN by default, and this pattern has no forced integer
     * digit, so 0.125 gives ".12" in a dot locale or ",12" in Brazilian, and Double.valueOf reads
     * it back as 0.12.
     */
    private static DecimalFormat df = new DecimalFormat("##########.00");
    
    /**
     * Read at the top of exportarRecursivo, where a true value stops the descent by returning
     * null.
     */
    private static boolean parar = false;
    private static Map<Character, Double> mapaSistemas = new HashMap<>();
    /**
     * Level-6 debit and credit totals of one exportarNiveis call. They are reset at its start and
     * added to only when an account is first exported in exportarRecursivo.
     */
    private static double total_debito;
    private static double total_credito;

    // Esses auxiliares ("diff_") acumulam os valores de movimentação das contas
    // duvidosas, que não estão em nível 6 e não estão sendo exportadas para o syriria.
    private static double diff_total_debito;
    /**
     * Reset only by the instance exportar(), so repeated calls to the static exportar keep adding
     * to the figures of earlier runs.
     */
    private static double diff_total_credito;

    // Rounds to two decimal places, always using '.' as the decimal separator.
    private static double getSomatorioSemMuitasCasasDecimais(double somatorio) {
        // String.format uses the default locale, which may write a comma, hence the replace.
        // Example: 12.345678 becomes "12.35" and then 12.35. A tiny -0.004 becomes "-0.00", parsed
        // as -0.0, which still equals 0.00 under ==.
        String somatorioTexto = String.format("%.2f", Double.valueOf(somatorio)).replace(",", ".");
        return Double.parseDouble(somatorioTexto);
    }

    /**
     * Set in an acerto run: the entity numbers of the balancetes being consolidated, or null when
     * there are none.
     */
    private static List<Integer> entidadesIgnorar;

    public static List<Integer> getEntidadesIgnorar() {
        return entidadesIgnorar;
    }

    public static void setEntidadesIgnorar(List<Integer> aEntidadesIgnorar) {
        entidadesIgnorar = aEntidadesIgnorar;
    }
    /**
     * Exercise override. getId_exercicio() falls back to Global.exercicio when it is null, but
     * several queries and comparisons in this class read the field directly, so it must be set
     * before an export.
     */
    private static Integer id_exercicio;

    public static Integer getId_exercicio() {
        return (id_exercicio == null) ? Global.exercicio : id_exercicio;
    }

    public static void setId_exercicio(Integer aId_exercicio) {
        id_exercicio = aId_exercicio;
    }

    /**
     * Organ override; getId_orgao() falls back to Global.Orgao.id. It supplies the descriptor's
     * entity and municipality and, for isolated balances, the only organ read.
     */
    private static String id_orgao;

    public static String getId_orgao() {
        return (id_orgao == null) ? Global.Orgao.id : id_orgao;
    }

    public static void setId_orgao(String aId_orgao) {
        id_orgao = aId_orgao;
    }

    // Level-6 accounts starting with inicioConta whose SUPERAVIT equals atributo, mapped to their nature.
    private static HashMap<String, String> getContasCorrentesAtributo(String inicioConta, String atributo,
            Acesso acesso, int exercicio) {
        HashMap<String, String> contas = new HashMap<>();
        // Values pass through Util.quotarStr, and LIKE '1%' matches every code starting with 1.
        // Rows are read in query order, so a repeated ID_PLANO keeps the last nature returned.
        String sql = "SELECT ID_PLANO, NATUREZA FROM CONTABIL_PLANO_CONTA WHERE NIVEL = 6 AND ID_PLANO LIKE "
                + Util.quotarStr(inicioConta + "%") + " AND SUPERAVIT = " + Util.quotarStr(atributo) + " AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while (rs.next()) {
                contas.put(rs.getString("ID_PLANO"), rs.getString("NATUREZA"));
            }
        } catch (Exception ex) {
            // Any failure is printed and the map built so far is returned, so the disponibilidade
            // check then sees fewer accounts, or none, instead of stopping the export.
            ex.printStackTrace();
        }
        return contas;
    }

    /**
     * Only stores the arguments and builds the XStream. validar, mes, log, transacao, caminho and
     * relatorio are inherited state and must be set before exportar() is called.
     */
    public ExportarContasContabeis(TipoBalancete tipoBalancete, Acesso acesso, ExportarContasCorrentes corrente, String subver) {
        xstream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

        this.tipoBalancete = tipoBalancete;
        this.acesso = acesso;

        this.corrente = corrente;

        this.subver = subver;
    }

    /**
     * Copia o mapa anterior, acrescentando para as contas 295110000 e 295120000
     * uma cópia do movimento nas contas 295110200 e 295120200.
     */
    public static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2010(Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {
        // The result starts with the input's size as capacity. Entries keep their own
        // CodigoContabil_ objects as keys, and only the two listed codes gain an extra entry.
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            // A 295110000 entry is kept under its own code and also cloned under 295110200 for the
            // same entity, so the new code opens with the old one's figures; 295120000 is handled
            // the same way with 295120200.
            if (mm.getCodigoContabil().getContaContabil().equals("295110000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("295110200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            } else if (mm.getCodigoContabil().getContaContabil().equals("295120000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("295120200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Copia um mapa de movimentações mensais anteriores e, para as contas cujo código mudou
     * no formato de 2014, acrescenta uma cópia da movimentação com o novo código.
     */
    public static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2014(Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {

        Iterator<MovimentoMensal_> mapIterator;
        mapIterator = mapaAnterior.values().iterator();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        // The else-if chain matches each entry against at most one old code, so an entry gains at
        // most one clone; for example 121140500 for entity 3 adds a clone keyed 121140300 for
        // entity 3. Several codes are both a source and a target, such as 121110100 and 121110200,
        // which swap, so a clone and an original can fall on the same key; the later put wins, in
        // HashMap value order.
        while (mapIterator.hasNext()) {
            MovimentoMensal_ mm = mapIterator.next();
            if (mm.getCodigoContabil().getContaContabil().equals("832500000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832510000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("832300000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("832320000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121150300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121150400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121140200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121140100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121130200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121130100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110400")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110500");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110302")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110402");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110301")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110401");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110400");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110599")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110399");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110504")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110304");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110503")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110303");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110502")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110302");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110501")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110301");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110500")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110199")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110299");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110102")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110202");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110101")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110201");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("121110200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("121110100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112420000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112620000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112410000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112610000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112400000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112600000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112350000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112550000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112340000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112540000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112330000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112530000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112320000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112520000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112310000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112510000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112300000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112500000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112650000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112450000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112640000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112440000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112630000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112430000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610702")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410702");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610701")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410701");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610700")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410700");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610300")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410300");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112610000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112410000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112600000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112400000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112550000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112350000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112540000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112340000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112530000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112330000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112500000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112300000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112129000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112229000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120900")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220900");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112120000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112220000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112119000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112219000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110900")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210900");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110200")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210200");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110100")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210100");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112110000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112210000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112100000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112200000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112250000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112150000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112240000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112140000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112230000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112130000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112220000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112120000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112210000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112110000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            else if (mm.getCodigoContabil().getContaContabil().equals("112200000")) {
                MovimentoMensal_ MM = mm.clonar();
                MM.getCodigoContabil().setContaContabil("112100000");
                novoMapa.put(MM.getCodigoContabil(), MM);
            }
            // The original is always kept under its own code. Put after its clone, it also
            // replaces any clone that an earlier entry left under that key.
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    @Override
    public void exportar() {
        // Stays null when validar is set, so a validation run never applies a previous map, and
        // acerto stays false.
        Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior = null;
        // The duvidosa-account totals are reset here and nowhere else.
        diff_total_credito = 0.0;
        diff_total_debito = 0.0;
        boolean acerto = false;
        if (!validar) {
            if (isExibirDlg()) {
                // The previous map, the balancetes to consolidate and the acerto flag are all read
                // from the dialog's fields after setVisible(true).
                DlgContaContabil dlg = new DlgContaContabil(null, mes, acesso, tipoBalancete);
                dlg.setVisible(true);
                mapaContasContabeisAnterior = dlg.mapaContasContabeisAnterior;
                balancetesAconsolidar = dlg.balancetesAconsolidar;
                acerto = dlg.ckAcerto.isSelected();
                // On cancel the alert is shown, or printed when showing it fails, and nothing is
                // exported.
                if (dlg.cancelar) {
                    String msg = "Cancelado pelo usuário!";
                    try {
                        Util.mensagemAlerta(msg);
                    } catch (Exception ex) {
                        System.out.println(msg);
                    }

                    return;
                }
            } else {
                // Without the dialog an acerto run is forced: nothing is saved or reported, and
                // the static call stores certo and errado instead.
                acerto = true;
                balancetesAconsolidar = null;
                mapaContasContabeisAnterior = mapaAnterior;
            }
        }
        // Runs the full build and validation with the inherited transacao, mes and log, handing on
        // this object's balance type, current-account exporter and sub-version.
        BalanceteContabilGeral_ b = exportar(acesso, transacao, validar, mapaContasContabeisAnterior, mes, tipoBalancete, log, balancetesAconsolidar, corrente, acerto, subver);
        // Registers the aliases on this instance's XStream using the static id_exercicio; salvar
        // configures its own instance from the balance descriptor.
        prepararXStream(xstream, mes, id_exercicio);
        System.gc();

        double somaCredito = 0.00;
        double somaDebito = 0.00;
        double somaSaldo = 0.00;
        // Adds up the credits, debits and final magnitudes of every entry. Any of the three being
        // exactly zero logs a Critico item and turns validar on, which blocks both the save and
        // the report below.
        for (MovimentoMensal_ mm : b.getMovimentoContabil()) {
            somaCredito += mm.getMovimentoContabil().getMovimentoCreditoDbl();
            somaDebito += mm.getMovimentoContabil().getMovimentoDebitoDbl();
            somaSaldo += mm.getMovimentoContabil().getSaldoFinalDbl();
        }
        if (somaCredito == 0) {
            log.addLogItem("Créditos Zerados", "O arquivo não possui movimentação à crédito. Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        if (somaDebito == 0) {
            log.addLogItem("Débitos Zerados", "O arquivo não possui movimentação à débito. Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        if (somaSaldo == 0) {
            log.addLogItem("Saldos Zerados", "Todos os Saldos Atuais dos arquivos estão zerados.Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        // Saving needs neither validation nor acerto; a FileNotFoundException from salvar is
        // rethrown unchecked.
        if (!(validar || acerto)) {
            try {
                salvar(b, caminho, log);
            } catch (FileNotFoundException ex) {
                throw new RuntimeException(ex);
            }
            System.gc();
        }

        // The report follows the same rule as the save and is produced only when relatorio is set.
        if (relatorio && (validar == false && acerto == false)) {
            emitir(acesso, transacao, b);
        }

    }

    /**
     * Same as the full static exportar with acerto off.
     */
    public static BalanceteContabilGeral_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, BalanceteContabilGeral_[] balanceteAconsolidar, ExportarContasCorrentes corrente, String subver) {
        return exportar(acesso, transacao, validar, mapaAnterior, mes, tipoBalancete, log, balanceteAconsolidar, corrente, false, subver);
    }

    /**
     * Renames previous-year entries to their 2013 codes from getMapaContas2013, merging entries
     * that meet on one code with MovimentoMensal_.acumular for year 2013 and sub-version "A".
     * Unmapped entries are kept only if their plan code has ledger rows in month 12 of 2012, at
     * one count query per entry. Renaming changes the entry's own CodigoContabil_, which is also a
     * key of the input map, so the input is only iterated afterwards, never looked up.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2013(Acesso a, Connection c, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2013(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());

        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                // Two old codes that map to the same new code for the same entity collapse into
                // one entry by accumulation.
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2013, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }

            } else {
                String sql = "select count(*) from CONTABIL_RAZAO R\n"
                        + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                        + " where P.ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil())
                        + " and P.ID_EXERCICIO = 2012 and R.MES = 12";
                // A null or zero count drops the entry from the opening map.
                Integer count = a.getPrimeiroValorInt(c, sql);
                if (count != null && count != 0) {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }

        }
        return novoMapa;
    }

    /**
     * Moves previous-year movements onto the 2014 codes, then adds opening entries for accounts
     * 832310000 and 832320000 read from SYRIRIA_IDENTIFICADOR_RECEITA.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2014(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2014(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());

        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            // Mapped entries are renamed in place and merged on collision with acumular for 2014;
            // unmapped entries pass through unchanged.
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2014, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                novoMapa.put(mm.getCodigoContabil(), mm);
            }
        }
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("'832310000'");
        contasContabeis.addElemento("'832320000'");
        Set<String> contasset = new HashSet<String>();
        // Each quoted element, such as "'832310000'", loses its first and last character to give
        // the plain code used by the membership tests.
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.substring(1, s.length() - 1));
        }

        // mes is fixed at 1: a row with MES below 1 becomes opening balance and any other row
        // becomes movement. With the query limited to MES <= 1, a month 0 row opens the balance
        // and a month 1 row moves it.
        int mes = 1;
        String sql = ""
                + "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECEITA,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_LANCTO,\n"
                + "TIPO\n"
                + "from SYRIRIA_IDENTIFICADOR_RECEITA\n"
                + "where ID_ORGAO in " + orgaos
                + " and ID_EXERCICIO = ?"
                + " and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ")"
                + " and MES <= 1"
                + " and TIPO = 'ABE'";
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        // The exercise bound here is Global.exercicio, while the receita validation below reads
        // the static id_exercicio field.
        ps.setInt(1, Global.exercicio);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            // For exercise 2012, rows of months 1 to 4 are validated against sub-version "A"
            // instead of the one given.
            if ((id_exercicio == 2012) && (mes_lancto < 5)) {
                subver_ = "A";
            }

            String id = "Tipo de lançamento: " + rs.getString("TIPO") + " Id.: " + rs.getString("ID_LANCTO");
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // A row can touch a listed account on either side. The debit side is handled first,
            // and a continue there also skips the credit side of the same row.
            if (contasset.contains(id_debito)) {
                String id_receita = rs.getString("ID_RECEITA");
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: " + id_debito, "Sem código de receita no lançamento.", id, TipoItemLog.Critico);
                    continue;
                }
                // Codes shorter than eight characters are rejected before isReceitaValida is
                // consulted.
                if ((id_receita.length() < 8) || (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_))) {
                    log.addLogItem("Identificador de receita - Conta: " + id_debito, "Receita inválida.", id, TipoItemLog.Critico);
                    continue;
                }
                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_debito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);

                double vl_inicial;
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // Debit side: the opening and movement values go into the second and fourth
                // argument positions, while the credit side below uses the first and third, so the
                // two sides land in opposite columns. The boolean is whether the debit account's
                // nature is C. On success the result is merged by its code, creating an entry or
                // accumulating into one.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.00, vl_inicial, 0.00, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // Credit side, same checks as the debit side. Its missing-receita item carries no
            // lançamento detail, and its invalid item shows the receita code instead.
            if (contasset.contains(id_credito)) {
                String id_receita = rs.getString("ID_RECEITA");
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: " + id_credito, "Sem código de receita no lançamento.", TipoItemLog.Critico);
                    continue;
                }
                if ((id_receita.length() < 8) || (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_))) {
                    log.addLogItem("Identificador de receita - Conta: " + id_credito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                    continue;
                }
                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_credito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
                // Isolated balances keep the credit-side amount only under the row's own entity.
                if (tipoBalancete == TipoBalancete.isolado) {
                    continue;
                }
                // Para balancetes não isolados, o movimento também é somado na entidade 0
                c = (IdentificadorReceitas_) c.clonar();
                // The clone is re-keyed to entity 0 and fixed again with the same values before
                // being merged into the entity 0 entry.
                c.setEntidade(0);
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

        }
        return novoMapa;
    }

    /**
     * Same remap pattern as the later yearly steps: entries are renamed and merged by
     * getMapaContas2016Etapa0, acumularSaldosRecursivo creates missing ancestors of each renamed
     * entry, and AcertoContabil.reverSomadorRecursivo then reworks each created ancestor. The map
     * is rebuilt from the list after each phase, so it holds exactly the list's entries keyed by
     * their current codes.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2016Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());
        // Collects the renamed entries; only these get their parent chain filled in.
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<MovimentoMensal_>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                // Unmapped entries are merged too, so two previous entries that share a code end
                // up as one.
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        // The list is a snapshot of the merged entries; acumularSaldosRecursivo appends the new
        // ancestors to it and to the map at the same time.
        ArrayList<MovimentoMensal_> entradas = new ArrayList<MovimentoMensal_>(novoMapa.values());

        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<CodigoContabil_>();

        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        // Rebuilt from the list so the keys match each entry's code after the renames and
        // additions.
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        // codigosContabeisRever holds only the ancestors created in the loop above.
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2016, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }

        return novoMapa;
    }

    /**
     * Second 2016 step, the same as Etapa0 but with getMapaContas2016Etapa1. exportar runs it on
     * Etapa0's result, so one code can be renamed twice.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2016Etapa1(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa1(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<MovimentoMensal_>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<MovimentoMensal_>(novoMapa.values());

        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<CodigoContabil_>();

        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2016, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }

        return novoMapa;
    }

    /**
     * Codes whose entries are added to the review list in the 2022 step.
     */
    private static HashSet<String> getContasCorrentesRever2022() {
        HashSet<String> contasCorrentesRever = new HashSet<String>();
        contasCorrentesRever.add("218810100");
        return contasCorrentesRever;
    }

    /**
     * Codes dropped from the previous map in the 2022 step, before any renaming.
     */
    private static HashSet<String> getContasCorrentesMortas2022() {
        HashSet<String> contasCorrentesMortas = new HashSet<String>();
        contasCorrentesMortas.add("111115001");
        contasCorrentesMortas.add("111115002");
        contasCorrentesMortas.add("111115003");
        contasCorrentesMortas.add("111115004");
        contasCorrentesMortas.add("111115099");

        return contasCorrentesMortas;
    }

    /**
     * Empty sets, so the 2023 step neither drops nor adds anything to review by code.
     */
    private static HashSet<String> getContasCorrentesRever2023() {
        return new HashSet<String>();
    }

    private static HashSet<String> getContasCorrentesMortas2023() {
        return new HashSet<String>();
    }

    /**
     * Chooses the 2022 or 2023 mapping by getId_exercicio(). Entries whose old code is in the 2022
     * drop set are discarded, and the rest are renamed and merged, with ancestors filled and
     * reworked as in the other yearly steps.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2022Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas;
        if (getId_exercicio() == 2022) {
            mapContas = ExportarContasCorrentes.getMapaContas2022Etapa0(a);
        } else {
            mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        }
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            if (getContasCorrentesMortas2022().contains(mm.getCodigoContabil().getContaContabil())) {
                continue;
            }
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            // The review test uses the old code, but the CodigoContabil_ object added here is the
            // one renamed just below when a mapping exists, so the list ends up holding the new
            // code.
            if (getContasCorrentesRever2022().contains(mm.getCodigoContabil().getContaContabil())) {
                codigosContabeisRever.add(mm.getCodigoContabil());
            }
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    // Merges here use Global.exercicio and sub-version "A", instead of the fixed
                    // year literals of the earlier steps.
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Same as the 2022 step with the 2023 mapping and the empty 2023 sets, so nothing is dropped
     * or put in the review list up front.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2023Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas;
        mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            if (getContasCorrentesMortas2023().contains(mm.getCodigoContabil().getContaContabil())) {
                continue;
            }
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (getContasCorrentesRever2023().contains(mm.getCodigoContabil().getContaContabil())) {
                codigosContabeisRever.add(mm.getCodigoContabil());
            }
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Entries whose new code, or whose old code when unmapped, is in
     * getContasIgnorarMapaAnterior2024 are dropped. The AcertoConvenios2024 map is then added with
     * putAll, replacing entries that share a key, before ancestors are filled in.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2024Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        Set<String> ignorar = ExportarContasCorrentes.getContasIgnorarMapaAnterior2024();
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2024Etapa0(a);
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                if (ignorar.contains(novaConta)) {
                    continue;
                }
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                if (ignorar.contains(mm.getCodigoContabil().getContaContabil())) {
                    continue;
                }
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        // The convenios step is handed the renamed, merged map and told the exercise and organ
        // before its map is read.
        AcertoConvenios2024 acerto = new AcertoConvenios2024(transacao, novoMapa);
        acerto.setIdExercicio(ExportarContasContabeis.getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_, MovimentoMensal_> mpconvenios = acerto.getMapaContabil();
        novoMapa.putAll(mpconvenios);
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Codes dropped by the 2018 step before renaming. A new set is built on every call, and that
     * step calls it once per entry.
     */
    private static HashSet<String> getContasCorrentesMortas2018() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("228000000");
        contasCorrentesMortas.add("228900000");
        contasCorrentesMortas.add("228910000");
        contasCorrentesMortas.add("218920500");
        contasCorrentesMortas.add("218929900");
        contasCorrentesMortas.add("794000000");
        contasCorrentesMortas.add("791000000");
        contasCorrentesMortas.add("792000000");
        contasCorrentesMortas.add("892100000");
        contasCorrentesMortas.add("892110000");
        contasCorrentesMortas.add("892200000");
        contasCorrentesMortas.add("892210000");
        contasCorrentesMortas.add("891000000");
        contasCorrentesMortas.add("891200000");
        contasCorrentesMortas.add("891210000");
        contasCorrentesMortas.add("891220000");
        contasCorrentesMortas.add("892000000");
        contasCorrentesMortas.add("894000000");
        contasCorrentesMortas.add("894100000");
        contasCorrentesMortas.add("894110000");
        contasCorrentesMortas.add("894200000");
        contasCorrentesMortas.add("894210000");
        contasCorrentesMortas.add("894220000");
        contasCorrentesMortas.add("894220100");
        contasCorrentesMortas.add("894220300");
        return contasCorrentesMortas;
    }

    /**
     * Same pattern as the 2016 steps, with getMapaContas2017Etapa0 and the fixed merge year 2017.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2017Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2017Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, 2017, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, 2017, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2017, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Same pattern with getMapaContas2019Etapa0, merging under Global.exercicio.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2019Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2019Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Previous 895510000 entries are skipped, checked before renaming, and AcertoConsignacoes2020
     * supplies that account's entries for the exercise and organ; they are added with putAll
     * before ancestors are filled in.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2020Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2020Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            // os saldos desta conta vêm do acerto de consignações abaixo
            if (mm.getCodigoContabil().getContaContabil().equals("895510000")) {
                continue;
            }
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        AcertoConsignacoes2020 acerto = new AcertoConsignacoes2020(transacao);
        acerto.setIdExercicio(ExportarContasContabeis.getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_, MovimentoMensal_> mp895510000 = acerto.getMapaContabil();
        novoMapa.putAll(mp895510000);
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * Renames and merges by the 2021 mapping, dropping ignored codes, adds the AcertoConvenios2021
     * entries, removes 8956 entries, and subtracts the renamed 711210100 figures from 790000000
     * and 795000000 before ancestors are filled and reworked.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2021Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        // Values of the renamed 711210100 entry, to be subtracted from 790000000 and 795000000
        // below. If several entities hold that code, the last one met in iteration supplies them.
        double movimentoCredito7956=0.0;
        double movimentoDebito7956=0.0;
        double saldoFinal7956=0.0;
        double saldoInicial7956=0.0;
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2021Etapa0(acesso);
        Set<String>ignorar=ExportarContasCorrentes.getContasIgnorarMapaAnterior2021();
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                // Ignored codes are tested on the new code when mapped and on the old code
                // otherwise.
                if(ignorar.contains(novaConta)){
                    continue;
                }
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio,"A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                // GUARDA OS VALORES DA CONTA 711210100 PARA DESCONTAR DAS CONTAS 790000000 E 795000000.
                if(movimentoMensal.getCodigoContabil().getContaContabil().equals("711210100")){
                    MovimentoContabil_ movimentoContabil=movimentoMensal.getMovimentoContabil();
                    movimentoCredito7956=movimentoContabil.getMovimentoCreditoDbl();
                    movimentoDebito7956=movimentoContabil.getMovimentoDebitoDbl();
                    saldoFinal7956=movimentoContabil.getSaldoFinalDbl();
                    saldoInicial7956=movimentoContabil.getSaldoInicialDbl();
                }
                
            }
            else{
                if(ignorar.contains(movimentoMensal.getCodigoContabil().getContaContabil())){
                    continue;
                }
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio,"A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                
            }
        }

        // INCLUIR DADOS CONVENIOS NO MAPA NOVO.
        AcertoConvenios2021 acerto=new AcertoConvenios2021(transacao,novoMapa);
        // The convenios step uses getId_exercicio() and Global.Orgao.id; its entries replace those
        // with the same key.
        acerto.setIdExercicio(getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_,MovimentoMensal_>mpconvenios=acerto.getMapaContabil();
        novoMapa.putAll(mpconvenios);
        
        // RETIRAR DADOS DAS CONTAS 8956 E AJUSTAR AS CONTAS 790000000 E 795000000.
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            // Codes starting with 8956 are removed only while the map still holds this very object
            // under that key (remove(key, value)); an entry that was merged into another object
            // stays.
            if(movimentoMensal.getCodigoContabil().getContaContabil().substring(0,4).equals("8956")){
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    novoMapa.remove(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            // The 790000000 and 795000000 entries of every entity lose the four 711210100 values,
            // and the adjusted object then replaces whatever the map holds under that key.
            // Example: a credit of 5,000.00 less a 711210100 credit of 1,200.00 leaves 3,800.00.
            if(movimentoMensal.getCodigoContabil().getContaContabil().equals("795000000")||movimentoMensal.getCodigoContabil().getContaContabil().equals("790000000")){
                MovimentoContabil_ movimentoContabil=movimentoMensal.getMovimentoContabil();
                movimentoContabil.setMovimentoCredito(movimentoContabil.getMovimentoCreditoDbl()-movimentoCredito7956);
                movimentoContabil.setMovimentoDebito(movimentoContabil.getMovimentoDebitoDbl()-movimentoDebito7956);
                movimentoContabil.setSaldoFinal(movimentoContabil.getSaldoFinalDbl()-saldoFinal7956);
                movimentoContabil.setSaldoInicial(movimentoContabil.getSaldoInicialDbl()-saldoInicial7956);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    novoMapa.replace(movimentoMensal.getCodigoContabil(),movimentoExistente,movimentoMensal);
                }
            }
        }       
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,Global.exercicio,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        return novoMapa;
    }
    /**
     * Same pattern with the 2018 mapping. Entries whose old code is in the 2018 drop set are
     * discarded before renaming.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2018Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2018Etapa0(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(getContasCorrentesMortas2018().contains(movimentoMensal.getCodigoContabil().getContaContabil())){
                continue;
            }
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente!= null){
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                
            }
        }
        
        
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,Global.exercicio,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        
        return novoMapa;
    }

    /**
     * Second 2017 step, run on Etapa0's result with getMapaContas2017Etapa1 and merge year 2017.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2017Etapa1(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
    
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2017Etapa1(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2017, "A");
                }
                    else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2017, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,2017,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        
        return novoMapa;
    }
    
   /**
    * The four 2015 steps only rename and merge, with no ancestor filling or review. exportar
    * chains them, so each one applies its mapping to the codes left by the step before.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa0(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * Second 2015 step, with getMapaContas2015Etapa1.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa1(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa1(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * Third 2015 step, with getMapaContas2015Etapa2.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa2(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa2(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * Fourth 2015 step, with getMapaContas2015Etapa3.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa3(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa3(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }


    /**
     * Builds the balancete for mes: descriptor, organs by balance type, January remap of the
     * previous map, plan walk, opening balances or consolidation, closing-month corrections, then
     * validations. When acerto is true, the previous map is kept out of exportarNiveis so openings
     * come from the ledger, and the result is stored as certo with a filled clone as errado. Any
     * exception is shown through Util.erro when the log allows, and null is returned.
     */
    public static BalanceteContabilGeral_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, BalanceteContabilGeral_[] balancetesAconsolidar, ExportarContasCorrentes corrente, boolean acerto, String subver) {
        try {
            // The constructor gets the static id_exercicio field, while the descriptor year comes
            // from getId_exercicio().
            BalanceteContabilGeral_ balancete = new BalanceteContabilGeral_(id_exercicio, subver);
            balancete.getDescritor().AnoExercicio = getId_exercicio();
            balancete.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
            // The same list object is attached to the balancete and then filled, so entries added
            // later by exportarNiveis, consolidation and the closing steps appear in the result
            // without reassigning it.
            ArrayList<MovimentoMensal_> entradas = new ArrayList();
            balancete.setMovimentoContabil(entradas);
            Conjunto orgaos = new Conjunto();
            String descritor = null;
            switch (tipoBalancete) {
                case isolado: {
                    if (mes >= 13) {
                        String subver__ = subver;
                        // For exercise 2012, closing files always name sub-version "A" in the
                        // schema path.
                        if (id_exercicio == 2012) {
                            subver__ = "A";
                        }
                        // For month 13 this gives BALANCETE-ISOLADO-ENCERRAMENTO-13-CONTA-CONTABIL
                        // and the schema file SYRIRIA_CONTASCONTABEIS_13_<exercício>_<subver>.XSD.
                        descritor = "BALANCETE-ISOLADO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                        balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-ISOLADO-CONTA-CONTABIL";
                    }
                    orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    break;
                }
                // conjunto has no break: after setting its descriptor it falls into consolidado,
                // which fills the organ list and keeps the descriptor already set because of its
                // null test.
                case conjunto: {
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio == 2012) {
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONJUNTO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                        balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONJUNTO-CONTA-CONTABIL";
                    }
                }
                case consolidado: {
                    // Without other balancetes every organ in CONTABIL_ORGAO is read; with them
                    // only this organ is read, and the others come in through consolidarBalancete.
                    if (balancetesAconsolidar == null) {
                        String sql = "select ID_ORGAO from CONTABIL_ORGAO";
                        ResultSet rs = transacao.createStatement().executeQuery(sql);
                        while (rs.next()) {
                            orgaos.addElemento(Util.quotarStr(rs.getString(1)));
                        }
                        rs.getStatement().close();
                    } else {
                        orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    }
                    if (descritor == null) {
                        if (mes >= 13) {
                            String subver__ = subver;
                            if (id_exercicio == 2012) {
                                subver__ = "A";
                            }
                            descritor = "BALANCETE-CONSOLIDADO-ENCERRAMENTO-" + mes + "-CONTA-CONTABIL";
                            balancete.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                        } else {
                            descritor = "BALANCETE-CONSOLIDADO-CONTA-CONTABIL";
                        }
                    }
                    break;
                }
            }
            // The year-specific remap runs only in January of an export, not a validation, and
            // only with a previous map. For 2015, 2016 and 2017 the steps are chained, each taking
            // the result of the one before.
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2010) {
                mapaAnterior = prepararMapaAnterior2010(mapaAnterior);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2013) {
                mapaAnterior = prepararMapaAnterior2013(acesso, transacao, mapaAnterior);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2014) {
                mapaAnterior = prepararMapaAnterior2014(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2015) {
                mapaAnterior = prepararMapaAnterior2015Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa2(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2015Etapa3(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2016) {
                mapaAnterior = prepararMapaAnterior2016Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2016Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2017) {
                mapaAnterior = prepararMapaAnterior2017Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
                mapaAnterior = prepararMapaAnterior2017Etapa1(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2018) {
                mapaAnterior = prepararMapaAnterior2018Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2019) {
                mapaAnterior = prepararMapaAnterior2019Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2020) {
                mapaAnterior = prepararMapaAnterior2020Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2021) {
                mapaAnterior = prepararMapaAnterior2021Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            }  else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2022) {
                mapaAnterior = prepararMapaAnterior2022Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2023) {
                mapaAnterior = prepararMapaAnterior2023Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            } else if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2024) {
                mapaAnterior = prepararMapaAnterior2024Etapa0(acesso, transacao, mapaAnterior, orgaos, subver, log, tipoBalancete);
            }
            String str_progresso = null;
            if (validar) {
                str_progresso = "Validando conta: ";
            } else {
                str_progresso = "Exportando conta: ";
            }
            mapaSistemas.clear();
            // Reads the organ's ID_TRIBUNAL and ID_SIAFI into the descriptor's Entidade and
            // Municipio. The result of rs.next() is not tested, so the organ must exist.
            String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(getId_orgao());
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            rs.getInt(1);
            balancete.getDescritor().Entidade = rs.getInt(1);
            balancete.getDescritor().Municipio = rs.getInt(2);
            balancete.getDescritor().setMesExercicio(mes);
            balancete.getDescritor().TipoDocumento = descritor;
            rs.getStatement().close();
            // With acerto on, the previous map is withheld, so exportarRecursivo computes opening
            // balances from ledger months before mes.
            exportarNiveis(transacao, entradas, log, tipoBalancete, balancetesAconsolidar, orgaos, mes, acerto ? null : mapaAnterior, corrente, str_progresso, subver);
            // Outside acerto, previous balances are applied inside consolidarBalancete when there
            // are balancetes to merge, or through preencherSaldoAnterior otherwise, the latter
            // only outside validation.
            if (!acerto) {
                if (balancetesAconsolidar != null) {
                    consolidarBalancete(transacao, mapaAnterior, entradas, balancetesAconsolidar, acesso, mes, corrente, subver);
                } else if (mapaAnterior != null && !validar) {
                    preencherSaldoAnterior(transacao, mapaAnterior, entradas, null, corrente);
                }
            }
            // Indexes entries by code. acertarContaContabilRecursivo adds any ancestor it has to
            // create to both this map and the list.
            Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap(entradas.size());
            for (MovimentoMensal_ mm : entradas) {
                mapaContabil.put(mm.getCodigoContabil(), mm);
            }
            if (mes >= 13 && !validar) { //1* Acertar as contas contábeis pelos movimentos acumulados das contas correntes
                // Current accounts are summed per CodigoContabil_: the first one for a code is
                // stored as it is and later ones are accumulated into it.
                if (corrente.getContasCorrentes() != null) {
                    Map<CodigoContabil_, MovimentoMensal_> mapaCorrente = new HashMap<>();
                    for (ContaCorrente cc : corrente.getContasCorrentes()) {
                        if (cc == null) {
                            continue;
                        }
                        MovimentoMensal_ mm = mapaCorrente.get(cc.getCodigoContabil());
                        if (mm == null) {
                            mapaCorrente.put(cc.getCodigoContabil(), cc.getMovimentoMensal());
                            continue;
                        }
                        MovimentoMensal_.acumular(mm, cc.getMovimentoMensal(), id_exercicio, subver);

                    }
                    for (MovimentoMensal_ mm___ : mapaCorrente.values()) {
                        CodigoContabil_ cod = mm___.getCodigoContabil();
                        MovimentoMensal_ mm = mapaContabil.get(cod);
                        if (mm == null) {
                            continue;
                        }
                        // The gap between the current-account totals and the accounting entry's
                        // movement is added to that entry and all its ancestors. Example: current
                        // accounts credit 1,500.00 against 1,200.00 in the ledger push 300.00 of
                        // credit up the chain. Codes with no accounting entry are skipped.
                        acertarContaContabilRecursivo(acesso, mm___.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoCreditoDbl(), mm___.getMovimentoContabil().getMovimentoDebitoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl(), cod, entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    }
                }
                //2* Encerrar o saldo das contas que devem ser encerradas no mês 13
                for (MovimentoMensal_ mm : entradas) {
                    // Skips entries of other entities when consolidating, accounts that need not
                    // be closed, and those whose final balance is already zero.
                    if ((balancetesAconsolidar != null && mm.getCodigoContabil().getEntidadeCtb() != balancete.getDescritor().Entidade) || !ExportarContasCorrentes.isContaDeveEncerrarMes13(mm.getCodigoContabil().getContaContabil()) || mm.getMovimentoContabil().getSaldoFinalDbl() == 0) {
                        continue;
                    }
                    // Signed with credit positive. Opening 100.00 D, credits 30.00 and debits
                    // 10.00 give -100 + 30 - 10 = -80, so 80.00 is added to the credits and the
                    // balance reaches zero; a positive result goes to the debits instead. The same
                    // amount is passed up to the ancestors and the final balance is set to 0.
                    double ini = mm.getMovimentoContabil().getSaldoInicialDbl() * (mm.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                    double cred = mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    double deb = mm.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                    double saldo = ini + cred + deb;
                    if (saldo < 0) {
                        saldo *= -1;
                        mm.getMovimentoContabil().setMovimentoCredito(saldo + mm.getMovimentoContabil().getMovimentoCreditoDbl());
                        acertarContaContabilRecursivo(acesso, saldo, 0.0, mm.clonar().getCodigoContabil(), entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    } else {
                        mm.getMovimentoContabil().setMovimentoDebito(saldo + mm.getMovimentoContabil().getMovimentoDebitoDbl());
                        acertarContaContabilRecursivo(acesso, 0.0, saldo, mm.clonar().getCodigoContabil(), entradas, null, mapaContabil, mm.getMovimentoContabil().getNatFinal());
                    }
                    mm.getMovimentoContabil().setSaldoFinal(0.0);
                }
            }
            // Month 13 only warns about accounts still open after the closing step. Month 14
            // resets accounts listed by AcertoContabil.ignorarContaMes14 to their opening state
            // with no movement, restricted to this entity when consolidating.
            if (mes == 13) {
                for (MovimentoMensal_ mm : entradas) {
                    if (ExportarContasCorrentes.isContaDeveEncerrarMes13(mm.getCodigoContabil().getContaContabil())) {
                        if (mm.getMovimentoContabil().getSaldoFinalDbl() != 0) {
                            log.addLogItem("Conta não encerrada", "A conta deve ser encerrada antes do mês 14.", "Conta: " + mm.getCodigoContabil().getContaContabil(), TipoItemLog.Atencao);
                        }
                    }
                }
            } else if (mes == 14) {
                for (int i = 0; i < entradas.size(); i++) {
                    MovimentoMensal_ mm = entradas.get(i);
                    if (balancetesAconsolidar == null || mm.getCodigoContabil().getEntidadeCtb() == balancete.getDescritor().Entidade) {
                        if (AcertoContabil.ignorarContaMes14(mm.getCodigoContabil().getContaContabil())) {
                            mm.getMovimentoContabil().setSaldoFinal(mm.getMovimentoContabil().getSaldoInicial());
                            mm.getMovimentoContabil().setNatFinal(mm.getMovimentoContabil().getNatInicial());
                            mm.getMovimentoContabil().setMovimentoCredito(0.0);
                            mm.getMovimentoContabil().setMovimentoDebito(0.0);
                        }
                    }
                }
                balancete.setMovimentoContabil(entradas);
            } else if (getId_orgao().equals("020000") || getId_orgao().equals("010000")) {
                boolean encontrado = false;
                for (MovimentoMensal_ mm : entradas) {
                    if (mm.getCodigoContabil().getEntidadeCtb() >= 1 && mm.getCodigoContabil().getEntidadeCtb() <= 2) {
                        if (mm.getCodigoContabil().getContaContabil().equals("722110301") || mm.getCodigoContabil().getContaContabil().equals("822110201")) {
                            if (mm.getMovimentoContabil().getSaldoFinalDbl() != 0.0) {
                                encontrado = true;
                                break;
                            }
                        }
                    }
                }
                if (!encontrado) {
                    log.addLogItem("Previsão inicial", "Verifique os lançamentos de previsão nas conta: 722110301 e 822110201.", TipoItemLog.Atencao);
                }
            }
            // Entity numbers are the distinct tribunal ids of the organs read; the validations
            // loop over them.
            sql = "select distinct ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO in " + orgaos;
            List<Object[]> entidadesobj = acesso.getVector(sql);
            List<Integer> entidades = new ArrayList<>();
            for (int i = 0; i < entidadesobj.size(); i++) {
                entidades.add(Util.extrairInteiro(entidadesobj.get(i)[0]));
            }
            // Validations run in every mode, including acerto and validation runs.
            validarContasDeSaldosFinaisEquivalentes(log, mapaContabil, entidades, id_exercicio);

            // Level-6 class 1 and class 2 codes flagged 'F' make up the asset and liability sides
            // of the disponibilidade check.
            HashMap<String, String> contasUm = getContasCorrentesAtributo("1", "F", acesso, id_exercicio);
            HashMap<String, String> contasDois = getContasCorrentesAtributo("2", "F", acesso, id_exercicio);
            validarContasExtras(log, mapaContabil, entidades, contasUm, contasDois, mes, transacao);
            // Acerto mode: balancete is kept as certo, and err is a clone that gets the
            // previous-period treatment the main path skipped, either consolidation with the
            // previous map or preencherSaldoAnterior. balancete itself, already stored as certo,
            // is consolidated without the previous map, and the consolidated entities are recorded
            // as ignored.
            if (acerto) {
                setCerto(balancete);
                BalanceteContabilGeral_ err = balancete.clonar();
                if (balancetesAconsolidar != null) {
                    consolidarBalancete(transacao, mapaAnterior, err.getMovimentoContabil(), balancetesAconsolidar, acesso, mes, corrente, subver);
                    consolidarBalancete(transacao, null, balancete.getMovimentoContabil(), balancetesAconsolidar, acesso, mes, corrente, subver);
                    List<Integer> entIgnorar = new ArrayList<Integer>();
                    for (BalanceteContabilGeral_ bal : balancetesAconsolidar) {
                        entIgnorar.add(bal.getDescritor().Entidade);
                    }
                    setEntidadesIgnorar(entIgnorar);
                    // Only the local parameter is cleared.
                    balancetesAconsolidar = null;

                } else {
                    preencherSaldoAnterior(transacao, mapaAnterior, err.getMovimentoContabil(), null, corrente);
                    setEntidadesIgnorar(null);
                }
                setErrado(err);
            }
            // References are dropped and a collection is suggested before returning the result.
            mapaAnterior = null;
            mapaContabil = null;
            System.gc();
            return balancete;
        } catch (Exception e) {
            if (log.podeExibirErro()) {
                try {
                    Util.erro("Falha ao exportar contas contábeis!", e);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    /**
     * Compares opening and closing balances signed by nature, with credit positive, and both
     * movements, all by exact double equality. An opening of 0.00 C and one of 0.00 D compare
     * equal, since both sign to zero, while 50.00 C and 50.00 D do not.
     */
    public static boolean valoresEquivalem(MovimentoMensal_ cc1, MovimentoMensal_ cc2) {
        MovimentoContabil_ m2 = cc2.getMovimentoContabil();
        MovimentoContabil_ m1 = cc1.getMovimentoContabil();
        double ini1 = m1.getSaldoInicialDbl() * (m1.getNatInicial().equals("C") ? 1 : -1);
        double ini2 = m2.getSaldoInicialDbl() * (m2.getNatInicial().equals("C") ? 1 : -1);
        double fim1 = m1.getSaldoFinalDbl() * (m1.getNatFinal().equals("C") ? 1 : -1);
        double fim2 = m2.getSaldoFinalDbl() * (m2.getNatFinal().equals("C") ? 1 : -1);
        return ini1 == ini2 && m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() && m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl() && fim1 == fim2;
    }

    /**
     * Movements only; balances and natures are ignored.
     */
    public static boolean valoresEquivalemMes(MovimentoMensal_ cc1, MovimentoMensal_ cc2) {
        MovimentoContabil_ m2 = cc2.getMovimentoContabil();
        MovimentoContabil_ m1 = cc1.getMovimentoContabil();
        return m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() && m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl();
    }

    /**
     * Parent code lookup for the current exercise. A null result ends the climbs in
     * acumularSaldosRecursivo and acertarContaContabilRecursivo.
     */
    private static String getPrimeiroPai(Acesso acesso, String conta) {
        return AcertoCorrente.getPrimeiroPai(acesso, conta, getId_exercicio());
    }
    
    
    /**
     * Adds vl_credito and vl_debito to the movement of cc and of every ancestor, creating any
     * missing entry with zero balances, and recomputes each final balance. natureza is the nature
     * for a created entry; naturezaFilho is the fallback when the plan gives none. Created entries
     * go into both mapaContabil and saida.
     */
    private static void acertarContaContabilRecursivo(Acesso acesso, double vl_credito, double vl_debito, CodigoContabil_ cc, List<MovimentoMensal_> saida, String natureza, Map< CodigoContabil_, MovimentoMensal_ > mapaContabil, String naturezaFilho){
            
            if(vl_credito == 0 && vl_debito == 0)
              return;  // Nada a fazer se os valores estão zerados!
            if(cc.getContaContabil() != null){
                  // Não tratar as contas de categoria 1, ou seja, aquelas com mascara do tipo '#' que não possuem código.
                  MovimentoMensal_ mm = mapaContabil.get(cc);
                  String nat = null;
                  if(mm == null){
                      // Se o movimento não existe, significa que não está marcado "exportado" no plano de conta.
                      // Mas note que o movimento virá desta classe porque é necessário gerar todos os movimentos acumulados
                      // de uma conta caso o integrador não o enviou.
                      
                      // O movimento recriado é registrado no 'mapaContabil';
                      System.out.println("Movimento contábil não encontrado e criado: " + cc.getContaContabil() );
                      mm = new MovimentoMensal_();
                      CodigoContabil_ cc_novo = new CodigoContabil_();
                      cc_novo.setContaContabil( cc.getContaContabil() );
                      cc_novo.setEntidadeCtb( cc.getEntidadeCtb() );
                      mm.setCodigoContabil( cc_novo );
                      // With no nature passed in, the first non-empty NATUREZA of the plan for the
                      // static exercise is read. If that is missing too, the child's opening
                      // nature is used, and with no child nature either the call throws.
                      if(natureza == null){
                          StringBuilder sql = new StringBuilder();
                          sql.append("select first 1 NATUREZA from CONTABIL_PLANO_CONTA ");
                          sql.append("where ID_EXERCICIO = ").append( id_exercicio ).append(" ");
                          sql.append("and ID_PLANO = ").append( Util.quotarStr( cc.getContaContabil() ) ).append(" ");
                          sql.append("and NATUREZA is not null and NATUREZA <> ''");
                          // The value read, or its fallback, is what the parent call receives as
                          // natureza.
                          natureza = nat = acesso.getPrimeiroValorStr( acesso.getConexao(), sql.toString() );
                          
                          if( nat == null ){
                              if (naturezaFilho == null) {
                                  throw new IllegalArgumentException("A conta '" + mm.getCodigoContabil().getContaContabil() + "' está sem natureza ou não cadastrada!");
                              }
                              nat = naturezaFilho;
                          }
                      }else{
                          nat = natureza;
                      }
                      mm.getMovimentoContabil().setNatFinal(nat);
                      mm.getMovimentoContabil().setNatInicial(nat);
                      mm.getMovimentoContabil().setSaldoFinal(0.0);
                      mm.getMovimentoContabil().setSaldoInicial(0.0);
                      mm.getMovimentoContabil().setMovimentoCredito(0.0);
                      mm.getMovimentoContabil().setMovimentoDebito(0.0);
                      mapaContabil.put( cc, mm );
                      saida.add( mm );
                  }
                  // Example: opening 500.00 C with no movement yet, plus 200.00 credit and 900.00
                  // debit, gives 500 + 200 - 900 = -200, stored as 200.00 D.
                  double deb = vl_debito + mm.getMovimentoContabil().getMovimentoDebitoDbl();
                  double cred =  vl_credito + mm.getMovimentoContabil().getMovimentoCreditoDbl();
                  mm.getMovimentoContabil().setMovimentoDebito( deb );
                  mm.getMovimentoContabil().setMovimentoCredito(cred);
                  
                  double ini = mm.getMovimentoContabil().getSaldoInicialDbl() * (mm.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                  double fin = ini + cred - deb;
                  // The final balance and nature are rewritten only when the signed result differs
                  // from the stored magnitude.
                  if(fin != mm.getMovimentoContabil().getSaldoFinalDbl() ){
                      String natfin;
                      if( fin < 0 ){
                          natfin = "D";
                          fin *= -1.0;
                      }else
                          natfin = "C";
                      mm.getMovimentoContabil().setSaldoFinal(fin);
                      mm.getMovimentoContabil().setNatFinal(natfin);
                  }
                  // Propagar os valores para a conta pai:
                  cc = mm.clonar().getCodigoContabil();
                  // The parent key is made from a clone's code, so mm keeps its own code. The same
                  // increments, not the new totals, are passed up the chain.
                  cc.setContaContabil( getPrimeiroPai( acesso, cc.getContaContabil() ) );
                  acertarContaContabilRecursivo( acesso, vl_credito, vl_debito, cc, saida, nat, mapaContabil, mm.getMovimentoContabil().getNatInicial());
            }
      }
    
    
    
    
    /**
     * Registers the XML names for a balance on the given XStream: the root alias by month,
     * gen-prefixed descriptor fields, namespace and schema attributes, MovimentoMensal entries as
     * an implicit list, and AttributeConverter. allowTypesByWildcard limits the handled types to
     * classes under the syriria packages.
     */
    public static void prepararXStream(XStream xstream, Integer mes, int id_exercicio){
        xstream.allowTypesByWildcard(new String[]{"syriria.**"});
        // A null month registers all three root names, so one XStream accepts a monthly file and
        // either closing file.
        if(mes == null){
            xstream.alias( "BalanceteContabilGeral", BalanceteContabilGeral_.class );
            xstream.alias( "BalanceteContabilGeral_13", BalanceteContabilGeral_.class );
            xstream.alias( "BalanceteContabilGeral_14", BalanceteContabilGeral_.class );
        }else{
            if(mes >= 13){
                // Permitir o dezembro comum em um mês chamado de "BalanceteContabilGeral" e
                // os encerramentos em "BalanceteContabilGeral_MMM"
                xstream.alias( "BalanceteContabilGeral_" + mes, BalanceteContabilGeral_.class );
            }else{
                xstream.alias( "BalanceteContabilGeral", BalanceteContabilGeral_.class );
            }
        }
        

        // Definições do descritor:
        xstream.aliasField("gen:AnoExercicio", DescritorContabil_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContabil_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContabil_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContabil_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContabil_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", DescritorContabil_.class, "MesExercicio");

        // Definir casos especiais do Attribute:
        xstream.useAttributeFor("xmlns", Attribute.class );
        xstream.useAttributeFor("xmlns_aux", Attribute.class );
        xstream.useAttributeFor("xmlns_gen", Attribute.class );
        xstream.useAttributeFor("xmlns_xsi", Attribute.class );
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class );

        xstream.useAttributeFor("Modalidade", Attribute.class );
        xstream.useAttributeFor("Tipo", Attribute.class );

        xstream.aliasAttribute("xmlns:aux", "xmlns_aux" );
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen" );
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi" );
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation" );

        // Nomes diferentes dos da classe:
        xstream.alias("MovimentoMensal", MovimentoMensal_.class );

        // The three identification classes share the element name gen:Numero.
        xstream.aliasField("gen:Numero", CNPJ_.class, "Numero");
        xstream.aliasField("gen:Numero", CPF_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoEspecial_.class, "Numero");

        // The MovimentoContabil list is written as repeated elements directly under the root,
        // without a wrapper element.
        xstream.addImplicitCollection(BalanceteContabilGeral_.class, "MovimentoContabil");

        // Registrar o Attributo-converter
        xstream.registerConverter( new AttributeConverter() );
    }
    
    
    /**
     * Merges other balancetes into entradas, keyed by CodigoContabil_, with an entity 0 total kept
     * beside each entity's figures. Own entries are cloned to entity 0 first; each foreign entry
     * is then added or accumulated under its own key and again under entity 0. With a previous
     * map, opening balances are filled last, and carried entries are copied to entity 0 when that
     * key is free.
     */
    public static void consolidarBalancete(Connection c, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, List<MovimentoMensal_> entradas, BalanceteContabilGeral_[] balancetesAconsolidar, Acesso ac, int mes, ExportarContasCorrentes corrente, String subver){
        // Primeira coisa: descobrir quantos elementos estarão em 'entradas' para otimizar o mapeamento.
        int count=0;
        for( BalanceteContabilGeral_ b : balancetesAconsolidar )
            count += b.getMovimentoContabil().size();
        count += entradas.size();

        // Construir o seguinte mapa contabil para facilitar a consolidação:
        Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap<>(count, (float) 1 );

        // OBS: Agregar os dados também na entidade 0 (ex: entidade=120 -> entidade=0)
        List novasEntradas = new ArrayList<>(count);

        // Own entries' entity 0 clones are gathered separately and appended after the loop,
        // because entradas is being iterated here.
        for( MovimentoMensal_ m : entradas ){
            mapaContabil.put( m.getCodigoContabil(), m );
            MovimentoMensal_ m_agreg = m.clonar();
            m_agreg.getCodigoContabil().setEntidadeCtb(0);
            mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
            novasEntradas.add(m_agreg);
        }
        entradas.addAll(novasEntradas);
        novasEntradas = null;

        // Juntar os blocos de balancetes nessa lista:
        for( BalanceteContabilGeral_ b : balancetesAconsolidar ){
            for( MovimentoMensal_ mm : b.getMovimentoContabil() ){
                // Se já existir, acumular, se não adicionar na lista:
                MovimentoMensal_ m_exportado = mapaContabil.get( mm.getCodigoContabil() );
                // Example: entity 120's account with 50.00 debit that has no own entry is added as
                // it is; its clone then accumulates into the entity 0 entry if one exists.
                if( m_exportado == null ){
                    entradas.add(mm);
                    mapaContabil.put( mm.getCodigoContabil(), mm );
                }else{
                    // Acumular:
                    MovimentoMensal_.acumular( m_exportado, mm, id_exercicio, subver );
                }

                // Realizar essa acumulação também para a entidade 0:
                MovimentoMensal_ m_agreg = mm.clonar();
                m_agreg.getCodigoContabil().setEntidadeCtb(0);
                m_exportado = mapaContabil.get( m_agreg.getCodigoContabil() );
                if( m_exportado == null ){
                    entradas.add( m_agreg );
                    mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
                }else{
                    // Acumular:
                    MovimentoMensal_.acumular(m_exportado, m_agreg, getId_exercicio(), subver);
                }
            }
        }

        // Revisar se tem algum movimento no mapa anterior que não está presente na lista:
        if( mapaAnterior != null ){
            // The entities of the consolidated balancetes are collected and passed on to
            // preencherSaldoAnterior.
            Set<Integer> entIgnorar = new HashSet<>();
            if( balancetesAconsolidar != null ){
                for( BalanceteContabilGeral_ bal : balancetesAconsolidar ){
                    entIgnorar.add( bal.getDescritor().Entidade );
                }
            }
            List<MovimentoMensal_> xtra = preencherSaldoAnterior(c, mapaAnterior, entradas, mapaContabil, entIgnorar, corrente);
            // Copiar para a entidade 0:
            for( MovimentoMensal_ mm : xtra ){
                MovimentoMensal_ m_agreg = mm.clonar();
                m_agreg.getCodigoContabil().setEntidadeCtb(0);
                MovimentoMensal_ m_exportado = mapaContabil.get( m_agreg.getCodigoContabil() );
                if( m_exportado == null ){
                    entradas.add( m_agreg );
                    mapaContabil.put( m_agreg.getCodigoContabil(), m_agreg );
                }
            }
        }
    }
    
    
    /**
     * Returns the XML comment written after the declaration, carrying the version string from
     * Global.versao.
     */
    public static String getEddydataComment(){
        return  "<!--\nEmpresa Exemplo\n" +
                    "Contabilidade - ver. " + Global.versao.getVersao() + "\n" +
                "-->\n";
    }

    
    /**
     * Serialises with a fresh XStream configured from the balance's own month and year, prefixes
     * the ISO-8859-1 declaration and the header comment, and removes every \x81 character before
     * writing the text to caminho.
     */
    public static void salvar(BalanceteContabilGeral_ b, String caminho, LogInterface log) throws FileNotFoundException{
        String xml = null;
        
        XStream x = new XStream(new XppDriver( new XmlFriendlyReplacer("_-", "_")));
        ExportarContasContabeis.prepararXStream(x, b.getDescritor().getMesExercicio(), b.getDescritor().AnoExercicio );
        
        

        // Progress text goes through the log so the caller sees each phase.
        log.setAndamento("Gerando XML...");
        
        xml = x.toXML( b );
        xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + getEddydataComment() + xml;
        xml = xml.replaceAll("\\x81", "");  // Note-se que o Java reclama quando usa-se o caracter em questão.

        log.setAndamento("Salvando XML...");
        Util.criarArquivoTexto(caminho, xml);
    }
    
    
    /**
     * Opens the report titled with the document type; failures are printed, not thrown.
     */
    public static void emitir(Acesso acesso, Connection transacao, BalanceteContabilGeral_ b){
        String subtitulo = ": " + b.getDescritor().TipoDocumento;
        RptContaContabilSyriria contabil = new RptContaContabilSyriria(acesso, transacao, "CONTAS CONTÁBEIS", subtitulo, b);
        try {
            contabil.emitir(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isExibirDlg() {
        return exibirDlg;
    }

    public void setExibirDlg(boolean exibirDlg) {
        this.exibirDlg = exibirDlg;
    }

    public Map getMapaAnterior() {
        return mapaAnterior;
    }

    public void setMapaAnterior(Map mapaAnterior) {
        this.mapaAnterior = mapaAnterior;
    }
    
    /**
     * What one exportarRecursivo call hands to its parent: the month's debit and credit, the
     * opening balance magnitude with credito marking a credit nature, the plan code, and whether
     * this account or a descendant produced an entry.
     */
    private static class DadosBalancete{

        
        
        private double vl_debito;
        private double vl_credito;
        private double vl_anterior;
        private boolean credito;
        private String id_plano;
        private boolean exportou;

        
        public DadosBalancete(double vl_debito, double vl_credito, double vl_anterior, String id_plano, boolean credito, boolean exportou){
            setVl_debito(vl_debito);
            setVl_credito(vl_credito);
            setVl_anterior(vl_anterior);
            setId_plano(id_plano);
            setCredito(credito);
            setExportou(exportou);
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

        public boolean isExportou() {
            return exportou;
        }

        public void setExportou(boolean exportou) {
            this.exportou = exportou;
        }
        
        
    }
    /**
     * Walks one plan account and its children depth-first for one organ, or for all organs when
     * id_orgao is null. Leaves and 333903200 read the month's ledger; other accounts total their
     * children. Opening balances come from the ledger only when mapaAnterior is null. Accounts up
     * to level 6 with any value, an exported descendant, or a current-account export become
     * entries, and mapaExportados keeps a code from being added twice in one pass.
     */
    private static DadosBalancete exportarRecursivo(int id_regplano, List<MovimentoMensal_> entradas, int nivel, String id_orgao, int id_tribunal, LogInterface log, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, ExportarContasCorrentes corrente, String str_progresso, Map<String, MovimentoMensal_> mapaExportados, String subver) throws SQLException{
        if(parar)
            return null;
        double vl_debito = 0, vl_credito = 0, saldo_inicial = 0.0;
        boolean naturezaInicialCredito = false;
        // No organ filter when id_orgao is null, so the sums cover every organ of the exercise.
        String orgao = (id_orgao == null)? "" : " and R.ID_ORGAO = " + Util.quotarStr(id_orgao);
        String sql = "select NATUREZA, NIVEL, ID_PLANO from CONTABIL_PLANO_CONTA where ID_REGPLANO = " + id_regplano;
        ResultSet qry;
        qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        String nat = Util.extrairStr(qry.getString("NATUREZA")).trim();
        String id_plano = qry.getString("ID_PLANO");
        qry.getStatement().close();

        // O saldo inicial deverá ser calculado somente quando "mapaAnterior == null":
        if(mapaAnterior == null){
            // Opening balance is the debits minus the credits of all earlier months of this
            // account's own ledger rows; a negative result is flipped and marked credit. Example:
            // debits 100.00 and credits 300.00 give -200, stored as 200.00 credit.
            sql = "select SUM(R.VL_DEBITO), SUM(R.VL_CREDITO) from CONTABIL_PLANO_CONTA P\n" +
                  "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
                  "where R.MES < " + mes + " and R.ID_EXERCICIO = " + getId_exercicio() + orgao + " and P.ID_REGPLANO = " + id_regplano;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            saldo_inicial += qry.getDouble(1) - qry.getDouble(2);
            qry.getStatement().close();
            if( saldo_inicial < 0.0 ){
                saldo_inicial *= -1.0;
                naturezaInicialCredito = true;
            }else
                naturezaInicialCredito = false;
        }else{
            // Entao, o saldoInicial será preenchido pela lista anterior.
            saldo_inicial = 0.0;
        }

        // Children are read with the static id_exercicio field, while the ledger queries use
        // getId_exercicio().
        sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PARENTE = " + id_regplano;
        qry = transacao.createStatement().executeQuery(sql);
        int nFilhos = 0;
        boolean algumFilhoExportou = false;
        while(qry.next()){
            nFilhos++;
            DadosBalancete vls = exportarRecursivo(qry.getInt(1), entradas, nivel + 1, id_orgao, id_tribunal, log, transacao, mapaAnterior, mes, corrente, str_progresso, mapaExportados, subver);
            vl_debito += vls.getVl_debito();
            vl_credito += vls.getVl_credito();

            // O saldo inicial deverá ser calculado somente quando "mapaAnterior == null":
            if(mapaAnterior == null){
                // Children's openings are combined by nature: a matching nature adds, an opposite
                // one subtracts, and a negative result flips the parent's nature. Example: parent
                // at 0.00 debit and a child at 200.00 credit give -200, so 200.00 credit; a second
                // child at 50.00 debit then gives 150.00 credit.
                if( naturezaInicialCredito != vls.isCredito() )
                    saldo_inicial -= vls.getVl_anterior();    // AIC - C inverteu o sinal! Inverter agora!
                else
                    saldo_inicial += vls.getVl_anterior(); // AID - D
                if( saldo_inicial < 0.0 ){
                    saldo_inicial *= -1.0;
                    naturezaInicialCredito = !naturezaInicialCredito;
                }
            }
            // One exported descendant is enough to make the parent exportable.
            algumFilhoExportou |= vls.isExportou();
        }
        qry.getStatement().close();

        boolean possuiFilhos = (nFilhos != 0);
        
        // Essa conta de 4º nivel funciona como grupo, mas não é totalizada. Então, também não deve ser tratada como grupo.
        if(!possuiFilhos ||  (id_plano.equals("333903200")) ){
            // Neste bloco entram as contas sem filhos, cuja movimentação
            // do mês é lida diretamente do razão.
            
            // Também neste bloco, entra o caso das contas que podem ser raízes sem serem 'PAIS'. Ex:
            // 3.3.3.9.03.2.00
            sql = "select sum(R.VL_DEBITO) as VL_DEBITO, sum(R.VL_CREDITO) as VL_CREDITO from CONTABIL_PLANO_CONTA P\n" +
                  "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
                  "where R.MES = " + mes + " and R.ID_EXERCICIO = " + getId_exercicio() + orgao + " and P.ID_REGPLANO = " + id_regplano;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_debito += qry.getDouble("VL_DEBITO");
            vl_credito += qry.getDouble("VL_CREDITO");
            qry.getStatement().close();
        }

        // An account that the current accounts exported for this tribunal is exported even when
        // all its values are zero.
        boolean exportadoNoCorrente = (corrente == null)? false : corrente.isCodigoContabilExportado(id_tribunal, id_plano);
        boolean podeExportar = exportadoNoCorrente || algumFilhoExportou || vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0.0;

         
        // O aviso de contas duvidosas ocorre nas contas com valores fora do nível 6
        // cujos filhos não foram exportados.
        if(vl_debito != 0 || vl_credito != 0 || saldo_inicial != 0.0)
            if(nivel != 6)
                if( !algumFilhoExportou ){
                    // Values on an account outside level 6 with no exported descendant are counted
                    // in the duvidosa totals; they still reach the parent's sums.
                    System.out.println("Conta duvidosa: " + id_plano);
                    diff_total_credito += vl_credito;
                    diff_total_debito += vl_debito;
                }
                

        boolean exportou;
        // Gerar o MovimentoMensal até o 6º nível:
        if(nivel <=6 && podeExportar){
            // Dos códigos 3339032xx, somente o "333903200" é exportado:
            boolean c3339032 = (id_plano.substring(0,7).equals("3339032"));
           
            // substring(0, 7) needs plan codes of at least seven characters. Within the 3339032
            // family only 333903200 itself becomes an entry.
            if( (!c3339032) || (c3339032 && id_plano.equals("333903200")) ){
                // exportarNiveis clears mapaExportados for each organ pass, so a code met twice in
                // one pass is fixed again on the same object but added to entradas and the totals
                // only once.
                MovimentoMensal_ movimento = mapaExportados.get(id_plano);
                boolean jaExportado;
                if( movimento == null ){
                    movimento = new MovimentoMensal_();
                    jaExportado = false;
                }else
                    jaExportado = true;
                
                // A false result from fixarMovimentoContabil rejects the code, logs it as Critico,
                // and leaves exportou false, so the code does not make its parent exportable.
                if( MovimentoMensal_.fixarMovimentoContabil(movimento, vl_debito, vl_credito, saldo_inicial, naturezaInicialCredito, id_tribunal, id_plano, id_exercicio, subver) ){
                    log.setAndamento(str_progresso + id_plano );
                    exportou = true;
                    mapaExportados.put(id_plano, movimento);
                    if( !jaExportado ){
                        if(nat.length() == 0 && nivel == 6){
                            // This runs after the movement was fixed, so only the nature handed
                            // back to the parent becomes debit; the entry keeps what was fixed.
                            naturezaInicialCredito = false; // Alguns tribunais permitem e outros não (operacional). Assumir-se-á D!
                            log.addLogItem("Natureza","Conta sem natureza: " + id_plano, TipoItemLog.Critico );
                        }
                        entradas.add( movimento );

                        // Somar em total somente os valores nível=6:
                        if(nivel == 6){
                            total_debito += vl_debito;
                            total_credito += vl_credito;
                        }
                    }
                }else{
                    log.addLogItem("Contas contábeis", "Conta inválida para o syriria: " + id_plano , TipoItemLog.Critico );
                    exportou = false;
                }
            }else
                exportou = false;
        }else
            exportou = false;
        return new DadosBalancete(vl_debito, vl_credito, saldo_inicial, id_plano, naturezaInicialCredito, exportou);
    }
  /**
   * Variant without a code map; carried entries are then only added to the list.
   */
  private static List<MovimentoMensal_> preencherSaldoAnterior(
  Connection c,
  Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior,
  List<MovimentoMensal_> entradas,
  Set<Integer> entidadesIgnorar,
  ExportarContasCorrentes corrente
  )
  {
   return preencherSaldoAnterior(c, mapaContasContabeisAnterior, entradas, null, entidadesIgnorar, corrente);
  }

  private static List<MovimentoMensal_> preencherSaldoAnterior(
  Connection c,
  Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior,
  List<MovimentoMensal_> entradas,
  Map<CodigoContabil_, MovimentoMensal_> mapaContabil,
  Set<Integer> entidadesIgnorar,
  ExportarContasCorrentes corrente)
  {
   // Sets the opening and final balances of entradas from the previous map, then carries the
   // previous entries that found no match into entradas with their final balance as opening and no
   // movement. The carried entries are also returned. Matched keys are removed from the previous
   // map, so the caller's map changes.
   List<MovimentoMensal_> saida = new ArrayList<MovimentoMensal_>();

   for (int i = 0; i < entradas.size(); i++)
   {
    MovimentoMensal_ mm = entradas.get(i);
    MovimentoMensal_ mm_ant = mapaContasContabeisAnterior.get(mm.getCodigoContabil());

    //Existe mesmo codigo contabil no mes anterior
    if (mm_ant != null)
    {
     // Matched entries are replaced in the list by a clone carrying the new balances.
     mm = mm.clonar();
     boolean credito_inicial = mm_ant.getMovimentoContabil().getNatFinal().equals("C");

     // Example: a previous final of 1,000.00 D gives -1000; credits of 300.00 and debits of 100.00
     // give -800, so the final is 800.00 D and the opening 1,000.00 D.
     double saldo_inicial = mm_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
     double saldo_final = saldo_inicial;

     saldo_final += (mm.getMovimentoContabil().getMovimentoCreditoDbl() - mm.getMovimentoContabil().getMovimentoDebitoDbl());

     boolean credito_final = saldo_final >= 0;
     if (!credito_final)
      saldo_final *= -1;

     mm.getMovimentoContabil().setNatInicial(mm_ant.getMovimentoContabil().getNatFinal());
     // Both balances go through df and back, which keeps two decimals with DecimalFormat's
     // HALF_EVEN rounding.
     mm.getMovimentoContabil().setSaldoInicial(Double.valueOf(df.format(Double.valueOf(mm_ant.getMovimentoContabil().getSaldoFinal())).replaceAll(",", ".")).doubleValue());
     mm.getMovimentoContabil().setNatFinal((credito_final ? "C" : "D"));
     mm.getMovimentoContabil().setSaldoFinal(Double.valueOf(df.format(saldo_final).replaceAll(",", ".")).doubleValue());

     // Removing the match leaves in the previous map only codes with no entry this period, handled
     // by the second loop.
     mapaContasContabeisAnterior.remove(mm.getCodigoContabil());
     entradas.set(i, mm);
    }
    else
    {
     String natureza_inicial = null;

     try
     {
      String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil()) + " and NIVEL = 6";
      ResultSet rs = c.createStatement().executeQuery(sql);
      if (rs.next())
       natureza_inicial = mm.getMovimentoContabil().getNatInicial();
      else
       System.out.println("Conta não encontrada ao buscar natureza: " + mm.getCodigoContabil().getContaContabil());
      if (natureza_inicial == null)
       if (rs.next())
        natureza_inicial = rs.getString(1);
       else
        natureza_inicial = mm.getMovimentoContabil().getNatInicial();

      rs.getStatement().close();
     }
     catch (Exception ex)
     {
      // When the plan query fails, the entry's own opening nature is used.
      natureza_inicial = mm.getMovimentoContabil().getNatInicial();
      ex.printStackTrace();
     }
     // With no previous entry, the entry's own opening is kept and the movement is applied by
     // nature: credits minus debits for C, debits minus credits otherwise. Example: opening 200.00
     // D, debits 50.00 and credits 400.00 give 200 + 50 - 400 = -150, so the final is 150.00 C.
     double saldo_inicial = mm.getMovimentoContabil().getSaldoInicialDbl();
     double saldo_final = saldo_inicial;

     // Natureza credora soma creditos, devedora soma debitos
     if (natureza_inicial.equals("C"))
     {
      saldo_final += (mm.getMovimentoContabil().getMovimentoCreditoDbl()
        - mm.getMovimentoContabil().getMovimentoDebitoDbl());
     }
     else
     {
      saldo_final += (mm.getMovimentoContabil().getMovimentoDebitoDbl()
        - mm.getMovimentoContabil().getMovimentoCreditoDbl());

     }


     boolean credito_final = saldo_final >= 0;
     if (!credito_final)
      saldo_final *= -1;

     mm.getMovimentoContabil().setNatInicial(natureza_inicial);
     mm.getMovimentoContabil().setSaldoInicial(saldo_inicial);
     mm.getMovimentoContabil().setNatFinal((credito_final ? natureza_inicial : (natureza_inicial.equals("C") ? "D" : "C")));
     mm.getMovimentoContabil().setSaldoFinal(saldo_final);
    }
   }

   //percorre o mapa de similar ao anterior
   Map<String, Boolean> mapaTransferencia = new HashMap<String, Boolean>();
   // Entries left here had no counterpart in this period's list.
   for (MovimentoMensal_ mm : mapaContasContabeisAnterior.values())
   {
    String strCodTransf = mm.getCodigoContabil().getContaContabil().substring(0, 7);
    // Two seven-character prefixes mark transfer accounts. Once one account of a prefix is
    // carried, later ones with that prefix are carried even with a zero final balance.
    boolean contaTransferencia = strCodTransf.equals("1931102") || strCodTransf.equals("2931103");
    boolean transferirSaldoNulo = false;

    if (contaTransferencia)
    {
     Boolean b = mapaTransferencia.get(strCodTransf);
     if (b == null)
      transferirSaldoNulo = false;
     else
      transferirSaldoNulo = b;
    }

    // Not carried: a zero final balance with some other non-zero figure, unless its transfer
    // prefix was already carried; or a non-transfer entry with every figure zero whose code the
    // current accounts did not export. Anything else is carried.
    MovimentoContabil_ mc = mm.getMovimentoContabil();
    boolean todosZero = mc.getSaldoInicialDbl() == 0 && mc.getSaldoFinalDbl() == 0 && mc.getMovimentoCreditoDbl() == 0 && mc.getMovimentoDebitoDbl() == 0;

    /*
    * Não transferencia se o saldo for nulo no mes anterior
    * Para as contas de transferencia, transferir
    * Para as demais transferir, mas se todos zerados, não transferir se nao foi transferido em outro mes
    */
    if (mc.getSaldoFinalDbl() == 0
      && !transferirSaldoNulo
      && !todosZero
      )
    {
    }
    else
    {
     //Se não é conta de transferencia e é tudo zero, então só adicione os zerados se houve movimento em outro mes
     // Usando corrente como indicador
     if (!contaTransferencia
       && todosZero
       && corrente != null && !corrente.isCodigoContabilExportado(mm.getCodigoContabil()))
     {

     }
     else
     {
      if (contaTransferencia)
      {
       if (!mapaTransferencia.containsKey(strCodTransf))
        mapaTransferencia.put(strCodTransf, true);
      }

      //Verificamos e consertamos algum problema de arredondamento.....
      mc.setSaldoInicial(Double.valueOf(df.format(Double.valueOf(mc.getSaldoFinal())).replaceAll(",", ".")).doubleValue());
      // The previous final becomes the opening with its nature and the movements are zeroed, while
      // the final balance stays as it was, so the carried account shows no change over the month.
      mc.setNatInicial(mc.getNatFinal());
      mc.setMovimentoCredito(0.0);
      mc.setMovimentoDebito(0.0);

      entradas.add(mm);
      saida.add(mm);
      // Only the consolidation path passes a map here.
      if (mapaContabil != null)
       mapaContabil.put(mm.getCodigoContabil(), mm);
     }
    }
   }

   return saida;
  }

  /**
   * Runs exportarRecursivo over every level-0 plan account, once per organ in orgaos with that
   * organ's tribunal as entity, appending entries to saida. For conjunto or consolidado without
   * balancetes to consolidate, an organ-free pass with entity 0 runs first. Afterwards an Atencao
   * item is logged when the level-6 debit and credit totals differ.
   */
  private static void exportarNiveis(Connection transacao,
  List<MovimentoMensal_> saida, LogInterface log,
  TipoBalancete tipoBalancete,
  BalanceteContabilGeral_[] balanceteAconsolidar,
  Conjunto orgaos, int mes,
  Map mapaAnterior,
  ExportarContasCorrentes corrente,
  String str_progresso, String subver) throws SQLException
 {
  String sql;
  ResultSet qry_plano_contas;

  // Totals start at zero for each call and cover every pass below, including the organ-free one.
  total_debito = 0;
  total_credito = 0;
  Map<String, MovimentoMensal_> mapaExportados = new HashMap<String, MovimentoMensal_>();

  // Sem balancete a consolidar, exporta primeiro sem orgao definido
  if ((tipoBalancete == TipoBalancete.consolidado || tipoBalancete == TipoBalancete.conjunto) && balanceteAconsolidar == null)
  {
   sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and NIVEL = 0\norder by ID_PLANO";
   qry_plano_contas = transacao.createStatement().executeQuery(sql);
   while (qry_plano_contas.next())
   {
    exportarRecursivo(qry_plano_contas.getInt(1), saida,
    0, null,
    0, log, transacao, mapaAnterior,
    mes, corrente, str_progresso,
    mapaExportados, subver);
   }
   qry_plano_contas.getStatement().close();
   // Cleared so the next pass may export the same codes again under its own entity.
   mapaExportados.clear();
  }

  sql = "select ID_ORGAO, ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO in " + orgaos;
  ResultSet qryPlano = transacao.createStatement().executeQuery(sql);
  while (qryPlano.next())
  {
   sql = "select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and NIVEL = 0\norder by ID_PLANO";
   qry_plano_contas = transacao.createStatement().executeQuery(sql);
   while (qry_plano_contas.next())
   {
    exportarRecursivo(qry_plano_contas.getInt(1), saida,
    0, qryPlano.getString(1),
    qryPlano.getInt(2), log, transacao, mapaAnterior,
    mes, corrente, str_progresso,
    mapaExportados, subver);
   }
   qry_plano_contas.getStatement().close();
   mapaExportados.clear();
  }

  // Both totals go through the Brazilian-format text and back, get 0.005 added and are cut to two
  // places by truncarValor before comparing; the logged difference uses the same values.
  if (Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_debito))+0.005, 2) !=
  Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat((total_credito)))+0.005, 2))
  {
   double diferenca = Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_debito))+0.005, 2)
    - Util.truncarValor(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(total_credito))+0.005, 2);
   log.addLogItem("Crédito e Débito", "O total de movimentos de débito deve ser igual" +
   " ao total de movimentos de crédito.  Diferença " + diferenca, TipoItemLog.Atencao);
  }

  System.out.println(" Total débito: " + Util.parseSqlToBrFloat(total_debito));
  System.out.println("Total crédito: " + Util.parseSqlToBrFloat(total_credito));
 }

  @Override
  public boolean suportaValidar()
 {
  return true;
 }

  @Override
  public boolean suportaRelatorio()
 {
  return true;
 }

  @Override
  public boolean suportaMes()
 {
  return true;
 }

 @Override
 public String getDescricao()
 {
  // Labels by balance type; any other value leaves extra null.
  String extra = null;
  switch (tipoBalancete)
  {
   case conjunto:
    extra = "conjunto (ver. 2012A)";
    break;
   case consolidado:
    extra = "consolidado (ver. 2012A)";
    break;
   case isolado:
    extra = "isolado (ver. 2012A)";
    break;
   default:
    break;
  }
  return "Contas contábeis " + extra;
 }

 //Funcao recursivamente acumula valores
  private static void acumularSaldosRecursivo(Acesso acesso, Map<CodigoContabil_, MovimentoMensal_> mapaPai, CodigoContabil_ cc, MovimentoContabil_ mc, List<MovimentoMensal_> saida, ArrayList<CodigoContabil_> codigosContabeisRever)
 {

  // Climbs from cc to the root. A parent missing from mapaPai is created under the child's entity
  // with the child's opening nature, added to saida and codigosContabeisRever, and seeded once
  // with mc; existing parents are left untouched, but the climb goes on through them. Example: a
  // renamed child whose parent is absent creates that parent holding the child's figures, then
  // checks the grandparent.
  String cod_pai = getPrimeiroPai(acesso, cc.getContaContabil());
  if (cod_pai != null)
  {
   MovimentoMensal_ mmPai;
   CodigoContabil_ ccPai = new CodigoContabil_();
   ccPai.setContaContabil(cod_pai);
   ccPai.setEntidadeCtb(cc.getEntidadeCtb());

   mmPai = mapaPai.get(ccPai);
   if (mmPai == null)
   {
    mmPai = new MovimentoMensal_();
    mapaPai.put(ccPai, mmPai);

    mmPai.getMovimentoContabil().setNatInicial(mc.getNatInicial());

    mmPai.setCodigoContabil(ccPai);
    saida.add(mmPai);
    codigosContabeisRever.add(ccPai);

    MovimentoContabil_.acumular(mmPai.getMovimentoContabil(), mc);
   }
   acumularSaldosRecursivo(acesso, mapaPai, mmPai.getCodigoContabil(), mc, saida, codigosContabeisRever);
  }
 }

 // Movimento (credito - debito) do razao da conta no mes, para o orgao da entidade
  private static double getValorRazaoMes(Connection transacao, int entidade, String planoConta, int mes)
 {
  double out = 0.0;
  // The first organ found for the tribunal is used; when there is none, 0.0 is returned.
  String sql = "select distinct ID_ORGAO \nfrom CONTABIL_ORGAO \nwhere ID_TRIBUNAL = " + entidade;
  try
  {
   ResultSet qry = transacao.createStatement().executeQuery(sql);
   String orgao = "";
   if (qry.next())
    orgao = qry.getString(1);

   if (!orgao.trim().equals(""))
   {
    // Only the first row returned is read, not a sum; the exercise comes from Global.exercicio.
    sql = "SELECT (VL_CREDITO-cr.VL_DEBITO)\nFROM CONTABIL_RAZAO cr\nINNER JOIN CONTABIL_PLANO_CONTA pc ON pc.ID_REGPLANO=cr.ID_REGPLANO\nWHERE cr.ID_EXERCICIO = "
      + Global.exercicio + " \nAND cr.ID_ORGAO = " + Util.quotarStr(orgao) + "\nAND cr.MES = " + mes
      + " \nAND pc.ID_PLANO = " + Util.quotarStr(planoConta);
    qry = transacao.createStatement().executeQuery(sql);
    if (qry.next())
     out = qry.getDouble(1);
   }
   qry.close();
  }
  catch (SQLException ex)
  {
   // SQL failures are logged as SEVERE and the value gathered so far, 0.0 unless a row was already
   // read, is returned.
   Logger.getLogger(ExportarContasContabeis.class.getName()).log(Level.SEVERE, null, ex);
  }
  return out;
 }

}
