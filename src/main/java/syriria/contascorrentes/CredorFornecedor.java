/*
 * Builds per-supplier current-account entries for one exercise and month from ledger movements.
 * The account codes are fixed once, in the constructor, from the database or from one of two
 * built-in lists, and exportar uses that same list twice: as an SQL IN filter and as an in-memory
 * set. Each fetched row is examined once for its debit account and once for its credit account,
 * and each side reads the supplier from one of two column pairs. Each value is split into an
 * opening or a period amount, entries with equal identifiers are folded together, and the result
 * is appended to the caller's list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class exports the credor/fornecedor conta corrente, which the warning in exportar calls
 * conta corrente 3. It reads SYRIRIA_CREDOR_FORNECEDOR movements of the given orgaos, keeps those
 * whose debit or credit account is in the configured account list, and merges them by
 * getIdCorrente into CredorFornecedor_ entries. Rows with missing or invalid supplier
 * identification are written to the log rather than thrown.
 */
public class CredorFornecedor
{

    /**
     * Connection used by the account lookup during construction and by the query in exportar. It
     * must already be open when the constructor runs, because iniciarContas can read from it at
     * once. exportar closes only the statement it prepares on this connection and leaves the
     * connection to the caller.
     */
    private Connection transacao;
    /**
     * Exercise id bound as the first query parameter of exportar. When Global.exercicio is not
     * above 2017 it also picks between the two built-in account lists; otherwise it is passed to
     * the database lookup of account codes.
     */
    private int id_exercicio;
    /**
     * Orgao ids whose text form is concatenated right after "ID_ORGAO in" in the query, not bound
     * as a parameter. Its rendering therefore has to be a complete SQL list for the query to
     * parse.
     */
    private Conjunto orgaos;
    /**
     * Month bound as the second query parameter. It is also the split point in exportar: a
     * movement with MES below it becomes opening balance, one with MES equal to it becomes period
     * movement.
     */
    private int mes;
    /**
     * Receives a warning when there are no accounts and a critical item for every rejected
     * movement side; exportar reports row problems here and keeps going instead of throwing.
     */
    private LogInterface log;
    private boolean validar;
    private Acesso acesso;
    /**
     * Account codes, each stored as a string that includes its own single quotes so the set can be
     * written straight into the SQL IN lists. exportar removes the quotes again to build its
     * lookup set. Filled once by iniciarContas and not changed afterwards.
     */
    private Conjunto contasContabeis;
    /**
     * When true the month test is "<=" instead of "=", which is the only way rows with MES below
     * mes reach exportar; without it, no movement is ever treated as opening balance.
     */
    private boolean calcularSaldoAnterior;

    /**
     * Only stores the arguments and builds the account list; no movement is read until exportar is
     * called, and exportar can be called again on the same object with the same list.
     */
    public CredorFornecedor(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, Acesso acesso, boolean calcularSaldoAnterior)
    {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.acesso = acesso;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        // Runs after every assignment because it reads transacao and id_exercicio. The list it
        // builds is fixed for this object's lifetime, so a different exercise needs a new
        // instance.
        iniciarContas();
    }

    /**
     * Picks one of three sources for the account codes. The first test reads the static
     * Global.exercicio and the second reads this object's id_exercicio, so both values decide the
     * branch. Examples: Global.exercicio 2019 takes the database lookup whatever id_exercicio is;
     * Global.exercicio 2017 with id_exercicio 2016 takes the first built-in list; Global.exercicio
     * 2017 with id_exercicio 2015 or 2018 falls through to the last list.
     */
    private void iniciarContas()
    {
        // A new set on every call, so codes from different sources are never mixed and a repeated
        // call cannot leave codes from an earlier run.
        contasContabeis = new Conjunto();
         if ( Global.exercicio > 2017 )
            {
                List<String> contasContaCorrente = new ArrayList<>();
                // Asks for the codes tied to conta corrente "3" for this exercise. If the lookup
                // returns no codes the set stays empty, and exportar then logs a warning and
                // returns without querying movements.
                contasContaCorrente = Funcao.getContasContaCorrente( transacao, "3", id_exercicio );
                // Copies each returned code into the Conjunto, because both the SQL text and the
                // lookup set in exportar are built from contasContabeis, not from this list.
                for ( String conta : contasContaCorrente )
                {
                    // Codes are added exactly as returned. exportar strips any single quotes
                    // before matching, so the returned strings go through the same path as the
                    // hand-written quoted codes of the other branches.
                    contasContabeis.addElemento( conta );
                }
            }
        else if ( ( id_exercicio >= 2016 ) && ( id_exercicio < 2018) )        
        {            
            // Built-in list for id_exercicio 2016 or 2017. Every entry is a nine-digit code inside
            // single quotes. Order has no effect, because the codes are used only for membership:
            // in the IN lists and in the HashSet built by exportar.
            contasContabeis.addElemento( "'112410201'" );
        contasContabeis.addElemento( "'112410101'" );
        contasContabeis.addElemento( "'112410301'" );
        contasContabeis.addElemento( "'112410302'" );
        contasContabeis.addElemento( "'112410701'" );
        contasContabeis.addElemento( "'112410702'" );
        contasContabeis.addElemento( "'112410703'" );
        contasContabeis.addElemento( "'112410704'" );
        contasContabeis.addElemento( "'112420101'" );
        contasContabeis.addElemento( "'112420201'" );
        contasContabeis.addElemento( "'112420301'" );
        contasContabeis.addElemento( "'112420302'" );
        contasContabeis.addElemento( "'112420701'" );
        contasContabeis.addElemento( "'112420702'" );
        contasContabeis.addElemento( "'112420703'" );
        contasContabeis.addElemento( "'112420704'" );
        contasContabeis.addElemento( "'112430101'" );
        contasContabeis.addElemento( "'112430201'" );
        contasContabeis.addElemento( "'112430301'" );
        contasContabeis.addElemento( "'112430302'" );
        contasContabeis.addElemento( "'112430701'" );
        contasContabeis.addElemento( "'112430702'" );
        contasContabeis.addElemento( "'112430703'" );
        contasContabeis.addElemento( "'112430704'" );
        contasContabeis.addElemento( "'112440101'" );
        contasContabeis.addElemento( "'112440201'" );
        contasContabeis.addElemento( "'112440301'" );
        contasContabeis.addElemento( "'112440302'" );
        contasContabeis.addElemento( "'112440701'" );
        contasContabeis.addElemento( "'112440702'" );
        contasContabeis.addElemento( "'112440703'" );
        contasContabeis.addElemento( "'112440704'" );
        contasContabeis.addElemento( "'112440801'" );
        contasContabeis.addElemento( "'112440802'" );
        contasContabeis.addElemento( "'112450101'" );
        contasContabeis.addElemento( "'112450201'" );
        contasContabeis.addElemento( "'112450301'" );
        contasContabeis.addElemento( "'112450302'" );
        contasContabeis.addElemento( "'112450701'" );
        contasContabeis.addElemento( "'112450702'" );
        contasContabeis.addElemento( "'112450703'" );
        contasContabeis.addElemento( "'112450704'" );
        contasContabeis.addElemento( "'112450801'" );
        contasContabeis.addElemento( "'112450802'" );
        contasContabeis.addElemento( "'113110101'" );
        contasContabeis.addElemento( "'113110102'" );
        contasContabeis.addElemento( "'113110103'" );
        contasContabeis.addElemento( "'113110104'" );
        contasContabeis.addElemento( "'113110105'" );
        contasContabeis.addElemento( "'113110106'" );
        contasContabeis.addElemento( "'113110108'" );
        contasContabeis.addElemento( "'113110109'" );
        contasContabeis.addElemento( "'113110111'" );
        contasContabeis.addElemento( "'113110112'" );
        contasContabeis.addElemento( "'113110113'" );
        contasContabeis.addElemento( "'113110114'" );
        contasContabeis.addElemento( "'113110115'" );
        contasContabeis.addElemento( "'113110116'" );
        contasContabeis.addElemento( "'113110118'" );
        // This code is added again further down in this same branch. A repeat changes nothing: the
        // HashSet in exportar keeps one copy, and a value listed twice in an IN list matches
        // exactly as if listed once.
        contasContabeis.addElemento( "'218810199'" );
        contasContabeis.addElemento( "'113110200'" );
        contasContabeis.addElemento( "'113110300'" );
        contasContabeis.addElemento( "'113110400'" );
        contasContabeis.addElemento( "'113119900'" );
        contasContabeis.addElemento( "'113210100'" );
        contasContabeis.addElemento( "'113210200'" );
        contasContabeis.addElemento( "'113210300'" );
        contasContabeis.addElemento( "'113210400'" );
        contasContabeis.addElemento( "'113210500'" );
        contasContabeis.addElemento( "'113210600'" );
        contasContabeis.addElemento( "'113210700'" );
        contasContabeis.addElemento( "'113210800'" );
        contasContabeis.addElemento( "'113210900'" );
        contasContabeis.addElemento( "'113211000'" );
        contasContabeis.addElemento( "'113211100'" );
        contasContabeis.addElemento( "'113211200'" );
        contasContabeis.addElemento( "'113211300'" );
        contasContabeis.addElemento( "'113211400'" );
        contasContabeis.addElemento( "'113219900'" );
        contasContabeis.addElemento( "'113310100'" );
        contasContabeis.addElemento( "'113410100'" );
        contasContabeis.addElemento( "'113410200'" );
        contasContabeis.addElemento( "'113410300'" );
        contasContabeis.addElemento( "'113510100'" );
        contasContabeis.addElemento( "'113510200'" );
        contasContabeis.addElemento( "'113510300'" );
        contasContabeis.addElemento( "'113519800'" );
        contasContabeis.addElemento( "'113519900'" );
        contasContabeis.addElemento( "'113520100'" );
        contasContabeis.addElemento( "'113529900'" );
        contasContabeis.addElemento( "'113530100'" );
        contasContabeis.addElemento( "'113539900'" );
        contasContabeis.addElemento( "'113540100'" );
        contasContabeis.addElemento( "'113549900'" );
        contasContabeis.addElemento( "'113550100'" );
        contasContabeis.addElemento( "'113559900'" );
        // Codes starting with 1138 take part in the column-pair choice in exportar. When an
        // entry's account starts with 1138 and the other account of the movement starts with 2188,
        // the supplier is read from CPF_CNPJ2 and ID_TIPO2.
        contasContabeis.addElemento( "'113810100'" );
        contasContabeis.addElemento( "'113810200'" );
        contasContabeis.addElemento( "'113810300'" );
        contasContabeis.addElemento( "'113810400'" );
        contasContabeis.addElemento( "'113810600'" );
        contasContabeis.addElemento( "'113810700'" );
        contasContabeis.addElemento( "'113810800'" );
        contasContabeis.addElemento( "'113810900'" );
        contasContabeis.addElemento( "'113811000'" );
        contasContabeis.addElemento( "'113811100'" );
        contasContabeis.addElemento( "'113811200'" );
        contasContabeis.addElemento( "'113811300'" );
        contasContabeis.addElemento( "'113811400'" );
        contasContabeis.addElemento( "'113811500'" );
        contasContabeis.addElemento( "'113811600'" );
        contasContabeis.addElemento( "'113811700'" );
        contasContabeis.addElemento( "'113811800'" );
        contasContabeis.addElemento( "'113812000'" );
        contasContabeis.addElemento( "'113812300'" );
        contasContabeis.addElemento( "'113812400'" );
        contasContabeis.addElemento( "'113812700'" );
        contasContabeis.addElemento( "'113812800'" );
        contasContabeis.addElemento( "'113812900'" );
        contasContabeis.addElemento( "'113813001'" );
        contasContabeis.addElemento( "'113813002'" );
        contasContabeis.addElemento( "'113813100'" );
        contasContabeis.addElemento( "'113819900'" );
        // This list accepts codes starting with 114; the default list further down has none, so
        // such movements are exported only when this branch was chosen.
        contasContabeis.addElemento( "'114110100'" );
        contasContabeis.addElemento( "'114110200'" );
        contasContabeis.addElemento( "'114110201'" );
        contasContabeis.addElemento( "'114110202'" );
        contasContabeis.addElemento( "'114110300'" );
        contasContabeis.addElemento( "'114110500'" );
        contasContabeis.addElemento( "'114110800'" );
        contasContabeis.addElemento( "'119110000'" );
        contasContabeis.addElemento( "'119210000'" );
        contasContabeis.addElemento( "'119310000'" );
        contasContabeis.addElemento( "'119410000'" );
        contasContabeis.addElemento( "'119510000'" );
        contasContabeis.addElemento( "'119610000'" );
        contasContabeis.addElemento( "'119710000'" );
        contasContabeis.addElemento( "'121110301'" );
        contasContabeis.addElemento( "'121110302'" );
        contasContabeis.addElemento( "'121110303'" );
        contasContabeis.addElemento( "'121110399'" );
        contasContabeis.addElemento( "'121110402'" );
        contasContabeis.addElemento( "'121120301'" );
        contasContabeis.addElemento( "'121120302'" );
        contasContabeis.addElemento( "'121120303'" );
        contasContabeis.addElemento( "'121120399'" );
        contasContabeis.addElemento( "'121130301'" );
        contasContabeis.addElemento( "'121130302'" );
        contasContabeis.addElemento( "'121130303'" );
        contasContabeis.addElemento( "'121130399'" );
        contasContabeis.addElemento( "'121140301'" );
        contasContabeis.addElemento( "'121140302'" );
        contasContabeis.addElemento( "'121140303'" );
        contasContabeis.addElemento( "'121140304'" );
        contasContabeis.addElemento( "'121140305'" );
        contasContabeis.addElemento( "'121140306'" );
        contasContabeis.addElemento( "'121140307'" );
        contasContabeis.addElemento( "'121140308'" );
        contasContabeis.addElemento( "'121140309'" );
        contasContabeis.addElemento( "'121140310'" );
        contasContabeis.addElemento( "'121150301'" );
        contasContabeis.addElemento( "'121150302'" );
        contasContabeis.addElemento( "'121150303'" );
        contasContabeis.addElemento( "'121150304'" );
        contasContabeis.addElemento( "'121150305'" );
        contasContabeis.addElemento( "'121150306'" );
        contasContabeis.addElemento( "'121150307'" );
        contasContabeis.addElemento( "'121150308'" );
        contasContabeis.addElemento( "'121150309'" );
        contasContabeis.addElemento( "'121150310'" );
        contasContabeis.addElemento( "'121210101'" );
        contasContabeis.addElemento( "'121210199'" );
        contasContabeis.addElemento( "'121210401'" );
        contasContabeis.addElemento( "'121210402'" );
        contasContabeis.addElemento( "'121210403'" );
        contasContabeis.addElemento( "'121210404'" );
        contasContabeis.addElemento( "'121210405'" );
        contasContabeis.addElemento( "'121210406'" );
        contasContabeis.addElemento( "'121210407'" );
        contasContabeis.addElemento( "'121210408'" );
        contasContabeis.addElemento( "'121210409'" );
        contasContabeis.addElemento( "'121210410'" );
        contasContabeis.addElemento( "'121210499'" );
        contasContabeis.addElemento( "'121210501'" );
        contasContabeis.addElemento( "'121210502'" );
        contasContabeis.addElemento( "'121210503'" );
        contasContabeis.addElemento( "'121210504'" );
        contasContabeis.addElemento( "'121210505'" );
        contasContabeis.addElemento( "'121210506'" );
        contasContabeis.addElemento( "'121210507'" );
        contasContabeis.addElemento( "'121210508'" );
        contasContabeis.addElemento( "'121210509'" );
        contasContabeis.addElemento( "'121210510'" );
        contasContabeis.addElemento( "'121210511'" );
        contasContabeis.addElemento( "'121210512'" );
        contasContabeis.addElemento( "'121210513'" );
        contasContabeis.addElemento( "'121210514'" );
        contasContabeis.addElemento( "'121210515'" );
        contasContabeis.addElemento( "'121210599'" );
        contasContabeis.addElemento( "'121210601'" );
        contasContabeis.addElemento( "'121210602'" );
        contasContabeis.addElemento( "'121210603'" );
        contasContabeis.addElemento( "'121210604'" );
        contasContabeis.addElemento( "'121210605'" );
        contasContabeis.addElemento( "'121210606'" );
        contasContabeis.addElemento( "'121210607'" );
        contasContabeis.addElemento( "'121210699'" );
        contasContabeis.addElemento( "'121210700'" );
        contasContabeis.addElemento( "'121219801'" );
        contasContabeis.addElemento( "'121219802'" );
        contasContabeis.addElemento( "'121219803'" );
        contasContabeis.addElemento( "'121219804'" );
        contasContabeis.addElemento( "'121219805'" );
        contasContabeis.addElemento( "'121219806'" );
        contasContabeis.addElemento( "'121219807'" );
        contasContabeis.addElemento( "'121219810'" );
        contasContabeis.addElemento( "'121219811'" );
        contasContabeis.addElemento( "'121219812'" );
        contasContabeis.addElemento( "'121219899'" );
        // Matching in exportar is by exact equality, not by prefix. A sub-account that is not
        // written out here is filtered out by the query, even if its siblings are listed.
        contasContabeis.addElemento( "'121910100'" );
        contasContabeis.addElemento( "'121910200'" );
        contasContabeis.addElemento( "'121910300'" );
        contasContabeis.addElemento( "'121910400'" );
        contasContabeis.addElemento( "'121910500'" );
        contasContabeis.addElemento( "'121910600'" );
        contasContabeis.addElemento( "'121910700'" );
        contasContabeis.addElemento( "'121919900'" );
        contasContabeis.addElemento( "'122110101'" );
        contasContabeis.addElemento( "'122110102'" );
        contasContabeis.addElemento( "'122110103'" );
        contasContabeis.addElemento( "'122110104'" );
        contasContabeis.addElemento( "'122110105'" );
        contasContabeis.addElemento( "'122110106'" );
        contasContabeis.addElemento( "'122110107'" );
        contasContabeis.addElemento( "'122110108'" );
        contasContabeis.addElemento( "'122110109'" );
        contasContabeis.addElemento( "'122110195'" );
        contasContabeis.addElemento( "'122110196'" );
        contasContabeis.addElemento( "'122110201'" );
        contasContabeis.addElemento( "'122110203'" );
        contasContabeis.addElemento( "'122110205'" );
        contasContabeis.addElemento( "'122110206'" );
        contasContabeis.addElemento( "'122110299'" );
        contasContabeis.addElemento( "'122120101'" );
        contasContabeis.addElemento( "'122120102'" );
        contasContabeis.addElemento( "'122120103'" );
        contasContabeis.addElemento( "'122120104'" );
        contasContabeis.addElemento( "'122120105'" );
        contasContabeis.addElemento( "'122120106'" );
        contasContabeis.addElemento( "'122120107'" );
        contasContabeis.addElemento( "'122120108'" );
        contasContabeis.addElemento( "'122120109'" );
        contasContabeis.addElemento( "'122120195'" );
        contasContabeis.addElemento( "'122120196'" );
        contasContabeis.addElemento( "'122120199'" );
        contasContabeis.addElemento( "'122120201'" );
        contasContabeis.addElemento( "'122120203'" );
        contasContabeis.addElemento( "'122120205'" );
        contasContabeis.addElemento( "'122120206'" );
        contasContabeis.addElemento( "'122120299'" );
        contasContabeis.addElemento( "'122130101'" );
        contasContabeis.addElemento( "'122130102'" );
        contasContabeis.addElemento( "'122130103'" );
        contasContabeis.addElemento( "'122130104'" );
        contasContabeis.addElemento( "'122130105'" );
        contasContabeis.addElemento( "'122130106'" );
        contasContabeis.addElemento( "'122130107'" );
        contasContabeis.addElemento( "'122130108'" );
        contasContabeis.addElemento( "'122130109'" );
        contasContabeis.addElemento( "'122130195'" );
        contasContabeis.addElemento( "'122130196'" );
        contasContabeis.addElemento( "'122130199'" );
        contasContabeis.addElemento( "'122130201'" );
        contasContabeis.addElemento( "'122130203'" );
        contasContabeis.addElemento( "'122130205'" );
        contasContabeis.addElemento( "'122130206'" );
        contasContabeis.addElemento( "'122130299'" );
        contasContabeis.addElemento( "'122140101'" );
        contasContabeis.addElemento( "'122140102'" );
        contasContabeis.addElemento( "'122140103'" );
        contasContabeis.addElemento( "'122140104'" );
        contasContabeis.addElemento( "'122140105'" );
        contasContabeis.addElemento( "'122140106'" );
        contasContabeis.addElemento( "'122140107'" );
        contasContabeis.addElemento( "'122140108'" );
        contasContabeis.addElemento( "'122140109'" );
        contasContabeis.addElemento( "'122140195'" );
        contasContabeis.addElemento( "'122140196'" );
        contasContabeis.addElemento( "'122140199'" );
        contasContabeis.addElemento( "'122140201'" );
        contasContabeis.addElemento( "'122140203'" );
        contasContabeis.addElemento( "'122140205'" );
        contasContabeis.addElemento( "'122140206'" );
        contasContabeis.addElemento( "'122140299'" );
        contasContabeis.addElemento( "'122150101'" );
        contasContabeis.addElemento( "'122150102'" );
        contasContabeis.addElemento( "'122150103'" );
        contasContabeis.addElemento( "'122150104'" );
        contasContabeis.addElemento( "'122150105'" );
        contasContabeis.addElemento( "'122150106'" );
        contasContabeis.addElemento( "'122150107'" );
        contasContabeis.addElemento( "'122150108'" );
        contasContabeis.addElemento( "'122150109'" );
        contasContabeis.addElemento( "'122150195'" );
        contasContabeis.addElemento( "'122150196'" );
        contasContabeis.addElemento( "'122150199'" );
        contasContabeis.addElemento( "'122150201'" );
        contasContabeis.addElemento( "'122150203'" );
        contasContabeis.addElemento( "'122150205'" );
        contasContabeis.addElemento( "'122150206'" );
        contasContabeis.addElemento( "'122150299'" );
        // Codes starting with 211 are one of the three prefixes paired with 2188 in exportar; the
        // entry filed under the 211 account takes the supplier from the second column pair when
        // the other account starts with 2188.
        contasContabeis.addElemento( "'211110106'" );
        contasContabeis.addElemento( "'211429901'" );
        contasContabeis.addElemento( "'211429902'" );
        contasContabeis.addElemento( "'211430701'" );
        contasContabeis.addElemento( "'211430702'" );
        contasContabeis.addElemento( "'211439801'" );
        contasContabeis.addElemento( "'211439802'" );
        contasContabeis.addElemento( "'212110101'" );
        contasContabeis.addElemento( "'212110109'" );
        contasContabeis.addElemento( "'212110111'" );
        contasContabeis.addElemento( "'212110198'" );
        contasContabeis.addElemento( "'212110201'" );
        contasContabeis.addElemento( "'212110209'" );
        contasContabeis.addElemento( "'212110211'" );
        contasContabeis.addElemento( "'212110298'" );
        contasContabeis.addElemento( "'212110301'" );
        contasContabeis.addElemento( "'212110302'" );
        contasContabeis.addElemento( "'212110400'" );
        contasContabeis.addElemento( "'212120100'" );
        contasContabeis.addElemento( "'212120201'" );
        contasContabeis.addElemento( "'212129901'" );
        contasContabeis.addElemento( "'212129902'" );
        contasContabeis.addElemento( "'212130101'" );
        contasContabeis.addElemento( "'212130109'" );
        contasContabeis.addElemento( "'212130111'" );
        contasContabeis.addElemento( "'212130198'" );
        contasContabeis.addElemento( "'212130201'" );
        contasContabeis.addElemento( "'212130205'" );
        contasContabeis.addElemento( "'212130209'" );
        contasContabeis.addElemento( "'212130211'" );
        contasContabeis.addElemento( "'212130298'" );
        contasContabeis.addElemento( "'212139901'" );
        contasContabeis.addElemento( "'212139902'" );
        contasContabeis.addElemento( "'212140101'" );
        contasContabeis.addElemento( "'212140109'" );
        contasContabeis.addElemento( "'212140111'" );
        contasContabeis.addElemento( "'212140198'" );
        contasContabeis.addElemento( "'212140201'" );
        contasContabeis.addElemento( "'212140205'" );
        contasContabeis.addElemento( "'212140209'" );
        contasContabeis.addElemento( "'212140211'" );
        contasContabeis.addElemento( "'212140298'" );
        contasContabeis.addElemento( "'212140301'" );
        contasContabeis.addElemento( "'212140302'" );
        contasContabeis.addElemento( "'212150101'" );
        contasContabeis.addElemento( "'212150109'" );
        contasContabeis.addElemento( "'212150111'" );
        contasContabeis.addElemento( "'212150198'" );
        contasContabeis.addElemento( "'212150201'" );
        contasContabeis.addElemento( "'212150205'" );
        contasContabeis.addElemento( "'212150209'" );
        contasContabeis.addElemento( "'212150211'" );
        contasContabeis.addElemento( "'212150298'" );
        contasContabeis.addElemento( "'212150301'" );
        contasContabeis.addElemento( "'212150302'" );
        contasContabeis.addElemento( "'212210101'" );
        contasContabeis.addElemento( "'212210102'" );
        contasContabeis.addElemento( "'212210201'" );
        contasContabeis.addElemento( "'212210202'" );
        contasContabeis.addElemento( "'212310101'" );
        contasContabeis.addElemento( "'212310102'" );
        contasContabeis.addElemento( "'212310103'" );
        contasContabeis.addElemento( "'212310109'" );
        contasContabeis.addElemento( "'212310111'" );
        contasContabeis.addElemento( "'212310112'" );
        contasContabeis.addElemento( "'212310113'" );
        contasContabeis.addElemento( "'212310198'" );
        contasContabeis.addElemento( "'212310200'" );
        contasContabeis.addElemento( "'212311200'" );
        contasContabeis.addElemento( "'212330101'" );
        contasContabeis.addElemento( "'212330102'" );
        contasContabeis.addElemento( "'212330103'" );
        contasContabeis.addElemento( "'212330109'" );
        contasContabeis.addElemento( "'212330111'" );
        contasContabeis.addElemento( "'212330112'" );
        contasContabeis.addElemento( "'212330113'" );
        contasContabeis.addElemento( "'212330198'" );
        contasContabeis.addElemento( "'212330200'" );
        contasContabeis.addElemento( "'212331200'" );
        contasContabeis.addElemento( "'212340101'" );
        contasContabeis.addElemento( "'212340102'" );
        contasContabeis.addElemento( "'212340103'" );
        contasContabeis.addElemento( "'212340109'" );
        contasContabeis.addElemento( "'212340111'" );
        contasContabeis.addElemento( "'212340112'" );
        contasContabeis.addElemento( "'212340113'" );
        contasContabeis.addElemento( "'212340198'" );
        contasContabeis.addElemento( "'212340200'" );
        contasContabeis.addElemento( "'212341200'" );
        contasContabeis.addElemento( "'212350101'" );
        contasContabeis.addElemento( "'212350102'" );
        contasContabeis.addElemento( "'212410101'" );
        contasContabeis.addElemento( "'212410102'" );
        contasContabeis.addElemento( "'212410111'" );
        contasContabeis.addElemento( "'212410112'" );
        contasContabeis.addElemento( "'212510100'" );
        contasContabeis.addElemento( "'212510200'" );
        contasContabeis.addElemento( "'212510300'" );
        contasContabeis.addElemento( "'212510400'" );
        contasContabeis.addElemento( "'212511100'" );
        contasContabeis.addElemento( "'212511200'" );
        contasContabeis.addElemento( "'212511300'" );
        contasContabeis.addElemento( "'212511400'" );
        contasContabeis.addElemento( "'212530100'" );
        contasContabeis.addElemento( "'212530200'" );
        contasContabeis.addElemento( "'212530300'" );
        contasContabeis.addElemento( "'212530400'" );
        contasContabeis.addElemento( "'212531100'" );
        contasContabeis.addElemento( "'212531200'" );
        contasContabeis.addElemento( "'212531300'" );
        contasContabeis.addElemento( "'212531400'" );
        contasContabeis.addElemento( "'212540100'" );
        contasContabeis.addElemento( "'212540200'" );
        contasContabeis.addElemento( "'212540300'" );
        contasContabeis.addElemento( "'212540400'" );
        contasContabeis.addElemento( "'212541100'" );
        contasContabeis.addElemento( "'212541200'" );
        contasContabeis.addElemento( "'212541300'" );
        contasContabeis.addElemento( "'212541400'" );
        contasContabeis.addElemento( "'212550100'" );
        contasContabeis.addElemento( "'212550200'" );
        contasContabeis.addElemento( "'212550300'" );
        contasContabeis.addElemento( "'212550400'" );
        contasContabeis.addElemento( "'212551100'" );
        contasContabeis.addElemento( "'212551200'" );
        contasContabeis.addElemento( "'212551300'" );
        contasContabeis.addElemento( "'212551400'" );
        contasContabeis.addElemento( "'212610100'" );
        contasContabeis.addElemento( "'212610200'" );
        contasContabeis.addElemento( "'212610300'" );
        contasContabeis.addElemento( "'212610400'" );
        contasContabeis.addElemento( "'212611100'" );
        contasContabeis.addElemento( "'212611200'" );
        contasContabeis.addElemento( "'212611300'" );
        contasContabeis.addElemento( "'212611400'" );
        // Codes starting with 213 are paired with 2188 codes in exportar's column choice in the
        // same way as 211 and 1138 codes.
        contasContabeis.addElemento( "'213110101'" );
        contasContabeis.addElemento( "'213110102'" );
        contasContabeis.addElemento( "'213110103'" );
        contasContabeis.addElemento( "'213110109'" );
        contasContabeis.addElemento( "'213110111'" );
        contasContabeis.addElemento( "'213110112'" );
        contasContabeis.addElemento( "'213110113'" );
        contasContabeis.addElemento( "'213110199'" );
        contasContabeis.addElemento( "'213110301'" );
        contasContabeis.addElemento( "'213110311'" );
        contasContabeis.addElemento( "'213210101'" );
        contasContabeis.addElemento( "'213210102'" );
        contasContabeis.addElemento( "'213210103'" );
        contasContabeis.addElemento( "'213210109'" );
        contasContabeis.addElemento( "'213210111'" );
        contasContabeis.addElemento( "'213210112'" );
        contasContabeis.addElemento( "'213210113'" );
        contasContabeis.addElemento( "'213210199'" );
        contasContabeis.addElemento( "'213210201'" );
        contasContabeis.addElemento( "'213210202'" );
        contasContabeis.addElemento( "'213210203'" );
        contasContabeis.addElemento( "'213210209'" );
        contasContabeis.addElemento( "'213210211'" );
        contasContabeis.addElemento( "'213210212'" );
        contasContabeis.addElemento( "'213210213'" );
        contasContabeis.addElemento( "'213210299'" );
        // This list holds 218110000, while the default list holds 218110100 and 218110200 instead.
        // Because matching is exact, a movement on any of these accounts is kept under only one of
        // the two lists.
        contasContabeis.addElemento( "'218110000'" );
        // Codes starting with 2188 are the counterpart in exportar's column choice: an entry filed
        // under a 2188 account reads CPF_CNPJ and ID_TIPO when the other account starts with 213,
        // 211 or 1138. This code is absent from the default list, which starts its 2188 run at
        // 218810103.
        contasContabeis.addElemento( "'218810101'" );
        contasContabeis.addElemento( "'218810103'" );
        contasContabeis.addElemento( "'218810105'" );
        contasContabeis.addElemento( "'218810111'" );
        contasContabeis.addElemento( "'218810113'" );
        contasContabeis.addElemento( "'218810114'" );
        contasContabeis.addElemento( "'218810115'" );
        contasContabeis.addElemento( "'218810199'" );
        contasContabeis.addElemento( "'218810200'" );
        contasContabeis.addElemento( "'218810301'" );
        contasContabeis.addElemento( "'218810302'" );
        contasContabeis.addElemento( "'218810401'" );
        contasContabeis.addElemento( "'218810402'" );
        contasContabeis.addElemento( "'218810403'" );
        contasContabeis.addElemento( "'218810404'" );
        contasContabeis.addElemento( "'218810405'" );
        contasContabeis.addElemento( "'218810499'" );
        contasContabeis.addElemento( "'218819900'" );
        contasContabeis.addElemento( "'218820100'" );
        contasContabeis.addElemento( "'218820200'" );
        contasContabeis.addElemento( "'218820300'" );
        contasContabeis.addElemento( "'218820400'" );
        contasContabeis.addElemento( "'218910101'" );
        contasContabeis.addElemento( "'218910102'" );
        contasContabeis.addElemento( "'218910103'" );
        contasContabeis.addElemento( "'218910104'" );
        contasContabeis.addElemento( "'218910111'" );
        contasContabeis.addElemento( "'218910112'" );
        contasContabeis.addElemento( "'218910113'" );
        contasContabeis.addElemento( "'218910114'" );
        contasContabeis.addElemento( "'218910200'" );
        contasContabeis.addElemento( "'218910300'" );
        contasContabeis.addElemento( "'218910501'" );
        contasContabeis.addElemento( "'218910502'" );
        contasContabeis.addElemento( "'218910511'" );
        contasContabeis.addElemento( "'218910512'" );
        contasContabeis.addElemento( "'218910901'" );
        contasContabeis.addElemento( "'218910902'" );
        contasContabeis.addElemento( "'218910911'" );
        contasContabeis.addElemento( "'218910912'" );
        contasContabeis.addElemento( "'218911000'" );
        contasContabeis.addElemento( "'218911100'" );
        contasContabeis.addElemento( "'218911200'" );
        contasContabeis.addElemento( "'218911300'" );
        contasContabeis.addElemento( "'218911400'" );
        contasContabeis.addElemento( "'218912200'" );
        contasContabeis.addElemento( "'218912300'" );
        contasContabeis.addElemento( "'218913000'" );
        contasContabeis.addElemento( "'218913100'" );
        contasContabeis.addElemento( "'218913200'" );
        contasContabeis.addElemento( "'218913300'" );
        contasContabeis.addElemento( "'218913400'" );
        contasContabeis.addElemento( "'218920101'" );
        contasContabeis.addElemento( "'218920102'" );
        contasContabeis.addElemento( "'218920200'" );
        contasContabeis.addElemento( "'218920301'" );
        contasContabeis.addElemento( "'218920302'" );
        contasContabeis.addElemento( "'218920501'" );
        contasContabeis.addElemento( "'218920502'" );
        contasContabeis.addElemento( "'218920600'" );
        contasContabeis.addElemento( "'218929901'" );
        contasContabeis.addElemento( "'218929902'" );
        contasContabeis.addElemento( "'221429900'" );
        contasContabeis.addElemento( "'221439900'" );
        contasContabeis.addElemento( "'221449900'" );
        contasContabeis.addElemento( "'221459900'" );
        contasContabeis.addElemento( "'222110101'" );
        contasContabeis.addElemento( "'222110102'" );
        contasContabeis.addElemento( "'222110198'" );
        contasContabeis.addElemento( "'222110298'" );
        contasContabeis.addElemento( "'222110301'" );
        contasContabeis.addElemento( "'222110302'" );
        contasContabeis.addElemento( "'222120100'" );
        contasContabeis.addElemento( "'222120201'" );
        contasContabeis.addElemento( "'222129901'" );
        contasContabeis.addElemento( "'222129902'" );
        contasContabeis.addElemento( "'222130101'" );
        contasContabeis.addElemento( "'222130102'" );
        contasContabeis.addElemento( "'222130198'" );
        contasContabeis.addElemento( "'222130298'" );
        contasContabeis.addElemento( "'222139901'" );
        contasContabeis.addElemento( "'222139902'" );
        contasContabeis.addElemento( "'222140101'" );
        contasContabeis.addElemento( "'222140102'" );
        contasContabeis.addElemento( "'222140198'" );
        contasContabeis.addElemento( "'222140298'" );
        contasContabeis.addElemento( "'222140300'" );
        contasContabeis.addElemento( "'222140301'" );
        contasContabeis.addElemento( "'222140302'" );
        contasContabeis.addElemento( "'222150101'" );
        contasContabeis.addElemento( "'222150102'" );
        contasContabeis.addElemento( "'222150198'" );
        contasContabeis.addElemento( "'222150298'" );
        contasContabeis.addElemento( "'222150301'" );
        contasContabeis.addElemento( "'222150302'" );
        contasContabeis.addElemento( "'222210101'" );
        contasContabeis.addElemento( "'222210102'" );
        contasContabeis.addElemento( "'222210201'" );
        contasContabeis.addElemento( "'222210202'" );
        contasContabeis.addElemento( "'222210301'" );
        contasContabeis.addElemento( "'222210302'" );
        contasContabeis.addElemento( "'222310101'" );
        contasContabeis.addElemento( "'222310102'" );
        contasContabeis.addElemento( "'222310103'" );
        contasContabeis.addElemento( "'222310198'" );
        contasContabeis.addElemento( "'222310200'" );
        contasContabeis.addElemento( "'222330100'" );
        contasContabeis.addElemento( "'222330200'" );
        contasContabeis.addElemento( "'222330300'" );
        contasContabeis.addElemento( "'222340100'" );
        contasContabeis.addElemento( "'222340200'" );
        contasContabeis.addElemento( "'222340300'" );
        contasContabeis.addElemento( "'222350000'" );
        contasContabeis.addElemento( "'222410101'" );
        contasContabeis.addElemento( "'222410102'" );
        contasContabeis.addElemento( "'222410200'" );
        contasContabeis.addElemento( "'222510101'" );
        contasContabeis.addElemento( "'222510102'" );
        contasContabeis.addElemento( "'222510201'" );
        contasContabeis.addElemento( "'222510202'" );
        contasContabeis.addElemento( "'222510301'" );
        contasContabeis.addElemento( "'222510302'" );
        contasContabeis.addElemento( "'222510401'" );
        contasContabeis.addElemento( "'222510402'" );
        contasContabeis.addElemento( "'222530100'" );
        contasContabeis.addElemento( "'222530200'" );
        contasContabeis.addElemento( "'222540100'" );
        contasContabeis.addElemento( "'222540200'" );
        contasContabeis.addElemento( "'222550000'" );
        contasContabeis.addElemento( "'222610101'" );
        contasContabeis.addElemento( "'222610102'" );
        contasContabeis.addElemento( "'222610201'" );
        contasContabeis.addElemento( "'222610202'" );
        contasContabeis.addElemento( "'222610301'" );
        contasContabeis.addElemento( "'222610302'" );
        contasContabeis.addElemento( "'222610401'" );
        contasContabeis.addElemento( "'222610402'" );
        contasContabeis.addElemento( "'222810100'" );
        contasContabeis.addElemento( "'222810200'" );
        contasContabeis.addElemento( "'222830000'" );
        contasContabeis.addElemento( "'222840000'" );
        contasContabeis.addElemento( "'222850000'" );
        contasContabeis.addElemento( "'222910100'" );
        contasContabeis.addElemento( "'222910200'" );
        contasContabeis.addElemento( "'223110101'" );
        contasContabeis.addElemento( "'223110102'" );
        contasContabeis.addElemento( "'223110103'" );
        contasContabeis.addElemento( "'223110199'" );
        contasContabeis.addElemento( "'223210101'" );
        contasContabeis.addElemento( "'223210102'" );
        contasContabeis.addElemento( "'223210103'" );
        contasContabeis.addElemento( "'223210199'" );
        // This list and the default list have only 228920100 in common among their 2289 codes, so
        // the result for a 2289 account depends on which branch ran.
        contasContabeis.addElemento( "'228910201'" );
        contasContabeis.addElemento( "'228910202'" );
        contasContabeis.addElemento( "'228910300'" );
        contasContabeis.addElemento( "'228919901'" );
        contasContabeis.addElemento( "'228919902'" );
        contasContabeis.addElemento( "'228919903'" );
        contasContabeis.addElemento( "'228919905'" );
        contasContabeis.addElemento( "'228919906'" );
        contasContabeis.addElemento( "'228920100'" );
        // From here the codes start with 8. exportar treats them exactly like the others; none of
        // them starts with one of the four prefixes used in the column choice, so entries under
        // them always read the first column pair.
        contasContabeis.addElemento( "'811110101'" );
        contasContabeis.addElemento( "'811110102'" );
        contasContabeis.addElemento( "'811110103'" );
        contasContabeis.addElemento( "'811110104'" );
        contasContabeis.addElemento( "'811110105'" );
        contasContabeis.addElemento( "'811110106'" );
        contasContabeis.addElemento( "'811110107'" );
        contasContabeis.addElemento( "'811110108'" );
        contasContabeis.addElemento( "'811110109'" );
        contasContabeis.addElemento( "'811110110'" );
        contasContabeis.addElemento( "'811110111'" );
        contasContabeis.addElemento( "'811110112'" );
        contasContabeis.addElemento( "'811110113'" );
        contasContabeis.addElemento( "'811110114'" );
        contasContabeis.addElemento( "'811110115'" );
        contasContabeis.addElemento( "'811110116'" );
        contasContabeis.addElemento( "'811110198'" );
        contasContabeis.addElemento( "'811110199'" );
        contasContabeis.addElemento( "'811110201'" );
        contasContabeis.addElemento( "'811110202'" );
        contasContabeis.addElemento( "'811110203'" );
        contasContabeis.addElemento( "'811110204'" );
        contasContabeis.addElemento( "'811110205'" );
        contasContabeis.addElemento( "'811110206'" );
        contasContabeis.addElemento( "'811110207'" );
        contasContabeis.addElemento( "'811110208'" );
        contasContabeis.addElemento( "'811110209'" );
        contasContabeis.addElemento( "'811110210'" );
        contasContabeis.addElemento( "'811110211'" );
        contasContabeis.addElemento( "'811110212'" );
        contasContabeis.addElemento( "'811110213'" );
        contasContabeis.addElemento( "'811110214'" );
        contasContabeis.addElemento( "'811110215'" );
        contasContabeis.addElemento( "'811110216'" );
        contasContabeis.addElemento( "'811110298'" );
        contasContabeis.addElemento( "'811110299'" );
        contasContabeis.addElemento( "'811110301'" );
        contasContabeis.addElemento( "'811110302'" );
        contasContabeis.addElemento( "'811110303'" );
        contasContabeis.addElemento( "'811110304'" );
        contasContabeis.addElemento( "'811110305'" );
        contasContabeis.addElemento( "'811110306'" );
        contasContabeis.addElemento( "'811110398'" );
        contasContabeis.addElemento( "'811110399'" );
        contasContabeis.addElemento( "'811110401'" );
        contasContabeis.addElemento( "'811110402'" );
        contasContabeis.addElemento( "'811110403'" );
        contasContabeis.addElemento( "'811110404'" );
        contasContabeis.addElemento( "'811110405'" );
        contasContabeis.addElemento( "'811110406'" );
        contasContabeis.addElemento( "'811110498'" );
        contasContabeis.addElemento( "'811110499'" );
        contasContabeis.addElemento( "'811210101'" );
        contasContabeis.addElemento( "'811210104'" );
        contasContabeis.addElemento( "'811219901'" );
        contasContabeis.addElemento( "'811219904'" );
        contasContabeis.addElemento( "'811319901'" );
        contasContabeis.addElemento( "'811319902'" );
        contasContabeis.addElemento( "'811319903'" );
        contasContabeis.addElemento( "'812110101'" );
        contasContabeis.addElemento( "'812110103'" );
        contasContabeis.addElemento( "'812110104'" );
        contasContabeis.addElemento( "'812110106'" );
        contasContabeis.addElemento( "'812110107'" );
        contasContabeis.addElemento( "'812110109'" );
        contasContabeis.addElemento( "'812110110'" );
        contasContabeis.addElemento( "'812110112'" );
        contasContabeis.addElemento( "'812110113'" );
        contasContabeis.addElemento( "'812110115'" );
        contasContabeis.addElemento( "'812110116'" );
        contasContabeis.addElemento( "'812110118'" );
        contasContabeis.addElemento( "'812110119'" );
        contasContabeis.addElemento( "'812110121'" );
        contasContabeis.addElemento( "'812110201'" );
        contasContabeis.addElemento( "'812110203'" );
        contasContabeis.addElemento( "'812110204'" );
        contasContabeis.addElemento( "'812110206'" );
        contasContabeis.addElemento( "'812110207'" );
        contasContabeis.addElemento( "'812110209'" );
        contasContabeis.addElemento( "'812110210'" );
        contasContabeis.addElemento( "'812110212'" );
        contasContabeis.addElemento( "'812110213'" );
        contasContabeis.addElemento( "'812110215'" );
        contasContabeis.addElemento( "'812110216'" );
        contasContabeis.addElemento( "'812110218'" );
        contasContabeis.addElemento( "'812110219'" );
        contasContabeis.addElemento( "'812110221'" );
        contasContabeis.addElemento( "'812110301'" );
        contasContabeis.addElemento( "'812110303'" );
        contasContabeis.addElemento( "'812110304'" );
        contasContabeis.addElemento( "'812110306'" );
        contasContabeis.addElemento( "'812110307'" );
        contasContabeis.addElemento( "'812110309'" );
        contasContabeis.addElemento( "'812110310'" );
        contasContabeis.addElemento( "'812110312'" );
        contasContabeis.addElemento( "'812110401'" );
        contasContabeis.addElemento( "'812110403'" );
        contasContabeis.addElemento( "'812110404'" );
        contasContabeis.addElemento( "'812110406'" );
        contasContabeis.addElemento( "'812110407'" );
        contasContabeis.addElemento( "'812110409'" );
        contasContabeis.addElemento( "'812110410'" );
        contasContabeis.addElemento( "'812110412'" );
        contasContabeis.addElemento( "'812210101'" );
        contasContabeis.addElemento( "'812210104'" );
        contasContabeis.addElemento( "'812219901'" );
        contasContabeis.addElemento( "'812219904'" );
        // The 851 codes appear only in this list; the default list starts this run at 852100000.
        contasContabeis.addElemento( "'851100000'" );
        contasContabeis.addElemento( "'851200000'" );
        contasContabeis.addElemento( "'852100000'" );
        contasContabeis.addElemento( "'852200000'" );
        contasContabeis.addElemento( "'852300000'" );
        contasContabeis.addElemento( "'852400000'" );
        contasContabeis.addElemento( "'852500000'" );
        contasContabeis.addElemento( "'852600000'" );
        contasContabeis.addElemento( "'853100000'" );
        // This list ends with 894 codes, while the default list has 895 codes in their place; the
        // two lists share none of these.
        contasContabeis.addElemento( "'894220101'" );
        contasContabeis.addElemento( "'894220102'" );
        contasContabeis.addElemento( "'894220103'" );
        contasContabeis.addElemento( "'894220104'" );
        contasContabeis.addElemento( "'894220201'" );
        contasContabeis.addElemento( "'894220202'" );
        contasContabeis.addElemento( "'894220203'" );
        contasContabeis.addElemento( "'894220204'" );
        contasContabeis.addElemento( "'894220301'" );
        contasContabeis.addElemento( "'894220302'" );
        contasContabeis.addElemento( "'894220303'" );
        contasContabeis.addElemento( "'894220304'" );
        contasContabeis.addElemento( "'894710000'" );
        contasContabeis.addElemento( "'894720000'" );
        contasContabeis.addElemento( "'894730000'" );
        contasContabeis.addElemento( "'894740000'" );
        contasContabeis.addElemento( "'894810000'" );
        contasContabeis.addElemento( "'894820000'" );
        }
        else
        {

            // Default list, used when Global.exercicio is not above 2017 and id_exercicio is
            // outside 2016 to 2017. It overlaps the previous list heavily but is not a superset.
            // It adds, for example, the 81112 to 81115 and 81212 to 81215 runs and the 892 codes,
            // and it lacks the 114 codes and 218810101.
            contasContabeis.addElemento( "'112410101'" );
            contasContabeis.addElemento( "'112410201'" );
            contasContabeis.addElemento( "'112410301'" );
            contasContabeis.addElemento( "'112410302'" );
            contasContabeis.addElemento( "'112410701'" );
            contasContabeis.addElemento( "'112410702'" );
            contasContabeis.addElemento( "'112410703'" );
            contasContabeis.addElemento( "'112410704'" );
            contasContabeis.addElemento( "'112420101'" );
            contasContabeis.addElemento( "'112420201'" );
            contasContabeis.addElemento( "'112420301'" );
            contasContabeis.addElemento( "'112420302'" );
            contasContabeis.addElemento( "'112420701'" );
            contasContabeis.addElemento( "'112420702'" );
            contasContabeis.addElemento( "'112420703'" );
            contasContabeis.addElemento( "'112420704'" );
            contasContabeis.addElemento( "'112430101'" );
            contasContabeis.addElemento( "'112430201'" );
            contasContabeis.addElemento( "'112430301'" );
            contasContabeis.addElemento( "'112430302'" );
            contasContabeis.addElemento( "'112430701'" );
            contasContabeis.addElemento( "'112430702'" );
            contasContabeis.addElemento( "'112430703'" );
            contasContabeis.addElemento( "'112430704'" );
            contasContabeis.addElemento( "'112440101'" );
            contasContabeis.addElemento( "'112440201'" );
            contasContabeis.addElemento( "'112440301'" );
            contasContabeis.addElemento( "'112440302'" );
            contasContabeis.addElemento( "'112440701'" );
            contasContabeis.addElemento( "'112440702'" );
            contasContabeis.addElemento( "'112440703'" );
            contasContabeis.addElemento( "'112440704'" );
            contasContabeis.addElemento( "'112440801'" );
            contasContabeis.addElemento( "'112440802'" );
            contasContabeis.addElemento( "'112450101'" );
            contasContabeis.addElemento( "'112450201'" );
            contasContabeis.addElemento( "'112450301'" );
            contasContabeis.addElemento( "'112450302'" );
            contasContabeis.addElemento( "'112450701'" );
            contasContabeis.addElemento( "'112450702'" );
            contasContabeis.addElemento( "'112450703'" );
            contasContabeis.addElemento( "'112450704'" );
            contasContabeis.addElemento( "'112450801'" );
            contasContabeis.addElemento( "'112450802'" );
            contasContabeis.addElemento( "'113110101'" );
            contasContabeis.addElemento( "'113110102'" );
            contasContabeis.addElemento( "'113110103'" );
            contasContabeis.addElemento( "'113110104'" );
            contasContabeis.addElemento( "'113110105'" );
            contasContabeis.addElemento( "'113110111'" );
            contasContabeis.addElemento( "'113110112'" );
            contasContabeis.addElemento( "'113110113'" );
            contasContabeis.addElemento( "'113110114'" );
            contasContabeis.addElemento( "'113110115'" );
            contasContabeis.addElemento( "'113110198'" );
            contasContabeis.addElemento( "'113110199'" );
            contasContabeis.addElemento( "'113110200'" );
            contasContabeis.addElemento( "'113110300'" );
            contasContabeis.addElemento( "'113110400'" );
            contasContabeis.addElemento( "'113119900'" );
            contasContabeis.addElemento( "'113310100'" );
            // The 11341 run here is split into finer codes, while the previous list holds only
            // 113410100, 113410200 and 113410300. A movement on 113410100 therefore matches only
            // under the previous list, and one on 113410101 only under this one.
            contasContabeis.addElemento( "'113410101'" );
            contasContabeis.addElemento( "'113410102'" );
            contasContabeis.addElemento( "'113410103'" );
            contasContabeis.addElemento( "'113410104'" );
            contasContabeis.addElemento( "'113410105'" );
            contasContabeis.addElemento( "'113410106'" );
            contasContabeis.addElemento( "'113410107'" );
            contasContabeis.addElemento( "'113410108'" );
            contasContabeis.addElemento( "'113410109'" );
            contasContabeis.addElemento( "'113410199'" );
            contasContabeis.addElemento( "'113410201'" );
            contasContabeis.addElemento( "'113410202'" );
            contasContabeis.addElemento( "'113410203'" );
            contasContabeis.addElemento( "'113410204'" );
            contasContabeis.addElemento( "'113410205'" );
            contasContabeis.addElemento( "'113410206'" );
            contasContabeis.addElemento( "'113410207'" );
            contasContabeis.addElemento( "'113410208'" );
            contasContabeis.addElemento( "'113410209'" );
            contasContabeis.addElemento( "'113410210'" );
            contasContabeis.addElemento( "'113410211'" );
            contasContabeis.addElemento( "'113410212'" );
            contasContabeis.addElemento( "'113410213'" );
            contasContabeis.addElemento( "'113410214'" );
            contasContabeis.addElemento( "'113410215'" );
            contasContabeis.addElemento( "'113410299'" );
            contasContabeis.addElemento( "'113410300'" );
            contasContabeis.addElemento( "'113510100'" );
            contasContabeis.addElemento( "'113510200'" );
            contasContabeis.addElemento( "'113510300'" );
            contasContabeis.addElemento( "'113519900'" );
            contasContabeis.addElemento( "'113810100'" );
            contasContabeis.addElemento( "'113810200'" );
            contasContabeis.addElemento( "'113810300'" );
            contasContabeis.addElemento( "'113810400'" );
            contasContabeis.addElemento( "'113810600'" );
            contasContabeis.addElemento( "'113810700'" );
            contasContabeis.addElemento( "'113810800'" );
            contasContabeis.addElemento( "'113810900'" );
            contasContabeis.addElemento( "'113811000'" );
            contasContabeis.addElemento( "'113811100'" );
            contasContabeis.addElemento( "'113811200'" );
            contasContabeis.addElemento( "'113811300'" );
            contasContabeis.addElemento( "'113811400'" );
            contasContabeis.addElemento( "'113811500'" );
            contasContabeis.addElemento( "'113811600'" );
            contasContabeis.addElemento( "'113811700'" );
            contasContabeis.addElemento( "'113811800'" );
            contasContabeis.addElemento( "'113812000'" );
            contasContabeis.addElemento( "'113812700'" );
            contasContabeis.addElemento( "'113812800'" );
            contasContabeis.addElemento( "'113812900'" );
            contasContabeis.addElemento( "'113813100'" );
            contasContabeis.addElemento( "'119110000'" );
            contasContabeis.addElemento( "'119210000'" );
            contasContabeis.addElemento( "'119310000'" );
            contasContabeis.addElemento( "'119410000'" );
            contasContabeis.addElemento( "'119510000'" );
            contasContabeis.addElemento( "'119610000'" );
            contasContabeis.addElemento( "'119710000'" );
            contasContabeis.addElemento( "'121110301'" );
            contasContabeis.addElemento( "'121110302'" );
            contasContabeis.addElemento( "'121110303'" );
            contasContabeis.addElemento( "'121110402'" );
            contasContabeis.addElemento( "'121120301'" );
            contasContabeis.addElemento( "'121120302'" );
            contasContabeis.addElemento( "'121120303'" );
            contasContabeis.addElemento( "'121120399'" );
            contasContabeis.addElemento( "'121130301'" );
            contasContabeis.addElemento( "'121130302'" );
            contasContabeis.addElemento( "'121130303'" );
            contasContabeis.addElemento( "'121130399'" );
            contasContabeis.addElemento( "'121140301'" );
            contasContabeis.addElemento( "'121140302'" );
            contasContabeis.addElemento( "'121140303'" );
            contasContabeis.addElemento( "'121140304'" );
            contasContabeis.addElemento( "'121140305'" );
            contasContabeis.addElemento( "'121140306'" );
            contasContabeis.addElemento( "'121140307'" );
            contasContabeis.addElemento( "'121140308'" );
            contasContabeis.addElemento( "'121140309'" );
            contasContabeis.addElemento( "'121140310'" );
            contasContabeis.addElemento( "'121150301'" );
            contasContabeis.addElemento( "'121150302'" );
            contasContabeis.addElemento( "'121150303'" );
            contasContabeis.addElemento( "'121150304'" );
            contasContabeis.addElemento( "'121150305'" );
            contasContabeis.addElemento( "'121150306'" );
            contasContabeis.addElemento( "'121150307'" );
            contasContabeis.addElemento( "'121150308'" );
            contasContabeis.addElemento( "'121150309'" );
            contasContabeis.addElemento( "'121150310'" );
            contasContabeis.addElemento( "'121210101'" );
            contasContabeis.addElemento( "'121210199'" );
            contasContabeis.addElemento( "'121210401'" );
            contasContabeis.addElemento( "'121210403'" );
            contasContabeis.addElemento( "'121210404'" );
            contasContabeis.addElemento( "'121210405'" );
            contasContabeis.addElemento( "'121210406'" );
            contasContabeis.addElemento( "'121210407'" );
            contasContabeis.addElemento( "'121210408'" );
            contasContabeis.addElemento( "'121210409'" );
            contasContabeis.addElemento( "'121210410'" );
            contasContabeis.addElemento( "'121210499'" );
            contasContabeis.addElemento( "'121210501'" );
            contasContabeis.addElemento( "'121210502'" );
            contasContabeis.addElemento( "'121210503'" );
            contasContabeis.addElemento( "'121210504'" );
            contasContabeis.addElemento( "'121210505'" );
            contasContabeis.addElemento( "'121210506'" );
            contasContabeis.addElemento( "'121210507'" );
            contasContabeis.addElemento( "'121210508'" );
            contasContabeis.addElemento( "'121210509'" );
            contasContabeis.addElemento( "'121210510'" );
            contasContabeis.addElemento( "'121210511'" );
            contasContabeis.addElemento( "'121210512'" );
            contasContabeis.addElemento( "'121210513'" );
            contasContabeis.addElemento( "'121210514'" );
            contasContabeis.addElemento( "'121210515'" );
            contasContabeis.addElemento( "'121210599'" );
            contasContabeis.addElemento( "'121210601'" );
            contasContabeis.addElemento( "'121210602'" );
            contasContabeis.addElemento( "'121210603'" );
            contasContabeis.addElemento( "'121210604'" );
            contasContabeis.addElemento( "'121210605'" );
            contasContabeis.addElemento( "'121210606'" );
            contasContabeis.addElemento( "'121210607'" );
            contasContabeis.addElemento( "'121210699'" );
            contasContabeis.addElemento( "'121210700'" );
            contasContabeis.addElemento( "'121219801'" );
            contasContabeis.addElemento( "'121219802'" );
            contasContabeis.addElemento( "'121219803'" );
            contasContabeis.addElemento( "'121219804'" );
            contasContabeis.addElemento( "'121219805'" );
            contasContabeis.addElemento( "'121219806'" );
            contasContabeis.addElemento( "'121219807'" );
            contasContabeis.addElemento( "'121219899'" );
            contasContabeis.addElemento( "'121220100'" );
            contasContabeis.addElemento( "'121220200'" );
            contasContabeis.addElemento( "'121230100'" );
            contasContabeis.addElemento( "'121230200'" );
            contasContabeis.addElemento( "'121240100'" );
            contasContabeis.addElemento( "'121240200'" );
            contasContabeis.addElemento( "'121250100'" );
            contasContabeis.addElemento( "'121250200'" );
            contasContabeis.addElemento( "'121910100'" );
            contasContabeis.addElemento( "'121910200'" );
            contasContabeis.addElemento( "'121910300'" );
            contasContabeis.addElemento( "'121910400'" );
            contasContabeis.addElemento( "'121910500'" );
            contasContabeis.addElemento( "'121910600'" );
            contasContabeis.addElemento( "'121910700'" );
            contasContabeis.addElemento( "'121919900'" );
            contasContabeis.addElemento( "'122110101'" );
            contasContabeis.addElemento( "'122110102'" );
            contasContabeis.addElemento( "'122110103'" );
            contasContabeis.addElemento( "'122110104'" );
            contasContabeis.addElemento( "'122110105'" );
            contasContabeis.addElemento( "'122110106'" );
            contasContabeis.addElemento( "'122110107'" );
            contasContabeis.addElemento( "'122110108'" );
            contasContabeis.addElemento( "'122110109'" );
            contasContabeis.addElemento( "'122110195'" );
            contasContabeis.addElemento( "'122110196'" );
            contasContabeis.addElemento( "'122110201'" );
            contasContabeis.addElemento( "'122110203'" );
            contasContabeis.addElemento( "'122110205'" );
            contasContabeis.addElemento( "'122110206'" );
            contasContabeis.addElemento( "'122110299'" );
            contasContabeis.addElemento( "'122120101'" );
            contasContabeis.addElemento( "'122120102'" );
            contasContabeis.addElemento( "'122120103'" );
            contasContabeis.addElemento( "'122120104'" );
            contasContabeis.addElemento( "'122120105'" );
            contasContabeis.addElemento( "'122120106'" );
            contasContabeis.addElemento( "'122120107'" );
            contasContabeis.addElemento( "'122120108'" );
            contasContabeis.addElemento( "'122120109'" );
            contasContabeis.addElemento( "'122120195'" );
            contasContabeis.addElemento( "'122120196'" );
            contasContabeis.addElemento( "'122120199'" );
            contasContabeis.addElemento( "'122120201'" );
            contasContabeis.addElemento( "'122120203'" );
            contasContabeis.addElemento( "'122120205'" );
            contasContabeis.addElemento( "'122120206'" );
            contasContabeis.addElemento( "'122120299'" );
            contasContabeis.addElemento( "'122130101'" );
            contasContabeis.addElemento( "'122130102'" );
            contasContabeis.addElemento( "'122130103'" );
            contasContabeis.addElemento( "'122130104'" );
            contasContabeis.addElemento( "'122130105'" );
            contasContabeis.addElemento( "'122130106'" );
            contasContabeis.addElemento( "'122130107'" );
            contasContabeis.addElemento( "'122130108'" );
            contasContabeis.addElemento( "'122130109'" );
            contasContabeis.addElemento( "'122130195'" );
            contasContabeis.addElemento( "'122130196'" );
            contasContabeis.addElemento( "'122130199'" );
            contasContabeis.addElemento( "'122130201'" );
            contasContabeis.addElemento( "'122130203'" );
            contasContabeis.addElemento( "'122130205'" );
            contasContabeis.addElemento( "'122130206'" );
            contasContabeis.addElemento( "'122130299'" );
            contasContabeis.addElemento( "'122140101'" );
            contasContabeis.addElemento( "'122140102'" );
            contasContabeis.addElemento( "'122140103'" );
            contasContabeis.addElemento( "'122140104'" );
            contasContabeis.addElemento( "'122140105'" );
            contasContabeis.addElemento( "'122140106'" );
            contasContabeis.addElemento( "'122140107'" );
            contasContabeis.addElemento( "'122140108'" );
            contasContabeis.addElemento( "'122140109'" );
            contasContabeis.addElemento( "'122140195'" );
            contasContabeis.addElemento( "'122140196'" );
            contasContabeis.addElemento( "'122140199'" );
            contasContabeis.addElemento( "'122140201'" );
            contasContabeis.addElemento( "'122140203'" );
            contasContabeis.addElemento( "'122140205'" );
            contasContabeis.addElemento( "'122140206'" );
            contasContabeis.addElemento( "'122140299'" );
            contasContabeis.addElemento( "'122150101'" );
            contasContabeis.addElemento( "'122150102'" );
            contasContabeis.addElemento( "'122150103'" );
            contasContabeis.addElemento( "'122150104'" );
            contasContabeis.addElemento( "'122150105'" );
            contasContabeis.addElemento( "'122150106'" );
            contasContabeis.addElemento( "'122150107'" );
            contasContabeis.addElemento( "'122150108'" );
            contasContabeis.addElemento( "'122150109'" );
            contasContabeis.addElemento( "'122150195'" );
            contasContabeis.addElemento( "'122150196'" );
            contasContabeis.addElemento( "'122150199'" );
            contasContabeis.addElemento( "'122150201'" );
            contasContabeis.addElemento( "'122150203'" );
            contasContabeis.addElemento( "'122150205'" );
            contasContabeis.addElemento( "'122150206'" );
            contasContabeis.addElemento( "'122150299'" );
            // Unlike the previous list, this one has no 211 code outside the 21142 and 21143 runs,
            // so 211110106 is filtered out here.
            contasContabeis.addElemento( "'211429901'" );
            contasContabeis.addElemento( "'211429902'" );
            contasContabeis.addElemento( "'211430701'" );
            contasContabeis.addElemento( "'211430702'" );
            contasContabeis.addElemento( "'211439801'" );
            contasContabeis.addElemento( "'211439802'" );
            contasContabeis.addElemento( "'212110101'" );
            contasContabeis.addElemento( "'212110111'" );
            contasContabeis.addElemento( "'212110113'" );
            contasContabeis.addElemento( "'212110198'" );
            contasContabeis.addElemento( "'212110201'" );
            contasContabeis.addElemento( "'212110211'" );
            contasContabeis.addElemento( "'212110213'" );
            contasContabeis.addElemento( "'212110298'" );
            contasContabeis.addElemento( "'212110301'" );
            contasContabeis.addElemento( "'212110302'" );
            contasContabeis.addElemento( "'212110400'" );
            contasContabeis.addElemento( "'212120101'" );
            contasContabeis.addElemento( "'212120111'" );
            contasContabeis.addElemento( "'212120201'" );
            contasContabeis.addElemento( "'212120211'" );
            contasContabeis.addElemento( "'212129901'" );
            contasContabeis.addElemento( "'212129902'" );
            contasContabeis.addElemento( "'212130101'" );
            contasContabeis.addElemento( "'212130111'" );
            contasContabeis.addElemento( "'212130113'" );
            contasContabeis.addElemento( "'212130198'" );
            contasContabeis.addElemento( "'212130201'" );
            contasContabeis.addElemento( "'212130205'" );
            contasContabeis.addElemento( "'212130211'" );
            contasContabeis.addElemento( "'212130212'" );
            contasContabeis.addElemento( "'212130213'" );
            contasContabeis.addElemento( "'212130298'" );
            contasContabeis.addElemento( "'212139901'" );
            contasContabeis.addElemento( "'212139902'" );
            contasContabeis.addElemento( "'212140101'" );
            contasContabeis.addElemento( "'212140111'" );
            contasContabeis.addElemento( "'212140113'" );
            contasContabeis.addElemento( "'212140198'" );
            contasContabeis.addElemento( "'212140201'" );
            contasContabeis.addElemento( "'212140205'" );
            contasContabeis.addElemento( "'212140211'" );
            contasContabeis.addElemento( "'212140212'" );
            contasContabeis.addElemento( "'212140213'" );
            contasContabeis.addElemento( "'212140298'" );
            contasContabeis.addElemento( "'212140301'" );
            contasContabeis.addElemento( "'212140302'" );
            contasContabeis.addElemento( "'212150101'" );
            contasContabeis.addElemento( "'212150111'" );
            contasContabeis.addElemento( "'212150113'" );
            contasContabeis.addElemento( "'212150198'" );
            contasContabeis.addElemento( "'212150201'" );
            contasContabeis.addElemento( "'212150205'" );
            contasContabeis.addElemento( "'212150211'" );
            contasContabeis.addElemento( "'212150212'" );
            contasContabeis.addElemento( "'212150213'" );
            contasContabeis.addElemento( "'212150298'" );
            contasContabeis.addElemento( "'212150301'" );
            contasContabeis.addElemento( "'212150302'" );
            contasContabeis.addElemento( "'212210101'" );
            contasContabeis.addElemento( "'212210102'" );
            contasContabeis.addElemento( "'212210201'" );
            contasContabeis.addElemento( "'212210202'" );
            contasContabeis.addElemento( "'212210301'" );
            contasContabeis.addElemento( "'212210302'" );
            contasContabeis.addElemento( "'212310101'" );
            contasContabeis.addElemento( "'212310102'" );
            contasContabeis.addElemento( "'212310103'" );
            contasContabeis.addElemento( "'212310109'" );
            contasContabeis.addElemento( "'212310111'" );
            contasContabeis.addElemento( "'212310112'" );
            contasContabeis.addElemento( "'212310113'" );
            contasContabeis.addElemento( "'212310198'" );
            contasContabeis.addElemento( "'212310200'" );
            contasContabeis.addElemento( "'212311200'" );
            contasContabeis.addElemento( "'212330101'" );
            contasContabeis.addElemento( "'212330102'" );
            contasContabeis.addElemento( "'212330103'" );
            contasContabeis.addElemento( "'212330109'" );
            contasContabeis.addElemento( "'212330111'" );
            contasContabeis.addElemento( "'212330112'" );
            contasContabeis.addElemento( "'212330113'" );
            contasContabeis.addElemento( "'212330198'" );
            contasContabeis.addElemento( "'212330200'" );
            contasContabeis.addElemento( "'212331200'" );
            contasContabeis.addElemento( "'212340101'" );
            contasContabeis.addElemento( "'212340102'" );
            contasContabeis.addElemento( "'212340103'" );
            contasContabeis.addElemento( "'212340109'" );
            contasContabeis.addElemento( "'212340111'" );
            contasContabeis.addElemento( "'212340112'" );
            contasContabeis.addElemento( "'212340113'" );
            contasContabeis.addElemento( "'212340198'" );
            contasContabeis.addElemento( "'212340200'" );
            contasContabeis.addElemento( "'212341200'" );
            contasContabeis.addElemento( "'212350101'" );
            contasContabeis.addElemento( "'212350102'" );
            contasContabeis.addElemento( "'212410101'" );
            contasContabeis.addElemento( "'212410102'" );
            contasContabeis.addElemento( "'212410111'" );
            contasContabeis.addElemento( "'212410112'" );
            contasContabeis.addElemento( "'212410201'" );
            contasContabeis.addElemento( "'212410202'" );
            contasContabeis.addElemento( "'212510100'" );
            contasContabeis.addElemento( "'212510200'" );
            contasContabeis.addElemento( "'212510300'" );
            contasContabeis.addElemento( "'212510400'" );
            contasContabeis.addElemento( "'212511100'" );
            contasContabeis.addElemento( "'212511200'" );
            contasContabeis.addElemento( "'212511300'" );
            contasContabeis.addElemento( "'212511400'" );
            contasContabeis.addElemento( "'212530100'" );
            contasContabeis.addElemento( "'212530200'" );
            contasContabeis.addElemento( "'212530300'" );
            contasContabeis.addElemento( "'212530400'" );
            contasContabeis.addElemento( "'212531100'" );
            contasContabeis.addElemento( "'212531200'" );
            contasContabeis.addElemento( "'212531300'" );
            contasContabeis.addElemento( "'212531400'" );
            contasContabeis.addElemento( "'212540100'" );
            contasContabeis.addElemento( "'212540200'" );
            contasContabeis.addElemento( "'212540300'" );
            contasContabeis.addElemento( "'212540400'" );
            contasContabeis.addElemento( "'212541100'" );
            contasContabeis.addElemento( "'212541200'" );
            contasContabeis.addElemento( "'212541300'" );
            contasContabeis.addElemento( "'212541400'" );
            contasContabeis.addElemento( "'212550100'" );
            contasContabeis.addElemento( "'212551100'" );
            contasContabeis.addElemento( "'212610100'" );
            contasContabeis.addElemento( "'212610200'" );
            contasContabeis.addElemento( "'212610300'" );
            contasContabeis.addElemento( "'212610400'" );
            contasContabeis.addElemento( "'212611100'" );
            contasContabeis.addElemento( "'212611200'" );
            contasContabeis.addElemento( "'212611300'" );
            contasContabeis.addElemento( "'212611400'" );
            contasContabeis.addElemento( "'213110101'" );
            contasContabeis.addElemento( "'213110102'" );
            contasContabeis.addElemento( "'213110103'" );
            contasContabeis.addElemento( "'213110109'" );
            contasContabeis.addElemento( "'213110111'" );
            contasContabeis.addElemento( "'213110112'" );
            contasContabeis.addElemento( "'213110113'" );
            contasContabeis.addElemento( "'213110199'" );
            contasContabeis.addElemento( "'213110301'" );
            contasContabeis.addElemento( "'213110311'" );
            contasContabeis.addElemento( "'213210101'" );
            contasContabeis.addElemento( "'213210102'" );
            contasContabeis.addElemento( "'213210103'" );
            contasContabeis.addElemento( "'213210109'" );
            contasContabeis.addElemento( "'213210111'" );
            contasContabeis.addElemento( "'213210112'" );
            contasContabeis.addElemento( "'213210113'" );
            contasContabeis.addElemento( "'213210199'" );
            contasContabeis.addElemento( "'213210201'" );
            contasContabeis.addElemento( "'213210202'" );
            contasContabeis.addElemento( "'213210203'" );
            contasContabeis.addElemento( "'213210209'" );
            contasContabeis.addElemento( "'213210211'" );
            contasContabeis.addElemento( "'213210212'" );
            contasContabeis.addElemento( "'213210213'" );
            contasContabeis.addElemento( "'213210299'" );

            // These two 2181 codes replace the single 218110000 of the previous list; an account
            // must match one of them exactly to be exported.
            contasContabeis.addElemento( "'218110100'" );
            contasContabeis.addElemento( "'218110200'" );
            contasContabeis.addElemento( "'218810103'" );
            contasContabeis.addElemento( "'218810105'" );
            contasContabeis.addElemento( "'218810111'" );
            contasContabeis.addElemento( "'218810113'" );
            contasContabeis.addElemento( "'218810114'" );
            contasContabeis.addElemento( "'218810115'" );
            contasContabeis.addElemento( "'218810199'" );
            contasContabeis.addElemento( "'218810200'" );
            contasContabeis.addElemento( "'218810301'" );
            contasContabeis.addElemento( "'218810302'" );
            contasContabeis.addElemento( "'218810401'" );
            contasContabeis.addElemento( "'218810402'" );
            contasContabeis.addElemento( "'218810403'" );
            contasContabeis.addElemento( "'218810404'" );
            contasContabeis.addElemento( "'218810405'" );
            contasContabeis.addElemento( "'218810499'" );
            contasContabeis.addElemento( "'218819900'" );
            contasContabeis.addElemento( "'218910101'" );
            contasContabeis.addElemento( "'218910102'" );
            contasContabeis.addElemento( "'218910104'" );
            contasContabeis.addElemento( "'218910111'" );
            contasContabeis.addElemento( "'218910112'" );
            contasContabeis.addElemento( "'218910114'" );
            contasContabeis.addElemento( "'218910200'" );
            contasContabeis.addElemento( "'218910300'" );
            contasContabeis.addElemento( "'218910501'" );
            contasContabeis.addElemento( "'218910511'" );
            contasContabeis.addElemento( "'218910901'" );
            contasContabeis.addElemento( "'218910911'" );
            contasContabeis.addElemento( "'218911000'" );
            contasContabeis.addElemento( "'218911100'" );
            contasContabeis.addElemento( "'218911200'" );
            contasContabeis.addElemento( "'218911300'" );
            contasContabeis.addElemento( "'218911400'" );
            contasContabeis.addElemento( "'218911500'" );
            contasContabeis.addElemento( "'218912200'" );
            contasContabeis.addElemento( "'218912300'" );
            contasContabeis.addElemento( "'218913000'" );
            contasContabeis.addElemento( "'218913100'" );
            contasContabeis.addElemento( "'218913200'" );
            contasContabeis.addElemento( "'218913300'" );
            contasContabeis.addElemento( "'218913400'" );
            contasContabeis.addElemento( "'218913500'" );
            contasContabeis.addElemento( "'218920100'" );
            contasContabeis.addElemento( "'218920200'" );
            contasContabeis.addElemento( "'221429900'" );
            contasContabeis.addElemento( "'221439900'" );
            contasContabeis.addElemento( "'221449900'" );
            contasContabeis.addElemento( "'221459900'" );
            contasContabeis.addElemento( "'222110101'" );
            contasContabeis.addElemento( "'222110102'" );
            contasContabeis.addElemento( "'222110198'" );
            contasContabeis.addElemento( "'222110298'" );
            contasContabeis.addElemento( "'222110301'" );
            contasContabeis.addElemento( "'222110302'" );
            contasContabeis.addElemento( "'222120100'" );
            contasContabeis.addElemento( "'222120201'" );
            contasContabeis.addElemento( "'222129901'" );
            contasContabeis.addElemento( "'222129902'" );
            contasContabeis.addElemento( "'222130101'" );
            contasContabeis.addElemento( "'222130102'" );
            contasContabeis.addElemento( "'222130198'" );
            contasContabeis.addElemento( "'222130298'" );
            contasContabeis.addElemento( "'222130501'" );
            contasContabeis.addElemento( "'222139901'" );
            contasContabeis.addElemento( "'222139902'" );
            contasContabeis.addElemento( "'222140101'" );
            contasContabeis.addElemento( "'222140102'" );
            contasContabeis.addElemento( "'222140198'" );
            contasContabeis.addElemento( "'222140298'" );
            contasContabeis.addElemento( "'222140301'" );
            contasContabeis.addElemento( "'222140302'" );
            contasContabeis.addElemento( "'222150101'" );
            contasContabeis.addElemento( "'222150102'" );
            contasContabeis.addElemento( "'222150198'" );
            contasContabeis.addElemento( "'222150298'" );
            contasContabeis.addElemento( "'222150301'" );
            contasContabeis.addElemento( "'222150302'" );
            contasContabeis.addElemento( "'222210101'" );
            contasContabeis.addElemento( "'222210102'" );
            contasContabeis.addElemento( "'222210201'" );
            contasContabeis.addElemento( "'222210202'" );
            contasContabeis.addElemento( "'222210301'" );
            contasContabeis.addElemento( "'222210302'" );
            contasContabeis.addElemento( "'222310101'" );
            contasContabeis.addElemento( "'222310102'" );
            contasContabeis.addElemento( "'222310103'" );
            contasContabeis.addElemento( "'222310198'" );
            contasContabeis.addElemento( "'222310200'" );
            contasContabeis.addElemento( "'222330100'" );
            contasContabeis.addElemento( "'222330200'" );
            contasContabeis.addElemento( "'222330300'" );
            contasContabeis.addElemento( "'222340100'" );
            contasContabeis.addElemento( "'222340200'" );
            contasContabeis.addElemento( "'222340300'" );
            contasContabeis.addElemento( "'222350000'" );
            contasContabeis.addElemento( "'222410101'" );
            contasContabeis.addElemento( "'222410102'" );
            contasContabeis.addElemento( "'222410200'" );
            contasContabeis.addElemento( "'222510101'" );
            contasContabeis.addElemento( "'222510102'" );
            contasContabeis.addElemento( "'222510201'" );
            contasContabeis.addElemento( "'222510202'" );
            contasContabeis.addElemento( "'222510301'" );
            contasContabeis.addElemento( "'222510302'" );
            contasContabeis.addElemento( "'222510401'" );
            contasContabeis.addElemento( "'222510402'" );
            contasContabeis.addElemento( "'222530100'" );
            contasContabeis.addElemento( "'222530200'" );
            contasContabeis.addElemento( "'222540100'" );
            contasContabeis.addElemento( "'222540200'" );
            contasContabeis.addElemento( "'222550000'" );
            contasContabeis.addElemento( "'222610101'" );
            contasContabeis.addElemento( "'222610102'" );
            contasContabeis.addElemento( "'222610201'" );
            contasContabeis.addElemento( "'222610202'" );
            contasContabeis.addElemento( "'222610301'" );
            contasContabeis.addElemento( "'222610302'" );
            contasContabeis.addElemento( "'222610401'" );
            contasContabeis.addElemento( "'222610402'" );
            contasContabeis.addElemento( "'222810100'" );
            contasContabeis.addElemento( "'222810200'" );
            contasContabeis.addElemento( "'222811100'" );
            contasContabeis.addElemento( "'222811200'" );
            contasContabeis.addElemento( "'222830000'" );
            contasContabeis.addElemento( "'222840000'" );
            contasContabeis.addElemento( "'222850000'" );
            contasContabeis.addElemento( "'222910100'" );
            contasContabeis.addElemento( "'222910200'" );
            contasContabeis.addElemento( "'222911100'" );
            contasContabeis.addElemento( "'222911200'" );
            contasContabeis.addElemento( "'223110101'" );
            contasContabeis.addElemento( "'223110102'" );
            contasContabeis.addElemento( "'223110103'" );
            contasContabeis.addElemento( "'223110199'" );
            contasContabeis.addElemento( "'223111001'" );
            contasContabeis.addElemento( "'223111002'" );
            contasContabeis.addElemento( "'223111003'" );
            contasContabeis.addElemento( "'223111099'" );
            contasContabeis.addElemento( "'223210101'" );
            contasContabeis.addElemento( "'223210102'" );
            contasContabeis.addElemento( "'223210103'" );
            contasContabeis.addElemento( "'223210199'" );
            contasContabeis.addElemento( "'223210201'" );
            contasContabeis.addElemento( "'223210202'" );
            contasContabeis.addElemento( "'223210203'" );
            contasContabeis.addElemento( "'223210299'" );

            // The ten 2289 codes accepted by this list. Only 228920100 is also in the previous
            // list.
            contasContabeis.addElemento( "'228910100'" );
            contasContabeis.addElemento( "'228910200'" );
            contasContabeis.addElemento( "'228920100'" );
            contasContabeis.addElemento( "'228920200'" );
            contasContabeis.addElemento( "'228930100'" );
            contasContabeis.addElemento( "'228930200'" );
            contasContabeis.addElemento( "'228940100'" );
            contasContabeis.addElemento( "'228940200'" );
            contasContabeis.addElemento( "'228950100'" );
            contasContabeis.addElemento( "'228950200'" );

            contasContabeis.addElemento( "'811110101'" );
            contasContabeis.addElemento( "'811110102'" );
            contasContabeis.addElemento( "'811110103'" );
            contasContabeis.addElemento( "'811110104'" );
            contasContabeis.addElemento( "'811110105'" );
            contasContabeis.addElemento( "'811110106'" );
            contasContabeis.addElemento( "'811110107'" );
            contasContabeis.addElemento( "'811110108'" );
            contasContabeis.addElemento( "'811110109'" );
            contasContabeis.addElemento( "'811110110'" );
            contasContabeis.addElemento( "'811110111'" );
            contasContabeis.addElemento( "'811110112'" );
            contasContabeis.addElemento( "'811110113'" );
            contasContabeis.addElemento( "'811110114'" );
            contasContabeis.addElemento( "'811110115'" );
            contasContabeis.addElemento( "'811110116'" );
            contasContabeis.addElemento( "'811110198'" );
            contasContabeis.addElemento( "'811110199'" );
            contasContabeis.addElemento( "'811110201'" );
            contasContabeis.addElemento( "'811110202'" );
            contasContabeis.addElemento( "'811110203'" );
            contasContabeis.addElemento( "'811110204'" );
            contasContabeis.addElemento( "'811110205'" );
            contasContabeis.addElemento( "'811110206'" );
            contasContabeis.addElemento( "'811110207'" );
            contasContabeis.addElemento( "'811110208'" );
            contasContabeis.addElemento( "'811110209'" );
            contasContabeis.addElemento( "'811110210'" );
            contasContabeis.addElemento( "'811110211'" );
            contasContabeis.addElemento( "'811110212'" );
            contasContabeis.addElemento( "'811110213'" );
            contasContabeis.addElemento( "'811110214'" );
            contasContabeis.addElemento( "'811110215'" );
            contasContabeis.addElemento( "'811110216'" );
            contasContabeis.addElemento( "'811110298'" );
            contasContabeis.addElemento( "'811110299'" );
            contasContabeis.addElemento( "'811110301'" );
            contasContabeis.addElemento( "'811110302'" );
            contasContabeis.addElemento( "'811110303'" );
            contasContabeis.addElemento( "'811110304'" );
            contasContabeis.addElemento( "'811110305'" );
            contasContabeis.addElemento( "'811110306'" );
            contasContabeis.addElemento( "'811110398'" );
            contasContabeis.addElemento( "'811110399'" );
            contasContabeis.addElemento( "'811110401'" );
            contasContabeis.addElemento( "'811110402'" );
            contasContabeis.addElemento( "'811110403'" );
            contasContabeis.addElemento( "'811110404'" );
            contasContabeis.addElemento( "'811110405'" );
            contasContabeis.addElemento( "'811110406'" );
            contasContabeis.addElemento( "'811110498'" );
            contasContabeis.addElemento( "'811110499'" );

            // The 81112 to 81115 runs repeat the endings of the 81111 run above. Adding a new
            // ending means adding it to each run where it applies, because nothing derives these
            // codes from one another.
            contasContabeis.addElemento( "'811120101'" );
            contasContabeis.addElemento( "'811120102'" );
            contasContabeis.addElemento( "'811120103'" );
            contasContabeis.addElemento( "'811120104'" );
            contasContabeis.addElemento( "'811120105'" );
            contasContabeis.addElemento( "'811120106'" );
            contasContabeis.addElemento( "'811120107'" );
            contasContabeis.addElemento( "'811120108'" );
            contasContabeis.addElemento( "'811120109'" );
            contasContabeis.addElemento( "'811120110'" );
            contasContabeis.addElemento( "'811120111'" );
            contasContabeis.addElemento( "'811120112'" );
            contasContabeis.addElemento( "'811120113'" );
            contasContabeis.addElemento( "'811120114'" );
            contasContabeis.addElemento( "'811120115'" );
            contasContabeis.addElemento( "'811120116'" );
            contasContabeis.addElemento( "'811120198'" );
            contasContabeis.addElemento( "'811120199'" );
            contasContabeis.addElemento( "'811120201'" );
            contasContabeis.addElemento( "'811120202'" );
            contasContabeis.addElemento( "'811120203'" );
            contasContabeis.addElemento( "'811120204'" );
            contasContabeis.addElemento( "'811120205'" );
            contasContabeis.addElemento( "'811120206'" );
            contasContabeis.addElemento( "'811120207'" );
            contasContabeis.addElemento( "'811120208'" );
            contasContabeis.addElemento( "'811120209'" );
            contasContabeis.addElemento( "'811120210'" );
            contasContabeis.addElemento( "'811120211'" );
            contasContabeis.addElemento( "'811120212'" );
            contasContabeis.addElemento( "'811120213'" );
            contasContabeis.addElemento( "'811120214'" );
            contasContabeis.addElemento( "'811120215'" );
            contasContabeis.addElemento( "'811120216'" );
            contasContabeis.addElemento( "'811120298'" );
            contasContabeis.addElemento( "'811120299'" );
            contasContabeis.addElemento( "'811120301'" );
            contasContabeis.addElemento( "'811120302'" );
            contasContabeis.addElemento( "'811120303'" );
            contasContabeis.addElemento( "'811120304'" );
            contasContabeis.addElemento( "'811120305'" );
            contasContabeis.addElemento( "'811120306'" );
            contasContabeis.addElemento( "'811120398'" );
            contasContabeis.addElemento( "'811120399'" );
            contasContabeis.addElemento( "'811120401'" );
            contasContabeis.addElemento( "'811120402'" );
            contasContabeis.addElemento( "'811120403'" );
            contasContabeis.addElemento( "'811120404'" );
            contasContabeis.addElemento( "'811120405'" );
            contasContabeis.addElemento( "'811120406'" );
            contasContabeis.addElemento( "'811120498'" );
            contasContabeis.addElemento( "'811120499'" );

            contasContabeis.addElemento( "'811130101'" );
            contasContabeis.addElemento( "'811130102'" );
            contasContabeis.addElemento( "'811130103'" );
            contasContabeis.addElemento( "'811130104'" );
            contasContabeis.addElemento( "'811130105'" );
            contasContabeis.addElemento( "'811130106'" );
            contasContabeis.addElemento( "'811130107'" );
            contasContabeis.addElemento( "'811130108'" );
            contasContabeis.addElemento( "'811130109'" );
            contasContabeis.addElemento( "'811130110'" );
            contasContabeis.addElemento( "'811130111'" );
            contasContabeis.addElemento( "'811130112'" );
            contasContabeis.addElemento( "'811130113'" );
            contasContabeis.addElemento( "'811130114'" );
            contasContabeis.addElemento( "'811130115'" );
            contasContabeis.addElemento( "'811130116'" );
            contasContabeis.addElemento( "'811130198'" );
            contasContabeis.addElemento( "'811130199'" );
            contasContabeis.addElemento( "'811130201'" );
            contasContabeis.addElemento( "'811130202'" );
            contasContabeis.addElemento( "'811130203'" );
            contasContabeis.addElemento( "'811130204'" );
            contasContabeis.addElemento( "'811130205'" );
            contasContabeis.addElemento( "'811130206'" );
            contasContabeis.addElemento( "'811130207'" );
            contasContabeis.addElemento( "'811130208'" );
            contasContabeis.addElemento( "'811130209'" );
            contasContabeis.addElemento( "'811130210'" );
            contasContabeis.addElemento( "'811130211'" );
            contasContabeis.addElemento( "'811130212'" );
            contasContabeis.addElemento( "'811130213'" );
            contasContabeis.addElemento( "'811130214'" );
            contasContabeis.addElemento( "'811130215'" );
            contasContabeis.addElemento( "'811130216'" );
            contasContabeis.addElemento( "'811130298'" );
            contasContabeis.addElemento( "'811130299'" );
            contasContabeis.addElemento( "'811130301'" );
            contasContabeis.addElemento( "'811130302'" );
            contasContabeis.addElemento( "'811130303'" );
            contasContabeis.addElemento( "'811130304'" );
            contasContabeis.addElemento( "'811130305'" );
            contasContabeis.addElemento( "'811130306'" );
            contasContabeis.addElemento( "'811130398'" );
            contasContabeis.addElemento( "'811130399'" );
            contasContabeis.addElemento( "'811130401'" );
            contasContabeis.addElemento( "'811130402'" );
            contasContabeis.addElemento( "'811130403'" );
            contasContabeis.addElemento( "'811130404'" );
            contasContabeis.addElemento( "'811130405'" );
            contasContabeis.addElemento( "'811130406'" );
            contasContabeis.addElemento( "'811130498'" );
            contasContabeis.addElemento( "'811130499'" );

            contasContabeis.addElemento( "'811140101'" );
            contasContabeis.addElemento( "'811140102'" );
            contasContabeis.addElemento( "'811140103'" );
            contasContabeis.addElemento( "'811140104'" );
            contasContabeis.addElemento( "'811140105'" );
            contasContabeis.addElemento( "'811140106'" );
            contasContabeis.addElemento( "'811140107'" );
            contasContabeis.addElemento( "'811140108'" );
            contasContabeis.addElemento( "'811140109'" );
            contasContabeis.addElemento( "'811140110'" );
            contasContabeis.addElemento( "'811140111'" );
            contasContabeis.addElemento( "'811140112'" );
            contasContabeis.addElemento( "'811140113'" );
            contasContabeis.addElemento( "'811140114'" );
            contasContabeis.addElemento( "'811140115'" );
            contasContabeis.addElemento( "'811140116'" );
            contasContabeis.addElemento( "'811140198'" );
            contasContabeis.addElemento( "'811140199'" );
            contasContabeis.addElemento( "'811140201'" );
            contasContabeis.addElemento( "'811140202'" );
            contasContabeis.addElemento( "'811140203'" );
            contasContabeis.addElemento( "'811140204'" );
            contasContabeis.addElemento( "'811140205'" );
            contasContabeis.addElemento( "'811140206'" );
            contasContabeis.addElemento( "'811140207'" );
            contasContabeis.addElemento( "'811140208'" );
            contasContabeis.addElemento( "'811140209'" );
            contasContabeis.addElemento( "'811140210'" );
            contasContabeis.addElemento( "'811140211'" );
            contasContabeis.addElemento( "'811140212'" );
            contasContabeis.addElemento( "'811140213'" );
            contasContabeis.addElemento( "'811140214'" );
            contasContabeis.addElemento( "'811140215'" );
            contasContabeis.addElemento( "'811140216'" );
            contasContabeis.addElemento( "'811140298'" );
            contasContabeis.addElemento( "'811140299'" );
            contasContabeis.addElemento( "'811140301'" );
            contasContabeis.addElemento( "'811140302'" );
            contasContabeis.addElemento( "'811140303'" );
            contasContabeis.addElemento( "'811140304'" );
            contasContabeis.addElemento( "'811140305'" );
            contasContabeis.addElemento( "'811140306'" );
            contasContabeis.addElemento( "'811140398'" );
            contasContabeis.addElemento( "'811140399'" );
            contasContabeis.addElemento( "'811140401'" );
            contasContabeis.addElemento( "'811140402'" );
            contasContabeis.addElemento( "'811140403'" );
            contasContabeis.addElemento( "'811140404'" );
            contasContabeis.addElemento( "'811140405'" );
            contasContabeis.addElemento( "'811140406'" );
            contasContabeis.addElemento( "'811140498'" );
            contasContabeis.addElemento( "'811140499'" );

            contasContabeis.addElemento( "'811150101'" );
            contasContabeis.addElemento( "'811150102'" );
            contasContabeis.addElemento( "'811150103'" );
            contasContabeis.addElemento( "'811150104'" );
            contasContabeis.addElemento( "'811150105'" );
            contasContabeis.addElemento( "'811150106'" );
            contasContabeis.addElemento( "'811150107'" );
            contasContabeis.addElemento( "'811150108'" );
            contasContabeis.addElemento( "'811150109'" );
            contasContabeis.addElemento( "'811150110'" );
            contasContabeis.addElemento( "'811150111'" );
            contasContabeis.addElemento( "'811150112'" );
            contasContabeis.addElemento( "'811150113'" );
            contasContabeis.addElemento( "'811150114'" );
            contasContabeis.addElemento( "'811150115'" );
            contasContabeis.addElemento( "'811150116'" );
            contasContabeis.addElemento( "'811150198'" );
            contasContabeis.addElemento( "'811150199'" );
            contasContabeis.addElemento( "'811150201'" );
            contasContabeis.addElemento( "'811150202'" );
            contasContabeis.addElemento( "'811150203'" );
            contasContabeis.addElemento( "'811150204'" );
            contasContabeis.addElemento( "'811150205'" );
            contasContabeis.addElemento( "'811150206'" );
            contasContabeis.addElemento( "'811150207'" );
            contasContabeis.addElemento( "'811150208'" );
            contasContabeis.addElemento( "'811150209'" );
            contasContabeis.addElemento( "'811150210'" );
            contasContabeis.addElemento( "'811150211'" );
            contasContabeis.addElemento( "'811150212'" );
            contasContabeis.addElemento( "'811150213'" );
            contasContabeis.addElemento( "'811150214'" );
            contasContabeis.addElemento( "'811150215'" );
            contasContabeis.addElemento( "'811150216'" );
            contasContabeis.addElemento( "'811150298'" );
            contasContabeis.addElemento( "'811150299'" );
            contasContabeis.addElemento( "'811150301'" );
            contasContabeis.addElemento( "'811150302'" );
            contasContabeis.addElemento( "'811150303'" );
            contasContabeis.addElemento( "'811150304'" );
            contasContabeis.addElemento( "'811150305'" );
            contasContabeis.addElemento( "'811150306'" );
            contasContabeis.addElemento( "'811150398'" );
            contasContabeis.addElemento( "'811150399'" );
            contasContabeis.addElemento( "'811150401'" );
            contasContabeis.addElemento( "'811150402'" );
            contasContabeis.addElemento( "'811150403'" );
            contasContabeis.addElemento( "'811150404'" );
            contasContabeis.addElemento( "'811150405'" );
            contasContabeis.addElemento( "'811150406'" );
            contasContabeis.addElemento( "'811150498'" );
            contasContabeis.addElemento( "'811150499'" );

            contasContabeis.addElemento( "'811210101'" );
            contasContabeis.addElemento( "'811210104'" );
            contasContabeis.addElemento( "'811219901'" );
            contasContabeis.addElemento( "'811219904'" );
            contasContabeis.addElemento( "'811319901'" );
            contasContabeis.addElemento( "'811319902'" );
            contasContabeis.addElemento( "'811319903'" );

            // The 8121 run ends here in 122 and 123 suffixes for the first group, which the
            // previous list does not contain.
            contasContabeis.addElemento( "'812110101'" );
            contasContabeis.addElemento( "'812110103'" );
            contasContabeis.addElemento( "'812110104'" );
            contasContabeis.addElemento( "'812110106'" );
            contasContabeis.addElemento( "'812110107'" );
            contasContabeis.addElemento( "'812110109'" );
            contasContabeis.addElemento( "'812110110'" );
            contasContabeis.addElemento( "'812110112'" );
            contasContabeis.addElemento( "'812110113'" );
            contasContabeis.addElemento( "'812110115'" );
            contasContabeis.addElemento( "'812110116'" );
            contasContabeis.addElemento( "'812110118'" );
            contasContabeis.addElemento( "'812110119'" );
            contasContabeis.addElemento( "'812110121'" );
            contasContabeis.addElemento( "'812110122'" );
            contasContabeis.addElemento( "'812110123'" );
            contasContabeis.addElemento( "'812110201'" );
            contasContabeis.addElemento( "'812110203'" );
            contasContabeis.addElemento( "'812110204'" );
            contasContabeis.addElemento( "'812110206'" );
            contasContabeis.addElemento( "'812110207'" );
            contasContabeis.addElemento( "'812110209'" );
            contasContabeis.addElemento( "'812110210'" );
            contasContabeis.addElemento( "'812110212'" );
            contasContabeis.addElemento( "'812110213'" );
            contasContabeis.addElemento( "'812110215'" );
            contasContabeis.addElemento( "'812110216'" );
            contasContabeis.addElemento( "'812110218'" );
            contasContabeis.addElemento( "'812110219'" );
            contasContabeis.addElemento( "'812110221'" );
            contasContabeis.addElemento( "'812110301'" );
            contasContabeis.addElemento( "'812110303'" );
            contasContabeis.addElemento( "'812110304'" );
            contasContabeis.addElemento( "'812110306'" );
            contasContabeis.addElemento( "'812110307'" );
            contasContabeis.addElemento( "'812110309'" );
            contasContabeis.addElemento( "'812110310'" );
            contasContabeis.addElemento( "'812110312'" );
            contasContabeis.addElemento( "'812110401'" );
            contasContabeis.addElemento( "'812110403'" );
            contasContabeis.addElemento( "'812110404'" );
            contasContabeis.addElemento( "'812110406'" );
            contasContabeis.addElemento( "'812110407'" );
            contasContabeis.addElemento( "'812110409'" );
            contasContabeis.addElemento( "'812110410'" );
            contasContabeis.addElemento( "'812110412'" );

            contasContabeis.addElemento( "'812120101'" );
            contasContabeis.addElemento( "'812120103'" );
            contasContabeis.addElemento( "'812120104'" );
            contasContabeis.addElemento( "'812120106'" );
            contasContabeis.addElemento( "'812120107'" );
            contasContabeis.addElemento( "'812120109'" );
            contasContabeis.addElemento( "'812120110'" );
            contasContabeis.addElemento( "'812120112'" );
            contasContabeis.addElemento( "'812120113'" );
            contasContabeis.addElemento( "'812120115'" );
            contasContabeis.addElemento( "'812120116'" );
            contasContabeis.addElemento( "'812120118'" );
            contasContabeis.addElemento( "'812120119'" );
            contasContabeis.addElemento( "'812120121'" );
            contasContabeis.addElemento( "'812120122'" );
            contasContabeis.addElemento( "'812120123'" );
            contasContabeis.addElemento( "'812120201'" );
            contasContabeis.addElemento( "'812120203'" );
            contasContabeis.addElemento( "'812120204'" );
            contasContabeis.addElemento( "'812120206'" );
            contasContabeis.addElemento( "'812120207'" );
            contasContabeis.addElemento( "'812120209'" );
            contasContabeis.addElemento( "'812120210'" );
            contasContabeis.addElemento( "'812120212'" );
            contasContabeis.addElemento( "'812120213'" );
            contasContabeis.addElemento( "'812120215'" );
            contasContabeis.addElemento( "'812120216'" );
            contasContabeis.addElemento( "'812120218'" );
            contasContabeis.addElemento( "'812120219'" );
            contasContabeis.addElemento( "'812120221'" );
            contasContabeis.addElemento( "'812120301'" );
            contasContabeis.addElemento( "'812120303'" );
            contasContabeis.addElemento( "'812120304'" );
            contasContabeis.addElemento( "'812120306'" );
            contasContabeis.addElemento( "'812120307'" );
            contasContabeis.addElemento( "'812120309'" );
            contasContabeis.addElemento( "'812120310'" );
            contasContabeis.addElemento( "'812120312'" );
            contasContabeis.addElemento( "'812120401'" );
            contasContabeis.addElemento( "'812120403'" );
            contasContabeis.addElemento( "'812120404'" );
            contasContabeis.addElemento( "'812120406'" );
            contasContabeis.addElemento( "'812120407'" );
            contasContabeis.addElemento( "'812120409'" );
            contasContabeis.addElemento( "'812120410'" );
            contasContabeis.addElemento( "'812120412'" );

            contasContabeis.addElemento( "'812130101'" );
            contasContabeis.addElemento( "'812130103'" );
            contasContabeis.addElemento( "'812130104'" );
            contasContabeis.addElemento( "'812130106'" );
            contasContabeis.addElemento( "'812130107'" );
            contasContabeis.addElemento( "'812130109'" );
            contasContabeis.addElemento( "'812130110'" );
            contasContabeis.addElemento( "'812130112'" );
            contasContabeis.addElemento( "'812130113'" );
            contasContabeis.addElemento( "'812130115'" );
            contasContabeis.addElemento( "'812130116'" );
            contasContabeis.addElemento( "'812130118'" );
            contasContabeis.addElemento( "'812130119'" );
            contasContabeis.addElemento( "'812130121'" );
            contasContabeis.addElemento( "'812130122'" );
            contasContabeis.addElemento( "'812130123'" );
            contasContabeis.addElemento( "'812130201'" );
            contasContabeis.addElemento( "'812130203'" );
            contasContabeis.addElemento( "'812130204'" );
            contasContabeis.addElemento( "'812130206'" );
            contasContabeis.addElemento( "'812130207'" );
            contasContabeis.addElemento( "'812130209'" );
            contasContabeis.addElemento( "'812130210'" );
            contasContabeis.addElemento( "'812130212'" );
            contasContabeis.addElemento( "'812130213'" );
            contasContabeis.addElemento( "'812130215'" );
            contasContabeis.addElemento( "'812130216'" );
            contasContabeis.addElemento( "'812130218'" );
            contasContabeis.addElemento( "'812130219'" );
            contasContabeis.addElemento( "'812130221'" );
            contasContabeis.addElemento( "'812130301'" );
            contasContabeis.addElemento( "'812130303'" );
            contasContabeis.addElemento( "'812130304'" );
            contasContabeis.addElemento( "'812130306'" );
            contasContabeis.addElemento( "'812130307'" );
            contasContabeis.addElemento( "'812130309'" );
            contasContabeis.addElemento( "'812130310'" );
            contasContabeis.addElemento( "'812130312'" );
            contasContabeis.addElemento( "'812130401'" );
            contasContabeis.addElemento( "'812130403'" );
            contasContabeis.addElemento( "'812130404'" );
            contasContabeis.addElemento( "'812130406'" );
            contasContabeis.addElemento( "'812130407'" );
            contasContabeis.addElemento( "'812130409'" );
            contasContabeis.addElemento( "'812130410'" );
            contasContabeis.addElemento( "'812130412'" );

            contasContabeis.addElemento( "'812140101'" );
            contasContabeis.addElemento( "'812140103'" );
            contasContabeis.addElemento( "'812140104'" );
            contasContabeis.addElemento( "'812140106'" );
            contasContabeis.addElemento( "'812140107'" );
            contasContabeis.addElemento( "'812140109'" );
            contasContabeis.addElemento( "'812140110'" );
            contasContabeis.addElemento( "'812140112'" );
            contasContabeis.addElemento( "'812140113'" );
            contasContabeis.addElemento( "'812140115'" );
            contasContabeis.addElemento( "'812140116'" );
            contasContabeis.addElemento( "'812140118'" );
            contasContabeis.addElemento( "'812140119'" );
            contasContabeis.addElemento( "'812140121'" );
            contasContabeis.addElemento( "'812140122'" );
            contasContabeis.addElemento( "'812140123'" );
            contasContabeis.addElemento( "'812140201'" );
            contasContabeis.addElemento( "'812140203'" );
            contasContabeis.addElemento( "'812140204'" );
            contasContabeis.addElemento( "'812140206'" );
            contasContabeis.addElemento( "'812140207'" );
            contasContabeis.addElemento( "'812140209'" );
            contasContabeis.addElemento( "'812140210'" );
            contasContabeis.addElemento( "'812140212'" );
            contasContabeis.addElemento( "'812140213'" );
            contasContabeis.addElemento( "'812140215'" );
            contasContabeis.addElemento( "'812140216'" );
            contasContabeis.addElemento( "'812140218'" );
            contasContabeis.addElemento( "'812140219'" );
            contasContabeis.addElemento( "'812140221'" );
            contasContabeis.addElemento( "'812140301'" );
            contasContabeis.addElemento( "'812140303'" );
            contasContabeis.addElemento( "'812140304'" );
            contasContabeis.addElemento( "'812140306'" );
            contasContabeis.addElemento( "'812140307'" );
            contasContabeis.addElemento( "'812140309'" );
            contasContabeis.addElemento( "'812140310'" );
            contasContabeis.addElemento( "'812140312'" );
            contasContabeis.addElemento( "'812140401'" );
            contasContabeis.addElemento( "'812140403'" );
            contasContabeis.addElemento( "'812140404'" );
            contasContabeis.addElemento( "'812140406'" );
            contasContabeis.addElemento( "'812140407'" );
            contasContabeis.addElemento( "'812140409'" );
            contasContabeis.addElemento( "'812140410'" );
            contasContabeis.addElemento( "'812140412'" );

            contasContabeis.addElemento( "'812150101'" );
            contasContabeis.addElemento( "'812150103'" );
            contasContabeis.addElemento( "'812150104'" );
            contasContabeis.addElemento( "'812150106'" );
            contasContabeis.addElemento( "'812150107'" );
            contasContabeis.addElemento( "'812150109'" );
            contasContabeis.addElemento( "'812150110'" );
            contasContabeis.addElemento( "'812150112'" );
            contasContabeis.addElemento( "'812150113'" );
            contasContabeis.addElemento( "'812150115'" );
            contasContabeis.addElemento( "'812150116'" );
            contasContabeis.addElemento( "'812150118'" );
            contasContabeis.addElemento( "'812150119'" );
            contasContabeis.addElemento( "'812150121'" );
            contasContabeis.addElemento( "'812150122'" );
            contasContabeis.addElemento( "'812150123'" );
            contasContabeis.addElemento( "'812150201'" );
            contasContabeis.addElemento( "'812150203'" );
            contasContabeis.addElemento( "'812150204'" );
            contasContabeis.addElemento( "'812150206'" );
            contasContabeis.addElemento( "'812150207'" );
            contasContabeis.addElemento( "'812150209'" );
            contasContabeis.addElemento( "'812150210'" );
            contasContabeis.addElemento( "'812150212'" );
            contasContabeis.addElemento( "'812150213'" );
            contasContabeis.addElemento( "'812150215'" );
            contasContabeis.addElemento( "'812150216'" );
            contasContabeis.addElemento( "'812150218'" );
            contasContabeis.addElemento( "'812150219'" );
            contasContabeis.addElemento( "'812150221'" );
            contasContabeis.addElemento( "'812150301'" );
            contasContabeis.addElemento( "'812150303'" );
            contasContabeis.addElemento( "'812150304'" );
            contasContabeis.addElemento( "'812150306'" );
            contasContabeis.addElemento( "'812150307'" );
            contasContabeis.addElemento( "'812150309'" );
            contasContabeis.addElemento( "'812150310'" );
            contasContabeis.addElemento( "'812150312'" );
            contasContabeis.addElemento( "'812150401'" );
            contasContabeis.addElemento( "'812150403'" );
            contasContabeis.addElemento( "'812150404'" );
            contasContabeis.addElemento( "'812150406'" );
            contasContabeis.addElemento( "'812150407'" );
            contasContabeis.addElemento( "'812150409'" );
            contasContabeis.addElemento( "'812150410'" );
            contasContabeis.addElemento( "'812150412'" );

            contasContabeis.addElemento( "'812210101'" );
            contasContabeis.addElemento( "'812210104'" );
            contasContabeis.addElemento( "'812219901'" );
            contasContabeis.addElemento( "'812219904'" );

            contasContabeis.addElemento( "'852100000'" );
            contasContabeis.addElemento( "'852200000'" );
            contasContabeis.addElemento( "'852300000'" );
            contasContabeis.addElemento( "'852400000'" );
            contasContabeis.addElemento( "'852500000'" );
            contasContabeis.addElemento( "'852600000'" );
            contasContabeis.addElemento( "'853100000'" );

            // The 891 and 892 codes exist only in this list; with the previous list, movements on
            // these accounts are never fetched.
            contasContabeis.addElemento( "'891290000'" );
            contasContabeis.addElemento( "'892100000'" );
            contasContabeis.addElemento( "'892200000'" );
            contasContabeis.addElemento( "'892300000'" );
            contasContabeis.addElemento( "'892400000'" );
            contasContabeis.addElemento( "'892500000'" );
            contasContabeis.addElemento( "'892600000'" );
            contasContabeis.addElemento( "'892700000'" );
            contasContabeis.addElemento( "'892800000'" );                
            contasContabeis.addElemento( "'892910100'" );
            contasContabeis.addElemento( "'892910200'" );
            contasContabeis.addElemento( "'892910400'" );
            contasContabeis.addElemento( "'892910500'" );
            contasContabeis.addElemento( "'892910600'" );

            // These 895 codes take the place of the 894 codes used by the previous list.
            contasContabeis.addElemento( "'895220101'" );
            contasContabeis.addElemento( "'895220102'" );
            contasContabeis.addElemento( "'895220201'" );
            contasContabeis.addElemento( "'895220202'" );
            contasContabeis.addElemento( "'895220301'" );
            contasContabeis.addElemento( "'895220302'" );
            contasContabeis.addElemento( "'895220401'" );
            contasContabeis.addElemento( "'895220402'" );

            contasContabeis.addElemento( "'895710000'" );
            contasContabeis.addElemento( "'895720000'" );
            contasContabeis.addElemento( "'895730000'" );
            contasContabeis.addElemento( "'895740000'" );
            contasContabeis.addElemento( "'895810000'" );
            contasContabeis.addElemento( "'895820000'" );
        }
    }

    /**
     * Runs one query, turns each qualifying movement side into a CredorFornecedor_ entry and
     * appends the merged entries to entradas. Entries already in entradas are neither read nor
     * merged with the new ones. Rejected row sides are logged and skipped, while an SQLException
     * from the query or the result set leaves the method.
     */
    public void exportar(List<syriria.contascorrentes.ContaCorrente> entradas) throws SQLException{
        
        // The codes are copied into a HashSet so that both account codes of every row can be
        // checked in constant time. The single quotes used for the SQL text are removed first, so
        // a row's account text must equal an unquoted element character for character.
        Set<String> contasset = new HashSet<>();
        
        // Without accounts there is nothing to filter by, so the method logs a warning and returns
        // before building the SQL, leaving entradas unchanged. Of the three branches of
        // iniciarContas, only the database lookup can leave the list empty.
        if (contasContabeis.size() == 0 )
        {
            // Logged with TipoItemLog.Atencao rather than Critico; the message names the conta
            // corrente number used in the lookup in iniciarContas.
            log.addLogItem("Conta Corrente", "Conta corrente 3 - CREDOR/FORNECEDOR/DEVEDOR não possui contas vinculadas!", TipoItemLog.Atencao );
            return;
        }    
        // Uses an index loop because Conjunto is read through size and getElementoAt.
        for(int i=0; i<contasContabeis.size(); i++){
            String s = contasContabeis.getElementoAt(i);
            // Every single quote is removed, so "'112410101'" becomes 112410101, the form in which
            // ID_PLANO_DEBITO and ID_PLANO_CREDITO are compared below.
            contasset.add(s.replace("'", ""));
        }
        // Maps getIdCorrente to the stored entry. The first entry for a key is stored itself and
        // later ones only give their movement to acumular, so the map ends with one entry per key.
        Map<String,ContaCorrente> credor_fornecedor = new HashMap<>();
        // Both supplier column pairs, CPF_CNPJ with ID_TIPO and CPF_CNPJ2 with ID_TIPO2, are
        // selected so each side of a movement can take its own. A row is fetched when either
        // account is listed, which is why each side is tested again in Java. orgaos and the
        // account set are written into the text; only the exercise and the month are bound.
        String sql = "select\n" +
                    "NATUREZA_DEBITO,\n" +
                    "NATUREZA_CREDITO,\n" +
                    "ID_TRIBUNAL,\n" +
                    "CPF_CNPJ,\n" +
                    "CPF_CNPJ2,\n" +
                    "ID_TIPO,\n" +
                    "ID_REGPLANO_DEBITO,\n" +
                    "ID_REGPLANO_CREDITO,\n" +
                    "ID_PLANO_DEBITO,\n" +
                    "ID_PLANO_CREDITO,\n" +
                    "MES,\n" +
                    "VALOR,\n" +
                    "TIPO,\n" +
                    "ID_LANCTO,\n" +
                    "ID_TIPO2\n" +
                    "from SYRIRIA_CREDOR_FORNECEDOR\n" +
                    "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ") and MES "
                    + ( calcularSaldoAnterior ? "<=" :"=" ) + " ?";
                      
          // Parameter 1 is the exercise and parameter 2 the month. With mes 5, the "<=" form
          // returns every row with MES up to 5 and the "=" form only rows with MES 5.
          PreparedStatement ps = transacao.prepareStatement(sql);
          // The exercise bound here is the id_exercicio given to the constructor.
          ps.setInt(1, id_exercicio); 
          // The month parameter is bound the same way in both forms; only the operator text before
          // it changes.
          ps.setInt(2, mes);
          // Read once, forward only, by the loop below; its statement is closed after the loop.
          ResultSet rs = ps.executeQuery();
          
          // Each row can yield up to two entries, one for its debit account and one for its credit
          // account, when both are in the set. A continue taken on the debit side ends the row, so
          // its credit side is then not examined.
          while (rs.next()){
             // Read as strings and matched by equality against the unquoted set, so the column
             // text must equal a listed code character for character.
             String id_debito = rs.getString("ID_PLANO_DEBITO");
             String id_credito = rs.getString("ID_PLANO_CREDITO");
             
             // Debit side: the entry is filed under the debit account. The other account only
             // decides the column pair and does not need to be in the set.
             if(contasset.contains(id_debito)){

                    // A new entry per row side. It reaches the map only on the success path; on
                    // every other path it is discarded.
                    CredorFornecedor_ cf = new CredorFornecedor_();                    
                    cf.setContaContabil(id_debito);
                    // ID_TRIBUNAL becomes the entry's entidade. The success path sets it again
                    // from the same column, so the value does not change.
                    cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                    
                    // Assigned in every branch below together with cpf_cnpj, so it is definitely
                    // assigned when the switch reads it.
                    int id_tipo;
                    String cpf_cnpj = null;
                            
                    // Picks the column pair for the debit entry. The prefixes 2188, 213, 211 and
                    // 1138 never overlap, so at most one test passes and their order does not
                    // matter. Across both sides the rule is the same: an entry filed under a 213,
                    // 211 or 1138 account whose other account starts with 2188 reads CPF_CNPJ2 and
                    // ID_TIPO2, and an entry filed under the 2188 account of such a pair reads
                    // CPF_CNPJ and ID_TIPO.
                    if ( ( id_credito.startsWith("213") )&&( id_debito.startsWith("2188") ))
                    {
                        // Example: debit 218810101 with credit 213110101 lands here, so the debit
                        // entry filed under the 2188 account takes CPF_CNPJ and ID_TIPO.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    else
                    if ( ( id_debito.startsWith("213") )&&( id_credito.startsWith("2188") ) )
                    {
                        // Example: debit 213110101 with credit 218810101 lands here, so the debit
                        // entry filed under the 213 account takes CPF_CNPJ2 and ID_TIPO2.
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }
                    else
                    if ( ( id_credito.startsWith("211") )&&( id_debito.startsWith("2188") ) )
                    {
                        // The same choice as for 213 credits; debit 218810101 with credit
                        // 211429901 gives the 2188 entry the first pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    else
                    if ( ( id_debito.startsWith("211") )&&( id_credito.startsWith("2188") ) )
                    {
                        // Debit 211429901 with credit 218810101 gives the 211 entry the second
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }
                    else
                    if (( id_credito.startsWith("1138") )&&( id_debito.startsWith("2188") ))
                    {
                        // Debit 218810101 with credit 113810100 gives the 2188 entry the first
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    else
                    if (( id_debito.startsWith("1138") )&&( id_credito.startsWith("2188") ))
                    {
                        // Debit 113810100 with credit 218810101 gives the 1138 entry the second
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }    
                    else
                    {
                        // Covers every pairing not listed above, for example debit 112410101 with
                        // credit 811110101, and always reads the first pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    // If the chosen pair has no document, the first pair is read instead. This
                    // matters only after a second-pair choice, since the other branches already
                    // read CPF_CNPJ. The type is replaced with the document, so both final values
                    // come from the same pair.
                    if (cpf_cnpj == null)
                    {
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");                        
                    }
                           
                    // Identifies the movement in log items; for ID_LANCTO 42 and TIPO E it reads
                    // "Id.: 42; Tipo: E".
                    String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
                    
                    // The type is tested as a string, because getInt returns 0 for SQL NULL and
                    // could not tell a missing type from zero. The test reads the ID_TIPO column
                    // even when the second pair was chosen. A row failing either test is logged as
                    // critical, and the continue skips the whole row, including its credit side.
                    if ( (rs.getString("ID_TIPO") == null)||( cpf_cnpj == null) ) {
                         log.addLogItem("Credor/Fornecedor - Conta: "+id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                         continue;
                    }
                    
                     if (cpf_cnpj == null)
                     {
                         log.addLogItem( "Credor/Fornecedor - Conta: "+id_debito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico );
                         continue;
                     }

                    // Stays false unless one of the three invalid-identification exceptions below
                    // is caught; an unchecked exception from these constructors is not caught here
                    // and leaves exportar.
                    boolean problemaId=false;
                    try 
                    {
                        // 1 = CNPJ, 2 = CPF, 3 = identificacao especial, 10 = identificacao especial do tipo 10
                        switch (id_tipo) {
                            case 1:
                                // Type 1 builds a CNPJ_ from the document. Its
                                // CNPJInvalidoException is caught below and turns into a logged,
                                // skipped row side.
                                cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                                break;
                            case 2:
                                // Type 2 builds a CPF_, whose CPFInvalidoException is handled the
                                // same way.
                                cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                                break;
                            case 3:
                                // Type 3 stores the document as a special identification without
                                // setting a type on it.
                                cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                                break;
                            case 10:
                                // Built as in type 3 and then given the type "10", so the only
                                // difference from type 3 is the type set on the object.
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                cf.getCredor().setIdentificacaoEspecial(identificacao);
                                break;
                            // Any value other than 1, 2, 3 and 10 lands here, including 0, which
                            // getInt gives for a NULL ID_TIPO2 when CPF_CNPJ2 holds a document.
                            // The generic inscription keeps the numeric type as given.
                            default:
                                cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                        }
                        problemaId = false;
                    } 
                    catch (CPF_.CPFInvalidoException ex) 
                    {
                        // Each of the three invalid-identification exceptions only sets the flag;
                        // the row side is dropped below and the export goes on with the next side
                        // or row.
                        problemaId = true;
                    }
                    catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                    {
                        problemaId = true;
                    } catch (CNPJ_.CNPJInvalidoException ex) {
                        problemaId = true;
                    }

                    if (problemaId) {

                        // The movement is recorded only in this log item; its value goes into no
                        // entry, so the exported totals exclude it.
                        log.addLogItem("Credor/Fornecedor - Conta: "+id_debito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    } 
                    else {

                        // Same column and value as set when the entry was created.
                        cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                    
                        // The two amounts handed to the movement; exactly one of them is the row's
                        // VALOR and the other is 0.
                        double vl;                            
                        double vl_inicial;
                        // movimento anterior ao mes requisitado é tratado como saldo inicial
                        vl = rs.getDouble("VALOR");
                        // Trace with mes 5 and VALOR 100: a row with MES 3 gives vl_inicial 100
                        // and vl 0, and a row with MES 5 gives vl_inicial 0 and vl 100. Rows below
                        // mes arrive only when calcularSaldoAnterior is set, so without it every
                        // amount is a period amount.
                        if (rs.getInt("MES") < mes) {
                            vl_inicial = vl;
                            vl = 0;
                        } else {
                            vl_inicial = 0;
                        }
                        
                        // The debit side puts vl_inicial and vl in the second and fourth value
                        // positions and 0 in the first and third, the reverse of the credit side.
                        // The last argument is true when NATUREZA_DEBITO is "C". Only a true
                        // result lets the entry be stored or folded in; a false result drops the
                        // row side without a log item.
                        if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {

                            // The key is read after the movement is set, from the finished entry.
                            // Example: two debit rows with the same key and period values 100 and
                            // 50 leave one stored entry, into which acumular folds the second
                            // movement.
                            syriria.contascorrentes.ContaCorrente cc = credor_fornecedor.get(cf.getIdCorrente());
                            // The first entry for a key is stored as the object itself, so later
                            // rows with the same key change this object's movement.
                            if (cc == null) {
                                credor_fornecedor.put(cf.getIdCorrente(), cf);
                            } else {
                                // Only the movement of the new entry is used; its other fields are
                                // discarded, and the stored entry keeps those of the first row for
                                // this key.
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                            }
                        }
                     }
                }
                // Credit side, tested on its own even when the debit side already produced an
                // entry, so a row with both accounts listed gives two entries filed under
                // different account codes.
                if(contasset.contains(id_credito)) {

                    // Built separately from the debit entry, so each side carries its own
                    // supplier, account and movement.
                    CredorFornecedor_ cf = new CredorFornecedor_();
                    // Reads the credit account column again; the value equals id_credito.
                    cf.setContaContabil(rs.getString("ID_PLANO_CREDITO"));                                        
                    cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                    int id_tipo;
                    String cpf_cnpj = null;
                            
                    // Mirror of the debit choice. Example: credit 213110101 with debit 218810101
                    // lands here, so the credit entry filed under the 213 account takes CPF_CNPJ2,
                    // while on the debit side the same row gave the 2188 entry CPF_CNPJ.
                    if ( ( id_credito.startsWith("213") )&&( id_debito.startsWith("2188") ))
                    {
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }
                    else
                    if ( ( id_debito.startsWith("213") )&&( id_credito.startsWith("2188") ) )
                    {
                        // Credit 218810101 with debit 213110101 gives the 2188 entry the first
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    else
                    if ( ( id_credito.startsWith("211") )&&( id_debito.startsWith("2188") ) )
                    {
                        // Credit 211429901 with debit 218810101 gives the 211 entry the second
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }
                    else
                    if ( ( id_debito.startsWith("211") )&&( id_credito.startsWith("2188") ) )
                    {
                        // Credit 218810101 with debit 211429901 gives the 2188 entry the first
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }
                    else
                    if (( id_credito.startsWith("1138") )&&( id_debito.startsWith("2188") ))
                    {
                        // Credit 113810100 with debit 218810101 gives the 1138 entry the second
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ2");
                        id_tipo = rs.getInt("ID_TIPO2");
                    }
                    else
                    if (( id_debito.startsWith("1138") )&&( id_credito.startsWith("2188") ))
                    {
                        // Credit 218810101 with debit 113810100 gives the 2188 entry the first
                        // pair.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    }    
                    else
                    {
                        // No pairing applies, so the first pair is used, as on the debit side.
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");
                    } 
                    // Same fallback as on the debit side: an empty second-pair document is
                    // replaced by the first pair's document and type together.
                    if (cpf_cnpj == null)
                    {
                        cpf_cnpj = rs.getString("CPF_CNPJ");
                        id_tipo = rs.getInt("ID_TIPO");                        
                    }
                    
                    // Built the same way as on the debit side; it is used only in log items.
                    String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");

                    // This side tests only the ID_TIPO column here; a missing document is reported
                    // by the next test with its own message. The continue ends the row, and since
                    // the credit side is the last step nothing more of the row is lost.
                    if (rs.getString("ID_TIPO") == null) {
                        log.addLogItem("Credor/Fornecedor - Conta: "+id_credito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico );
                        continue;
                    }
                    
                     // Reached when neither the chosen pair nor the fallback pair has a document;
                     // logged as critical with a message different from the type test, then the
                     // row is skipped.
                     if (cpf_cnpj == null)
                     {
                         log.addLogItem( "Credor/Fornecedor - Conta: "+id_credito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico );
                         continue;
                     }
                    
                    boolean problemaId=false;
                    try 
                    {
                        // The same type mapping as on the debit side. Changing one switch without
                        // the other would make the two entries of one movement identify suppliers
                        // differently.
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
                            case 10:
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                cf.getCredor().setIdentificacaoEspecial(identificacao);
                                break;
                                
                            default:
                                // As on the debit side, every type value not matched above, 0
                                // included, becomes a generic inscription keeping the number.
                                cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                        }
                        problemaId = false;
                    }
                    catch (CPF_.CPFInvalidoException ex) 
                    {
                        // The three invalid-identification exceptions are handled alike: the flag,
                        // not the exception type, decides below between logging and recording the
                        // value.
                        problemaId = true;
                    }
                    catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                    {
                        problemaId = true;
                    } catch (CNPJ_.CNPJInvalidoException ex) {
                        problemaId = true;
                    }

                    if (problemaId) {

                        // Logged under the credit account code; as on the debit side, the value
                        // goes into no entry.
                        log.addLogItem("Credor/Fornecedor - Conta: "+id_credito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico );
                    } else {
                        
                        // Same column and value as set when this entry was created.
                        cf.setEntidade( rs.getInt("ID_TRIBUNAL") );
                        double vl;
                        double vl_inicial;
                        // movimento anterior ao mes requisitado é tratado como saldo inicial
                        vl = rs.getDouble("VALOR");
                        // Same split as on the debit side: with mes 3 and calcularSaldoAnterior
                        // set, rows of months 1 and 2 give opening amounts and rows of month 3
                        // give period amounts.
                        if (rs.getInt("MES") < mes) {
                            vl_inicial = vl;
                            vl = 0;
                        } else {
                            vl_inicial = 0;
                        }
                        // The credit side passes vl_inicial and vl in the first and third
                        // positions and 0 in the second and fourth, and takes the last argument
                        // from NATUREZA_CREDITO being "C". A false result drops this side
                        // silently.
                        if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {

                            // Debit and credit entries share this map, so a credit entry whose key
                            // equals an earlier entry's key is folded into that stored entry,
                            // whichever side created it.
                            syriria.contascorrentes.ContaCorrente cc = credor_fornecedor.get(cf.getIdCorrente());
                            if (cc == null) {
                                credor_fornecedor.put(cf.getIdCorrente(), cf);
                            } else {
                                // As on the debit side, only the new entry's movement is kept; the
                                // stored entry keeps its own other fields.
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                            }
                        }
                    }
                }
        }     
          // Appends one entry per key in HashMap iteration order, which carries no meaning.
          // Rejected row sides and sides whose movement call returned false simply have no entry.
          entradas.addAll(credor_fornecedor.values());
          // Closing the statement that produced rs also closes rs under JDBC; the connection stays
          // open.
          rs.getStatement().close();
    }      
}
