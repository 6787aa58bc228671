package galronex;

import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;
import componente.Util;

import contabil.Global;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import galronex.classes.ChavePrimaria;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;
import galronex.classes.Inconsistencia;

public class GalroNex {

    private int mes;
    private String caminho;
    private List<Conta> mapContasContabil = new ArrayList<>();
    private List<Conta> mapContasCorrente = new ArrayList<>();
    private List<Inconsistencia> mapInconsistencias = new ArrayList<>();
    private List<EmissaoEmpenho_> empenhos = new ArrayList<>();
    private DlgGalroNex dlg;
    private boolean todosOrgaos;
    DecimalFormat df;
    private Connection c;

    /**
     * Returns the single source shared by every extra-budget ficha of the account,
     * "INCONSISTENCIA" after logging the offending fichas, or "" on error.
     */
    private String retornarFonteRecursoFichaExtra(String orgao, Integer ano, String contaContab) throws SQLException {

        String sql, fonteRecurso = "", fonteRecursoComparar;
        ResultSet rs;
        int cont = 0;

        sql = "SELECT DISTINCT ex.fonte_recurso_dallelix, ex.id_extra, ex.nome, pl.id_plano\n"
                + "FROM contabil_ficha_extra ex\n"
                + "inner join contabil_plano_conta pl ON pl.id_regplano=ex.id_regplano\n"
                + "where ex.id_exercicio = " + ano + "\n"
                + "and ex.id_orgao = " + orgao + "\n"
                + "and pl.id_plano = " + Util.quotarStr(contaContab);

        try {
            rs = c.createStatement().executeQuery(sql);

            // Contas 2188101 e 2188201 sem fonte cadastrada usam a fonte de recurso 1501
            if (contaContab.substring(0, 7).equals("2188101") || contaContab.substring(0, 7).equals("2188201")) {

                if (rs.next()) {
                    if (rs.getString(1) != null) {
                        if (!rs.getString(1).equals("")) {
                            return rs.getString(1);
                        } else {
                            return "1501";
                        }
                    } else {
                        return "1501";
                    }

                } else {
                    return "1501";
                }
            }
            fonteRecursoComparar = "INICIO";

            // Inconsistência de fonte de recursos não cadastrada.
            while (rs.next()) {
                if (rs.getString(1) == null || rs.getString(1).isEmpty()) {

                    Inconsistencia i = new Inconsistencia();
                    String identificador = "FICHA Nº " + rs.getString(2) + " - Conta Contábil: " + rs.getString(4) + " - " + rs.getString(3) + " - " + Global.exercicio + " - FICHA EXTRA ORÇAMENTÁRIA";
                    i.setIdentificador(identificador);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_EXTRA");
                    i.getChaves().add(new ChavePrimaria("ID_EXTRA", rs.getString(2)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", orgao));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                    fonteRecurso = "INCONSISTENCIA";
                }

                if (rs.getString(1) != null) {
                    // Counts changes between consecutive non-null sources. Only cont > 0 matters,
                    // so A, B, A and A, B both count as mixed sources.
                    if (!rs.getString(1).equals(fonteRecursoComparar) && !fonteRecursoComparar.equals("INICIO")) {
                        cont++;
                    }
                    fonteRecursoComparar = rs.getString(1);
                } else {
                    fonteRecursoComparar = "";
                }
            }

            // Any ficha with no source makes the whole account inconsistent. Each such ficha has
            // already been logged above.
            if (fonteRecurso.equals("INCONSISTENCIA")) {
                return fonteRecurso;
            }

            // Caso a conta contabil tenha fontes de recursos diferentes ... Inconsistencia para ser corrigida.
            if (cont != 0 || fonteRecursoComparar.equals("INICIO")) {

                if (cont > 0) {

                    fonteRecurso = "INCONSISTENCIA";

                    rs.close();

                    // The query runs again so that every ficha of the account gets its own
                    // inconsistency, not just the rows after the first mismatch.
                    rs = c.createStatement().executeQuery(sql);

                    // Lança a inconsistência para cada ficha da conta contábil.
                    while (rs.next()) {

                        Inconsistencia i = new Inconsistencia();
                        String identificador = "FICHA Nº " + rs.getString(2) + " - Conta Contábil: " + rs.getString(4) + " - " + rs.getString(3) + " - " + Global.exercicio + "\n - FICHA EXTRA ORÇAMENTÁRIA - OBS.: INFORMAR O MESMO DALLELIX DE ACORDO COM A CONTA CONTÁBIL.";
                        i.setIdentificador(identificador);
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_FICHA_EXTRA");
                        i.getChaves().add(new ChavePrimaria("ID_EXTRA", rs.getString(2)));
                        i.getChaves().add(new ChavePrimaria("ID_ORGAO", orgao));
                        i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                        mapInconsistencias.add(i);
                    }
                }
                rs.close();
                return fonteRecurso;
            }

            return fonteRecursoComparar;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
            return fonteRecurso;
        } catch (Exception ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
            return fonteRecurso;
        }
    }

    /**
     * Retorna complemento da fonte da ficha de receita.
     *
     * @param orgao -> Id do órgão
     * @param id_receita -> String código da receita
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteReceita(String orgao, String id_receita, boolean considerarInconsistencia) throws SQLException {
        // Matches on the first 6 characters of the revenue code and uses only the first row. It
        // returns null when there is no row, when the column is null or on an SQL error. A code
        // shorter than 6 characters throws, and that exception is not caught here.
        String sql;
        ResultSet rs;
        String cf;

        sql = "select fr.CF_DALLELIX, R.ID_RECEITA, R.NOME, FR.ID_FICHA, FR.ID_APLICACAO from contabil_ficha_receita fr\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                + "where fr.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and fr.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.ID_RECEITA like " + Util.quotarStr(id_receita.substring(0, 6) + "%");

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Retorna complemento da fonte da ficha de despesa.
     *
     * @param orgao -> Id do órgão
     * @param id_despesa -> String código da despesa
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteDespesa(String orgao, String id_despesa, boolean considerarInconsistencia) throws SQLException {
        // Same rules as the revenue version: a 6-character prefix, the first row only, and null
        // when nothing is found or on an SQL error.
        String sql;
        ResultSet rs;
        String cf;

        sql = "SELECT cfd.CF_DALLELIX, cd.ID_DESPESA, cd.NOME, cfd.ID_FICHA, cfd.ID_APLICACAO\n"
                + "FROM CONTABIL_FICHA_DESPESA cfd\n"
                + "INNER JOIN CONTABIL_DESPESA cd ON cd.ID_REGDESPESA=cfd.ID_REGDESPESA\n"
                + "WHERE cfd.ID_ORGAO = '" + orgao + "'\n"
                + "AND cfd.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND cd.ID_DESPESA LIKE " + Util.quotarStr(id_despesa.substring(0, 6) + "%");

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    // Retorna o código da despesa (subelemento) do empenho.
    private String getDespesaEmpenho(int empenho, int ano, String orgao, Connection c) throws SQLException {
        // Returns "" when the commitment is not found and the first row when several match.
        String out = "";
        String sql = "SELECT DISTINCT cd.ID_DESPESA\n"
                + "FROM CONTABIL_EMPENHO ce \n"
                + "INNER JOIN CONTABIL_DESPESA cd ON cd.ID_REGDESPESA=ce.ID_SUBELEMENTO\n"
                + "WHERE ce.ID_EMPENHO = " + empenho + " \n"
                + "AND ce.ID_EXERCICIO = " + ano + "\n"
                + "AND ce.ID_ORGAO = '" + orgao + "'";
        ResultSet rs = c.createStatement().executeQuery(sql);
        if (rs.next()) {
            out = rs.getString(1);
        }
        return out;
    }

    /**
     * Retorna complemento da fonte através da conta bancária.
     *
     * @param orgao -> Id do órgão
     * @param banco -> Código do banco
     * @param dv -> Dígito da conta
     * @param conta -> Número da conta
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteBanco(String orgao, String banco, String dv, String conta, boolean considerarInconsistencia) throws SQLException {
        // Uses only the first matching bank account and returns null when there is none or when
        // its complement is null.
        String sql;
        ResultSet rs;
        String cf;

        sql = "SELECT CF_DALLELIX, ID_CONTA FROM CONTABIL_CONTA CC\n"
                + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                + "WHERE CB.COD_BANCO = " + banco + "\n"
                + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                + "AND CC.NUMERO = " + Util.quotarStr(conta);

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    private void processarValoresEmpenhos(Conta conta, Numero_ numeroEmpenho, MovimentoContabil_ mc, ContaDeParaFonteRecurso dePara, boolean contaEnc) throws CloneNotSupportedException, SQLException {

        for (EmissaoEmpenho_ ee : empenhos) {

            // Only the first entry matching the number is accumulated, because of the break below.
            // An entry whose nature differs from the mapped one is skipped, and the search
            // continues.
            if (ee.getNumeroEmpenho().equals(numeroEmpenho)) {

                // Apenas as naturezas de despesa que estiverem mapeadas de para serão tratadas
                if (dePara != null) {
                    if (dePara.getNatureza() != null && !dePara.getNatureza().equals(ee.getClassificacaoDespesa())) {
                        continue;
                    }
                }

                // The clone keeps the template account unchanged between entries. indexOf uses
                // Conta.equals to find an existing line with the same keys.
                Conta contaAux = (Conta) conta.clone();
                contaAux.setFuncaoSubFuncao(ee.getFuncao(), ee.getSubFuncao());

                if (Global.gerarMSCAplicacao) {
                    contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ee.getFonteRecursos(), ee.getCodigoAplicacao()));
                } else {
                    contaAux.setFonteRecurso(retornarFonteRecurso(conta.getOrgao(), ee.getClassificacaoDespesa(), ee.getAcao(), ee.getPrograma(), Integer.valueOf(ee.getNumeroEmpenho().getAno())));
                }

                contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ee.getClassificacaoDespesa()));

                contaAux.setAnoRestos(ee.getNumeroEmpenho().getAno());

                if (mapContasCorrente.indexOf(contaAux) == -1) {
                    mapContasCorrente.add(contaAux);
                }

                if (conta.getPO().equals("10131") || conta.getPO().equals("10132")) {
                    if (Global.exercicio >= 2020) {
                        contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ee.getClassificacaoDespesa(), Global.exercicio != 2021));
                    }
                }

                // Recupera a referencia ao objeto de controle, os demais dados serão acumulados neste mesmo objeto.
                contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));

                acumular(contaAux, mc, "corrente", contaEnc);

                // Força a saida do Loop para nao somar mais linhas
                break;
            }
        }
    }

    public boolean acumular(Conta m1, MovimentoContabil_ m2, String tipo, boolean contaEnc) {

        boolean credito = m1.getNaturezaInicial().equals("C");

        double vl_credito = m1.getCredito() + m2.getMovimentoCreditoDbl();
        double vl_debito = m1.getDebito() + m2.getMovimentoDebitoDbl();

        double inicial_credito = 0;
        double inicial_debito = 0;

        // Opening balances of the same nature add up and opposite natures subtract. Example: 100 C
        // against 150 D gives -50, which the next block turns into 50 on the debit side.
        if (m1.getNaturezaInicial().equals(m2.getNatInicial())) {
            inicial_credito = m1.getSaldoInicial() + m2.getSaldoInicialDbl();
        } else {
            inicial_credito = m1.getSaldoInicial() - m2.getSaldoInicialDbl();
        }

        if (inicial_credito < 0) {
            credito = !credito;
            inicial_credito *= -1;
        }

        if (!credito) {
            inicial_debito = inicial_credito;
            inicial_credito = 0.0;
        }

        // In month 13, for a current-account line whose account is being closed, the movement is
        // replaced by the opening balance on the opposite side so the final balance comes out
        // zero. Example: opening credit 200 gives debit 200 and credit 0.
        if (tipo.equals("corrente") && contaEnc && mes == 13) {
            if (credito) {
                vl_debito = inicial_credito;
                vl_credito = 0;
            } else {
                vl_credito = inicial_debito;
                vl_debito = 0;
            }
        }

        // Adding 0.005 before truncating to two places rounds positive values half up. Example:
        // 10.126 + 0.005 = 10.131, which becomes 10.13.
        boolean out = fixarMovimentoContabil(m1,
                Util.truncarValor(inicial_credito + 0.005, 2),
                Util.truncarValor(inicial_debito + 0.005, 2),
                Util.truncarValor(vl_credito + 0.005, 2),
                Util.truncarValor(vl_debito + 0.005, 2),
                credito);
        return out;
    }

    public boolean fixarMovimentoContabil(Conta m, double vlCreditoInicial, double vlDebitoInicial, double vlCredito, double vlDebito, boolean natCredito) {

        m.setCredito(Util.truncarValor(vlCredito + 0.005, 2));
        m.setDebito(Util.truncarValor(vlDebito + 0.005, 2));
        m.setNaturezaInicial(natCredito ? "C" : "D");

        double saldoInicial = natCredito ? (vlCreditoInicial - vlDebitoInicial) : (vlDebitoInicial - vlCreditoInicial);
        double saldoFinal = natCredito ? (vlCredito - vlDebito) : (vlDebito - vlCredito);

        saldoFinal += saldoInicial;

        // A negative opening balance flips the nature and also negates the final balance, so both
        // stay relative to the new nature. Example: natCredito with credit 30 and debit 80 gives
        // -50, which becomes 50 D.
        if (saldoInicial < 0) {
            saldoInicial *= -1;
            saldoFinal *= -1;
            natCredito = !natCredito;
            m.setNaturezaInicial(natCredito ? "C" : "D");
        }
        m.setSaldoInicial(Util.truncarValor(saldoInicial + 0.005, 2));

        // A negative final balance keeps the opening nature but records the opposite nature as the
        // final one.
        if (saldoFinal < 0) {
            saldoFinal *= -1;
            m.setNaturezaFinal(natCredito ? "D" : "C");
        } else {
            m.setNaturezaFinal(natCredito ? "C" : "D");
        }

        m.setSaldoFinal(Util.truncarValor(saldoFinal + 0.005, 2));

        // Returns false only when opening, final, credit and debit are all zero.
        return (saldoFinal != 0 || saldoInicial != 0 || vlCredito != 0 || vlDebito != 0);
    }

    private void gerarArquivoCSV() throws IOException {

        // The first two characters of the organ id go into the file name. Example: month 3 in 2023
        // gives "032023_", followed by a yyyyMMddHHmm timestamp.
        String orgao = Global.Orgao.id.substring(0, 2);

        String codigoIBGE = getCodigoIBGE();

        // Aborta a geração se não encontrar o código do IBGE do órgão
        if (codigoIBGE == null || codigoIBGE.trim().equals("")) {
            dlg.setLogTabela("Inconsistência", "Fonte IBGE", "Falha Retorno", "Código do IBGE NÃO encontrado no cadastro do órgão: " + Global.Orgao.id + " ... Operação Abortada.");
            throw new RuntimeException("Código do IBGE NÃO encontrado no cadastro do órgão: " + Global.Orgao.id);
        }

        codigoIBGE = codigoIBGE.replaceAll(" ", "");

        String fileName = "";
        if (todosOrgaos) {
            fileName = "Matriz_agregada_";
            fileName += Util.Texto.strZero(mes, 2) + Global.exercicio + "_";
        } else {
            fileName = "msc_";
            fileName += codigoIBGE + "_" + orgao + "_";
            fileName += Util.Texto.strZero(mes, 2) + Global.exercicio + "_";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        fileName += sdf.format(new Date());
        fileName += ".csv";

        File arquivo = new File(caminho + "/" + fileName);
        FileWriter writer = new FileWriter(arquivo);

        writer.write(codigoIBGE + ";" + Global.exercicio + "-" + Util.Texto.strZero(mes, 2) + "\n");
        // Before 2022 the layout has seven IC/TIPO pairs, and from 2022 it has six.
        if (Global.exercicio < 2022) {
            writer.write("CONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;IC7;TIPO7;Valor;Tipo_valor;Natureza_valor\n");
        } else {
            writer.write("CONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;Valor;Tipo_valor;Natureza_valor\n");
        }

        List<Conta> listContas = new ArrayList<>();
        listContas.addAll(mapContasContabil);
        listContas.addAll(mapContasCorrente);

        // Ordena as contas pelo código da conta contábil.
        Collections.sort(listContas, new Comparator<Conta>() {
            @Override
            public int compare(final Conta o1, final Conta o2) {
                try {
                    return o1.getConta().compareTo(o2.getConta());
                } catch (Exception e) {
                    System.out.println("Exceção método ordenar" + o1.getConta());
                }
                return 0;
            }
        });

        for (Conta conta : listContas) {

            conta.setES();

            String po = carregaPO(conta.getOrgao());

            // From 2020 the complement of source is written only for POs 10131 and 10132.
            if (!po.equals("10131") && !po.equals("10132")) {
                // Fora das POs 10131 e 10132 gera sem complemento de fonte de recursos
                if (Global.exercicio >= 2020) {
                    conta.setComplementoFonte("");
                }
            }

            // Each account produces four lines in a fixed order.
            writer.write(gerarLinha1(conta) + "\n");
            writer.write(gerarLinha2(conta) + "\n");
            writer.write(gerarLinha3(conta) + "\n");
            writer.write(gerarLinha4(conta) + "\n");
        }

        writer.flush();
        writer.close();
    }

    private String gerarLinha1(Conta conta) {
        String retorno = gerarColunasComuns(conta);

        // A zero final balance takes the normal nature of its class: D when the first digit is
        // odd, C when it is even. The first character must be a digit, or parseInt throws.
        if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 != 0 && conta.getNaturezaFinal().equals("C")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaFinal("D");
        } else if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 == 0 && conta.getNaturezaFinal().equals("D")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaFinal("C");
        }

        // This check reads the final nature after the block above may have changed it.
        if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 != 0 && conta.getNaturezaFinal().equals("C")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaInicial("D");
        } else if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 == 0 && conta.getNaturezaFinal().equals("D")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaInicial("C");
        }

        retorno += df.format(Util.truncarValor(conta.getSaldoInicial() + 0.005, 2))
                + ";beginning_balance;"
                + conta.getNaturezaInicial();
        return retorno;
    }

}
