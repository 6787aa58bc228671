package galronex;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.contascorrentes.xml.DevolucaoAdiantamentos_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.EmpenhoEmitido_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;
import syriria.contascorrentes.xml.UtilizadoAdiantamentos_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;

import contabil.Global;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;

public class GalroNex {

    /**
     * Ordered set of account keys, matched through Conta.equals with a linear indexOf. Each key is
     * stored at most once, and accumulated values live on these instances.
     */
    private List<Conta> mapContasCorrente = new ArrayList<>();
    DecimalFormat df;

    /**
     * Posts one movement to a registered account. Only accounts already in mapContasCorrente are
     * processed; any other account returns with nothing posted. Movements that cite an empenho
     * number go to processarValoresEmpenhos. The others build a detailed key here and accumulate
     * into it.
     */
    private void processarConta(Conta contaEquals, String org, ContaDeParaFonteRecurso dePara, ContaCorrente co, boolean contaEnc) throws CloneNotSupportedException, SQLException {
        if (mapContasCorrente.indexOf(contaEquals) == -1) {
            return;
        }
        Conta conta = mapContasCorrente.get(mapContasCorrente.indexOf(contaEquals));
        // The nature and amount swap below is applied to c, not to co, and c is the object whose
        // movement gets accumulated.
        ContaCorrente c = co.clonar();
        // Loaded once per call from the registered account's orgao. Every branch tests it against
        // the 2020 rule for the complemento de fonte.
        String po = carregaPO(conta.getOrgao());

        // Account 522139900 fed by a movement of another account: swap natures and debit/credit
        if (conta.getConta().equals("522139900") && !conta.getConta().equals(co.getCodigoContabil().getContaContabil())) {

            // Any nature other than "C" becomes "C", so "D" and any unexpected value both end up
            // as "C".
            c.getMovimentoContabil().setNatInicial(c.getMovimentoContabil().getNatInicial().equals("C") ? "D" : "C");
            c.getMovimentoContabil().setNatFinal(c.getMovimentoContabil().getNatFinal().equals("C") ? "D" : "C");
            // Both amounts are read before either setter runs. Setting credit first and then
            // reading it back would copy the debit into both fields. For example, credit 100 and
            // debit 30 must become credit 30 and debit 100.
            double credito = c.getMovimentoContabil().getMovimentoCreditoDbl();
            double debito = c.getMovimentoContabil().getMovimentoDebitoDbl();
            c.getMovimentoContabil().setMovimentoCredito(debito);
            c.getMovimentoContabil().setMovimentoDebito(credito);
        }

        // Movement types not listed in this chain accumulate nothing.
        if (c instanceof AnulacaoEmpenho_) {
            AnulacaoEmpenho_ ae = (AnulacaoEmpenho_) c;
            processarValoresEmpenhos(conta, ae.getNumeroEmpenho(), ae.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof LiquidacaoEmpenho_) {
            LiquidacaoEmpenho_ le = (LiquidacaoEmpenho_) c;
            processarValoresEmpenhos(conta, le.getNumeroEmpenho(), le.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof PagamentoEmpenho_) {
            PagamentoEmpenho_ pe = (PagamentoEmpenho_) c;
            processarValoresEmpenhos(conta, pe.getNumeroEmpenho(), pe.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof ReforcoEmpenho_) {
            ReforcoEmpenho_ re = (ReforcoEmpenho_) c;
            processarValoresEmpenhos(conta, re.getNumeroEmpenho(), re.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof CancelamentoRP_) {
            CancelamentoRP_ crp = (CancelamentoRP_) c;
            processarValoresEmpenhos(conta, crp.getNumeroEmpenho(), crp.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DisponibilidadeFinanceira_) {
            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) c;
            // The registered account is cloned so that setting the fonte does not change the
            // template that other movements look up.
            Conta contaAux = (Conta) conta.clone();
            // Without a codigoAplicacao the clone keeps the template's fonte. This branch ignores
            // Global.gerarMSCAplicacao.
            if (df.getCodigoAplicacao() != null) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(df.getFonteRecursos(), df.getCodigoAplicacao()));
            }
            // Find-or-add. A key equal to an existing entry is not added twice.
            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            // This re-fetches the stored instance, so the amounts go into the list entry and not
            // into a discarded duplicate.
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, df.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof EmissaoEmpenho_) {
            EmissaoEmpenho_ ee = (EmissaoEmpenho_) c;

            // When dePara carries a natureza, only a movement with exactly that classification is
            // posted. A null dePara or a null natureza means no filter.
            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ee.getClassificacaoDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(ee.getFuncao(), ee.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ee.getFonteRecursos(), ee.getCodigoAplicacao()));
            } else {
                // This is the only branch that passes the empenho year. A year string that is not
                // numeric makes Integer.valueOf throw NumberFormatException.
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ee.getClassificacaoDespesa(), ee.getAcao(), ee.getPrograma(), Integer.valueOf(ee.getNumeroEmpenho().getAno())));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ee.getClassificacaoDespesa()));
            // The year goes into the key, so the same empenho data from different years
            // accumulates into separate lines.
            contaAux.setAnoRestos(ee.getNumeroEmpenho().getAno());

            // The complemento de fonte applies from 2020 for po 10131 or 10132, and from 2022 for
            // every po. The last argument is false only in 2021. For example, 2021 with po 10131
            // passes false, 2021 with any other po skips the call, and 2022 passes true.
            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ee.getClassificacaoDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ee.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof DotacaoOrcamentaria_) {
            DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(dot.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(dot.getFuncao(), dot.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(dot.getFonteRecursos(), dot.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, dot.getClassificacaoEconomicaDespesa(), dot.getAcao(), dot.getPrograma(), null));
            }
            // Despesa branches pass no year, so these keys carry no anoRestos.
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(dot.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), dot.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, dot.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof DotacaoUtilizada_) {
            DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(dot.getClassificacaoDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(dot.getFuncao(), dot.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(dot.getFonteRecursos(), dot.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, dot.getClassificacaoDespesa(), dot.getAcao(), dot.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(dot.getClassificacaoDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), dot.getClassificacaoDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, dot.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof AlteracaoDotacaoOrcamentaria_) {
            AlteracaoDotacaoOrcamentaria_ ado = (AlteracaoDotacaoOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ado.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(ado.getFuncao(), ado.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ado.getFonteRecursos(), ado.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ado.getClassificacaoEconomicaDespesa(), ado.getAcao(), ado.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ado.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ado.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ado.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof PrevisaoReceitaOrcamentaria_) {
            PrevisaoReceitaOrcamentaria_ pro = (PrevisaoReceitaOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(pro.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(pro.getFonteRecursos(), pro.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, pro.getClassificacaoEconomicaReceita()));
            }
            // Receita branches set the natureza from the receita classification and never set
            // função/subfunção.
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(pro.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, pro.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, pro.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof ArrecadacaoDiaria_) {
            ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ad.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ad.getFonteRecursos(), ad.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ad.getClassificacaoEconomicaReceita()));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ad.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ad.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ad.getMovimentoContabil(), "corrente", contaEnc);

        } else if (c instanceof ConcessaoAdiantamentos_) {
            ConcessaoAdiantamentos_ ca = (ConcessaoAdiantamentos_) c;
            // Advance movements are resolved through their empenho number, like the other
            // empenho-based types.
            processarValoresEmpenhos(conta, ca.getNumeroEmpenho(), ca.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DevolucaoAdiantamentos_) {
            DevolucaoAdiantamentos_ da = (DevolucaoAdiantamentos_) c;
            processarValoresEmpenhos(conta, da.getNumeroEmpenho(), da.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof EmpenhoEmitido_) {
            EmpenhoEmitido_ ee = (EmpenhoEmitido_) c;
            processarValoresEmpenhos(conta, ee.getNumeroEmpenho(), ee.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof IdentificadorReceitas_) {
            IdentificadorReceitas_ ir = (IdentificadorReceitas_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ir.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            // Here the fonte always comes from the receita classification, whatever the value of
            // Global.gerarMSCAplicacao.
            contaAux.setFonteRecurso(retornarFonteRecurso(org, ir.getClassificacaoEconomicaReceita()));
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ir.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ir.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ir.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof InscricaoRPNaoProcessado_) {
            InscricaoRPNaoProcessado_ ee = (InscricaoRPNaoProcessado_) c;
            processarValoresEmpenhos(conta, ee.getNumeroEmpenho(), ee.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof PreEmpenho_) {
            PreEmpenho_ pe = (PreEmpenho_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(pe.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(pe.getFuncao(), pe.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(pe.getFonteRecursos(), pe.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, pe.getClassificacaoEconomicaDespesa(), pe.getAcao(), pe.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(pe.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(org, pe.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, pe.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof ReceitaArrecadar_) {
            ReceitaArrecadar_ ra = (ReceitaArrecadar_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ra.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ra.getFonteRecursos(), ra.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ra.getClassificacaoEconomicaReceita()));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ra.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ra.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ra.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof UtilizadoAdiantamentos_) {
            UtilizadoAdiantamentos_ ua = (UtilizadoAdiantamentos_) c;
            processarValoresEmpenhos(conta, ua.getNumeroEmpenho(), ua.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof VencimentoEmpenho_) {
            VencimentoEmpenho_ ve = (VencimentoEmpenho_) c;
            processarValoresEmpenhos(conta, ve.getNumeroEmpenho(), ve.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DomicilioBancario_) {
            DomicilioBancario_ db = (DomicilioBancario_) c;
            // Bank-domicile movements have no dePara filter. Without Global.gerarMSCAplicacao
            // their fonte comes from bank, check digit and account number instead of a
            // classification.
            Conta contaAux = (Conta) conta.clone();
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(db.getFonteRecursos(), db.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, db.getBanco(), db.getDVContaCorrente(), db.getNumeroContaCorrente()));
            }

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteBanco(org, db.getBanco(), db.getDVContaCorrente(), db.getNumeroContaCorrente(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, db.getMovimentoContabil(), "corrente", contaEnc);
        }
    }
}
