/*
 * Turns ledger rows for a list of órgãos and the current exercise into current-account entries,
 * then into monthly totals per account and per parent account. exportarSYRIRIA reads two sources:
 * credor/fornecedor rows for two balance-sheet accounts and concession rows for one control
 * account. For each side of a row whose account is watched, it builds one entry and merges entries
 * that share a current-account id. getMapaContabil calls exportarSYRIRIA, sums the entries of each
 * watched account, and walks up the chart of accounts, merging with a previous export where the
 * leaf was absent from it. setOrgaos must be called before either method, and getMapaContabil also
 * needs mapaAnterior from the three-argument constructor.
 */
package syriria.contascorrentes;

import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the SYRIRIA current-account entries for a fixed set of accounts from
 * SYRIRIA_CREDOR_FORNECEDOR and SYRIRIA_CONCESSAO_CONVENIO. getMapaContabil then totals those
 * entries per account and carries the totals up the parent accounts of the plan.
 */
public class AcertoConvenios2024 {
    /**
     * Kept only for getAcesso and setAcesso; every query goes through transacao.
     */
    private Acesso acesso;
    /**
     * Every statement in both methods is prepared on this connection, which the class never
     * closes, so the caller owns its lifetime and transaction.
     */
    private final Connection transacao;
    /**
     * Comma-separated órgão ids pasted into the SQL text; if it is never set, the clause becomes
     * "in (null)".
     */
    private String orgaos;
    private int idExercicio;
    /**
     * Mapa da exportação anterior
     */
    private Map<CodigoContabil_, MovimentoMensal_> mapaAnterior;

    /**
     * Construtor
     *
     * @param acesso o objeto acesso com conexão
     */
    public AcertoConvenios2024(Acesso acesso) {
        transacao = acesso.getConexao();
    }
    /**
     * Construtor
     * @param transacao a conexão
     */
    public AcertoConvenios2024(Connection transacao){
      this.transacao = transacao;
    }

    /**
     * Supplies mapaAnterior, the previous export that getMapaContabil looks up for each account
     * code it writes; the other two constructors leave it null.
     */
    public AcertoConvenios2024(Connection transacao,  Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {
            this.transacao = transacao;
            this.mapaAnterior = mapaAnterior;
        }

    /**
     * Preenche as contas para exportação
     *
     * @return o map com as contas preenchidas
     * @throws java.sql.SQLException no acesso ao banco de dados.
     */
    public Map<String, ContaCorrente> exportarSYRIRIA() throws SQLException {
        // Keyed by getIdCorrente of each entry; credor and concession entries share this one map,
        // and a second entry with the same id is merged into the first one stored.
        Map<String, ContaCorrente> mapa_retorno = new HashMap<String, ContaCorrente>();

        // A side of a row is handled only when its account code is in this set, which repeats the
        // codes in the SQL filter; a row matched on one side can carry any code on the other.
        Set<String> contasset_03 = new HashSet<String>();

        contasset_03.add("113110102");
        contasset_03.add("218810199");

        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "CPF_CNPJ2,\n"
                + "ID_TIPO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "TIPO,\n"
                + "ID_LANCTO,\n"
                + "ID_TIPO2\n"
                + "from SYRIRIA_CREDOR_FORNECEDOR\n"
                + "where ID_ORGAO in (" + orgaos + ") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('113110102', '218810199') or ID_PLANO_CREDITO in ('113110102', '218810199')) and MES = ?";
        // The exercise bound here comes from Global.exercicio, not from the idExercicio field.
        PreparedStatement ps = transacao.prepareStatement(sql);

        ps.setInt(1, Global.exercicio);
        // MES is bound to 0, so only opening rows are read; every returned row then takes the MES
        // < 1 branch below.
        ps.setInt(2, 0);

        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // Debit side: builds an entry for the debit account when it is watched.
            if (contasset_03.contains(id_debito)) {
                CredorFornecedor_ cf = new CredorFornecedor_();
                int id_tipo;
                String cpf_cnpj;
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // Chooses which document identifies the credor, based on the pair of account
                // prefixes. For example, debit 218810199 against a credit starting "213" takes
                // CPF_CNPJ and ID_TIPO, while the mirrored pair would take CPF_CNPJ2 and ID_TIPO2;
                // any other pair falls back to CPF_CNPJ.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                    //receber RAP
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                    //RAP pago
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                    //receber PAP
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                    //PAP pago
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                    //receber outros créditos
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                    //pagar outros pagamentos
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                // sem documento na contrapartida, usa o documento principal
                if (cpf_cnpj == null) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                // ID_TIPO 1 means CNPJ, 2 CPF, 3 special identification, and any other value
                // becomes a generic inscription that keeps the type number. A document that fails
                // validation leaves the credor without that identification, but the entry is still
                // valued and stored.
                try {
                    switch (id_tipo) {
                        case 1:
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException e) {
                    /* Não coloca, mas não trava a importação */
                }
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // MES 0 is the opening month, so its value moves to the initial balance. For
                // example, VALOR 500 gives vl_inicial 500 and vl 0. A month of 1 or more would go
                // to the period movement instead.
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                // The debit side passes the values in the second and fourth positions, and the
                // credit side below passes them in the first and third. The flag is whether the
                // debit account's nature is "C". The entry is kept only when
                // fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // The first entry for a current-account id is stored as is; later ones with
                    // the same id have their movement added into it by
                    // MovimentoContabil_.acumular.
                    ContaCorrente cc = mapa_retorno.get(cf.getIdCorrente());
                    if (cc == null) {
                        mapa_retorno.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
            // Checked independently of the debit side, so a row moving between 113110102 and
            // 218810199 yields two entries, one per account.
            if (contasset_03.contains(id_credito)) {
                CredorFornecedor_ cf = new CredorFornecedor_();
                int id_tipo;
                String cpf_cnpj;
                cf.setContaContabil(id_credito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // Mirror of the debit-side choice: for the same account pair, the credit entry
                // takes the other document column. For example, credit "213…" with debit "2188…"
                // takes CPF_CNPJ2 and ID_TIPO2 here.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                    //receber RAP
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                    //RAP pago
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                    //receber PAP
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                    //PAP pago
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                    //receber outros créditos
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                    //pagar outros pagamentos
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                // sem documento na contrapartida, usa o documento principal
                if (cpf_cnpj == null) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                try {
                    switch (id_tipo) {
                        case 1:
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException e) {
                    /* Não coloca, mas não trava a importação */
                }
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }

                // Values go in the first and third positions for a credit, with the flag taken
                // from NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = mapa_retorno.get(cf.getIdCorrente());
                    if (cc == null) {
                        mapa_retorno.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
        }
        // Closing the statement also closes its ResultSet under JDBC, before ps and rs are reused
        // for the second query.
        rs.getStatement().close();

        // Dados de concedentes para sql
        Set<String> contasset_22 = new HashSet<String>();

        // The single concession control account handled by the second query.
        contasset_22.add("812210102");

        // Besides the document, this query brings the convênio id, concession date, resource and
        // application codes, and has no counterpart document columns; MES is again bound to 0.
        sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "ID_TIPO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_FORNECEDOR,\n"
                + "ID_CONVENIO,"
                + "DATA_CONCESSAO,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "TIPO,\n"
                + "ID_LANCTO\n"
                + ",ID_RECURSO,ID_APLICACAO\n"
                + "from SYRIRIA_CONCESSAO_CONVENIO\n"
                + "where ID_ORGAO in (" + orgaos + ") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('812210102') "
                + " or ID_PLANO_CREDITO in ('812210102') ) and MES = ?";

        System.out.println(sql);
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset_22.contains(id_debito)) {
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);
                // Concession rows have only one document column, so both sides use CPF_CNPJ and
                // ID_TIPO.
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                try {
                    int tipo = rs.getInt("ID_TIPO");
                    // Type 10 is stored as a special identification with its type set to "10", not
                    // as a generic inscription as in the credor block.
                    switch (tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                    // Unlike the credor block, an invalid document here stops the whole export
                    // with a RuntimeException; the statement is left open and no map is returned.
                    throw new RuntimeException(ex);
                }

                String id_convenio = rs.getString("ID_CONVENIO");
                String id = (id_convenio != null ? "Convênio: " + id_convenio
                        : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"));

                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                // A row without a convênio (and so often without a concession date) keeps its
                // value in the account's total, with no number or date.
                Date dt = (dtConcessao != null ? new Date(dtConcessao.getTime()) : null);
                // ID_CONVENIO must have at least 8 characters: the first 4 are the number and the
                // next 4 the year. For example, "00122024" gives number "0012" and year 2024. A
                // shorter value throws.
                if (id_convenio != null) {
                    c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                }
                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // Application code and resource source are copied as strings straight from the
                // row.
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Debit-side valuation, same positions and flag as for credor rows.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null) {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // Credit side of the concession row; a row is handled on both sides when both codes
            // are 812210102.
            if (contasset_22.contains(id_credito)) {
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_credito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                try {
                    int tipo = rs.getInt("ID_TIPO");
                    switch (tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            c.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                    throw new RuntimeException(ex);
                }

                String id_convenio = rs.getString("ID_CONVENIO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                String id = (id_convenio != null ? "Convênio: " + id_convenio
                        : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO"));
                Date dt = (dtConcessao != null ? new Date(dtConcessao.getTime()) : null);
                // Same four-plus-four split of ID_CONVENIO as on the debit side, with the same
                // length requirement.
                if (id_convenio != null) {
                    c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                }
                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
                // Credit-side valuation: values in the first and third positions, with the flag
                // from NATUREZA_CREDITO.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null) {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }
        // Closes the second statement and its ResultSet.
        rs.getStatement().close();

        // May be empty when no row matches; each value is either a CredorFornecedor_ or a
        // ConcessaoConvenios_.
        return mapa_retorno;
    }

    /**
     * For each account in the set, sums the entries from exportarSYRIRIA and writes a
     * MovimentoMensal_ for the account, then for each of its parents. A SQLException is rethrown
     * as a RuntimeException, so no partly filled map is returned.
     */
    public Map<CodigoContabil_, MovimentoMensal_> getMapaContabil() {
        // Keyed by CodigoContabil_, which pairs a plan code with the tribunal code.
        Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap<>();
        try {
            // Variáveis necessárias
            Set<String> contasset = new HashSet<>();
            // Codes with no entry in exportarSYRIRIA keep codTribunal at 0 and produce nothing.
            contasset.add("812210102");
            contasset.add("218810199");
            contasset.add("113110102");
            // Runs both queries once; its SQLException reaches the catch at the end of this
            // method.
            Map<String, ContaCorrente> conveniosAbertos = exportarSYRIRIA();  //lista de convênios abertos

//Iterar as contas contábeis
            for (Object conta : contasset) {
                //inicializar os valores
                double valorInicial = 0;
                // Running totals for one account; the two balances are kept as magnitudes, with
                // their sign held in the matching nature.
                double valorFinal = 0;
                double valorCredito = 0;
                double valorDebito = 0;
                String naturezaInicial = "C";
                String naturezaFinal = "C";
                // Taken from the last matching entry. It stays 0 when no entry matches, and then
                // nothing is written for the account.
                int codTribunal = 0;

                // Iterar sobre a lista de convênios abertos
                for (Map.Entry e : conveniosAbertos.entrySet()) {
                    // Every entry is scanned once per watched account and filtered by its account
                    // code.
                    ContaCorrente c = (ContaCorrente) e.getValue();
                    if (c.getContaContabil().equals(conta.toString())) { //se a conta contábil do convênio for igual a conta contábil da iteração
                        // preenche os valores ate que acabe a iteração
                        codTribunal = c.getCodTribunalOrgao();
                        naturezaFinal = c.getMovimentoContabil().getNatFinal();
                        naturezaInicial = c.getMovimentoContabil().getNatInicial();
                        valorCredito += c.getMovimentoContabil().getMovimentoCreditoDbl();
                        valorDebito += c.getMovimentoContabil().getMovimentoDebitoDbl();

                        // ajustar o valor para acumulo
                        if (naturezaFinal.equals("D")) {
                            valorFinal -= c.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valorFinal += c.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        if (naturezaInicial.equals("D")) {
                            valorInicial -= c.getMovimentoContabil().getSaldoInicialDbl();
                        } else {
                            valorInicial += c.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        // A total of exactly 0 is labelled "D", because only a positive total
                        // counts as "C".
                        naturezaFinal = (valorFinal > 0) ? "C" : "D";
                        naturezaInicial = (valorInicial > 0) ? "C" : "D";
                        valorFinal = (valorFinal < 0) ? (valorFinal * -1) : valorFinal;
                        valorInicial = (valorInicial < 0) ? (valorInicial * -1) : valorInicial;

                    }

                }

                // criar o objeto CodigoContabil_ e MovimentoMensal_

                if (codTribunal > 0) {
                    // Set when the leaf code is absent from mapaAnterior; only then are the parent
                    // levels written.
                    boolean acumular = false;
                    String planoConta = conta.toString();
                    // The leaf is looked up as level 6, and each parent query returns the level to
                    // use on the next pass.
                    int nivel = 6;
                    // Stops when no parent is found, since the code becomes empty and the level 0,
                    // or when the level reaches 0.
                    while (!planoConta.isEmpty() && nivel > 0) {
                        CodigoContabil_ co = new CodigoContabil_(planoConta, codTribunal);
                        //atenção para valores de forma decimal
                        MovimentoMensal_ mm = new MovimentoMensal_();
                        mm.setCodigoContabil(co);
                        // Each figure is set first as a double and then as the string from
                        // Util.extrairStr; the parent levels copy the same totals as the leaf.
                        mm.getMovimentoContabil().setSaldoFinal(valorFinal);
                        mm.getMovimentoContabil().setSaldoFinal(Util.extrairStr(valorFinal));
                        mm.getMovimentoContabil().setSaldoInicial(valorInicial);
                        mm.getMovimentoContabil().setSaldoInicial(Util.extrairStr(valorInicial));
                        mm.getMovimentoContabil().setMovimentoCredito(valorCredito);
                        mm.getMovimentoContabil().setMovimentoCredito(Util.extrairStr(valorCredito));
                        mm.getMovimentoContabil().setMovimentoDebito(valorDebito);
                        mm.getMovimentoContabil().setMovimentoDebito(Util.extrairStr(valorDebito));
                        //natureza final
                        mm.getMovimentoContabil().setNatFinal(naturezaFinal);
                        //natureza inicial
                        mm.getMovimentoContabil().setNatInicial(naturezaInicial);

                        // preencher o mapa

                        if (nivel == 6) {
                            // The leaf is always written with this account's own totals.
                            mapaContabil.put(mm.getCodigoContabil(), mm);
                            MovimentoMensal_ mmAnterior = mapaAnterior.get(mm.getCodigoContabil());
                            if (mmAnterior == null) {
                                acumular = true;
                            }

                        } else {
                            if (acumular) {
                                // If the previous export has this parent, the totals are added
                                // into that object with the "A" flag and it is written. Otherwise
                                // the fresh totals are written, replacing any earlier value under
                                // the same code.
                                MovimentoMensal_ mmAnterior = mapaAnterior.get(mm.getCodigoContabil());
                                if (mmAnterior != null) {
                                    MovimentoMensal_.acumular(mmAnterior, mm, Global.exercicio, "A");
                                    mapaContabil.put(mmAnterior.getCodigoContabil(), mmAnterior);
                                } else {
                                    mapaContabil.put(mm.getCodigoContabil(), mm);
                                }
                            }
                        }

                        // Buscar o pai da conta
                        String sql = "SELECT par.ID_PLANO, par.NIVEL \n"
                                + "FROM CONTABIL_PLANO_CONTA pc \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA par ON par.ID_REGPLANO=pc.ID_PARENTE\n"
                                + "WHERE pc.ID_EXERCICIO = ? \n"
                                + "AND pc.ID_PLANO = ? \n"
                                + "AND pc.NIVEL = ?";
                        // Finds the parent by joining ID_PARENTE to ID_REGPLANO for the current
                        // code and level in this exercise; a fresh statement is prepared on each
                        // level.
                        PreparedStatement ps = transacao.prepareStatement(sql);
                        ps.setInt(1, Global.exercicio);
                        ps.setString(2, planoConta);
                        ps.setInt(3, nivel);
                        ResultSet rs = ps.executeQuery();
                        if (rs.next()) {
                            planoConta = rs.getString("ID_PLANO");
                            nivel = rs.getInt("NIVEL");
                        } else {
                            planoConta = "";
                            nivel = 0;
                        }
                        // Closing the statement also closes rs.
                        ps.close();
                    }//fim de while
                }
            }//fim do for de contas

        } catch (SQLException ex) {
            // Any database error aborts the whole method, so no partly built map is returned.
            throw new RuntimeException(ex);
        }
        return mapaContabil;
    }

    public String getOrgaos() {
        return orgaos;
    }

    /**
     * The value is placed verbatim inside the IN clauses of exportarSYRIRIA, so it must be a
     * comma-separated list of órgão ids.
     */
    public void setOrgaos(String orgaos) {
        this.orgaos = orgaos;
    }

    public int getIdExercicio() {
        return idExercicio;
    }

    /**
     * Stored only; the queries in this class bind Global.exercicio, not this value.
     */
    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }

    public Acesso getAcesso() {
        return acesso;
    }

    /**
     * Only stored; the connection used by the queries is the one fixed at construction.
     */
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }
}
