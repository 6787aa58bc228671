package galronex;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galronex.classes.ChavePrimaria;
import galronex.classes.Conta;
import galronex.classes.Inconsistencia;

/**
 * Loads contábil and corrente accounts and collects the inconsistencies that both checks find into
 * one shared list.
 */
public class GalroNex {

    private Acesso acesso;
    private List<Conta> mapContasContabil = new ArrayList<Conta>();
    private List<Conta> mapContasCorrente = new ArrayList<Conta>();
    private List<Inconsistencia> mapInconsistencias = new ArrayList<Inconsistencia>();
    private DlgGalroNex dlg;
    private Connection c;

    /**
     * Opens its own transaction through acesso rather than using the field c. Returns an empty
     * string when the órgão has no row or the query fails.
     */
    private String getCodigoIBGE() {
        String orgaoAtual = Global.Orgao.id;
        String sql = "SELECT O.ID_IBGE \n"
                + "FROM CONTABIL_ORGAO O \n"
                + "WHERE ID_ORGAO = " + orgaoAtual;
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) return rs.getString("ID_IBGE");
            rs.close();
        } catch (SQLException e) {
            // Em caso de falha retorna vazio.
        } finally {
            try { c.close(); } catch (SQLException e) {}
        }
        return "";
    }

    // Tipos aceitos FR, ES e CO quando IC estiver vazio.
    private boolean verificaInconsistencias() {
        for (Conta c: mapContasContabil) {
            if (c.getTipo1() != null && c.getIc1() == null
                    && !c.getTipo1().equals("FR") && !c.getTipo1().equals("ES") && !c.getTipo1().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo1());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo2() != null && c.getIc2() == null
                    && !c.getTipo2().equals("FR") && !c.getTipo2().equals("ES") && !c.getTipo2().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo2());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo3() != null && c.getIc3() == null
                    && !c.getTipo3().equals("FR") && !c.getTipo3().equals("ES") && !c.getTipo3().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo3());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo4() != null && c.getIc4() == null
                    && !c.getTipo4().equals("FR") && !c.getTipo4().equals("ES") && !c.getTipo4().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo4());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo5() != null && c.getIc5() == null
                    && !c.getTipo5().equals("FR") && !c.getTipo5().equals("ES") && !c.getTipo5().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo5());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo6() != null && c.getIc6() == null
                    && !c.getTipo6().equals("FR") && !c.getTipo6().equals("ES") && !c.getTipo6().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo6());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo7() != null && c.getIc7() == null
                    && !c.getTipo7().equals("FR") && !c.getTipo7().equals("ES") && !c.getTipo7().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo7());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
        }

        // Tipos aceitos FR, ES, CF e CO quando IC estiver vazio.
        for (Conta c: mapContasCorrente) {
            // This chain uses else-if, so only the first offending type slot of each corrente
            // account is recorded. In the contábil loop above, every slot is checked on its own,
            // so one account can add up to seven entries.
            if (c.getTipo1() != null && c.getIc1() == null
                    && !c.getTipo1().equals("FR") && !c.getTipo1().equals("ES")
                    && !c.getTipo1().equals("CF") && !c.getTipo1().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo1());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo2() != null && c.getIc2() == null
                    && !c.getTipo2().equals("FR") && !c.getTipo2().equals("ES")
                    && !c.getTipo2().equals("CF") && !c.getTipo2().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo2());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo3() != null && c.getIc3() == null
                    && !c.getTipo3().equals("FR") && !c.getTipo3().equals("ES")
                    && !c.getTipo3().equals("CF") && !c.getTipo3().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo3());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo4() != null && c.getIc4() == null
                    && !c.getTipo4().equals("FR") && !c.getTipo4().equals("ES")
                    && !c.getTipo4().equals("CF") && !c.getTipo4().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo4());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else  if (c.getTipo5() != null && c.getIc5() == null
                    && !c.getTipo5().equals("FR") && !c.getTipo5().equals("ES")
                    && !c.getTipo5().equals("CF") && !c.getTipo5().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo5());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else  if (c.getTipo6() != null && c.getIc6() == null
                    && !c.getTipo6().equals("FR") && !c.getTipo6().equals("ES")
                    && !c.getTipo6().equals("CF") && !c.getTipo6().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo6());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if (c.getTipo7() != null && c.getIc7() == null
                    && !c.getTipo7().equals("FR") && !c.getTipo7().equals("ES")
                    && !c.getTipo7().equals("CF") && !c.getTipo7().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo7());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
        }
        // The list is shared with the other checks, so this also returns true when an earlier
        // check has already added entries.
        return !mapInconsistencias.isEmpty();
    }

    private boolean verificaInconsistenciaSaldoDebitoDiferenteDoCredito() {

        // Arrays.binarySearch needs these arrays sorted in ascending order. Keep them sorted if
        // classes are added.
        int[] classePatrimonial = new int[]{1,2,3,4};
        int[] classeOrcamentaria = new int[]{5,6};
        int[] classeControle = new int[]{7,8};

        double[] somaPatrimonial = new double[]{0,0};
        double[] somaOrcamentaria = new double[]{0,0};
        double[] somaControle = new double[]{0,0};

        for (Conta c: mapContasContabil) {

            // The class is the first digit of the account code. A non-digit throws
            // NumberFormatException and an empty code throws StringIndexOutOfBoundsException.
            // Classes 0 and 9 fall into no group and are ignored.
            int classeConta = Integer.parseInt(c.getConta().substring(0, 1));
            // Any nature other than "D" is summed as credit. A null nature throws
            // NullPointerException.
            boolean naturezaDebito = c.getNaturezaFinal().equals("D") ? true : false;
            double saldoFinal = c.getSaldoFinal();
            boolean ehClassePatrimonial = Arrays.binarySearch(classePatrimonial, classeConta) >= 0;
            boolean ehClasseOrcamentaria = Arrays.binarySearch(classeOrcamentaria, classeConta) >= 0;
            boolean ehClasseControle = Arrays.binarySearch(classeControle, classeConta) >= 0;

            if (ehClassePatrimonial) {
                if (naturezaDebito) {
                    somaPatrimonial[0] += saldoFinal;
                } else {
                    somaPatrimonial[1] += saldoFinal;
                }
            } else if (ehClasseOrcamentaria) {
                if (naturezaDebito) {
                    somaOrcamentaria[0] += saldoFinal;
                } else {
                    somaOrcamentaria[1] += saldoFinal;
                }
            } else if (ehClasseControle) {
                if (naturezaDebito) {
                    somaControle[0] += saldoFinal;
                } else {
                    somaControle[1] += saldoFinal;
                }
            }

        }

        // String.format uses the default locale, which may write a comma as the decimal mark, so
        // it is swapped for a dot before parsing. The result is the absolute imbalance rounded to
        // cents. For example, debits 1500.456 and credits 1500.45 differ by 0.006, which becomes
        // "0.01" and then 0.01.
        double saldoFinalClassePatrimonialContabil = Math.abs(new Double(String.format("%.2f", somaPatrimonial[0]-somaPatrimonial[1]).replace(",",".")));
        double saldoFinalClasseOrcamentariaContabil = Math.abs(new Double(String.format("%.2f", somaOrcamentaria[0]-somaOrcamentaria[1]).replace(",",".")));
        double saldoFinalClasseControleContabil = Math.abs(new Double(String.format("%.2f", somaControle[0]-somaControle[1]).replace(",",".")));

        // The sum arrays are reused for the corrente accounts. Without this reset, the corrente
        // totals would include the contábil ones.
        somaPatrimonial[0] = 0;
        somaPatrimonial[1] = 0;
        somaOrcamentaria[0] = 0;
        somaOrcamentaria[1] = 0;
        somaControle[0] = 0;
        somaControle[1] = 0;

        for (Conta c: mapContasCorrente) {

            int classeConta = Integer.parseInt(c.getConta().substring(0, 1));
            boolean naturezaDebito = c.getNaturezaFinal().equals("D") ? true : false;
            double saldoFinal = c.getSaldoFinal();
            boolean ehClassePatrimonial = Arrays.binarySearch(classePatrimonial, classeConta) >= 0;
            boolean ehClasseOrcamentaria = Arrays.binarySearch(classeOrcamentaria, classeConta) >= 0;
            boolean ehClasseControle = Arrays.binarySearch(classeControle, classeConta) >= 0;

            if (ehClassePatrimonial) {
                if (naturezaDebito) {
                    somaPatrimonial[0] += saldoFinal;
                } else {
                    somaPatrimonial[1] += saldoFinal;
                }
            } else if (ehClasseOrcamentaria) {
                if (naturezaDebito) {
                    somaOrcamentaria[0] += saldoFinal;
                } else {
                    somaOrcamentaria[1] += saldoFinal;
                }
            } else if (ehClasseControle) {
                if (naturezaDebito) {
                    somaControle[0] += saldoFinal;
                } else {
                    somaControle[1] += saldoFinal;
                }
            }

        }

        double saldoFinalClassePatrimonialCorrente = Math.abs(new Double(String.format("%.2f", somaPatrimonial[0]-somaPatrimonial[1]).replace(",",".")));
        double saldoFinalClasseOrcamentariaCorrente = Math.abs(new Double(String.format("%.2f", somaOrcamentaria[0]-somaOrcamentaria[1]).replace(",",".")));
        double saldoFinalClasseControleCorrente = Math.abs(new Double(String.format("%.2f", somaControle[0]-somaControle[1]).replace(",",".")));

        // A class is flagged only when the corrente imbalance is larger than the contábil
        // imbalance. An equal or smaller corrente imbalance gives zero or a negative value and is
        // not reported.
        double saldoFinalClassePatrimonial = saldoFinalClassePatrimonialCorrente - saldoFinalClassePatrimonialContabil;
        double saldoFinalClasseOrcamentaria = saldoFinalClasseOrcamentariaCorrente - saldoFinalClasseOrcamentariaContabil;
        double saldoFinalClasseControle = saldoFinalClasseControleCorrente - saldoFinalClasseControleContabil;

        // The description expects two amounts followed by the class label, in that order.
        String tipo = "Inconsist\u00eancia", item = "Falha", identificacao = "D\u00e9bitos iguais aos Cr\u00e9ditos",
                descricao = "O somat\u00f3rio dos valores devedores (D) %.2f \u00e9 diferente dos credores (C) %.2f das contas iniciadas por %s.",
                classe = "";
        boolean erro = false;

        if (saldoFinalClassePatrimonial > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe patrim\u00f4nio");
            mapInconsistencias.add(i);
            classe = "1, 2, 3 e 4";
            // By this point the sum arrays hold the corrente totals, because they were reused in
            // the second loop. The logged debit and credit figures are therefore those of
            // mapContasCorrente.
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaPatrimonial[0], somaPatrimonial[1], classe));
            erro = true;
        }
        if (saldoFinalClasseOrcamentaria > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe or\u00e7amento");
            mapInconsistencias.add(i);
            classe = "5 e 6";
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaOrcamentaria[0], somaOrcamentaria[1], classe));
            erro = true;
        }
        if (saldoFinalClasseControle > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe controle");
            mapInconsistencias.add(i);
            classe = "7 e 8";
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaControle[0], somaControle[1], classe));
            erro = true;
        }
        return erro;
    }

    /**
     * Reads the tipo that was just set, so it must be called after setTipo. It then overwrites
     * tipo with a column name. Types other than PO, FP and DC leave the table unset and add no
     * keys.
     */
    private void preencheChavePrimaria(Conta conta, Inconsistencia i) {
        if (i.getTipo().equals("PO")) {
            i.setTabela("CONTABIL_ORGAO");
            i.setTipo("CODIGO_PO_DALLELIX");
            // For PO, the identifier becomes the órgão instead of the account set by the caller.
            i.setIdentificador(conta.getOrgao());
            ChavePrimaria cp = new ChavePrimaria("ID_ORGAO", Util.quotarStr(conta.getOrgao()));
            i.getChaves().add(cp);
        } else if (i.getTipo().equals("FP") || i.getTipo().equals("DC")) {
            i.setTabela("CONTABIL_PLANO_CONTA");
            // The old tipo is read before it is replaced: FP maps to SUPERAVIT and anything else
            // reaching here, which can only be DC, maps to DIVIDA_CONSOLIDADA.
            i.setTipo(i.getTipo().equals("FP")? "SUPERAVIT" : "DIVIDA_CONSOLIDADA");
            ChavePrimaria cp = new ChavePrimaria("ID_PLANO", Util.quotarStr(conta.getConta()));
            i.getChaves().add(cp);
            cp = new ChavePrimaria("ID_EXERCICIO", Global.exercicio + "");
            i.getChaves().add(cp);
        }
    }

    /**
     * Uses the field connection c, which must already be open. Only level 6 plan rows match. "F"
     * is returned both when no row exists and when the query fails, so callers cannot tell the two
     * apart.
     */
    private String getSuperavit(String conta, int idExercicio) {
        String sql = "select superavit from contabil_plano_conta pc\n" +
                "where pc.id_plano = " + Util.quotarStr(conta) +
                " and pc.id_exercicio = " + idExercicio +
                " and pc.nivel = 6";
        ResultSet rs = null;
        try {
            rs = c.createStatement().executeQuery(sql);
            if (rs.next()) return rs.getString("SUPERAVIT");
            rs.close();
        } catch (SQLException e) {
            // Em caso de falha assume "F".
        }
        return "F";
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting later calls.
     */
    private List<String> cNivel6PcaspcNivel5Mcasp() {
        List<String> contas = new ArrayList<String>();

        contas.add("218910500");
        contas.add("722110100");

        return contas;
    }
}
