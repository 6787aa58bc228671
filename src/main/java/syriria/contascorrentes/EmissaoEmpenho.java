/*
 * Reads commitment-issue postings for current account 9 and turns them into merged EmissaoEmpenho_
 * records for export. The constructor fixes the set of ledger accounts to match. For exercise
 * years after 2017 the set comes from Funcao.getContasContaCorrente; otherwise it is a fixed
 * quoted list. It also builds the SolucaoFornecedor attached to supplier and commitment-type log
 * entries. exportar queries SYRIRIA_EMISSAO_EMPENHO for rows whose debit or credit plan account is
 * in that set, and validates and normalizes each matching side into one record. Records with the
 * same getIdCorrente key are merged by accumulating their movements, and the merged records are
 * appended to the caller's list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoDespesaExecutiva;
import syriria.validar.NumeroLicitacao;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only settings fixed at construction, so one instance can run exportar again with the same
 * organs, month and account set; every call starts a fresh merge map.
 */
public class EmissaoEmpenho {

    /**
     * The connection used both for the account lookup in the constructor and for the query in
     * exportar; exportar closes only the statement it creates, never this connection.
     */
    private final Connection transacao;
    private final int id_exercicio;
    /**
     * Its toString() is pasted directly into the SQL after "ID_ORGAO in", so it must render as a
     * parenthesized list the database accepts.
     */
    private final Conjunto orgaos;
    /**
     * Reference month: with calcularSaldoAnterior the query also returns earlier months, and rows
     * whose MES is below this value are booked as opening balance instead of movement.
     */
    private final int mes;
    private final LogInterface log;
    private final boolean validar;
    /**
     * Passed to log.addLogItem for supplier-identification and commitment-type problems, so those
     * entries carry the supplier-related solution built in the constructor.
     */
    private final Solucao solucao;
    /**
     * Account codes kept with surrounding single quotes in the fixed list; exportar strips the
     * quotes, so it accepts codes with or without them.
     */
    private final Conjunto contasContabeis;
    /**
     * When true the query uses MES <= mes instead of MES = mes, pulling in earlier months so their
     * values land in the opening balance.
     */
    private final boolean calcularSaldoAnterior;
    /**
     * Forwarded unchanged to ClassificacaoDespesaExecutiva.isDespesaValida together with the
     * expense code and the commitment year.
     */
    private final String subver;

    /**
     * Fills contasContabeis before creating the SolucaoFornecedor, because that object receives
     * the finished account set.
     */
    public EmissaoEmpenho(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior, String subver) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.contasContabeis = new Conjunto();
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;

        // Global.exercicio, not the id_exercicio argument, chooses between the loaded list and the
        // fixed list; the lookup itself is still queried with id_exercicio.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "9", id_exercicio);
            for (String conta : contasContaCorrente) {
                this.contasContabeis.addElemento(conta);
            }
        } else {
            // Fixed account list used for exercise years up to 2017; each code is written with
            // single quotes, which exportar strips again before use.
            this.contasContabeis.addElemento("'522920101'");
            this.contasContabeis.addElemento("'531100000'");
            this.contasContabeis.addElemento("'531200000'");
            this.contasContabeis.addElemento("'531700000'");
            this.contasContabeis.addElemento("'532100000'");
            this.contasContabeis.addElemento("'532200000'");
            this.contasContabeis.addElemento("'532700000'");
            this.contasContabeis.addElemento("'853210000'");
            this.contasContabeis.addElemento("'853220000'");
            this.contasContabeis.addElemento("'853230000'");
            this.contasContabeis.addElemento("'853240000'");
            this.contasContabeis.addElemento("'853310000'");
            this.contasContabeis.addElemento("'853320000'");
            this.contasContabeis.addElemento("'853330000'");
            this.contasContabeis.addElemento("'853340000'");
            this.contasContabeis.addElemento("'853370000'");
            this.contasContabeis.addElemento("'853380000'");
            this.contasContabeis.addElemento("'853410000'");
            this.contasContabeis.addElemento("'853420000'");
            this.contasContabeis.addElemento("'853440000'");
            this.contasContabeis.addElemento("'853450000'");
            this.contasContabeis.addElemento("'891210100'");
            this.contasContabeis.addElemento("'891210200'");
            this.contasContabeis.addElemento("'891210300'");
            this.contasContabeis.addElemento("'891220100'");
            this.contasContabeis.addElemento("'891220200'");
            this.contasContabeis.addElemento("'891220300'");
            this.contasContabeis.addElemento("'891220400'");
            this.contasContabeis.addElemento("'891220500'");
        }
        // Built with Global.exercicio rather than id_exercicio, and with the same Conjunto of
        // accounts this instance queries.
        this.solucao = new SolucaoFornecedor(acesso, "Emissão empenho", mes, orgaos, Global.exercicio, this.contasContabeis);
    }

    /**
     * Appends merged records to entradas and never removes from it; when no account is configured
     * it logs a warning and returns without touching the database.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        // Unquoted, de-duplicated account codes; the same set builds the SQL filter and later
        // decides whether the debit side, the credit side, or both sides of a row are exported.
        Set<String> contasset = new HashSet<>();

        if (this.contasContabeis.size() == 0) {
            this.log.addLogItem("Conta Corrente", "Conta corrente 9 - EMISSÃO DE EMPENHO não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // Quotes are removed so membership tests match the raw plan ids from the result set, e.g.
        // "'531100000'" becomes "531100000".
        for (int i = 0; i < this.contasContabeis.size(); i++) {
            String s = this.contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // Builds an IN list such as ('531100000', '531200000'); HashSet iteration order is
        // unspecified, which does not matter inside IN.
        StringBuilder contas = new StringBuilder();

        for (String conta : contasset) {
            if (contas.length() == 0) {
                contas.append("('").append(conta).append("'");
            } else {
                contas.append(", '").append(conta).append("'");
            }
        }
        contas.append(")");

        // Keyed by getIdCorrente(); the first record for a key is stored as is and later ones are
        // only accumulated into it, so both debit and credit records share this map.
        Map<String, ContaCorrente> emissao_empenho = new HashMap<>();

        // Organs and accounts are concatenated into the text, while exercise and month are bound
        // parameters; the MES comparison switches between one month and all months up to mes.
        String sql
                = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "SUBFUNCAO,\n"
                + "FUNCAO,\n"
                + "UE,\n"
                + "UO,\n"
                + "ID_DESPESA,\n"
                + "ID_REGSUBFUNC,\n"
                + "ID_REGFUNCAO,\n"
                + "ID_REGDESPESA,"
                + "ID_PROGRAMA,\n"
                + "ID_PROJETO,\n"
                + "TIPO,\n"
                + "ID_FORNECEDOR,\n"
                + "ID_TIPO,\n"
                + "ID_LICITACAO,\n"
                + "ID_MODALIDADE,\n"
                + "DATA,\n"
                + "ID_REGEMPENHO,\n"
                + "ID_EXERCICIO,\n"
                + "ID_EXERCICIO_EMPENHO,\n"
                + "TIPO_EMPENHO,\n"
                + "CPF_CNPJ,\n"
                + "ID_ORGAO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "ID_EMPENHO,\n"
                + "TIPO_CONVENIO,\n"
                + "lpad(TIPO_CONTRATACAO,2,'0') AS TIPO_CONTRATACAO\n"
                + "from SYRIRIA_EMISSAO_EMPENHO\n"
                + "where "
                + "ID_ORGAO in " + this.orgaos.toString()
                + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contas + " or ID_PLANO_CREDITO in " + contas + ") and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";

        System.out.println(sql);

        // Parameter order follows the placeholders: first ID_EXERCICIO, then MES.
        PreparedStatement ps2 = transacao.prepareStatement(sql);
        ps2.setInt(1, id_exercicio);
        ps2.setInt(2, mes);
        ResultSet rs = ps2.executeQuery();

        // A row can yield up to two records, one for a matching debit account and one for a
        // matching credit account. Any continue in the debit block skips the whole row, so the
        // credit side of that row is then not processed either.
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            // Debit side: the record gets ID_PLANO_DEBITO as its account, and its values go into
            // the debit positions of the movement.
            if (contasset.contains(id_debito)) {

                EmissaoEmpenho_ e = new EmissaoEmpenho_();

                String id_despesa = rs.getString("ID_DESPESA");
                // getInt returns 0 for SQL NULL, so a missing commitment year falls back to the
                // exercise being exported.
                int idExercicioEmp = rs.getInt("ID_EXERCICIO_EMPENHO") == 0 ? id_exercicio : rs.getInt("ID_EXERCICIO_EMPENHO");
                // For commitment years before 2020 any 339032 prefix is validated as 33903200 and
                // later exported as 33903299. For example, 33903201 in 2019 is checked as 33903200
                // and written as 33903299.
                if (idExercicioEmp < 2020 && id_despesa != null && id_despesa.startsWith("339032")) {
                    id_despesa = "33903200";
                }
                // Invalid codes are logged with at most their first 8 characters, or with a
                // separate message when the code is null, and the row is dropped.
                if (!ClassificacaoDespesaExecutiva.isDespesaValida(id_despesa, idExercicioEmp, subver)) {
                    String saida = "";
                    if (id_despesa != null) {
                        if (id_despesa.length() >= 8) {
                            id_despesa = id_despesa.substring(0, 8);
                        }
                        saida = "A despesa " + id_despesa + " não é válida para conta corrente. ";
                    } else {
                        saida = "A conta corrente não possui despesa informada. ";
                    }

                    this.log.addLogItem("Emissão empenho - Conta: " + id_debito, saida + "Os lançamentos vinculados foram ignorados.", TipoItemLog.Critico);
                    continue;
                }

                if (idExercicioEmp < 2020 && id_despesa.startsWith("339032")) {
                    id_despesa = "33903299";
                }

                // substring(0, 8) needs at least 8 characters; this remap uses the global exercise
                // year, while the earlier ones use the commitment year.
                if (Global.exercicio >= 2020 && id_despesa.substring(0, 8).equals("33503900")) {
                    id_despesa = "33503999";
                }

                // Remaps used only when the global exercise is exactly 2020; each replaces a
                // prefix with a fixed 8-digit code. None of the target codes starts with a later
                // prefix, so each row is changed at most once by this chain.
                if (Global.exercicio == 2020 && id_despesa.startsWith("33904800")) {
                    id_despesa = "33904899";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("33903200")) {
                    id_despesa = "33903299";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("32902102")) {
                    id_despesa = "32902101";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("46907102")) {
                    id_despesa = "46907101";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("31901160")) {
                    id_despesa = "31901175";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("33903957")) {
                    id_despesa = "33904099";
                }

                e.setClassificacaoDespesa(id_despesa);

                e.setContaContabil(id_debito);
                // The budget entity comes from ID_TRIBUNAL, UE and UO as integers; getInt gives 0
                // for NULL values.
                e.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                e.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                e.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica = "";

                // A null application code drops the row and logs the commitment number.
                if (rs.getString("ID_APLICACAO") == null) {
                    this.log.addLogItem("Emissão empenho", "Conta: " + id_debito + ". Código da aplicação em branco, empenho: " + rs.getInt("ID_EMPENHO"), TipoItemLog.Critico);
                    continue;
                } else {
                    // When the text after the first three characters is shorter than 7, that part
                    // is trimmed, parsed as an integer and passed to Util.Texto.strZero with width
                    // 4, then joined to the first three characters. Longer codes are kept as read.
                    if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                        id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3).trim()), 4);
                    } else {
                        id_aplica = rs.getString("ID_APLICACAO");
                    }
                }

                e.setCodigoAplicacao(id_aplica);
                e.setFonteRecursos(rs.getString("ID_RECURSO"));
                e.setFuncao(rs.getString("FUNCAO"));
                e.setSubFuncao(rs.getString("SUBFUNCAO"));
                e.setAcao(rs.getString("ID_PROJETO"));
                e.setPrograma(rs.getString("ID_PROGRAMA"));

                // The year stored here is the raw ID_EXERCICIO_EMPENHO, so it is 0 when the column
                // is null, unlike idExercicioEmp above.
                e.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
                e.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                // TIPO equal to "A" maps to regime "1"; every other value maps to "0".
                String regimeDespesa = (rs.getString("TIPO").equals("A") ? "1" : "0");
                e.setRegimeDespesa(regimeDespesa);
                int ie;
                int id_modalidade = rs.getInt("ID_MODALIDADE");
                // Modalities 1, 2, 3, 4, 7, 8 and 10 carry a bidding record whose number must pass
                // NumeroLicitacao validation; 5, 6 and 9 are stored as without bidding. Any other
                // value is logged and the row dropped.
                switch (id_modalidade) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 10:

                        DespesaComLicitacao_ dl = new DespesaComLicitacao_();
                        dl.setCodigoComLicitacao(String.valueOf(id_modalidade));
                        try {
                            dl.setNumeroLicitacao(rs.getString("ID_LICITACAO"));
                        } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                            ie = rs.getInt("ID_EMPENHO");
                            String id = "Empenho: " + ie + "/" + rs.getInt("ID_EXERCICIO_EMPENHO");
                            this.log.addLogItem("Emissão empenho - Conta: " + id_debito, "Número da licitação inválido.", id, TipoItemLog.Critico);
                            continue;
                        }
                        e.setCodigoComLicitacao(dl);
                        break;

                    case 5:
                    case 6:
                    case 9:
                        e.setDespesaSemLicitacao(String.valueOf(id_modalidade));
                        break;
                    default:
                        ie = rs.getInt("ID_EMPENHO");
                        this.log.addLogItem("Emissão empenho", "Conta: " + id_debito + ". Código da modalidade desconhecido: " + id_modalidade, "Empenho: " + ie, TipoItemLog.Critico);
                        continue;
                }

                // ID_TIPO selects how CPF_CNPJ is read: 1 as CNPJ, 2 as CPF, 3 as special id, 10
                // as special id tagged "10", and any other value as a generic inscription that
                // keeps the type number.
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo = rs.getInt("ID_TIPO");
                boolean problemaId;
                try {

                    switch (tipo) {
                        case 1: // Pessoa jurídica
                            e.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2: // Pessoa física
                            e.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3: // Identificação especial
                            e.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10: {
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            e.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        }
                        default:
                            e.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }

                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex) {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }

                int id_fornecedor = rs.getInt("ID_FORNECEDOR");
                // Any of the three identity exceptions drops the row, and the entry is logged
                // against the supplier code through solucao.
                if (problemaId) {
                    this.log.addLogItem(this.solucao,
                            "Conta: " + id_debito+ ". Há um problema com a identificação do fornecedor. As contas correntes referentes a esse ele foram ignoradas.",
                            "Fornecedor cód.: " + id_fornecedor,
                            TipoItemLog.Critico);
                    continue;
                }

                // Funcao.getTipoEmpenhoSyriria maps the stored commitment type; a null or empty
                // result drops the row.
                String tipo_empenho = Funcao.getTipoEmpenhoSyriria(rs.getString("TIPO_EMPENHO"));
                if (tipo_empenho == null || tipo_empenho.equals("")) {
                    ie = rs.getInt("ID_EMPENHO");
                    this.log.addLogItem(this.solucao,
                            "Conta: " + id_debito + ". O empenho " + ie + " está sem tipo. A conta corrente foi ignorada!",
                            "Empenho: " + ie,
                            TipoItemLog.Critico);
                    continue;
                }
                e.setTipoEmpenho(tipo_empenho);

                // From 2020 on, TIPO_CONVENIO is trimmed, and contract type is forced to "14" for
                // ID_TIPO 10. Otherwise TIPO_CONTRATACAO is read with getInt and passed to
                // Util.extrairStr.
                if (Global.exercicio >= 2020) {
                    e.setTipoConvenio(rs.getString("TIPO_CONVENIO").trim());
                    if (rs.getInt("ID_TIPO") == 10) {
                        e.setTipoContratacao("14");
                    } else {
                        e.setTipoContratacao(Util.extrairStr(rs.getInt("TIPO_CONTRATACAO")));
                    }
                }

                // Copies the SQL date into a java.util.Date through its millisecond value.
                e.setDataEmissao(new java.util.Date(rs.getDate("DATA").getTime()));

                // Splits the value by month: with mes 5, a row from month 3 worth 100 gives
                // opening 100 and movement 0, while a row from month 5 gives opening 0 and
                // movement 100.
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // Calcula o movimento da conta; meses anteriores entram como saldo inicial.
                if (MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // Junta todos os valores lançados na mesma conta corrente.
                    ContaCorrente cc = emissao_empenho.get(e.getIdCorrente());
                    // Only records accepted by fixarMovimentoContabil reach here; a repeated key
                    // adds this movement into the stored record, and this record is discarded.
                    if (cc == null) {
                        emissao_empenho.put(e.getIdCorrente(), e);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), e.getMovimentoContabil());
                    }
                }
            }

            // Credit side: mirrors the debit block with ID_PLANO_CREDITO as the account, and
            // passes the values to fixarMovimentoContabil in the credit positions, using
            // NATUREZA_CREDITO.
            if (contasset.contains(id_credito)) {

                EmissaoEmpenho_ e = new EmissaoEmpenho_();

                String id_despesa = rs.getString("ID_DESPESA");
                int idExercicioEmp = rs.getInt("ID_EXERCICIO_EMPENHO") == 0 ? id_exercicio : rs.getInt("ID_EXERCICIO_EMPENHO");
                if (idExercicioEmp < 2020 && id_despesa != null && id_despesa.startsWith("339032")) {
                    id_despesa = "33903200";
                }
                // Here the log text always names the expense code, with at most its first 8
                // characters when it is long enough.
                if (!ClassificacaoDespesaExecutiva.isDespesaValida(id_despesa, idExercicioEmp, subver)) {
                    if (id_despesa != null && id_despesa.length() >= 8) {
                        id_despesa = id_despesa.substring(0, 8);
                    }
                    this.log.addLogItem("Emissão empenho - Conta: " + id_credito, "A despesa " + id_despesa + " não é válida para conta corrente. Os lançamentos vinculados foram ignorados.", TipoItemLog.Critico);
                    continue;
                }
                if (idExercicioEmp < 2020 && id_despesa.startsWith("339032")) {
                    id_despesa = "33903299";
                }

                if (Global.exercicio >= 2020 && id_despesa.substring(0, 8).equals("33503900")) {
                    id_despesa = "33503999";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("33904800")) {
                    id_despesa = "33904899";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("33903200")) {
                    id_despesa = "33903299";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("32902102")) {
                    id_despesa = "32902101";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("46907102")) {
                    id_despesa = "46907101";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("31901160")) {
                    id_despesa = "31901175";
                }

                if (Global.exercicio == 2020 && id_despesa.startsWith("33903957")) {
                    id_despesa = "33904099";
                }

                e.setClassificacaoDespesa(id_despesa);

                e.setContaContabil(id_credito);
                e.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                e.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                e.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));

                String id_aplica = "";

                if (rs.getString("ID_APLICACAO") == null) {
                    this.log.addLogItem("Emissão empenho", "Conta: " + id_credito + ". Código da aplicação em branco, empenho: " + rs.getInt("ID_EMPENHO"), TipoItemLog.Critico);
                    continue;
                } else {
                    try {
                        // Same padding rule as on the debit side; inside this try any exception
                        // leaves id_aplica as the empty string and processing continues.
                        if (rs.getString("ID_APLICACAO").substring(3).length() < 7) {
                            id_aplica = rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3).trim()), 4);
                        } else {
                            id_aplica = rs.getString("ID_APLICACAO");
                        }
                    } catch (Exception ex) {
                        System.out.println("ERRO");
                    }
                }

                e.setCodigoAplicacao(id_aplica);
                e.setFonteRecursos(rs.getString("ID_RECURSO"));
                e.setFuncao(rs.getString("FUNCAO"));
                e.setSubFuncao(rs.getString("SUBFUNCAO"));
                e.setAcao(rs.getString("ID_PROJETO"));
                e.setPrograma(rs.getString("ID_PROGRAMA"));

                e.getNumeroEmpenho().setAno(rs.getInt("ID_EXERCICIO_EMPENHO"));
                e.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));

                String regimeDespesa = (rs.getString("TIPO").equals("A") ? "1" : "0");
                e.setRegimeDespesa(regimeDespesa);
                int ie;
                int id_modalidade = rs.getInt("ID_MODALIDADE");
                switch (id_modalidade) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 10:
                        DespesaComLicitacao_ dl = new DespesaComLicitacao_();
                        dl.setCodigoComLicitacao(String.valueOf(id_modalidade));
                        try {
                            dl.setNumeroLicitacao(rs.getString("ID_LICITACAO"));
                        } catch (NumeroLicitacao.NumeroLicitacaoInvalido ex) {
                            ie = rs.getInt("ID_EMPENHO");
                            // The log here shows the row's ID_EXERCICIO next to the commitment
                            // number.
                            String id = "Empenho: " + ie + "/" + rs.getInt("ID_EXERCICIO");
                            this.log.addLogItem("Emissão empenho - Conta: " + id_credito, "Número da licitação inválido.", id, TipoItemLog.Critico);
                            continue;
                        }
                        e.setCodigoComLicitacao(dl);
                        break;
                    case 5:
                    case 6:
                    case 9:
                        e.setDespesaSemLicitacao(String.valueOf(id_modalidade));
                        break;
                    default:
                        ie = rs.getInt("ID_EMPENHO");
                        this.log.addLogItem("Emissão empenho", "Conta: " + id_credito + ". Código da modalidade desconhecido: " + id_modalidade, "Empenho: " + ie, TipoItemLog.Critico);
                        continue;
                }

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo = rs.getInt("ID_TIPO");
                boolean problemaId;
                try {

                    switch (tipo) {
                        case 1: // Pessoa jurídica
                            e.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2: // Pessoa física
                            e.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3: // Identificação especial
                            e.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10: {
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            e.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        }
                        default:
                            e.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                    problemaId = false;

                } catch (CPF_.CPFInvalidoException ex) {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }

                int id_fornecedor = rs.getInt("ID_FORNECEDOR");
                if (problemaId) {
                    this.log.addLogItem(this.solucao,
                            "Conta: " + id_credito + ". Há um problema com a identificação do fornecedor. As contas correntes referentes a esse ele foram ignoradas.",
                            "Fornecedor cód.: " + id_fornecedor,
                            TipoItemLog.Critico);
                    continue;
                }

                String tipo_empenho = Funcao.getTipoEmpenhoSyriria(rs.getString("TIPO_EMPENHO"));
                if (tipo_empenho == null) {
                    ie = rs.getInt("ID_EMPENHO");
                    this.log.addLogItem(this.solucao,
                            "Conta: " + id_credito + ". O empenho " + ie + " está sem tipo. A conta corrente foi ignorada!",
                            "Empenho: " + ie,
                            TipoItemLog.Critico);
                    continue;
                }
                e.setTipoEmpenho(tipo_empenho);

                // On this side the contract type always comes from TIPO_CONTRATACAO, whatever
                // ID_TIPO is.
                if (Global.exercicio >= 2020) {
                    e.setTipoConvenio(rs.getString("TIPO_CONVENIO").trim());
                    e.setTipoContratacao(Util.extrairStr(rs.getInt("TIPO_CONTRATACAO")));
                }

                e.setDataEmissao(new java.util.Date(rs.getDate("DATA").getTime()));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // Same opening-balance split as the debit side, keyed on the row's MES compared
                // with mes.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // Calcula o movimento da conta; meses anteriores entram como saldo inicial.
                if (MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    // Junta todos os valores lançados na mesma conta corrente.
                    ContaCorrente cc = emissao_empenho.get(e.getIdCorrente());
                    // Credit records can merge with debit records already in the map when
                    // getIdCorrente returns the same key.
                    if (cc == null) {
                        emissao_empenho.put(e.getIdCorrente(), e);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), e.getMovimentoContabil());
                    }
                }

            }

        }

        // Adds one record per distinct key, in HashMap order, which is unspecified.
        entradas.addAll(emissao_empenho.values());
        // Closing the statement through the result set also closes that result set, per JDBC.
        rs.getStatement().close();
    }
}
