package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {

    /**
     * Runs cross-account consistency checks for each entity over mapaContabil and reports each
     * mismatch through log as a warning or critical item; no check stops the others. An empty
     * entity list logs nothing. Months 13 and 14 get special treatment in several checks. contasUm
     * and contasDois map account codes to their nature ("D" or "C") for the financial assets and
     * liabilities check.
     */
    private static void validarContasExtras(LogInterface log,Map<CodigoContabil_, MovimentoMensal_> mapaContabil, List<Integer> entidades, HashMap<String,String> contasUm,HashMap<String,String> contasDois, final int mes, Connection transacao){
    
        //Divida Ativa Tributaria: movimento credor de 195110000 x saldos liquidos de 195200100 e 195920000
        for(int entidade : entidades){
            double vl_195110000_Credito = 0.0;
            double vl_195200100_LiqC = 0.0;
            double vl_195920000_LiqC = 0.0;
            
            // Codes are looked up as nine-digit strings without dots, paired with the entity.
            // Dotted forms such as 8.9.9.5.1.00.00 appear only in messages and correspond to
            // 899510000. Each lookup builds a new key, so CodigoContabil_ must compare by code and
            // entity for entries to be found.
            MovimentoMensal_ mm_195110000 = mapaContabil.get(new CodigoContabil_("195110000", entidade));
            MovimentoMensal_ mm_195200100 = mapaContabil.get(new CodigoContabil_("195200100", entidade));
            MovimentoMensal_ mm_195920000 = mapaContabil.get(new CodigoContabil_("195920000", entidade));
            
            //Crédito
            vl_195110000_Credito = (mm_195110000 != null) ? (mm_195110000.getMovimentoContabil().getMovimentoCreditoDbl()) : 0.00;
            
            //Liquido em valor absoluto
            vl_195200100_LiqC = (mm_195200100 != null) ? ((mm_195200100.getMovimentoContabil().getMovimentoDebitoDbl() - mm_195200100.getMovimentoContabil().getMovimentoCreditoDbl())) : 0.00;
            // The net is taken as an absolute value, so the side it falls on does not matter.
            // Debit 100 and credit 250 give -150, which counts as 150.
            if( vl_195200100_LiqC < 0)
                vl_195200100_LiqC = vl_195200100_LiqC * -1.00;
            
            vl_195920000_LiqC = (mm_195920000 != null) ? ((mm_195920000.getMovimentoContabil().getMovimentoDebitoDbl() - mm_195920000.getMovimentoContabil().getMovimentoCreditoDbl())) : 0.00;
            if( vl_195920000_LiqC < 0)
                vl_195920000_LiqC = vl_195920000_LiqC * -1.00;
            
            // The doubles are compared exactly, with no cent tolerance, so any fractional residue
            // logs the warning.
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

            MovimentoMensal_ mm_899510000 = mapaContabil.get(new CodigoContabil_("899510000", entidade));
            
            //Usada ate o exercicio de 2022
            MovimentoMensal_ mm_895510000 = mapaContabil.get(new CodigoContabil_("895510000", entidade));            
            
            double div_Liquida_LC = 0.00;
            
            // The check runs when 218810100, 218820100 or 899510000 exists. Balances only in
            // 218830100, 218840100, 218850100 or 895510000 leave the difference at zero.
            if((mm_218810100 != null ) || (mm_218820100 != null) || mm_899510000 != null){
                
                double vl_218810100_Outras = (mm_218810100 == null) ? 0.00 : mm_218810100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218820100_Outras = (mm_218820100 == null) ? 0.00 : mm_218820100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218830100_Outras = (mm_218830100 == null) ? 0.00 : mm_218830100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218840100_Outras = (mm_218840100 == null) ? 0.00 : mm_218840100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_218850100_Outras = (mm_218850100 == null) ? 0.00 : mm_218850100.getMovimentoContabil().getSaldoFinalDbl() ;
                double vl_899510000_Outras = (mm_899510000 == null) ? 0.00 : mm_899510000.getMovimentoContabil().getSaldoFinalDbl() ;
                
                //Usada ate o exercicio de 2022
                double vl_895510000_Outras = (mm_895510000 == null) ? 0.00 : mm_895510000.getMovimentoContabil().getSaldoFinalDbl() ;
                
                // Up to exercise 2022 the control balance is 895510000; from 2023 it is 899510000.
                if (Global.exercicio <= 2022)
                    div_Liquida_LC = (vl_895510000_Outras) - (vl_218820100_Outras+vl_218810100_Outras+vl_218830100_Outras+vl_218840100_Outras+vl_218850100_Outras);
                else
                    div_Liquida_LC = (vl_899510000_Outras) - (vl_218820100_Outras+vl_218810100_Outras+vl_218830100_Outras+vl_218840100_Outras+vl_218850100_Outras);
           
            }
            
            // Adding 0.005 before cutting to two decimals makes half a cent the threshold for
            // positive differences. With truncation, 0.004 becomes 0.009 and compares as zero,
            // while 0.006 becomes 0.011 and is logged. The check applies only from exercise 2020
            // on.
            if(Util.truncarValor(div_Liquida_LC + 0.005 , 2) != 0.00 && Global.exercicio >= 2020){
                
                if(Global.exercicio == 2020 && mes < 5){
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
            
            // Both accounts must exist. If either is missing, the difference stays zero and the
            // check is silent. The value checked is 630000000 minus 896200000, compared exactly.
            if((mm_630000000 != null)  &&  (mm_896200000 != null)){
                
                double vl_630000000_Ent = (mm_630000000.getMovimentoContabil().getSaldoFinalDbl());
                double vl_896200000_Ent = (mm_896200000.getMovimentoContabil().getSaldoFinalDbl());
             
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
            
            if((mm_896120000 != null)  ||  (mm_896190000 != null ) ||  (mm_622130400 != null)){
                
                //Natureza devedora inverte o sinal
                double vl_896120000_Ini = ((mm_896120000 == null) ? 0.0 : (mm_896120000.getMovimentoContabil().getNatInicial().equals("C")) ? mm_896120000.getMovimentoContabil().getSaldoInicialDbl() : (mm_896120000.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
                double vl_896190000_Ini = ((mm_896190000 == null) ? 0.0 : (mm_896190000.getMovimentoContabil().getNatInicial().equals("C")) ? mm_896190000.getMovimentoContabil().getSaldoInicialDbl() : (mm_896190000.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
                double vl_622130400_Ini = ((mm_622130400 == null) ? 0.0 : (mm_622130400.getMovimentoContabil().getNatInicial().equals("C")) ? mm_622130400.getMovimentoContabil().getSaldoInicialDbl() : (mm_622130400.getMovimentoContabil().getSaldoInicialDbl()*-1.00) );
       
                // Example: 622130400 credit 500, 896120000 credit 300 and 896190000 debit 50 give
                // 500 - (300 - 50) = 250, which is logged.
                difSaldoInicial = vl_622130400_Ini - (vl_896120000_Ini + vl_896190000_Ini);
            }
        
            // Same half-cent offset as the 2188 check, so small positive residues compare as zero.
            // This check logs only as a warning.
            if(Util.truncarValor(difSaldoInicial + 0.005d , 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos iniciais (Valores Absolutos) dos códigos contábeis (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) e 6.2.2.1.3.04.00 deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difSaldoInicial)), "Contas: (896120000 + 896190000) e 622130400", TipoItemLog.Atencao);
        }

        //Saldos finais de (8.9.6.1.2.00.00 + 8.9.6.1.9.00.00) x 6.2.2.1.3.04.00
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_896120000 = mapaContabil.get(new CodigoContabil_("896120000", entidade));
            MovimentoMensal_ mm_896190000 = mapaContabil.get(new CodigoContabil_("896190000", entidade));
            MovimentoMensal_ mm_622130400 = mapaContabil.get(new CodigoContabil_("622130400", entidade));
            
            double difSaldoFinal = 0.00;
            
            // Same presence and sign rules as the initial-balance check, applied to the final
            // balance and its final nature.
            if((mm_896120000 != null) || (mm_896190000 != null ) || (mm_622130400 != null)){
                
                //Natureza devedora inverte o sinal
                double vl_896120000_Final = ((mm_896120000 == null) ? 0.0 : (mm_896120000.getMovimentoContabil().getNatFinal().equals("C")) ? mm_896120000.getMovimentoContabil().getSaldoFinalDbl() : (mm_896120000.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
                double vl_896190000_Final = ((mm_896190000 == null) ? 0.0 : (mm_896190000.getMovimentoContabil().getNatFinal().equals("C")) ? mm_896190000.getMovimentoContabil().getSaldoFinalDbl() : (mm_896190000.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
                double vl_622130400_Final = ((mm_622130400 == null) ? 0.0 : (mm_622130400.getMovimentoContabil().getNatFinal().equals("C")) ? mm_622130400.getMovimentoContabil().getSaldoFinalDbl() : (mm_622130400.getMovimentoContabil().getSaldoFinalDbl()*-1.00) );
          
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
            
            if((mm_532700000 != null)  ||  (mm_622130300 != null)){
                
                double vl_532700000_Descentralização  = (mm_532700000 == null) ? 0.0 : mm_532700000.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130300_Restos_Pagar  = (mm_622130300 == null) ? 0.0 : mm_622130300.getMovimentoContabil().getSaldoFinalDbl();
                difOrcadoRealDivergencia = (vl_532700000_Descentralização - vl_622130300_Restos_Pagar);
                difOrcadoRealDivergencia = getSomatorioSemMuitasCasasDecimais( difOrcadoRealDivergencia );

            }

            // The difference is computed every month but logged only in month 13, with no cent
            // tolerance.
            if( difOrcadoRealDivergencia != 0.00 && mes == 13 )
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difOrcadoRealDivergencia)), "Contas: 532700000 e 622130300", TipoItemLog.Critico);
        }   

        //Saldos finais de 531700000 x (622130100 + 622130200) (somente no mes 13)
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_531700000 = mapaContabil.get(new CodigoContabil_("531700000", entidade));
            MovimentoMensal_ mm_622130100 = mapaContabil.get(new CodigoContabil_("622130100", entidade));
            MovimentoMensal_ mm_622130200 = mapaContabil.get(new CodigoContabil_("622130200", entidade));
         
            double  difOrcadoRestosEmpenhos = 0.00;
            
            if( (mm_531700000 != null)  || (mm_622130100 != null) || (mm_622130200 != null)){
                
                double vl_531700000 =   (mm_531700000 == null) ? 0.0 : mm_531700000.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130100 =   (mm_622130100 == null) ? 0.0 : mm_622130100.getMovimentoContabil().getSaldoFinalDbl();
                double vl_622130200 =   (mm_622130200 == null) ? 0.0 : mm_622130200.getMovimentoContabil().getSaldoFinalDbl();
                
                difOrcadoRestosEmpenhos = vl_531700000 - (vl_622130100+vl_622130200);
            }

            // The same month-13 rule applies. Here the difference is compared exactly, without
            // passing through getSomatorioSemMuitasCasasDecimais.
            if( difOrcadoRestosEmpenhos != 0.00 && mes == 13 )
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(difOrcadoRestosEmpenhos)), "Contas: 531700000 e (622130100 + 622130200)", TipoItemLog.Critico);
        }

        //Saldos finais de 520000000 x 620000000
        for(int entidade : entidades){
            
            MovimentoMensal_ mm_520000000 = mapaContabil.get(new CodigoContabil_("520000000", entidade));
            MovimentoMensal_ mm_620000000 = mapaContabil.get(new CodigoContabil_("620000000", entidade));

            double div_Liquida = 0.00;
            
            // Both accounts must exist. The value is 520000000 minus 620000000, compared exactly.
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
            
            // Classes 1, 3, 5 and 7 are negated when their final nature is "D"; classes 2, 4, 6
            // and 8 are taken as stored. Each class is rounded half-up to two decimals from its
            // double value before summing. For example, 1.005 is held as 1.00499... and becomes
            // 1.00.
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
            
            double vl_622130300_Final = (mm_622130300 == null) ? 0.0 : mm_622130300.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920103_Final = (mm_622920103 == null) ? 0.0 : mm_622920103.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920105_Final = (mm_622920105 == null) ? 0.0 : mm_622920105.getMovimentoContabil().getSaldoFinalDbl();
            double vl_622920104_Final = (mm_622920104 == null) ? 0.0 : mm_622920104.getMovimentoContabil().getSaldoFinalDbl();
            
            double saldoFinalDespesa = 0.00;
            
            // Both 622130300 and 622920103 must exist. Otherwise the difference stays zero and
            // nothing is logged, even if 622920104 or 622920105 carry balances.
            if(mm_622130300 != null && mm_622920103 != null)
                saldoFinalDespesa = vl_622130300_Final - getSomatorioSemMuitasCasasDecimais(vl_622920103_Final - vl_622920105_Final - vl_622920104_Final);
            
            // There is no 0.005 offset here, so with truncation any difference under one cent in
            // absolute value compares as zero. For example, 0.009 passes and 0.01 is logged.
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

            // 622130300 only gates the check here; its balance does not enter the difference.
            if(mm_622130300 != null && mm_896110000 != null && mm_896120000 != null && mm_896190000 != null)
                saldoFinalDespesa = vl_622920103_Final - (vl_622920105_Final + vl_622920104_Final) 
                        - (mm_896110000.getMovimentoContabil().getSaldoFinalDbl() - mm_896120000.getMovimentoContabil().getSaldoFinalDbl() + vl_896190000_Final);

            if(Util.truncarValor(saldoFinalDespesa, 2) != 0.00D) 
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 622130300 + 622920105 - 622920104 e 896110000 - 896120000 - 896190000 deve ser igual a zero - Diferença "+Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinalDespesa)), "Contas: 622130300 + 622920105 - 622920104 e 896110000 - 896120000 + 896190000", TipoItemLog.Atencao);
            
            saldoFinalDespesa = 0.00;
            // Unlike the check above, this one does not require 896190000 and treats it as zero
            // when missing. When all four accounts exist, both checks compute the same difference,
            // so one mismatch yields two items with different account texts.
            saldoFinalDespesa = (mm_622130300 == null || mm_896110000 == null || mm_896120000 == null ) ? 0.0 : 
                    (vl_622920103_Final - ((vl_622920105_Final + vl_622920104_Final))) 
                    -  ((mm_896110000.getMovimentoContabil().getSaldoFinalDbl() - mm_896120000.getMovimentoContabil().getSaldoFinalDbl() + vl_896190000_Final)) ;
            
            if(Util.truncarValor(saldoFinalDespesa, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis 622130300 - 622920105 - 622920104 e 896110000 - 896120000 + 896190000 deve ser igual a zero - Diferença "+Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinalDespesa)), "Contas: 622130300 - 622920105 - 622920104 e 896110000 - 896120000 + 896190000", TipoItemLog.Atencao);
        }

        //Disponibilidade financeira (821110000) x confronto entre ativos e passivos financeiros
        double saldoFinal = 0.0D;
        // Each balance is signed so that credit counts positive and debit negative. Assets are
        // then subtracted and liabilities added. Example: 821110000 credit 1000, assets debit
        // 1500, liabilities credit 300 and 631100000 credit 200 give 1000 - 1500 + 300 + 200 = 0,
        // so nothing is logged. Only month 13 leaves 622130100 out; month 14 still includes it.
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
            // The account's own final nature sets the sign: debit negates, so a credit balance of
            // 1000 stays 1000 and a debit balance of 1000 becomes -1000.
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
                
                // The nature comes from the contasUm map, not from the balance itself. A null
                // value counts as debit, and anything other than "C" is treated as debit.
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
                
                // For contasDois a null nature counts as credit, and anything other than "D" is
                // treated as credit.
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
            
           
            // The difference is computed for every month and exercise but logged only for months
            // below 7 in exercises up to 2020.
            if(Util.truncarValor(saldo_Final , 2) != 0.00D && mes < 7 && Global.exercicio <= 2020)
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
           
            // All four accounts must exist; if any is missing, the check is silent.
            if(mm_821130200 != null && mm_821130300 != null && mm_218810000 != null && mm_218820000 != null){
            
                saldoFuturoAnterior   = mm_821130200.getMovimentoContabil().getSaldoFinalDbl();
                saldoFuturoAnterior   += mm_821130300.getMovimentoContabil().getSaldoFinalDbl();

                saldoFinanceiroUm = mm_218810000.getMovimentoContabil().getSaldoFinalDbl();
                saldoFinanceiroUm += mm_218820000.getMovimentoContabil().getSaldoFinalDbl();
                
                saldo_Final              = saldoFuturoAnterior - saldoFinanceiroUm;
            }
            
            // The difference is formatted as a Brazilian decimal string and parsed back before
            // comparing, so only what survives that formatting counts. The logged value is the
            // same formatted text.
            if(Util.parseBrStrToDouble(Util.parseSqlToBrFloat(Util.extrairDouble(saldo_Final))) != 0.00D)
                log.addLogItem("Contas contábeis", "A soma dos saldos finais dos códigos contábeis (821130200 + 821130300) e (218810000 + 218820000) deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldo_Final)), "Contas: (821130200 + 821130300) e (218810000 + 218820000)", TipoItemLog.Atencao);
        }
        // Only months 13 and 14 reach these checks.
        if(mes > 12){
            //Inscricao de restos a pagar: 532700000 x 632100000 e 532700000 x 896210100
            for(Integer entidade : entidades){
                MovimentoMensal_ mm_532700000 = mapaContabil.get(new CodigoContabil_("532700000", entidade));
                MovimentoMensal_ mm_632100000 = mapaContabil.get(new CodigoContabil_("632100000",entidade));
                MovimentoMensal_ mm_896210100 = mapaContabil.get(new CodigoContabil_("896210100", entidade));

                // These checks use the period's debit and credit movements, not final balances. A
                // missing account counts as zero, so a movement present on one side alone is
                // logged.
                double sDC = (mm_532700000 == null) ? 0.0 : mm_532700000.getMovimentoContabil().getMovimentoDebitoDbl();
                double sCE = (mm_632100000 == null) ? 0.0 : mm_632100000.getMovimentoContabil().getMovimentoCreditoDbl();
                double sCRP = (mm_896210100 == null) ? 0.0 : mm_896210100.getMovimentoContabil().getMovimentoCreditoDbl();

                saldoFinal = 0.00;
                saldoFinal = sDC - sCE;

                // This overload takes no account detail; the codes appear only in the message
                // text.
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
                saldoFinal = sDC -  (sCES + sCEC);

                if(Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D)
                    log.addLogItem("Contas contábeis", "A diferença, por empenho, entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a inscrição de restos a pagar não processados deve ser igual a zero. (5.3.1.7.0.00.00 - (6.3.1.1.0.00.00 + 6.3.1.2.0.00.00))", TipoItemLog.Critico);

                saldoFinal = 0.00;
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
               
            // Any one of the seven accounts is enough to run the check, and missing ones count as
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
                
                saldoFinal = (sF8821130200 + sF8821130300) - (sF2218810000+sF2218820000+sF2218830000+sF2218840000+sF2218850000);
                
                System.out.println(Util.parseSqlToBrFloat(sF8821130200));
                System.out.println(Util.parseSqlToBrFloat(sF8821130300));
                System.out.println("");
                System.out.println(Util.parseSqlToBrFloat(sF2218810000));
                System.out.println(Util.parseSqlToBrFloat(sF2218820000));
                System.out.println(Util.parseSqlToBrFloat(sF2218830000));
            }
            
            if( Util.parseBrStrToDouble( Util.parseSqlToBrFloat( Util.extrairDouble(saldoFinal) ) ) != 0.00D ){
                // Logged as a warning only for months below 8 in exercises up to 2020; otherwise
                // it is critical.
                if( mes < 8 && Global.exercicio <= 2020)                    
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
            
            // The entity is skipped only when all ten listed accounts are missing. Balances only
            // in 622130300, 622920104, 622920105, 631500000 or 631800000 never trigger the checks
            // below.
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
            
            // Same formula as the earlier 622130300 check, but it is computed even when those
            // accounts are missing, and its severity follows the rule below.
            double saldoFinal_A = vl_622130300 - getSomatorioSemMuitasCasasDecimais(vl_622920103 - vl_622920105 - vl_622920104);
            
            double saldoFinal_C;
            // Months 13 and 14 leave 622130100 and 622130200 out of the comparison with 821120000.
            if( mes != 13 && mes != 14 ){
                saldoFinal_C = vl_821120000 - (vl_631100000 + vl_631200000 + vl_622130100 + vl_622130200);
                msgInfoC = "Contas: 821120000 e (631100000 + 631200000 + 622130100 + 622130200)";
            }else{
                saldoFinal_C = vl_821120000 - (vl_631100000 + vl_631200000);
                msgInfoC = "Contas: 821120000 e (631100000 + 631200000)";
            }
            
            double saldoFinal_D;
            if( mes != 13 && mes != 14 ){
                // From exercise 2023 the deduction uses 631800000 instead of 631500000. In months
                // 13 and 14, 631800000 is used in every exercise and 622130300 drops out.
                if(Global.exercicio >= 2023){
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
            
            // This severity applies only to check A; checks C and D always log as critical.
            boolean isImpeditivoCritico = mes >= 8 || Global.exercicio > 2020;
            TipoItemLog tipoItemLog = isImpeditivoCritico ? TipoItemLog.Critico : TipoItemLog.Atencao;
            
            if(Util.truncarValor(saldoFinal_A, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_A)), "Contas: 622130300 e 622920103 - 622920105 - 622920104", tipoItemLog);
            
            if(Util.truncarValor(saldoFinal_C, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_C)), msgInfoC, TipoItemLog.Critico);
            
            if(Util.truncarValor(saldoFinal_D, 2) != 0.00D)
                log.addLogItem("Contas contábeis", "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal_D)), msgInfoD, TipoItemLog.Critico);
        }
    }
}
