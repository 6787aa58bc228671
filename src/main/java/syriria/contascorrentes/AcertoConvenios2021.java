/*
 * Builds current-account entries for convênio-related accounts from opening-balance rows, then
 * rolls them up into monthly accounting records. exportarSYRIRIA runs four queries in turn, over
 * SYRIRIA_CREDOR_FORNECEDOR, SYRIRIA_CONCESSAO_CONVENIO, SYRIRIA_RECEBIMENTO_CONVENIO and
 * SYRIRIA_QUITACAO_CONVENIO. Each query is limited to the orgaos list, Global.exercicio and month
 * 0. Each row side whose account is in a fixed set becomes an entry, and entries that share
 * getIdCorrente are merged into one map. getMapaContabil calls that export, totals the entries per
 * fixed account, and walks each account up its parents in CONTABIL_PLANO_CONTA, merging with the
 * records given as mapaAnterior. setOrgaos must be called before either method, and every query
 * runs on the one connection passed to the constructor.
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
import syriria.contascorrentes.xml.QuitacaoConvenios_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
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
 * Classe provisória utilizada para criar uma lista de contas correntes dos convênios
 * utilizada para sobrescrever o arquivo de exportação para o SYRIRIA para acertar 
 * o processamento após exportar os valores iniciais.
 */

public class AcertoConvenios2021
{

    /**
     * Only getAcesso and setAcesso touch this field; the constructor that takes an Acesso reads
     * its connection but leaves this field null.
     */
    private Acesso acesso;
    /**
     * Connection shared by every query in exportarSYRIRIA and getMapaContabil; statements are
     * prepared and closed on it, while the connection itself is neither closed nor committed in
     * this class.
     */
    private Connection transacao;
    /**
     * Text placed as it is inside each query's ID_ORGAO in (...) list, so it must already be a
     * comma-separated list of values the database accepts there. It starts null and has to be set
     * through setOrgaos before exportarSYRIRIA runs.
     */
    private String orgaos;
    /**
     * Held only for its getter and setter; every query in this class binds Global.exercicio
     * instead of this value.
     */
    private int idExercicio;
    /**
     * Earlier monthly records keyed by account code and tribunal. getMapaContabil reads them to
     * decide whether parent accounts receive this run's amounts, and merges into the ones it
     * finds.
     */
    private Map<CodigoContabil_, MovimentoMensal_> mapaAnterior;

    /**
     * Takes the connection from the given Acesso without keeping the Acesso, and mapaAnterior
     * stays null, so getMapaContabil is not usable from an instance built this way.
     */
    public AcertoConvenios2021(Acesso acesso)
    {
        this.transacao = acesso.getConexao();
    }

    
    /**
     * mapaAnterior stays null, so this instance can run exportarSYRIRIA but not getMapaContabil.
     */
    public AcertoConvenios2021(Connection transacao)
    {
        this.transacao = transacao;
    }
    
    /**
     * The only constructor that sets mapaAnterior, so it is the one to use before calling
     * getMapaContabil.
     */
    public AcertoConvenios2021(Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior)
    {
        this.transacao = transacao;
        this.mapaAnterior=mapaAnterior;
    }

    /**
     * Fills one map from four queries in a fixed order: credor/fornecedor, concessão, recebimento,
     * quitação. Entries of all four kinds share the map, so an entry from a later query whose
     * getIdCorrente already exists is added to the earlier one instead of being stored. An
     * SQLException from any query propagates to the caller.
     */
    public Map<String, ContaCorrente> exportarSYRIRIA() throws SQLException
    {
        // The first entry seen for an id is stored itself; later entries with that id only
        // contribute their MovimentoContabil through acumular.
        Map<String, ContaCorrente> mapa_retorno = new HashMap<>();

        // Decides, for each row, which side's account yields an entry. It holds the same fourteen
        // codes as the IN lists in the query below, and the two must change together or rows will
        // be read and then ignored.
        Set<String> contasset_03 = new HashSet<>();

        contasset_03.add("811210105");
        contasset_03.add("811210106");
        contasset_03.add("811210107");
        contasset_03.add("811210108");
        contasset_03.add("811210109");
        contasset_03.add("811210110");
        contasset_03.add("811210111");
        contasset_03.add("812210105");
        contasset_03.add("812210106");
        contasset_03.add("812210107");
        contasset_03.add("812210108");
        contasset_03.add("812210109");
        contasset_03.add("812210110");
        contasset_03.add("812210111");

        // A row qualifies when either its debit or its credit account is one of the fourteen
        // codes. CPF_CNPJ/ID_TIPO and CPF_CNPJ2/ID_TIPO2 give two candidate identifications, and
        // the branches below pick one of them for each side.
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
                + "where ID_ORGAO in (" + this.orgaos
                + ") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('811210105',\n"
                + "'811210106',\n"
                + "'811210107',\n"
                + "'811210108',\n"
                + "'811210109',\n"
                + "'811210110',\n"
                + "'811210111',\n"
                + "'812210105',\n"
                + "'812210106',\n"
                + "'812210107',\n"
                + "'812210108',\n"
                + "'812210109',\n"
                + "'812210110',\n"
                + "'812210111') or ID_PLANO_CREDITO in ('811210105',\n"
                + "'811210106',\n"
                + "'811210107',\n"
                + "'811210108',\n"
                + "'811210109',\n"
                + "'811210110',\n"
                + "'811210111',\n"
                + "'812210105',\n"
                + "'812210106',\n"
                + "'812210107',\n"
                + "'812210108',\n"
                + "'812210109',\n"
                + "'812210110',\n"
                + "'812210111')) and MES = ?";

        // The first parameter is the exercise from Global.exercicio; the second binds MES to 0, so
        // only opening-balance rows are read here and in the three later queries.
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        ResultSet rs = ps.executeQuery();
        // One row can produce two entries, one for its debit account and one for its credit
        // account, when both are in contasset_03; the two checks below are independent of each
        // other.
        while (rs.next())
        {
            // Verifica se é débito ou crédito
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_03.contains(id_debito))
            {
                // Cria o objeto que comparecerá ao arquivo
                CredorFornecedor_ cf = new CredorFornecedor_();

                // Preenche os dados
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                // Escolhe o CPF/CNPJ conforme as contas de débito e crédito do lançamento
                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                // When the chosen column is null, the entry falls back to CPF_CNPJ and ID_TIPO
                // together. If CPF_CNPJ2 had been chosen, ID_TIPO2 is replaced as well, so the
                // type always matches the document column in use.
                if (cpf_cnpj == null)
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");

                boolean problemaId;

                if ((rs.getString("ID_TIPO") != null) && (cpf_cnpj == null))
                {
                }

                // usar try/catch para evitar parar a importação
                try
                {
                    // ID_TIPO 1 builds a CNPJ_, 2 a CPF_ and 3 an IdentificacaoEspecial_. Any
                    // other value goes to IdentificacaoInscricaoGenerica_ together with the type.
                    // A NULL type column reads as 0 through getInt and so lands in the generic
                    // case.
                    switch (id_tipo)
                    {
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

                    problemaId = false;
                }
                catch (CPF_.CPFInvalidoException ex)
                {
                    // In this query an invalid CPF, CNPJ or special identification does not stop
                    // the export. The entry keeps no identification of that kind and is still
                    // merged. The other three queries rethrow any exception as RuntimeException,
                    // which ends exportarSYRIRIA and also escapes getMapaContabil.
                    problemaId = true;
                }
                catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                }
                catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }

                // Popula os dados do CF                
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                // VALOR is split by month into opening amount and movement. With MES bound to 0,
                // every row here has MES 0, so for VALOR 1500.00 vl_inicial becomes 1500.00 and vl
                // becomes 0.
                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0;
                }
                else
                {
                    vl_inicial = 0;
                }

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    // Reached only when fixarMovimentoContabil returned true. On this debit side
                    // the opening amount and the movement go in its second and fourth arguments,
                    // with the nature flag true when NATUREZA_DEBITO is "C". The credit side below
                    // uses the first and third arguments and NATUREZA_CREDITO. Two rows with the
                    // same getIdCorrente, say 1000 and 500, leave one entry whose movement holds
                    // both after acumular.
                    ContaCorrente cc = mapa_retorno.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(cf.getIdCorrente(), cf);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }

            // Checked even when the debit side of this row already produced an entry.
            if (contasset_03.contains(id_credito))
            {
                // Cria o objeto que comparecerá ao arquivo
                CredorFornecedor_ cf = new CredorFornecedor_();

                // Preenche os dados
                cf.setContaContabil(id_credito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                // Escolhe o CPF/CNPJ conforme as contas de débito e crédito do lançamento
                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    // In each of the first six branches the credit side takes the column the debit
                    // side did not take. A row that gives the debit entry CPF_CNPJ2 therefore
                    // gives the credit entry CPF_CNPJ, and the reverse.
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                }
                else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                else
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                if (cpf_cnpj == null)
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
                boolean problemaId;

                if (rs.getString("ID_TIPO") == null)
                {
                }

                // usar try/catch para evitar parar a importação
                try
                {
                    switch (id_tipo)
                    {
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

                    problemaId = false;
                }
                catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;
                }
                catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                }
                catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }

                // Popula os dados do CF                
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0d;
                }
                else
                {
                    vl_inicial = 0;
                }

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = mapa_retorno.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(cf.getIdCorrente(), cf);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
        }

        // Fecha o resultset
        rs.getStatement().close();

        // These two accounts feed the concessão entries, read from SYRIRIA_CONCESSAO_CONVENIO.
        Set<String> contasset_22 = new HashSet<>();
        contasset_22.add("812210102");
        contasset_22.add("812210103");

        // Unlike the first query, this one has a single CPF_CNPJ column. It also reads
        // ID_CONVENIO, DATA_CONCESSAO, ID_RECURSO and ID_APLICACAO, which are copied onto each
        // concessão entry.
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
                + "where ID_ORGAO in (" + this.orgaos
                + ") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('812210102', '812210103')  or ID_PLANO_CREDITO in ('812210102', '812210103') ) and MES = ?";

        // Prints the finished query text to standard output before it runs; the quitação query
        // below does the same.
        System.out.println(sql);

        // Bound like the first query: exercise first, then MES equal to 0.
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();
        while (rs.next())
        {
            // Verifica se é débito ou crédito
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_22.contains(id_debito))
            {
                // Cria o objeto que comparecerá ao arquivo
                ConcessaoConvenios_ c = new ConcessaoConvenios_();

                // Preenche os dados
                c.setContaContabil(id_debito);

                // Both sides of a row read this one CPF_CNPJ and ID_TIPO, so a row's debit and
                // credit entries carry the same identification.
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                // Same type mapping as the first query, except that a failure while building the
                // identification is not absorbed here.
                try
                {
                    int tipo = rs.getInt("ID_TIPO");

                    // For example, ID_TIPO 2 builds a CPF_ from CPF_CNPJ, while ID_TIPO 7 builds
                    // IdentificacaoInscricaoGenerica_ with 7 and CPF_CNPJ.
                    switch (tipo)
                    {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                String id_convenio = rs.getString("ID_CONVENIO");

                String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                // Popula os dados do CC                
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                Date dt;

                // The value is rebuilt as a plain java.util.Date with the same milliseconds. A row
                // without a convênio (and so often without a concession date) keeps its value in
                // the account's total, with no number or date.
                dt = (dtConcessao != null ? new Date(dtConcessao.getTime()) : null);

                // ID_CONVENIO must have at least 8 characters, the first four being the number and
                // the next four the year. For example "00122021" gives number "0012" and year
                // 2021. A shorter value throws here, because this query has no skip like the one
                // used for receipts. A non-digit year throws NumberFormatException.
                if (id_convenio != null) {
                    c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                }
                // A null concession date is passed through to setDataConcessao as null.
                c.setDataConcessao(dt);

                // Same split as the first query: with MES bound to 0, the opening amount carries
                // the whole value and the movement is 0.
                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0;
                }
                else
                {
                    vl_inicial = 0;
                }

                // Application code and resource source are copied as the strings read, null
                // included.
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    // A later entry with an existing id contributes only its MovimentoContabil.
                    // Its other fields, such as convênio number, concession date, application code
                    // and resource source, are dropped with it, so the stored entry keeps the
                    // values of the first row seen.
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

            // Aqui trata a inclusão no credito
            if (contasset_22.contains(id_credito))
            {
                // Cria o objeto que comparecerá ao arquivo
                ConcessaoConvenios_ c = new ConcessaoConvenios_();

                // Preenche os dados
                c.setContaContabil(id_credito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");

                try
                {
                    int tipo = rs.getInt("ID_TIPO");

                    switch (tipo)
                    {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                // The credit side repeats the debit side's steps on its own new object, so a row
                // whose two accounts are both in contasset_22 yields two separate entries.
                String id_convenio = rs.getString("ID_CONVENIO");

                // Popula os dados do CC                
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                Date dt;
                String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                dt = (dtConcessao != null ? new Date(dtConcessao.getTime()) : null);
                if (id_convenio != null) {
                    c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                }
                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0d;
                }
                else
                {
                    vl_inicial = 0;
                }

                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }

        // Fecha o resultset
        rs.getStatement().close();

        // These two accounts feed the recebimento entries, read from SYRIRIA_RECEBIMENTO_CONVENIO.
        Set<String> contasset_23 = new HashSet<>();

        contasset_23.add("811210102");
        contasset_23.add("811210103");

        // RECUPERA OS dados sobre recebimento de convênios
        sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "ID_TIPO,\n"
                + "ID_CONVENIO,\n"
                + "DATA_RECEBIMENTO,\n"
                + "VALOR,\n"
                + "MES,ID_RECURSO,ID_APLICACAO\n"
                + "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in (" + this.orgaos
                + ") and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in ('811210102', '811210103') or ID_PLANO_DEBITO in ('811210102', '811210103') ) and MES = ?";

        // This query reads DATA_RECEBIMENTO and has neither TIPO nor ID_LANCTO. It is bound like
        // the others: exercise first, then MES equal to 0.
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();
        while (rs.next())
        {
            // Verifica se é débito ou crédito
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_23.contains(id_debito))
            {
                // Cria o objeto que comparecerá ao arquivo
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();

                // Preenche os dados
                rc.setContaContabil(id_debito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                // ID_CONVENIO is checked only after the identification has been built. A row with
                // an unusable convênio id can therefore still end the export by throwing from an
                // invalid document before it would have been skipped.
                String id_convenio = rs.getString("ID_CONVENIO");
                Date dt;

                double vl = rs.getDouble("VALOR"), vl_inicial;
                int id_tipo;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0d;
                }
                else
                {
                    vl_inicial = 0;
                }

                // A NULL ID_TIPO reads as 0. Like any value outside 1 to 9, it then matches only
                // the empty default below, which leaves the credor without any identification.
                id_tipo = rs.getInt("ID_TIPO");

                try
                {
                    // Types 4 to 9 share the generic inscription; the fall-through into default
                    // has no effect because default does nothing.
                    switch (id_tipo)
                    {
                        case 1:
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                        default:
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));

                // Stored as getDate returns it, without the copy into a java.util.Date that
                // concessions make.
                dt = rs.getDate("DATA_RECEBIMENTO");

                // Ignora convênios sem número válido
                if ((id_convenio == null) || (id_convenio.length() < 8))
                {
                    // The continue ends handling of the whole row. When the debit side is skipped,
                    // the credit check below is not reached for this row either, and the
                    // identification, entity and date already set on rc are discarded.
                    continue;
                }
                // For example, "00052021" gives number "0005" and year 2021. The length check
                // above guarantees the substrings exist, but a non-digit year throws
                // NumberFormatException outside the try, which ends the export.
                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                if (rc != null)
                {
                    rc.setDataRecebimento(dt);
                }

                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    ContaCorrente cc = mapa_retorno.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(rc.getIdCorrente(), rc);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }
            }

            // Built independently of the debit side, with its own identification switch and its
            // own skip for an unusable convênio id.
            if (contasset_23.contains(id_credito))
            {
                // Cria o objeto que comparecerá ao arquivo
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();

                // Preenche os dados
                rc.setContaContabil(id_credito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id_convenio = rs.getString("ID_CONVENIO");

                double vl = rs.getDouble("VALOR"), vl_inicial;
                Date dt;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0d;
                }
                else
                {
                    vl_inicial = 0.0d;
                }

                int id_tipo = rs.getInt("ID_TIPO");

                try
                {
                    switch (id_tipo)
                    {
                        case 1:
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));

                        default:
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));

                dt = rs.getDate("DATA_RECEBIMENTO");

                // Ignora convênios sem número válido
                if ((id_convenio == null) || (id_convenio.length() < 8))
                {
                    // A skip here drops only the credit entry, because the debit check for this
                    // row has already run.
                    continue;
                }
                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                if (rc != null)
                {
                    rc.setDataRecebimento(dt);
                }
                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = mapa_retorno.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(rc.getIdCorrente(), rc);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }
            }
        }

        // Fecha o resultset
        rs.getStatement().close();

        // These four accounts feed the quitação entries, read from SYRIRIA_QUITACAO_CONVENIO.
        Set<String> contasset_24 = new HashSet<>();
        contasset_24.add("811210104");
        contasset_24.add("811210112");
        contasset_24.add("812210104");
        contasset_24.add("812210112");

        // Reads DATA_QUITACAO and ID_CONVENIO; the entries below use both with no null or length
        // check.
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
                + "ID_CONVENIO,\n"
                + "DATA_QUITACAO,\n"
                + "VALOR,\n"
                + "MES,ID_RECURSO,ID_APLICACAO\n"
                + "from SYRIRIA_QUITACAO_CONVENIO\n"
                + "where ID_ORGAO in (" + this.orgaos
                + ") and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('811210104', '811210112', '812210104', '812210112')  or ID_PLANO_CREDITO in ('811210104', '811210112', '812210104', '812210112') ) and MES = ?";

        System.out.println(sql);

        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();
        while (rs.next())
        {
            // Verifica se é débito ou crédito
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // Convênio id and CPF_CNPJ are read once per row and shared by both sides.
            String id_convenio = rs.getString("ID_CONVENIO");
            String cpf_cnpj = rs.getString("CPF_CNPJ");
            Date dt;

            if (contasset_24.contains(id_debito))
            {
                // Cria o objeto que comparecerá ao arquivo
                QuitacaoConvenios_ c = new QuitacaoConvenios_();

                // Preenche os dados
                c.setContaContabil(id_debito);

                try
                {
                    int tipo = rs.getInt("ID_TIPO");

                    switch (tipo)
                    {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                // Popula os dados do CC                
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // DATA_QUITACAO must be non-null and ID_CONVENIO must have at least eight
                // characters. A null date or id throws NullPointerException, and a shorter id
                // throws StringIndexOutOfBoundsException. These steps are outside the try, so the
                // exception leaves exportarSYRIRIA without being wrapped.
                dt = new Date(rs.getDate("DATA_QUITACAO").getTime());
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataQuitacao(dt);

                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0;
                }
                else
                {
                    vl_inicial = 0;
                }

                // Application code and resource source are copied as read; as with the other
                // kinds, only the first entry stored under an id keeps them.
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    // Same merge as the earlier queries: the first entry per getIdCorrente is
                    // stored, and later ones add their movement to it.
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

            // Credit-side entries are built only for rows whose CPF_CNPJ is null, so the
            // identification below always receives a null document. The debit side above has no
            // such condition.
            if ((contasset_24.contains(id_credito)) && (cpf_cnpj == null))
            {
                // Cria o objeto que comparecerá ao arquivo
                QuitacaoConvenios_ c = new QuitacaoConvenios_();

                // Preenche os dados
                c.setContaContabil(id_credito);

                try
                {
                    int tipo = rs.getInt("ID_TIPO");

                    switch (tipo)
                    {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                // Popula os dados do CC                
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                dt = new Date(rs.getDate("DATA_QUITACAO").getTime());
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataQuitacao(dt);

                double vl = rs.getDouble("VALOR"), vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0;
                }
                else
                {
                    vl_inicial = 0;
                }

                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Transfere os dados do resultado para a estrutura do Contabil/PPL e verifica se eles tem dados
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = mapa_retorno.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        mapa_retorno.put(c.getIdCorrente(), c);
                    }
                    else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }

        // Fecha o resultset
        rs.getStatement().close();

        // Keys are getIdCorrente values, and the map can hold credor, concessão, recebimento and
        // quitação entries side by side.
        return mapa_retorno;
    }

    /**
     * Builds the monthly records for the fixed convênio accounts and their parents from the
     * opening balances found by exportarSYRIRIA, merging them with the earlier records in
     * mapaAnterior. Returns an empty map when no account has a positive tribunal code.
     */
    public Map<CodigoContabil_, MovimentoMensal_> getMapaContabil()
    {
        // Receives one record for each fixed account that has matching entries, plus records for
        // the ancestors of those accounts that are still new to mapaAnterior.
        Map<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap<>();

        try
        {
            // This set must stay equal to the union of the four account sets in exportarSYRIRIA. An
            // exported account missing here gets no total, and an extra one gets nothing because
            // no entry carries it.
            Set<String> contasset = new HashSet<>();

            contasset.add("811210105");
            contasset.add("811210106");
            contasset.add("811210107");
            contasset.add("811210108");
            contasset.add("811210109");
            contasset.add("811210110");
            contasset.add("811210111");
            contasset.add("812210105");
            contasset.add("812210106");
            contasset.add("812210107");
            contasset.add("812210108");
            contasset.add("812210109");
            contasset.add("812210110");
            contasset.add("812210111");
            contasset.add("812210102");
            contasset.add("812210103");
            contasset.add("811210102");
            contasset.add("811210103");
            contasset.add("811210104");
            contasset.add("811210112");
            contasset.add("812210104");
            contasset.add("812210112");

            // Each call reruns all four export queries; nothing is cached between calls, and
            // setOrgaos must already have been called.
            Map<String, ContaCorrente> conveniosAbertos = this.exportarSYRIRIA();

            /*
            * 1. Percorre a lista de contas contábeis (fixas)
            * 2. Percorre a lista processada dos convênios abertos
            * 3. Acumula os valores em variáveis correspondentes
            * 4. Cria o objeto MovimentoMensal e guarda no mapa
             */
            for (Object codigo : contasset)
            {
                // Totals restart for each account code.
                double valorInicial = 0.0d, valorFinal = 0.0d, valorCredito = 0.0d, valorDebito = 0.0d;

                // These defaults apply only when no entry matches, and the account is then skipped
                // anyway because codTribunal stays 0.
                String naturezaInicial = "C",
                        naturezaFinal = "C";

                // Stays 0 unless an entry matches. After the scan it holds the code of the last
                // matching entry visited, and that depends on HashMap iteration order.
                int codTribunal = 0;

                // Every account scans the whole export map, so the work grows with the number of
                // accounts times the number of entries.
                for (Map.Entry e : conveniosAbertos.entrySet())
                {
                    ContaCorrente c = (ContaCorrente) e.getValue();

                    if (c.getContaContabil().equals(codigo.toString()))
                    {
                        codTribunal = c.getCodTribunalOrgao();
                        // Acumula os valores                        
                        naturezaFinal = c.getMovimentoContabil().getNatFinal();
                        naturezaInicial = c.getMovimentoContabil().getNatInicial();

                        // Credit and debit movements are summed as they come, without a sign.
                        valorCredito += c.getMovimentoContabil().getMovimentoCreditoDbl();
                        valorDebito += c.getMovimentoContabil().getMovimentoDebitoDbl();

                        // Example: an entry with saldo final 100 and nature C makes valorFinal
                        // 100; a second entry with 30 and nature D brings it to 70, so
                        // naturezaFinal ends as C.
                        if (naturezaFinal.equals("D"))
                        {
                            valorFinal -= c.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else
                        {
                            valorFinal += c.getMovimentoContabil().getSaldoFinalDbl();
                        }

                        if (naturezaInicial.equals("D"))
                        {
                            valorInicial -= c.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else
                        {
                            valorInicial += c.getMovimentoContabil().getSaldoInicialDbl();
                        }

                        // A total of exactly zero yields D, as does any negative total. The signed
                        // totals, not their absolute values, are what the records receive below.
                        naturezaFinal = (valorFinal > 0) ? "C" : "D";
                        naturezaInicial = (valorInicial > 0) ? "C" : "D";
                    }
                }

                // Só cria os registros se tiver algum valor
                if (codTribunal > 0)
                {
                    // Set at the leaf level and read at each ancestor level. It stays false when
                    // mapaAnterior already has the leaf, and then no ancestor record is touched
                    // for this account.
                    boolean acumular = false;
                    String planoConta = codigo.toString();
                    // The walk starts at the leaf at level 6 and climbs one parent per pass until
                    // no parent row is found or the level is no longer above 0. For a parent row
                    // that reports level 5, the next pass builds that parent's record at level 5,
                    // and so on.
                    int nivel = 6;

                    while ((!planoConta.equals("")) && (nivel > 0))
                    {
                        // Each level gets a fresh record carrying the same totals and natures,
                        // under that level's code and the leaf's tribunal code.
                        CodigoContabil_ co = new CodigoContabil_(planoConta, codTribunal);
                        MovimentoMensal_ mm = new MovimentoMensal_();
                        mm.setCodigoContabil(co);
                        // Every amount is given to two setter overloads, once as the double and
                        // once as the result of Util.extrairStr.
                        mm.getMovimentoContabil().setSaldoFinal(valorFinal);
                        mm.getMovimentoContabil().setSaldoFinal(Util.extrairStr(valorFinal));
                        mm.getMovimentoContabil().setSaldoInicial(valorInicial);
                        mm.getMovimentoContabil().setSaldoInicial(Util.extrairStr(valorInicial));
                        mm.getMovimentoContabil().setMovimentoCredito(valorCredito);
                        mm.getMovimentoContabil().setMovimentoCredito(Util.extrairStr(valorCredito));
                        mm.getMovimentoContabil().setMovimentoDebito(valorDebito);
                        mm.getMovimentoContabil().setMovimentoDebito(Util.extrairStr(valorDebito));
                        mm.getMovimentoContabil().setNatFinal(naturezaFinal);
                        mm.getMovimentoContabil().setNatInicial(naturezaInicial);

                        // os dados de contas de 6 dígitos são carregados de acordo com a inclusão de 
                        // todo o montante. Os dados de 1 a 5 dígitos são acumulados com o montante à 
                        // medida que o movimento inicial anterior vai sendo encontrado.
                        if (nivel == 6)
                        {
                            // The leaf record is stored whether or not mapaAnterior already has
                            // it; only the acumular flag depends on that lookup.
                            mapaContabil.put(mm.getCodigoContabil(), mm);

                            // Resgata o movimento da base para ver se já existe algum lançamento
                            MovimentoMensal_ mm__ = this.mapaAnterior.get(mm.getCodigoContabil());
                            if (mm__ == null)
                            {
                                acumular = true;
                            }
                        }
                        else if (acumular)
                        {
                            // Resgata o movimento da base para ver se já existe algum lançamento
                            MovimentoMensal_ mm__ = this.mapaAnterior.get(mm.getCodigoContabil());

                            // A parent found in mapaAnterior is passed first to acumular, with
                            // this record, Global.exercicio and "A", and is then stored. A later
                            // leaf under the same parent finds that same object again in
                            // mapaAnterior.
                            if (mm__ != null)
                            {
                                // Acumula o movimento (representa apenas o montante deste credor corrente)
                                MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                                mapaContabil.put(mm__.getCodigoContabil(), mm__);
                            }
                            else if (mapaContabil.get(mm.getCodigoContabil()) != null)
                            {
                                // A parent first stored in this run through another leaf gets this
                                // leaf's amounts through acumular instead of being replaced.
                                MovimentoMensal_.acumular(mapaContabil.get(mm.getCodigoContabil()), mm, Global.exercicio, "A");
                            }
                            else
                            {
                                // A parent without an earlier record starts with this leaf's
                                // amounts.
                                mapaContabil.put(mm.getCodigoContabil(), mm);
                            }
                        }

                        // Sobe para a conta pai no plano de contas
                        String sql = "SELECT par.ID_PLANO, par.NIVEL \n"
                                + "FROM CONTABIL_PLANO_CONTA pc \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA par ON par.ID_REGPLANO=pc.ID_PARENTE\n"
                                + "WHERE pc.ID_EXERCICIO = " + Global.exercicio + " \n"
                                + "AND pc.ID_PLANO = " + Util.quotarStr(planoConta) + " \n"
                                + "AND pc.NIVEL = " + nivel;

                        // Looks up the parent of planoConta at the current level for
                        // Global.exercicio by joining the table to itself on ID_PARENTE. The
                        // exercise and level are written into the text, and the code goes through
                        // Util.quotarStr.
                        PreparedStatement ps = this.transacao.prepareStatement(sql);

                        ResultSet rs = ps.executeQuery();
                        // Only the first row is used.
                        if (rs.next())
                        {
                            // The parent's own NIVEL becomes the next level, so a parent at level
                            // 4 makes the next pass query with 4.
                            planoConta = rs.getString("ID_PLANO");
                            nivel = rs.getInt("NIVEL");
                        }
                        else
                        {
                            // Without a parent, both loop conditions become false and the walk
                            // ends.
                            planoConta = "";
                            nivel = 0;
                        }
                        // Closing the statement also closes its ResultSet, as JDBC defines.
                        ps.close();
                    }
                }
            }
        }
        catch (SQLException ex)
        {
            // An SQL failure is passed on, so the caller does not take the records built up to
            // that point for the whole.
            throw new RuntimeException(ex);
        }

        // Reached only when no SQLException occurred. RuntimeExceptions from the export are not
        // caught here and propagate to the caller.
        return mapaContabil;
    }

    /**
     * @return the orgaos
     */
    public String getOrgaos()
    {
        // Returns the text spliced into every ID_ORGAO list.
        return this.orgaos;
    }

    /**
     * @param orgaos the orgaos to set
     */
    public void setOrgaos(String orgaos)
    {
        // Must be called before exportarSYRIRIA or getMapaContabil; the value is read each time a
        // query text is built.
        this.orgaos = orgaos;
    }

    /**
     * @return the idExercicio
     */
    public int getIdExercicio()
    {
        // Neither export method reads this value.
        return this.idExercicio;
    }

    /**
     * @param idExercicio the idExercicio to set
     */
    public void setIdExercicio(int idExercicio)
    {
        // Changing it does not change which exercise the queries bind.
        this.idExercicio = idExercicio;
    }

    /**
     * @return the acesso
     */
    public Acesso getAcesso()
    {
        // Null unless setAcesso was called.
        return this.acesso;
    }

    /**
     * @param acesso the acesso to set
     */
    public void setAcesso(Acesso acesso)
    {
        // Stores the Acesso only; the connection used by the queries stays the one given to the
        // constructor.
        this.acesso = acesso;
    }
}
