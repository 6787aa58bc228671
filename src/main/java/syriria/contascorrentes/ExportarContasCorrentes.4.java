package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;
import contabil.TipoItemLog;
import java.util.HashMap;
import java.util.Map;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato{

    private TipoBalancete tipoBalancete;
    private Acesso acesso;
    private Map<CodigoContabil_, Object> mapContasExportadas;
    /**
     * Static, so one value is shared by every instance. prepararMapaAnterior2010 uses it as the
     * year for the reclassification.
     */
    private static Integer id_exercicio;
    private Map mapaAnterior;
    private String subver;

    @Override
    public void exportar(){
        // Emptied at the start of every export, so codes exported in an earlier run never count
        // for this one.
        mapContasExportadas.clear();
        try{
            Map<String, ContaCorrente> mapaContasCorrentesAnterior = null;
            DetalheMovimentoMensal_ [] balancetesAconsolidar = null;
            // In validation mode acerto stays false and no previous map or consolidation array is
            // requested.
            boolean acerto = false;
            /*
             * Em caso de Efetiva solicite o balancete anterior
             */
            if (!validar){
                if(isExibirDlg()){
                    DlgContaCorrente dlg = new DlgContaCorrente(null, mes, acesso, tipoBalancete);
                    dlg.setVisible(true);
                    if (dlg.cancelar){
                        String msg = "Exportação cancelada pelo usuário!";
                        // Util.mensagemAlerta may throw, for example with no display. The message
                        // then goes to standard output, and in both cases nothing is exported.
                        try{
                            Util.mensagemAlerta(msg);
                            return;
                        }catch(Exception e){
                            System.out.println(msg);
                            return;
                        }
                    }
                    mapaContasCorrentesAnterior = dlg.mapaContasCorrentesAnterior;
                    mapaAnterior = mapaContasCorrentesAnterior;
                    acerto = dlg.ckAcerto.isSelected();
                    balancetesAconsolidar = dlg.balancetesAconsolidar;
                }else{
                    // Without the dialog, acerto is forced true, so salvar and emitir below are
                    // never reached. The previous map is whatever an earlier dialog run left in
                    // mapaAnterior.
                    acerto = true;
                    balancetesAconsolidar = null;
                    mapaContasCorrentesAnterior = mapaAnterior;
                }
            }
            DetalheMovimentoMensal_ balancete = exportar(acesso, transacao, validar, mapaContasCorrentesAnterior, mes, tipoBalancete, log, balancetesAconsolidar, acerto, mapContasExportadas, subver);
            setContasCorrentes(balancete.getContasCorrentes());
            gerarMapaContabil(balancete.getContasCorrentes());
            
            /*
             * VERIFICA SE ALGUM DOS TOTAIS ESTA ZERADO
             */
            double somaCredito = 0;
            double somaDebito = 0;
            double somaSaldo = 0;
            for (ContaCorrente cc : balancete.getContasCorrentes()) {
                //totaliza doubles, nao bigdecimal
                somaCredito += cc.getMovimentoContabil().getMovimentoCreditoDbl();
                somaDebito += cc.getMovimentoContabil().getMovimentoDebitoDbl();
                somaSaldo += cc.getMovimentoContabil().getSaldoFinalDbl();
            }
            
            // An exact zero in any of the three double sums switches the inherited validar flag
            // on. This blocks both saving and report emission below, even if the dialog asked for
            // a real export.
            if ((somaCredito == 0.0) || (somaDebito == 0.0) || (somaSaldo == 0.0)){
                validar = true;
            }
            
            if (!validar && !acerto)
                salvar(balancete, caminho, log, (mapaContasCorrentesAnterior != null) && (mes != 14));
            // A report is emitted only for a real, non-adjustment export when relatorio is set.
            if (!validar && relatorio && !acerto)
                emitir(acesso, transacao, balancete);
        }catch(Exception ex){
            // When even the error dialog fails, the original exception is printed, not the
            // dialog's.
            try{
                Util.erro("Falha ao exportar.", ex);
            }catch(Exception e){
                ex.printStackTrace();
            }
        }
    }
    
    public static Map<String, ContaCorrente> prepararMapaAnterior2010(Map<String, ContaCorrente> mapaAnterior, int mes){
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()){
            if (cc.getContaContabil().equals("295110000") || cc.getContaContabil().equals("295120000") || cc.getContaContabil().equals("193130201")){
                // Entries with these three account codes must be DotacaoUtilizada_, or the cast
                // throws ClassCastException.
                DotacaoUtilizada_ d = (DotacaoUtilizada_)cc;
                // The classification needs at least six characters, or substring throws. Any
                // 339013 prefix is rewritten to 33904718 for the year in the static id_exercicio.
                if (d.getClassificacaoDespesa().substring(0, 6).equals("339013")){
                    try{
                        d.setClassificacaoDespesa("33904718", id_exercicio, null);
                    }catch(Exception e){
                        throw new RuntimeException(e);
                    }
                }
                // After the rewrite two entries can share an id. The second one's movement is
                // added into the one stored first and is not kept itself. HashMap iteration order
                // decides which object survives.
                ContaCorrente ccExistente = novoMapa.get(d.getIdCorrente());
                if (ccExistente == null){
                    novoMapa.put(d.getIdCorrente(), d);
                }else{
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), d.getMovimentoContabil());
                }
            }else{
                novoMapa.put(cc.getIdCorrente(), cc);
            }
        }
        // Reassigning the parameter leaves the caller's map untouched, but the ContaCorrente
        // objects are shared and have already been modified.
        mapaAnterior = novoMapa;
        novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        // The second pass only renames 295110000 and 295120000. Every entry, renamed or not, is
        // put under its id.
        for (ContaCorrente cc : mapaAnterior.values()){
            if (cc.getContaContabil().equals("295110000")){
                cc.setContaContabil("295110200");
                novoMapa.put(cc.getIdCorrente(), cc);
            }else if (cc.getContaContabil().equals("295120000")){
                cc.setContaContabil("295120200");
                novoMapa.put(cc.getIdCorrente(), cc);
            }else{
                novoMapa.put(cc.getIdCorrente(), cc);
            }
        }
        /*
         * Em janeiro, zera o saldo das contas que devem ser encerradas no mes 13
         */
        if (mes == 1){
            for (ContaCorrente cc : novoMapa.values()){
                if (isContaDeveEncerrarMes13(cc.getCodigoContabil().getContaContabil())){
                    if (cc.getMovimentoContabil().getSaldoFinalDbl() != 0){
                        // Signed opening balance, credit nature positive: nature "C" keeps the
                        // value and any other nature negates it. Example: opening 100 with nature
                        // "D", credit 30, debit 50 gives -100 + 30 - 50 = -120.
                        double ini = cc.getMovimentoContabil().getSaldoInicialDbl() * (cc.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                        double cred = cc.getMovimentoContabil().getMovimentoCreditoDbl();
                        double deb = cc.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                        double saldo = ini + cred + deb;
                        // A negative result (debit balance) is cancelled by adding its absolute
                        // value to credit, otherwise it is added to debit. In the example 120 goes
                        // to credit, so that movement closes the balance and the final balance can
                        // be set to zero. A computed 0 adds 0 to debit.
                        if (saldo < 0){
                            saldo = saldo * -1;
                            cc.getMovimentoContabil().setMovimentoCredito(saldo + cc.getMovimentoContabil().getMovimentoCreditoDbl());
                        }else{
                            cc.getMovimentoContabil().setMovimentoDebito(saldo + cc.getMovimentoContabil().getMovimentoDebitoDbl());
                        }
                        cc.getMovimentoContabil().setSaldoFinal(0.0);
                    }
                }
            }
        }
        return novoMapa;
    }

    private static Map<String, ContaCorrente> prepararMapaAnterior2011(Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log){
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()){
            // Only DotacaoUtilizada_ entries are checked. Every entry is put under its id whether
            // it changed or not.
            if (cc instanceof DotacaoUtilizada_){
                DotacaoUtilizada_ du = (DotacaoUtilizada_)cc;
                // Only an exact match on 31903401 is reclassified, to 33903400 for year 2011. Each
                // change adds a warning to the log.
                if (du.getClassificacaoDespesa().equals("31903401")){
                    try{
                        du.setClassificacaoDespesa("33903400", 2011, null);
                    }catch(Exception ex){
                        throw new RuntimeException(ex);
                    }
                    log.addLogItem("Dotação utilizada", "A classificação 31903401 foi alterada para 33903400. Se o documento for rejeitado, solicite o armazenamento manual.", cc.getContaCorrente(), TipoItemLog.Atencao);
                }
            }
            novoMapa.put(cc.getIdCorrente(), cc);
        }
        return novoMapa;
    }

    public static Map<String, String> getMapaContas2013(Acesso acesso){
        HashMap<String, String> mapContas = new HashMap<String, String>();
        // Maps each old account code to its new code. A later put for the same key replaces an
        // earlier one, e.g. 222470501 ends up mapped to 221210101 and 199710200 to 811300201, so
        // an edit only takes effect on the last put for that key.
        mapContas.put("112490000", "113110199");
        mapContas.put("113180100", "115610100");
        mapContas.put("113180200", "115610200");
        mapContas.put("113180300", "115610300");
        mapContas.put("113180500", "115610400");
        mapContas.put("113180600", "115610500");
        mapContas.put("113180800", "115610800");
        mapContas.put("114110300", "119110000");
        mapContas.put("114110400", "119310000");
        mapContas.put("122110100", "121110301");
        mapContas.put("122110220", "121110400");
        mapContas.put("122310000", "121130501");
        mapContas.put("122490200", "121219807");
        mapContas.put("122510000", "121310103");
        mapContas.put("141110100", "122110101");
        mapContas.put("142110100", "123210202");
        mapContas.put("142110300", "123210203");
        mapContas.put("142110700", "123210402");
        mapContas.put("142119200", "123210700");
        mapContas.put("142119800", "123219904");
        mapContas.put("142119900", "123219999");
        mapContas.put("142120400", "123110101");
        mapContas.put("142120600", "123110102");
        mapContas.put("142120800", "123110103");
        mapContas.put("142121000", "123110104");
        mapContas.put("142121200", "123110301");
        mapContas.put("142121800", "123110402");
        mapContas.put("142122400", "123110105");
        mapContas.put("142122600", "123110403");
        mapContas.put("142123000", "123110107");
        mapContas.put("142123200", "123110108");
        mapContas.put("142123300", "123110405");
        mapContas.put("142123400", "123110199");
        mapContas.put("142123500", "123110201");
        mapContas.put("142123600", "123110302");
        mapContas.put("142123800", "123110109");
        mapContas.put("142123900", "123110121");
        mapContas.put("142124200", "123110303");
        mapContas.put("142124800", "123110501");
        mapContas.put("142125100", "123119999");
        mapContas.put("142125200", "123110503");
        mapContas.put("142125700", "123110112");
        mapContas.put("142129900", "123119999");
        mapContas.put("193290100", "892110000");
        mapContas.put("193290200", "892210000");
        mapContas.put("199110601", "894310000");
        mapContas.put("199610100", "894610100");
        mapContas.put("199620100", "894620100");
        mapContas.put("199620200", "894620200");
        mapContas.put("199710500", "811300501");
        mapContas.put("199710400", "811300401");
        mapContas.put("199720100", "812300101");
        mapContas.put("199720200", "812300201");
        mapContas.put("199720300", "812300301");
        mapContas.put("199720400", "812300401");
        mapContas.put("199729900", "812309901");
        mapContas.put("222440100", "221410101");
        mapContas.put("222440400", "221410300");
        mapContas.put("222440300", "221419800");
        mapContas.put("222470104", "221210102");
        mapContas.put("222470204", "221210103");
        mapContas.put("222420000", "221110100");
        mapContas.put("222470501", "221110202");
        mapContas.put("222470101", "221110203");
        mapContas.put("222470201", "221110205");
        mapContas.put("222470301", "221110206");
        mapContas.put("222470401", "221110206");
        mapContas.put("222470501", "221210101");
        mapContas.put("222470104", "221210102");
        mapContas.put("222470204", "221210103");
        mapContas.put("222470301", "221210104");
        mapContas.put("222470401", "221210104");
        mapContas.put("222470502", "223110301");
        mapContas.put("222470102", "223110302");
        mapContas.put("222470202", "223110303");
        mapContas.put("222470302", "223110304");
        mapContas.put("222470402", "223110304");
        mapContas.put("222440100", "221410101");
        mapContas.put("222440100", "221410201");
        mapContas.put("222440400", "221410300");
        mapContas.put("222440300", "221419800");
        mapContas.put("222210000", "222210100");
        mapContas.put("222220000", "222210200");
        mapContas.put("222190000", "222330300");
        mapContas.put("222440500", "228910300");
        mapContas.put("222470203", "228910403");
        mapContas.put("222410000", "223110200");
        mapContas.put("122240000", "121219805");
        mapContas.put("142118900", "123110106");
        mapContas.put("142122800", "123210603");
        mapContas.put("199710300", "811300301");
        mapContas.put("199720500", "812300501");
        mapContas.put("199710200", "812300201");
        mapContas.put("222470402", "213110304");
        mapContas.put("111120100", "111110200");
        mapContas.put("212160201", "213110200");
        mapContas.put("212160202", "218919903");
        mapContas.put("211499900", "218810499");
        mapContas.put("111139900", "111110409");
        mapContas.put("299700000", "711300100");
        mapContas.put("142120400", "123110101");
        mapContas.put("142120600", "123110102");
        mapContas.put("142120800", "123110103");
        mapContas.put("142121000", "123110104");
        mapContas.put("142124000", "123110105");
        mapContas.put("142128000", "123110106");
        mapContas.put("142123000", "123110107");
        mapContas.put("142123200", "123110108");
        mapContas.put("142123800", "123110109");
        mapContas.put("142124600", "123110110");
        mapContas.put("142125700", "123110112");
        mapContas.put("142123900", "123110121");
        mapContas.put("142123400", "123110199");
        mapContas.put("142123500", "123110201");
        mapContas.put("142121200", "123110301");
        mapContas.put("142123600", "123110302");
        mapContas.put("142124200", "123110303");
        mapContas.put("142121600", "123110401");
        mapContas.put("142121800", "123110402");
        mapContas.put("142121900", "123110403");
        mapContas.put("142122600", "123110404");
        mapContas.put("142123300", "123110405");
        mapContas.put("142124400", "123110406");
        mapContas.put("142124800", "123110501");
        mapContas.put("142125200", "123110503");
        mapContas.put("142122000", "123110505");
        mapContas.put("142129500", "123110702");
        mapContas.put("142129201", "123110801");
        mapContas.put("142124600", "123111000");
        mapContas.put("142129800", "123119908");
        mapContas.put("142128700", "123119999");
        mapContas.put("142129900", "123119999");
        mapContas.put("142125100", "123119999");
        mapContas.put("142110100", "123210202");
        mapContas.put("142110300", "123210203");
        mapContas.put("142110600", "123210216");
        mapContas.put("142110700", "123210402");
        mapContas.put("142119100", "123210601");
        mapContas.put("142115100", "123210602");
        mapContas.put("142118900", "123210603");
        mapContas.put("142119000", "123210604");
        mapContas.put("142119200", "123210700");
        mapContas.put("142116100", "123219903");
        mapContas.put("142119800", "123219904");
        mapContas.put("142119900", "123219999");
        mapContas.put("142900000", "123810100");
        mapContas.put("142390000", "124219900");
        mapContas.put("295120200", "531200000");
        mapContas.put("295120100", "531700000");
        mapContas.put("295110200", "532200000");
        mapContas.put("295110100", "532700000");
        mapContas.put("195920000", "632990000");
        mapContas.put("195200100", "632200000");
        mapContas.put("195110000", "632100000");

        mapContas.put("293130200", "791200000");
        mapContas.put("293200000", "792000000");

        mapContas.put("296010000", "794100000");
        mapContas.put("199570000", "811100501");
        mapContas.put("199710100", "811300101");
        mapContas.put("199710200", "811300201");
        mapContas.put("199710300", "811300301");
        mapContas.put("199710400", "811300401");
        mapContas.put("199710500", "811300501");
        mapContas.put("199990000", "811900100");
        mapContas.put("199720100", "812300101");
        mapContas.put("199720200", "812300201");
        mapContas.put("199720300", "812300301");
        mapContas.put("199720400", "812300401");
        mapContas.put("199720500", "812300501");
        mapContas.put("199722000", "812300601");
        mapContas.put("199723000", "812300701");
        mapContas.put("199729900", "812309901");
        mapContas.put("193290100", "892110000");
        mapContas.put("193290200", "892210000");
        mapContas.put("193130201", "891210100");
        mapContas.put("193130202", "891220100");
        mapContas.put("241100000", "231110000");
        mapContas.put("195120000", "631100000");
        return mapContas;
    }

    private static Map<String, ContaCorrente> prepararMapaAnterior2013(Acesso acesso, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log){
        Map<String, String> mapContas = getMapaContas2013(acesso);
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        // Objects in the caller's map are renamed in place. Unmapped codes pass through unchanged.
        for (ContaCorrente cc : mapaAnterior.values()){
            // Each code is looked up once. A target that is also a key in the table is not mapped
            // again.
            String novaConta = mapContas.get(cc.getContaContabil());
            if (novaConta != null){
                cc.setContaContabil(novaConta);
                // Several old codes share a target, e.g. 142129900 and 142125100 both go to
                // 123219999. Entries that end up under the same id are merged by accumulating
                // movements into the first one.
                ContaCorrente ccAnterior = novoMapa.get(cc.getIdCorrente());
                if (ccAnterior != null){
                    MovimentoContabil_.acumular(ccAnterior.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                novoMapa.put(cc.getIdCorrente(), cc);
            }
        }
        return novoMapa;
    }

    public static Map<String, String> getMapaContas2014(Acesso acesso){
        HashMap<String, String> mapContas = new HashMap<String, String>();

        // Some entries swap codes, e.g. 112200000 and 112100000 map to each other. The table must
        // be applied once per code, because applying it twice returns a swapped code to where it
        // started.
        mapContas.put("112200000", "112100000");
        mapContas.put("112210000", "112110000");
        mapContas.put("112220000", "112120000");
        mapContas.put("112230000", "112130000");
        mapContas.put("112240000", "112140000");
        mapContas.put("112250000", "112150000");
        mapContas.put("112100000", "112200000");
        mapContas.put("112110000", "112210000");
        mapContas.put("112110100", "112210100");
        mapContas.put("112110200", "112210200");
        mapContas.put("112110900", "112210900");
        mapContas.put("112119000", "112219000");
        mapContas.put("112120000", "112220000");
        mapContas.put("112120100", "112220100");
        mapContas.put("112120200", "112220200");
        mapContas.put("112120900", "112220900");
        mapContas.put("112129000", "112229000");
        mapContas.put("112500000", "112300000");
        mapContas.put("112530000", "112330000");
        mapContas.put("112540000", "112340000");
        mapContas.put("112550000", "112350000");
        mapContas.put("112600000", "112400000");
        mapContas.put("112610000", "112410000");
        mapContas.put("112610100", "112410100");
        mapContas.put("112610200", "112410200");
        mapContas.put("112610300", "112410300");
        mapContas.put("112610700", "112410700");
        mapContas.put("112610701", "112410701");
        mapContas.put("112610702", "112410702");
        mapContas.put("112630000", "112430000");
        mapContas.put("112630100", "112430100");
        mapContas.put("112630200", "112430200");
        mapContas.put("112630300", "112430300");
        mapContas.put("112640000", "112440000");
        mapContas.put("112650000", "112450000");
        mapContas.put("112300000", "112500000");
        mapContas.put("112310000", "112510000");
        mapContas.put("112310100", "112510100");
        mapContas.put("112310200", "112510200");
        mapContas.put("112320000", "112520000");
        mapContas.put("112320100", "112520100");
        mapContas.put("112320200", "112520200");
        mapContas.put("112330000", "112530000");
        mapContas.put("112330100", "112530100");
        mapContas.put("112330200", "112530200");
        mapContas.put("112340000", "112540000");
        mapContas.put("112350000", "112550000");
        mapContas.put("112400000", "112600000");
        mapContas.put("112410000", "112610000");
        mapContas.put("112420000", "112620000");
        mapContas.put("121110200", "121110100");
        mapContas.put("121110100", "121110200");
        mapContas.put("121110101", "121110201");
        mapContas.put("121110102", "121110202");
        mapContas.put("121110199", "121110299");
        mapContas.put("121110500", "121110300");
        mapContas.put("121110501", "121110301");
        mapContas.put("121110502", "121110302");
        mapContas.put("121110503", "121110303");
        mapContas.put("121110504", "121110304");
        mapContas.put("121110599", "121110399");
        mapContas.put("121110300", "121110400");
        mapContas.put("121110301", "121110401");
        mapContas.put("121110302", "121110402");
        mapContas.put("121110400", "121110500");

        mapContas.put("121130200", "121130100");
        mapContas.put("121130500", "121130300");
        mapContas.put("121130501", "121130301");
        mapContas.put("121130503", "121130303");
        mapContas.put("121130599", "121130399");
        mapContas.put("121130300", "121130400");
        mapContas.put("121130301", "121130401");

        
        mapContas.put("121140200", "121140100");
        mapContas.put("121140500", "121140300");
        mapContas.put("121140300", "121140400");

        mapContas.put("121150500", "121150300");
        mapContas.put("121150300", "121150400");
        mapContas.put("832400000", "832410000");
        mapContas.put("832500000", "832510000");

        return mapContas;
    }
    
    public static Map<String, String> getMapaContas2016Etapa0(Acesso acesso){
        Map<String, String> mapContas = new HashMap<String, String>();

        // 832300000 is put twice with the same value, so the second put changes nothing.
        mapContas.put("832300000", "832100000");
        mapContas.put("832310000", "832110000");
        mapContas.put("832310100", "832110100");
        mapContas.put("832300000", "832100000");
        mapContas.put("832320000", "832120000");
        mapContas.put("832320100", "832120100");
        
        // 211410000 maps to itself, so a lookup finds it and the code stays the same.
        mapContas.put("211410000", "211410000");
        mapContas.put("211410400", "211410300");
        mapContas.put("211410401", "211410301");
        mapContas.put("211420000", "211420100");
        mapContas.put("211420100", "211420101");
        
        return mapContas;
    }
}
