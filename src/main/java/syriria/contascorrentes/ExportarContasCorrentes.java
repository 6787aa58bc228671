package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

import componente.Acesso;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.AntecipacaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.ContrapartidaVariacoesPatrimoniais_;
import syriria.contascorrentes.xml.Contratos_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.contascorrentes.xml.CronogramaDesembolsoMensal_;
import syriria.contascorrentes.xml.CronogramaTransferenciasFinanceiras_;
import syriria.contascorrentes.xml.CronogramaTransferenciasPrevidenciarias_;
import syriria.contascorrentes.xml.DespesaComLicitacao_;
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
import syriria.contascorrentes.xml.OrgaoConcessor_;
import syriria.contascorrentes.xml.OrgaoRecebedor_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.QuitacaoConvenios_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;
import syriria.contascorrentes.xml.TransferenciaPrevidenciaria_;
import syriria.contascorrentes.xml.UtilizadoAdiantamentos_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.DescritorContabil_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.NumeroConvenio_;
import syriria.ppl.xml.Numero_;
import com.thoughtworks.xstream.XStream;
import syriria.LogInterface;
import syriria.ppl.xml.MovimentoContabil_;
import componente.Util;
import contabil.TipoItemLog;
import contabil.Global;
import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.Date;
import java.util.Iterator;
import syriria.validar.ClassificacaoReceita;
import syriria.acerto.AcertoContabil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import syriria.contascontabeis.ExportarContasContabeis;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import java.io.FileNotFoundException;
import relatorio.syriria.RptContaCorrenteSyriria;

/**
 * Export built on ExportarSyririaAbstrato. Each instance keeps its own balance type, access object,
 * sub-version and map of exported accounts. The fields marked static, and the
 * isContaDeveEncerrarMes14 lookup, are shared by the whole class. Per-run data belongs in instance
 * fields; a value stored in one of the static fields outlives the instance that wrote it.
 */
@SuppressWarnings("deprecation")
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    /**
     * Stored exactly as passed to the constructor. No null check is made here, so a null value is
     * kept until it is used.
     */
    private TipoBalancete tipoBalancete;
    /**
     * Kept as given by the constructor with no null check. Any failure caused by a null value
     * appears only when the field is first used.
     */
    private Acesso acesso;
    /**
     * Keyed by CodigoContabil_, so lookups and duplicate detection depend on that type's equals
     * and hashCode. Two different key objects count as the same account only if those methods say
     * they are equal. Putting an equal key a second time replaces the earlier value instead of
     * adding an entry. The values are typed Object, so readers must cast them to whatever type was
     * stored. The constructor always creates this map, so it is never null on a constructed
     * instance.
     */
    private Map<CodigoContabil_, Object> mapContasExportadas;
    /**
     * Not set by the constructor, so it is null until something assigns it. Code that reads it
     * must not assume it has been filled.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Static, so one value is shared by every ExportarContasCorrentes in the same class loader
     * rather than held per export. A value left here by one export is still visible to the next
     * instance created, until something assigns it again. It starts as null.
     */
    private static DetalheMovimentoMensal_ errado;
    /**
     * Static like errado: shared across all instances and null until assigned. Changing it for one
     * export changes it for every other instance that reads it.
     */
    private static DetalheMovimentoMensal_ certo;
    /**
     * Static and shared by all instances. It is null until assigned, so code that iterates it or
     * calls contains on it needs it to be set first. Whatever list is stored here is the same
     * object for every export that reads it.
     */
    private static List<Integer> entidadesIgnorar;
    /**
     * Static, so all instances see the same value, and it is null until assigned. Two exports that
     * run one after another in the same JVM read whatever the earlier one left here unless it is
     * set again.
     */
    private static String id_orgao;
    /**
     * Static Integer rather than int: it is null until assigned, and unboxing it before then
     * throws NullPointerException. Every instance shares the one value.
     */
    private static Integer id_exercicio;
    /**
     * Static boolean, so it starts false and keeps the last value written by any instance. It is
     * not reset when a new ExportarContasCorrentes is constructed.
     */
    private static boolean anularEmpenhos;
    /**
     * Defaults to true for every new instance; it is an instance field, so changing it affects
     * only that export.
     */
    private boolean exibirDlg = true;
    /**
     * Raw Map with no type arguments: the compiler checks neither keys nor values, and every read
     * needs a cast that can fail at run time with ClassCastException. It is null until assigned,
     * because the constructor does not set it.
     */
    private Map mapaAnterior;
    /**
     * Never null after construction, because the constructor replaces a null argument with "A".
     */
    private String subver;

    /**
     * The arguments are only stored; nothing is queried or validated here, so constructing an
     * instance has no side effects beyond allocating the map. Of the arguments, only subver
     * receives a default. A null acesso or tipoBalancete is accepted and kept.
     */
    public ExportarContasCorrentes(Acesso acesso, TipoBalancete tipoBalancete, String subver) {
        this.tipoBalancete = tipoBalancete;
        this.acesso = acesso;
        this.subver = subver;
        // Only null is replaced. Any other value, including an empty or blank string, is kept
        // exactly as given. A caller who wants the default must therefore pass null, not "".
        if (this.subver == null) {
            // "A" is the value used whenever the caller supplies no sub-version. Changing it
            // changes the result of every construction that passes null.
            this.subver = "A";
        }
        // A new map is created for each instance, so accounts recorded by one export are never
        // seen by another, unlike the static fields above. HashMap is not synchronized: one
        // instance should not be filled from several threads at once without outside locking. Its
        // iteration order follows the hashes of the keys, not the order in which accounts were
        // added.
        mapContasExportadas = new HashMap<CodigoContabil_, Object>();
    }

    /**
     * Returns true only when contaContabil is one of the codes listed below, and false for every
     * other non-null string. It is static and reads no field, so it can be called without creating
     * an export, and its result never depends on the state of an instance. Callers must pass the
     * code as a plain string in the same nine-digit form used in the list. A code held as a
     * number, or formatted another way, has to be converted to that form first, or it will not
     * match.
     */
    public static boolean isContaDeveEncerrarMes14(String contaContabil) {

        return (contaContabil.equals("311110101") ||
                contaContabil.equals("311110102") ||
                contaContabil.equals("311110103") ||
                contaContabil.equals("311110104") ||
                contaContabil.equals("311110105") ||
                contaContabil.equals("311110106") ||
                contaContabil.equals("311110107") ||
                contaContabil.equals("311110108") ||
                contaContabil.equals("311110109") ||
                contaContabil.equals("311110110") ||
                contaContabil.equals("311110112") ||
                contaContabil.equals("311110113") ||
                contaContabil.equals("311110114") ||
                contaContabil.equals("311110116") ||
                contaContabil.equals("311110117") ||
                contaContabil.equals("311110118") ||
                contaContabil.equals("311110119") ||
                contaContabil.equals("311110120") ||
                contaContabil.equals("311110121") ||
                contaContabil.equals("311110122") ||
                contaContabil.equals("311110123") ||
                contaContabil.equals("311110124") ||
                contaContabil.equals("311110125") ||
                contaContabil.equals("311110126") ||
                contaContabil.equals("311110127") ||
                contaContabil.equals("311110128") ||
                contaContabil.equals("311110129") ||
                contaContabil.equals("311110130") ||
                contaContabil.equals("311110131") ||
                contaContabil.equals("311110132") ||
                contaContabil.equals("311110133") ||
                contaContabil.equals("311110135") ||
                contaContabil.equals("311110136") ||
                contaContabil.equals("311110199") ||
                contaContabil.equals("311110201") ||
                contaContabil.equals("311110202") ||
                contaContabil.equals("311110203") ||
                contaContabil.equals("311110204") ||
                contaContabil.equals("311110205") ||
                contaContabil.equals("311110206") ||
                contaContabil.equals("311110207") ||
                contaContabil.equals("311110208") ||
                contaContabil.equals("311110209") ||
                contaContabil.equals("311110210") ||
                contaContabil.equals("311110211") ||
                contaContabil.equals("311110212") ||
                contaContabil.equals("311110213") ||
                contaContabil.equals("311110299") ||
                contaContabil.equals("311110300") ||
                contaContabil.equals("311119900") ||
                contaContabil.equals("311210101") ||
                contaContabil.equals("311210102") ||
                contaContabil.equals("311210103") ||
                contaContabil.equals("311210104") ||
                contaContabil.equals("311210105") ||
                contaContabil.equals("311210106") ||
                contaContabil.equals("311210107") ||
                contaContabil.equals("311210108") ||
                contaContabil.equals("311210109") ||
                contaContabil.equals("311210110") ||
                contaContabil.equals("311210111") ||
                contaContabil.equals("311210112") ||
                contaContabil.equals("311210113") ||
                contaContabil.equals("311210114") ||
                contaContabil.equals("311210115") ||
                contaContabil.equals("311210116") ||
                contaContabil.equals("311210117") ||
                contaContabil.equals("311210118") ||
                contaContabil.equals("311210119") ||
                contaContabil.equals("311210120") ||
                contaContabil.equals("311210121") ||
                contaContabil.equals("311210122") ||
                contaContabil.equals("311210123") ||
                contaContabil.equals("311210124") ||
                contaContabil.equals("311210125") ||
                contaContabil.equals("311210126") ||
                contaContabil.equals("311210127") ||
                contaContabil.equals("311210128") ||
                contaContabil.equals("311210129") ||
                contaContabil.equals("311210130") ||
                contaContabil.equals("311210131") ||
                contaContabil.equals("311210132") ||
                contaContabil.equals("311210133") ||
                contaContabil.equals("311210135") ||
                contaContabil.equals("311210199") ||
                contaContabil.equals("311210201") ||
                contaContabil.equals("311210202") ||
                contaContabil.equals("311210203") ||
                contaContabil.equals("311210204") ||
                contaContabil.equals("311210205") ||
                contaContabil.equals("311210206") ||
                contaContabil.equals("311210207") ||
                contaContabil.equals("311210208") ||
                contaContabil.equals("311210209") ||
                contaContabil.equals("311210210") ||
                contaContabil.equals("311210299") ||
                contaContabil.equals("311210300") ||
                contaContabil.equals("311210401") ||
                contaContabil.equals("311210402") ||
                contaContabil.equals("311210403") ||
                contaContabil.equals("311210404") ||
                contaContabil.equals("311210405") ||
                contaContabil.equals("311210406") ||
                contaContabil.equals("311210408") ||
                contaContabil.equals("311210409") ||
                contaContabil.equals("311210410") ||
                contaContabil.equals("311210411") ||
                contaContabil.equals("311210412") ||
                contaContabil.equals("311210413") ||
                contaContabil.equals("311210414") ||
                contaContabil.equals("311210415") ||
                contaContabil.equals("311210416") ||
                contaContabil.equals("311210417") ||
                contaContabil.equals("311210418") ||
                contaContabil.equals("311210419") ||
                contaContabil.equals("311210420") ||
                contaContabil.equals("311210421") ||
                contaContabil.equals("311210422") ||
                contaContabil.equals("311210423") ||
                contaContabil.equals("311210424") ||
                contaContabil.equals("311210427") ||
                contaContabil.equals("311210499") ||
                contaContabil.equals("311219900") ||
                contaContabil.equals("312110000") ||
                contaContabil.equals("312120100") ||
                contaContabil.equals("312120200") ||
                contaContabil.equals("312129900") ||
                contaContabil.equals("312130200") ||
                contaContabil.equals("312139900") ||
                contaContabil.equals("312140200") ||
                contaContabil.equals("312149900") ||
                contaContabil.equals("312150200") ||
                contaContabil.equals("312159900") ||
                contaContabil.equals("312210100") ||
                contaContabil.equals("312210300") ||
                contaContabil.equals("312210400") ||
                contaContabil.equals("312210500") ||
                contaContabil.equals("312210600") ||
                contaContabil.equals("312219900") ||
                contaContabil.equals("312230100") ||
                contaContabil.equals("312230300") ||
                contaContabil.equals("312230400") ||
                contaContabil.equals("312230500") ||
                contaContabil.equals("312230600") ||
                contaContabil.equals("312239900") ||
                contaContabil.equals("312310100") ||
                contaContabil.equals("312310200") ||
                contaContabil.equals("312310300") ||
                contaContabil.equals("312410100") ||
                contaContabil.equals("312410200") ||
                contaContabil.equals("312410300") ||
                contaContabil.equals("312419900") ||
                contaContabil.equals("312420000") ||
                contaContabil.equals("312430000") ||
                contaContabil.equals("312440000") ||
                contaContabil.equals("312450000") ||
                contaContabil.equals("312510100") ||
                contaContabil.equals("312510200") ||
                contaContabil.equals("312510300") ||
                contaContabil.equals("312510400") ||
                contaContabil.equals("312519900") ||
                contaContabil.equals("312910100") ||
                contaContabil.equals("312910200") ||
                contaContabil.equals("312910300") ||
                contaContabil.equals("312910400") ||
                contaContabil.equals("312910500") ||
                contaContabil.equals("312910600") ||
                contaContabil.equals("312919900") ||
                contaContabil.equals("312920100") ||
                contaContabil.equals("312920200") ||
                contaContabil.equals("312920300") ||
                contaContabil.equals("312920400") ||
                contaContabil.equals("312920500") ||
                contaContabil.equals("312920600") ||
                contaContabil.equals("312929900") ||
                contaContabil.equals("312930000") ||
                contaContabil.equals("312940100") ||
                contaContabil.equals("312940200") ||
                contaContabil.equals("312940300") ||
                contaContabil.equals("312940400") ||
                contaContabil.equals("312940500") ||
                contaContabil.equals("312940600") ||
                contaContabil.equals("312949900") ||
                contaContabil.equals("312950000") ||
                contaContabil.equals("313110000") ||
                contaContabil.equals("313210000") ||
                contaContabil.equals("319110000") ||
                contaContabil.equals("319210000") ||
                contaContabil.equals("319220000") ||
                contaContabil.equals("319230000") ||
                contaContabil.equals("319240000") ||
                contaContabil.equals("319250000") ||
                contaContabil.equals("319910100") ||
                contaContabil.equals("319910200") ||
                contaContabil.equals("319920000") ||
                contaContabil.equals("319930000") ||
                contaContabil.equals("319940000") ||
                contaContabil.equals("319950000") ||
                contaContabil.equals("321110101") ||
                contaContabil.equals("321110102") ||
                contaContabil.equals("321110103") ||
                contaContabil.equals("321110104") ||
                contaContabil.equals("321110105") ||
                contaContabil.equals("321110106") ||
                contaContabil.equals("321110107") ||
                contaContabil.equals("321110199") ||
                contaContabil.equals("321110200") ||
                contaContabil.equals("321117000") ||
                contaContabil.equals("321119900") ||
                contaContabil.equals("322110100") ||
                contaContabil.equals("322117000") ||
                contaContabil.equals("322119900") ||
                contaContabil.equals("323110100") ||
                contaContabil.equals("323210100") ||
                contaContabil.equals("323910000") ||
                contaContabil.equals("324110000") ||
                contaContabil.equals("324210000") ||
                contaContabil.equals("324310000") ||
                contaContabil.equals("324410000") ||
                contaContabil.equals("325110000") ||
                contaContabil.equals("329110100") ||
                contaContabil.equals("329110200") ||
                contaContabil.equals("329110300") ||
                contaContabil.equals("329110400") ||
                contaContabil.equals("329110500") ||
                contaContabil.equals("329110600") ||
                contaContabil.equals("329110700") ||
                contaContabil.equals("329110800") ||
                contaContabil.equals("329110900") ||
                contaContabil.equals("329111000") ||
                contaContabil.equals("329111100") ||
                contaContabil.equals("329111201") ||
                contaContabil.equals("329111202") ||
                contaContabil.equals("329111203") ||
                contaContabil.equals("329119900") ||
                contaContabil.equals("329910000") ||
                contaContabil.equals("331110100") ||
                contaContabil.equals("331110300") ||
                contaContabil.equals("331110400") ||
                contaContabil.equals("331110500") ||
                contaContabil.equals("331110600") ||
                contaContabil.equals("331110700") ||
                contaContabil.equals("331110800") ||
                contaContabil.equals("331110900") ||
                contaContabil.equals("331111000") ||
                contaContabil.equals("331111100") ||
                contaContabil.equals("331111300") ||
                contaContabil.equals("331111400") ||
                contaContabil.equals("331111500") ||
                contaContabil.equals("331111600") ||
                contaContabil.equals("331111700") ||
                contaContabil.equals("331111800") ||
                contaContabil.equals("331111900") ||
                contaContabil.equals("331112000") ||
                contaContabil.equals("331112100") ||
                contaContabil.equals("331112200") ||
                contaContabil.equals("331112300") ||
                contaContabil.equals("331112400") ||
                contaContabil.equals("331112500") ||
                contaContabil.equals("331112600") ||
                contaContabil.equals("331112700") ||
                contaContabil.equals("331112800") ||
                contaContabil.equals("331112900") ||
                contaContabil.equals("331113000") ||
                contaContabil.equals("331113100") ||
                contaContabil.equals("331113200") ||
                contaContabil.equals("331113300") ||
                contaContabil.equals("331113400") ||
                contaContabil.equals("331113500") ||
                contaContabil.equals("331113600") ||
                contaContabil.equals("331113700") ||
                contaContabil.equals("331113800") ||
                contaContabil.equals("331113900") ||
                contaContabil.equals("331114000") ||
                contaContabil.equals("331114100") ||
                contaContabil.equals("331114200") ||
                contaContabil.equals("331114300") ||
                contaContabil.equals("331114400") ||
                contaContabil.equals("331114500") ||
                contaContabil.equals("331114600") ||
                contaContabil.equals("331114800") ||
                contaContabil.equals("331114900") ||
                contaContabil.equals("331115000") ||
                contaContabil.equals("331115100") ||
                contaContabil.equals("331115200") ||
                contaContabil.equals("331115300") ||
                contaContabil.equals("331115400") ||
                contaContabil.equals("331115500") ||
                contaContabil.equals("331115600") ||
                contaContabil.equals("331115700") ||
                contaContabil.equals("331115800") ||
                contaContabil.equals("331117000") ||
                contaContabil.equals("331117100") ||
                contaContabil.equals("331119800") ||
                contaContabil.equals("331119900") ||
                contaContabil.equals("331210100") ||
                contaContabil.equals("331210200") ||
                contaContabil.equals("331210300") ||
                contaContabil.equals("331210400") ||
                contaContabil.equals("331210500") ||
                contaContabil.equals("331210600") ||
                contaContabil.equals("331210700") ||
                contaContabil.equals("331210800") ||
                contaContabil.equals("331219900") ||
                contaContabil.equals("331220000") ||
                contaContabil.equals("331230000") ||
                contaContabil.equals("331240000") ||
                contaContabil.equals("331250000") ||
                contaContabil.equals("332110100") ||
                contaContabil.equals("332110300") ||
                contaContabil.equals("332110400") ||
                contaContabil.equals("332119900") ||
                contaContabil.equals("332210100") ||
                contaContabil.equals("332210200") ||
                contaContabil.equals("332210300") ||
                contaContabil.equals("332210400") ||
                contaContabil.equals("332210500") ||
                contaContabil.equals("332210600") ||
                contaContabil.equals("332210700") ||
                contaContabil.equals("332210800") ||
                contaContabil.equals("332210900") ||
                contaContabil.equals("332211000") ||
                contaContabil.equals("332211100") ||
                contaContabil.equals("332211200") ||
                contaContabil.equals("332211300") ||
                contaContabil.equals("332211400") ||
                contaContabil.equals("332211500") ||
                contaContabil.equals("332211600") ||
                contaContabil.equals("332211800") ||
                contaContabil.equals("332211900") ||
                contaContabil.equals("332212000") ||
                contaContabil.equals("332212100") ||
                contaContabil.equals("332212200") ||
                contaContabil.equals("332212300") ||
                contaContabil.equals("332212400") ||
                contaContabil.equals("332212500") ||
                contaContabil.equals("332212600") ||
                contaContabil.equals("332212700") ||
                contaContabil.equals("332212800") ||
                contaContabil.equals("332212900") ||
                contaContabil.equals("332213000") ||
                contaContabil.equals("332213100") ||
                contaContabil.equals("332213400") ||
                contaContabil.equals("332213500") ||
                contaContabil.equals("332213600") ||
                contaContabil.equals("332213700") ||
                contaContabil.equals("332213800") ||
                contaContabil.equals("332213900") ||
                contaContabil.equals("332219800") ||
                contaContabil.equals("332219900") ||
                contaContabil.equals("332310100") ||
                contaContabil.equals("332310200") ||
                contaContabil.equals("332310300") ||
                contaContabil.equals("332310400") ||
                contaContabil.equals("332310500") ||
                contaContabil.equals("332310600") ||
                contaContabil.equals("332310700") ||
                contaContabil.equals("332310800") ||
                contaContabil.equals("332310900") ||
                contaContabil.equals("332311000") ||
                contaContabil.equals("332311100") ||
                contaContabil.equals("332311200") ||
                contaContabil.equals("332311300") ||
                contaContabil.equals("332311400") ||
                contaContabil.equals("332311500") ||
                contaContabil.equals("332311600") ||
                contaContabil.equals("332311700") ||
                contaContabil.equals("332311800") ||
                contaContabil.equals("332311900") ||
                contaContabil.equals("332312000") ||
                contaContabil.equals("332312100") ||
                contaContabil.equals("332312200") ||
                contaContabil.equals("332312300") ||
                contaContabil.equals("332312400") ||
                contaContabil.equals("332312500") ||
                contaContabil.equals("332312600") ||
                contaContabil.equals("332312700") ||
                contaContabil.equals("332312800") ||
                contaContabil.equals("332312900") ||
                contaContabil.equals("332313000") ||
                contaContabil.equals("332313100") ||
                contaContabil.equals("332313200") ||
                contaContabil.equals("332313300") ||
                contaContabil.equals("332313400") ||
                contaContabil.equals("332313500") ||
                contaContabil.equals("332313600") ||
                contaContabil.equals("332313700") ||
                contaContabil.equals("332313800") ||
                contaContabil.equals("332313900") ||
                contaContabil.equals("332314000") ||
                contaContabil.equals("332314100") ||
                contaContabil.equals("332314200") ||
                contaContabil.equals("332314300") ||
                contaContabil.equals("332314400") ||
                contaContabil.equals("332314500") ||
                contaContabil.equals("332314600") ||
                contaContabil.equals("332314700") ||
                contaContabil.equals("332315100") ||
                contaContabil.equals("332315200") ||
                contaContabil.equals("332315400") ||
                contaContabil.equals("332315500") ||
                contaContabil.equals("332315600") ||
                contaContabil.equals("332319800") ||
                contaContabil.equals("332319900") ||
                contaContabil.equals("332325200") ||
                contaContabil.equals("332329900") ||
                contaContabil.equals("332330000") ||
                contaContabil.equals("332340000") ||
                contaContabil.equals("332350000") ||
                contaContabil.equals("332410000") ||
                contaContabil.equals("332420000") ||
                contaContabil.equals("332430000") ||
                contaContabil.equals("332440000") ||
                contaContabil.equals("332450000") ||
                contaContabil.equals("333110101") ||
                contaContabil.equals("333110102") ||
                contaContabil.equals("333210100") ||
                contaContabil.equals("333210200") ||
                contaContabil.equals("333310100") ||
                contaContabil.equals("341110100") ||
                contaContabil.equals("341110200") ||
                contaContabil.equals("341119900") ||
                contaContabil.equals("341120100") ||
                contaContabil.equals("341120200") ||
                contaContabil.equals("341129900") ||
                contaContabil.equals("341130100") ||
                contaContabil.equals("341130200") ||
                contaContabil.equals("341139900") ||
                contaContabil.equals("341140100") ||
                contaContabil.equals("341140200") ||
                contaContabil.equals("341149900") ||
                contaContabil.equals("341150100") ||
                contaContabil.equals("341150200") ||
                contaContabil.equals("341159900") ||
                contaContabil.equals("341210100") ||
                contaContabil.equals("341210200") ||
                contaContabil.equals("341310000") ||
                contaContabil.equals("341320000") ||
                contaContabil.equals("341330000") ||
                contaContabil.equals("341340000") ||
                contaContabil.equals("341350000") ||
                contaContabil.equals("341410100") ||
                contaContabil.equals("341419900") ||
                contaContabil.equals("341810000") ||
                contaContabil.equals("341820000") ||
                contaContabil.equals("341830000") ||
                contaContabil.equals("341840000") ||
                contaContabil.equals("341850000") ||
                contaContabil.equals("341910000") ||
                contaContabil.equals("342110100") ||
                contaContabil.equals("342110200") ||
                contaContabil.equals("342120100") ||
                contaContabil.equals("342120200") ||
                contaContabil.equals("342130100") ||
                contaContabil.equals("342130200") ||
                contaContabil.equals("342140100") ||
                contaContabil.equals("342140200") ||
                contaContabil.equals("342150100") ||
                contaContabil.equals("342150200") ||
                contaContabil.equals("342210100") ||
                contaContabil.equals("342210200") ||
                contaContabil.equals("342310101") ||
                contaContabil.equals("342310102") ||
                contaContabil.equals("342310103") ||
                contaContabil.equals("342310199") ||
                contaContabil.equals("342310201") ||
                contaContabil.equals("342310202") ||
                contaContabil.equals("342310203") ||
                contaContabil.equals("342310299") ||
                contaContabil.equals("342310301") ||
                contaContabil.equals("342310302") ||
                contaContabil.equals("342310303") ||
                contaContabil.equals("342310399") ||
                contaContabil.equals("342319900") ||
                contaContabil.equals("342320000") ||
                contaContabil.equals("342330000") ||
                contaContabil.equals("342340000") ||
                contaContabil.equals("342350000") ||
                contaContabil.equals("342410100") ||
                contaContabil.equals("342410200") ||
                contaContabil.equals("342410300") ||
                contaContabil.equals("342419900") ||
                contaContabil.equals("342420000") ||
                contaContabil.equals("342430000") ||
                contaContabil.equals("342440000") ||
                contaContabil.equals("342450000") ||
                contaContabil.equals("342510000") ||
                contaContabil.equals("342520101") ||
                contaContabil.equals("342520102") ||
                contaContabil.equals("342520199") ||
                contaContabil.equals("342520201") ||
                contaContabil.equals("342520202") ||
                contaContabil.equals("342520299") ||
                contaContabil.equals("342529900") ||
                contaContabil.equals("342530000") ||
                contaContabil.equals("342540000") ||
                contaContabil.equals("342550000") ||
                contaContabil.equals("342610000") ||
                contaContabil.equals("342620000") ||
                contaContabil.equals("342630000") ||
                contaContabil.equals("342640000") ||
                contaContabil.equals("342650000") ||
                contaContabil.equals("342910000") ||
                contaContabil.equals("342920000") ||
                contaContabil.equals("342930000") ||
                contaContabil.equals("342940000") ||
                contaContabil.equals("342950000") ||
                contaContabil.equals("343110100") ||
                contaContabil.equals("343110200") ||
                contaContabil.equals("343120000") ||
                contaContabil.equals("343130100") ||
                contaContabil.equals("343140100") ||
                contaContabil.equals("343150100") ||
                contaContabil.equals("343210100") ||
                contaContabil.equals("343210200") ||
                contaContabil.equals("343310100") ||
                contaContabil.equals("343320000") ||
                contaContabil.equals("343330100") ||
                contaContabil.equals("343340100") ||
                contaContabil.equals("343350100") ||
                contaContabil.equals("343410100") ||
                contaContabil.equals("343410200") ||
                contaContabil.equals("343510100") ||
                contaContabil.equals("343510200") ||
                contaContabil.equals("343520100") ||
                contaContabil.equals("343520200") ||
                contaContabil.equals("343530100") ||
                contaContabil.equals("343530200") ||
                contaContabil.equals("343540100") ||
                contaContabil.equals("343540200") ||
                contaContabil.equals("343550100") ||
                contaContabil.equals("343550200") ||
                contaContabil.equals("343910101") ||
                contaContabil.equals("343910102") ||
                contaContabil.equals("343910170") ||
                contaContabil.equals("343910199") ||
                contaContabil.equals("343919900") ||
                contaContabil.equals("343920000") ||
                contaContabil.equals("343930101") ||
                contaContabil.equals("343930102") ||
                contaContabil.equals("343930170") ||
                contaContabil.equals("343930171") ||
                contaContabil.equals("343930199") ||
                contaContabil.equals("343930200") ||
                contaContabil.equals("343940100") ||
                contaContabil.equals("343940200") ||
                contaContabil.equals("343950100") ||
                contaContabil.equals("343950200") ||
                contaContabil.equals("344110000") ||
                contaContabil.equals("344120000") ||
                contaContabil.equals("344130000") ||
                contaContabil.equals("344140000") ||
                contaContabil.equals("344150000") ||
                contaContabil.equals("346110000") ||
                contaContabil.equals("346120000") ||
                contaContabil.equals("346130000") ||
                contaContabil.equals("346140000") ||
                contaContabil.equals("346150000") ||
                contaContabil.equals("349110000") ||
                contaContabil.equals("349120000") ||
                contaContabil.equals("349130000") ||
                contaContabil.equals("349140000") ||
                contaContabil.equals("349150000") ||
                contaContabil.equals("349210000") ||
                contaContabil.equals("349220000") ||
                contaContabil.equals("349230000") ||
                contaContabil.equals("349240000") ||
                contaContabil.equals("349250000") ||
                contaContabil.equals("349910000") ||
                contaContabil.equals("349920000") ||
                contaContabil.equals("349930000") ||
                contaContabil.equals("349940000") ||
                contaContabil.equals("349950000") ||
                contaContabil.equals("351120100") ||
                contaContabil.equals("351120200") ||
                contaContabil.equals("351120300") ||
                contaContabil.equals("351120400") ||
                contaContabil.equals("351120500") ||
                contaContabil.equals("351120800") ||
                contaContabil.equals("351120900") ||
                contaContabil.equals("351121300") ||
                contaContabil.equals("351129900") ||
                contaContabil.equals("351220101") ||
                contaContabil.equals("351220103") ||
                contaContabil.equals("351220104") ||
                contaContabil.equals("351220199") ||
                contaContabil.equals("351220201") ||
                contaContabil.equals("351220202") ||
                contaContabil.equals("351220203") ||
                contaContabil.equals("351220204") ||
                contaContabil.equals("351220205") ||
                contaContabil.equals("351220206") ||
                contaContabil.equals("351220299") ||
                contaContabil.equals("351229900") ||
                contaContabil.equals("351320101") ||
                contaContabil.equals("351320102") ||
                contaContabil.equals("351320199") ||
                contaContabil.equals("351320201") ||
                contaContabil.equals("351320202") ||
                contaContabil.equals("351320203") ||
                contaContabil.equals("351320204") ||
                contaContabil.equals("351320205") ||
                contaContabil.equals("351320299") ||
                contaContabil.equals("351329900") ||
                contaContabil.equals("352310000") ||
                contaContabil.equals("352330100") ||
                contaContabil.equals("352330200") ||
                contaContabil.equals("352330300") ||
                contaContabil.equals("352330400") ||
                contaContabil.equals("352339900") ||
                contaContabil.equals("352340100") ||
                contaContabil.equals("352340200") ||
                contaContabil.equals("352340300") ||
                contaContabil.equals("352340400") ||
                contaContabil.equals("352349900") ||
                contaContabil.equals("352350100") ||
                contaContabil.equals("352350200") ||
                contaContabil.equals("352350300") ||
                contaContabil.equals("352350400") ||
                contaContabil.equals("352359900") ||
                contaContabil.equals("352410000") ||
                contaContabil.equals("352430000") ||
                contaContabil.equals("352440000") ||
                contaContabil.equals("352450000") ||
                contaContabil.equals("353110100") ||
                contaContabil.equals("353110200") ||
                contaContabil.equals("353110300") ||
                contaContabil.equals("353119900") ||
                contaContabil.equals("353210100") ||
                contaContabil.equals("353219900") ||
                contaContabil.equals("354110000") ||
                contaContabil.equals("355110000") ||
                contaContabil.equals("356110000") ||
                contaContabil.equals("357130100") ||
                contaContabil.equals("357130200") ||
                contaContabil.equals("357130300") ||
                contaContabil.equals("357130400") ||
                contaContabil.equals("357130500") ||
                contaContabil.equals("357130600") ||
                contaContabil.equals("357130700") ||
                contaContabil.equals("357140100") ||
                contaContabil.equals("357140200") ||
                contaContabil.equals("357140300") ||
                contaContabil.equals("357140400") ||
                contaContabil.equals("357140500") ||
                contaContabil.equals("357140600") ||
                contaContabil.equals("357140700") ||
                contaContabil.equals("357150100") ||
                contaContabil.equals("357150200") ||
                contaContabil.equals("357150300") ||
                contaContabil.equals("357150400") ||
                contaContabil.equals("357150500") ||
                contaContabil.equals("357150600") ||
                contaContabil.equals("357150700") ||
                contaContabil.equals("357210100") ||
                contaContabil.equals("357210200") ||
                contaContabil.equals("357210300") ||
                contaContabil.equals("357210400") ||
                contaContabil.equals("357210500") ||
                contaContabil.equals("357210600") ||
                contaContabil.equals("357210700") ||
                contaContabil.equals("359110000") ||
                contaContabil.equals("359120000") ||
                contaContabil.equals("359130000") ||
                contaContabil.equals("359140000") ||
                contaContabil.equals("361110101") ||
                contaContabil.equals("361110102") ||
                contaContabil.equals("361110103") ||
                contaContabil.equals("361110104") ||
                contaContabil.equals("361110105") ||
                contaContabil.equals("361110106") ||
                contaContabil.equals("361110107") ||
                contaContabil.equals("361110108") ||
                contaContabil.equals("361110109") ||
                contaContabil.equals("361110110") ||
                contaContabil.equals("361110199") ||
                contaContabil.equals("361110201") ||
                contaContabil.equals("361110202") ||
                contaContabil.equals("361110203") ||
                contaContabil.equals("361110204") ||
                contaContabil.equals("361110205") ||
                contaContabil.equals("361110206") ||
                contaContabil.equals("361110299") ||
                contaContabil.equals("361210000") ||
                contaContabil.equals("361310000") ||
                contaContabil.equals("361410100") ||
                contaContabil.equals("361410200") ||
                contaContabil.equals("361410300") ||
                contaContabil.equals("361410500") ||
                contaContabil.equals("361419900") ||
                contaContabil.equals("361420100") ||
                contaContabil.equals("361420200") ||
                contaContabil.equals("361420300") ||
                contaContabil.equals("361420500") ||
                contaContabil.equals("361429900") ||
                contaContabil.equals("361430100") ||
                contaContabil.equals("361430200") ||
                contaContabil.equals("361430300") ||
                contaContabil.equals("361430500") ||
                contaContabil.equals("361439900") ||
                contaContabil.equals("361440100") ||
                contaContabil.equals("361440200") ||
                contaContabil.equals("361440300") ||
                contaContabil.equals("361440500") ||
                contaContabil.equals("361449900") ||
                contaContabil.equals("361450100") ||
                contaContabil.equals("361450200") ||
                contaContabil.equals("361450300") ||
                contaContabil.equals("361450500") ||
                contaContabil.equals("361459900") ||
                contaContabil.equals("361510101") ||
                contaContabil.equals("361510102") ||
                contaContabil.equals("361510103") ||
                contaContabil.equals("361510104") ||
                contaContabil.equals("361510105") ||
                contaContabil.equals("361510106") ||
                contaContabil.equals("361510107") ||
                contaContabil.equals("361510108") ||
                contaContabil.equals("361510109") ||
                contaContabil.equals("361510110") ||
                contaContabil.equals("361510199") ||
                contaContabil.equals("361510201") ||
                contaContabil.equals("361510202") ||
                contaContabil.equals("361510203") ||
                contaContabil.equals("361510204") ||
                contaContabil.equals("361510205") ||
                contaContabil.equals("361510206") ||
                contaContabil.equals("361510299") ||
                contaContabil.equals("361510300") ||
                contaContabil.equals("361610100") ||
                contaContabil.equals("361610200") ||
                contaContabil.equals("361610300") ||
                contaContabil.equals("361610400") ||
                contaContabil.equals("361619900") ||
                contaContabil.equals("361710100") ||
                contaContabil.equals("361710200") ||
                contaContabil.equals("361710300") ||
                contaContabil.equals("361710400") ||
                contaContabil.equals("361710500") ||
                contaContabil.equals("361710600") ||
                contaContabil.equals("361710701") ||
                contaContabil.equals("361710702") ||
                contaContabil.equals("361710703") ||
                contaContabil.equals("361719800") ||
                contaContabil.equals("361719900") ||
                contaContabil.equals("361720100") ||
                contaContabil.equals("361720200") ||
                contaContabil.equals("361720300") ||
                contaContabil.equals("361720400") ||
                contaContabil.equals("361720500") ||
                contaContabil.equals("361720600") ||
                contaContabil.equals("361729900") ||
                contaContabil.equals("361730100") ||
                contaContabil.equals("361730200") ||
                contaContabil.equals("361730300") ||
                contaContabil.equals("361730400") ||
                contaContabil.equals("361730500") ||
                contaContabil.equals("361730600") ||
                contaContabil.equals("361739900") ||
                contaContabil.equals("361740100") ||
                contaContabil.equals("361740200") ||
                contaContabil.equals("361740300") ||
                contaContabil.equals("361740400") ||
                contaContabil.equals("361740500") ||
                contaContabil.equals("361740600") ||
                contaContabil.equals("361749900") ||
                contaContabil.equals("361750100") ||
                contaContabil.equals("361750200") ||
                contaContabil.equals("361750300") ||
                contaContabil.equals("361750400") ||
                contaContabil.equals("361750500") ||
                contaContabil.equals("361750600") ||
                contaContabil.equals("361759900") ||
                contaContabil.equals("361810100") ||
                contaContabil.equals("361810200") ||
                contaContabil.equals("361810300") ||
                contaContabil.equals("361810400") ||
                contaContabil.equals("361810500") ||
                contaContabil.equals("361810600") ||
                contaContabil.equals("361810700") ||
                contaContabil.equals("361810800") ||
                contaContabil.equals("362110100") ||
                contaContabil.equals("362110200") ||
                contaContabil.equals("362110300") ||
                contaContabil.equals("362110400") ||
                contaContabil.equals("362120000") ||
                contaContabil.equals("362130000") ||
                contaContabil.equals("362140000") ||
                contaContabil.equals("362150000") ||
                contaContabil.equals("362210101") ||
                contaContabil.equals("362210102") ||
                contaContabil.equals("362210103") ||
                contaContabil.equals("362210104") ||
                contaContabil.equals("362210105") ||
                contaContabil.equals("362210106") ||
                contaContabil.equals("362210107") ||
                contaContabil.equals("362210108") ||
                contaContabil.equals("362210109") ||
                contaContabil.equals("362210110") ||
                contaContabil.equals("362210199") ||
                contaContabil.equals("362210200") ||
                contaContabil.equals("362310100") ||
                contaContabil.equals("362310200") ||
                contaContabil.equals("362310300") ||
                contaContabil.equals("362319900") ||
                contaContabil.equals("362910000") ||
                contaContabil.equals("362920000") ||
                contaContabil.equals("362930000") ||
                contaContabil.equals("362940000") ||
                contaContabil.equals("362950000") ||
                contaContabil.equals("363110101") ||
                contaContabil.equals("363110102") ||
                contaContabil.equals("363110103") ||
                contaContabil.equals("363110104") ||
                contaContabil.equals("363110105") ||
                contaContabil.equals("363110106") ||
                contaContabil.equals("363110107") ||
                contaContabil.equals("363110108") ||
                contaContabil.equals("363110109") ||
                contaContabil.equals("363110110") ||
                contaContabil.equals("363110199") ||
                contaContabil.equals("363110200") ||
                contaContabil.equals("363210100") ||
                contaContabil.equals("363210200") ||
                contaContabil.equals("363210300") ||
                contaContabil.equals("363219900") ||
                contaContabil.equals("363310100") ||
                contaContabil.equals("363310200") ||
                contaContabil.equals("363310300") ||
                contaContabil.equals("363310400") ||
                contaContabil.equals("363310500") ||
                contaContabil.equals("363310600") ||
                contaContabil.equals("363310700") ||
                contaContabil.equals("363319900") ||
                contaContabil.equals("363910000") ||
                contaContabil.equals("364110000") ||
                contaContabil.equals("364120000") ||
                contaContabil.equals("364130000") ||
                contaContabil.equals("364140000") ||
                contaContabil.equals("364150000") ||
                contaContabil.equals("365110100") ||
                contaContabil.equals("365110200") ||
                contaContabil.equals("365110300") ||
                contaContabil.equals("365110400") ||
                contaContabil.equals("365110500") ||
                contaContabil.equals("365110600") ||
                contaContabil.equals("365110700") ||
                contaContabil.equals("365110800") ||
                contaContabil.equals("365119900") ||
                contaContabil.equals("365120000") ||
                contaContabil.equals("365130000") ||
                contaContabil.equals("365140000") ||
                contaContabil.equals("365150000") ||
                contaContabil.equals("371110100") ||
                contaContabil.equals("371110200") ||
                contaContabil.equals("371110300") ||
                contaContabil.equals("371110400") ||
                contaContabil.equals("371110500") ||
                contaContabil.equals("371110600") ||
                contaContabil.equals("371110700") ||
                contaContabil.equals("371110800") ||
                contaContabil.equals("371110900") ||
                contaContabil.equals("371111000") ||
                contaContabil.equals("371111100") ||
                contaContabil.equals("371119900") ||
                contaContabil.equals("371120000") ||
                contaContabil.equals("371130000") ||
                contaContabil.equals("371140000") ||
                contaContabil.equals("371150000") ||
                contaContabil.equals("371210100") ||
                contaContabil.equals("371210200") ||
                contaContabil.equals("371219900") ||
                contaContabil.equals("371220000") ||
                contaContabil.equals("371230000") ||
                contaContabil.equals("371240000") ||
                contaContabil.equals("371250000") ||
                contaContabil.equals("371310100") ||
                contaContabil.equals("371320000") ||
                contaContabil.equals("371330000") ||
                contaContabil.equals("371340000") ||
                contaContabil.equals("371350000") ||
                contaContabil.equals("372110100") ||
                contaContabil.equals("372110200") ||
                contaContabil.equals("372110300") ||
                contaContabil.equals("372110400") ||
                contaContabil.equals("372110500") ||
                contaContabil.equals("372119900") ||
                contaContabil.equals("372120000") ||
                contaContabil.equals("372130100") ||
                contaContabil.equals("372130200") ||
                contaContabil.equals("372130300") ||
                contaContabil.equals("372130400") ||
                contaContabil.equals("372130500") ||
                contaContabil.equals("372139900") ||
                contaContabil.equals("372140000") ||
                contaContabil.equals("372150000") ||
                contaContabil.equals("372210000") ||
                contaContabil.equals("372220000") ||
                contaContabil.equals("372230000") ||
                contaContabil.equals("372240000") ||
                contaContabil.equals("372250000") ||
                contaContabil.equals("372310000") ||
                contaContabil.equals("372320000") ||
                contaContabil.equals("372330000") ||
                contaContabil.equals("372340000") ||
                contaContabil.equals("372350000") ||
                contaContabil.equals("372910100") ||
                contaContabil.equals("372919900") ||
                contaContabil.equals("372920000") ||
                contaContabil.equals("372930000") ||
                contaContabil.equals("372940000") ||
                contaContabil.equals("372950000") ||
                contaContabil.equals("381110000") ||
                contaContabil.equals("381120000") ||
                contaContabil.equals("381130000") ||
                contaContabil.equals("381140000") ||
                contaContabil.equals("381150000") ||
                contaContabil.equals("382110000") ||
                contaContabil.equals("382120000") ||
                contaContabil.equals("382130000") ||
                contaContabil.equals("382140000") ||
                contaContabil.equals("382150000") ||
                contaContabil.equals("383110000") ||
                contaContabil.equals("383120000") ||
                contaContabil.equals("383130000") ||
                contaContabil.equals("383140000") ||
                contaContabil.equals("383150000") ||
                contaContabil.equals("391110000") ||
                contaContabil.equals("391120000") ||
                contaContabil.equals("391130000") ||
                contaContabil.equals("391140000") ||
                contaContabil.equals("391150000") ||
                contaContabil.equals("391210000") ||
                contaContabil.equals("391220000") ||
                contaContabil.equals("391230000") ||
                contaContabil.equals("391240000") ||
                contaContabil.equals("391250000") ||
                contaContabil.equals("391310000") ||
                contaContabil.equals("391320000") ||
                contaContabil.equals("391330000") ||
                contaContabil.equals("391340000") ||
                contaContabil.equals("391350000") ||
                contaContabil.equals("391410000") ||
                contaContabil.equals("391420000") ||
                contaContabil.equals("391430000") ||
                contaContabil.equals("391440000") ||
                contaContabil.equals("391450000") ||
                contaContabil.equals("391510000") ||
                contaContabil.equals("391520000") ||
                contaContabil.equals("391530000") ||
                contaContabil.equals("391540000") ||
                contaContabil.equals("391550000") ||
                contaContabil.equals("391910000") ||
                contaContabil.equals("391920000") ||
                contaContabil.equals("391930000") ||
                contaContabil.equals("391940000") ||
                contaContabil.equals("391950000") ||
                contaContabil.equals("392110000") ||
                contaContabil.equals("392120000") ||
                contaContabil.equals("392130000") ||
                contaContabil.equals("392140000") ||
                contaContabil.equals("392150000") ||
                contaContabil.equals("394110100") ||
                contaContabil.equals("394110200") ||
                contaContabil.equals("394110300") ||
                contaContabil.equals("394119900") ||
                contaContabil.equals("394210100") ||
                contaContabil.equals("394210200") ||
                contaContabil.equals("394219900") ||
                contaContabil.equals("394310100") ||
                contaContabil.equals("394319900") ||
                contaContabil.equals("394320000") ||
                contaContabil.equals("394330000") ||
                contaContabil.equals("394340000") ||
                contaContabil.equals("394350000") ||
                contaContabil.equals("394410100") ||
                contaContabil.equals("394419900") ||
                contaContabil.equals("394420000") ||
                contaContabil.equals("394430000") ||
                contaContabil.equals("394440000") ||
                contaContabil.equals("394450000") ||
                contaContabil.equals("394910000") ||
                contaContabil.equals("394920000") ||
                contaContabil.equals("394930000") ||
                contaContabil.equals("394940000") ||
                contaContabil.equals("394950000") ||
                contaContabil.equals("395110100") ||
                contaContabil.equals("395110200") ||
                contaContabil.equals("395110300") ||
                contaContabil.equals("395110400") ||
                contaContabil.equals("395110500") ||
                contaContabil.equals("395110600") ||
                contaContabil.equals("395110700") ||
                contaContabil.equals("395110800") ||
                contaContabil.equals("395119900") ||
                contaContabil.equals("395120000") ||
                contaContabil.equals("395130000") ||
                contaContabil.equals("395140000") ||
                contaContabil.equals("395150000") ||
                contaContabil.equals("396110000") ||
                contaContabil.equals("396120000") ||
                contaContabil.equals("396130000") ||
                contaContabil.equals("396140000") ||
                contaContabil.equals("396150000") ||
                contaContabil.equals("396210000") ||
                contaContabil.equals("396310000") ||
                contaContabil.equals("396410000") ||
                contaContabil.equals("396420000") ||
                contaContabil.equals("396430000") ||
                contaContabil.equals("396440000") ||
                contaContabil.equals("396450000") ||
                contaContabil.equals("396510000") ||
                contaContabil.equals("396520000") ||
                contaContabil.equals("396530000") ||
                contaContabil.equals("396540000") ||
                contaContabil.equals("396550000") ||
                contaContabil.equals("397110000") ||
                contaContabil.equals("397120000") ||
                contaContabil.equals("397130000") ||
                contaContabil.equals("397140000") ||
                contaContabil.equals("397150000") ||
                contaContabil.equals("397210000") ||
                contaContabil.equals("397220000") ||
                contaContabil.equals("397230000") ||
                contaContabil.equals("397240000") ||
                contaContabil.equals("397250000") ||
                contaContabil.equals("397310000") ||
                contaContabil.equals("397320000") ||
                contaContabil.equals("397330000") ||
                contaContabil.equals("397340000") ||
                contaContabil.equals("397350000") ||
                contaContabil.equals("397410000") ||
                contaContabil.equals("397420000") ||
                contaContabil.equals("397430000") ||
                contaContabil.equals("397440000") ||
                contaContabil.equals("397450000") ||
                contaContabil.equals("397610000") ||
                contaContabil.equals("397710000") ||
                contaContabil.equals("397720000") ||
                contaContabil.equals("397730000") ||
                contaContabil.equals("397740000") ||
                contaContabil.equals("397750000") ||
                contaContabil.equals("397910000") ||
                contaContabil.equals("397920000") ||
                contaContabil.equals("397930000") ||
                contaContabil.equals("397940000") ||
                contaContabil.equals("397950000") ||
                contaContabil.equals("399130000") ||
                contaContabil.equals("399230000") ||
                contaContabil.equals("399240000") ||
                contaContabil.equals("399250000") ||
                contaContabil.equals("399310000") ||
                contaContabil.equals("399320000") ||
                contaContabil.equals("399330000") ||
                contaContabil.equals("399340000") ||
                contaContabil.equals("399350000") ||
                contaContabil.equals("399410000") ||
                contaContabil.equals("399420000") ||
                contaContabil.equals("399430000") ||
                contaContabil.equals("399440000") ||
                contaContabil.equals("399450000") ||
                contaContabil.equals("399510000") ||
                contaContabil.equals("399520000") ||
                contaContabil.equals("399530000") ||
                contaContabil.equals("399540000") ||
                contaContabil.equals("399550000") ||
                contaContabil.equals("399610000") ||
                contaContabil.equals("399620000") ||
                contaContabil.equals("399630000") ||
                contaContabil.equals("399640000") ||
                contaContabil.equals("399650000") ||
                contaContabil.equals("399710000") ||
                contaContabil.equals("399720000") ||
                contaContabil.equals("399730000") ||
                contaContabil.equals("399919900") ||
                contaContabil.equals("399920000") ||
                contaContabil.equals("399930000") ||
                contaContabil.equals("399940000") ||
                contaContabil.equals("399950000") ||
                contaContabil.equals("411210100") ||
                contaContabil.equals("411210200") ||
                contaContabil.equals("411210301") ||
                contaContabil.equals("411210302") ||
                contaContabil.equals("411210400") ||
                contaContabil.equals("411219700") ||
                contaContabil.equals("411219900") ||
                contaContabil.equals("411220000") ||
                contaContabil.equals("411230000") ||
                contaContabil.equals("411240000") ||
                contaContabil.equals("411250000") ||
                contaContabil.equals("411310200") ||
                contaContabil.equals("411319700") ||
                contaContabil.equals("411319900") ||
                contaContabil.equals("411320000") ||
                contaContabil.equals("411330000") ||
                contaContabil.equals("411340000") ||
                contaContabil.equals("411350000") ||
                contaContabil.equals("411910000") ||
                contaContabil.equals("411920000") ||
                contaContabil.equals("411930000") ||
                contaContabil.equals("411940000") ||
                contaContabil.equals("411950000") ||
                contaContabil.equals("412110100") ||
                contaContabil.equals("412110200") ||
                contaContabil.equals("412110300") ||
                contaContabil.equals("412110400") ||
                contaContabil.equals("412110500") ||
                contaContabil.equals("412110600") ||
                contaContabil.equals("412111101") ||
                contaContabil.equals("412111102") ||
                contaContabil.equals("412111199") ||
                contaContabil.equals("412111400") ||
                contaContabil.equals("412111501") ||
                contaContabil.equals("412111502") ||
                contaContabil.equals("412117000") ||
                contaContabil.equals("412117100") ||
                contaContabil.equals("412117200") ||
                contaContabil.equals("412119711") ||
                contaContabil.equals("412119714") ||
                contaContabil.equals("412119715") ||
                contaContabil.equals("412119770") ||
                contaContabil.equals("412119771") ||
                contaContabil.equals("412119772") ||
                contaContabil.equals("412119798") ||
                contaContabil.equals("412119799") ||
                contaContabil.equals("412119900") ||
                contaContabil.equals("412120000") ||
                contaContabil.equals("412130000") ||
                contaContabil.equals("412140000") ||
                contaContabil.equals("412150000") ||
                contaContabil.equals("412210700") ||
                contaContabil.equals("412210900") ||
                contaContabil.equals("412217000") ||
                contaContabil.equals("412217100") ||
                contaContabil.equals("412217200") ||
                contaContabil.equals("412217300") ||
                contaContabil.equals("412217400") ||
                contaContabil.equals("412219707") ||
                contaContabil.equals("412219709") ||
                contaContabil.equals("412219770") ||
                contaContabil.equals("412219771") ||
                contaContabil.equals("412219772") ||
                contaContabil.equals("412219773") ||
                contaContabil.equals("412219774") ||
                contaContabil.equals("412219798") ||
                contaContabil.equals("412219799") ||
                contaContabil.equals("412219900") ||
                contaContabil.equals("412220000") ||
                contaContabil.equals("412230000") ||
                contaContabil.equals("412240000") ||
                contaContabil.equals("412250000") ||
                contaContabil.equals("413110100") ||
                contaContabil.equals("413119700") ||
                contaContabil.equals("413120000") ||
                contaContabil.equals("413130000") ||
                contaContabil.equals("413140000") ||
                contaContabil.equals("413150000") ||
                contaContabil.equals("413210100") ||
                contaContabil.equals("413219700") ||
                contaContabil.equals("413220000") ||
                contaContabil.equals("413230000") ||
                contaContabil.equals("413240000") ||
                contaContabil.equals("413250000") ||
                contaContabil.equals("413310100") ||
                contaContabil.equals("413319700") ||
                contaContabil.equals("413320000") ||
                contaContabil.equals("413330000") ||
                contaContabil.equals("413340000") ||
                contaContabil.equals("413350000") ||
                contaContabil.equals("413410100") ||
                contaContabil.equals("413419700") ||
                contaContabil.equals("413420000") ||
                contaContabil.equals("413430000") ||
                contaContabil.equals("413440000") ||
                contaContabil.equals("413450000") ||
                contaContabil.equals("413910100") ||
                contaContabil.equals("413919700") ||
                contaContabil.equals("413920000") ||
                contaContabil.equals("413930000") ||
                contaContabil.equals("413940000") ||
                contaContabil.equals("413950000") ||
                contaContabil.equals("421110201") ||
                contaContabil.equals("421110202") ||
                contaContabil.equals("421110203") ||
                contaContabil.equals("421110204") ||
                contaContabil.equals("421110205") ||
                contaContabil.equals("421110206") ||
                contaContabil.equals("421110299") ||
                contaContabil.equals("421110300") ||
                contaContabil.equals("421119701") ||
                contaContabil.equals("421119900") ||
                contaContabil.equals("421120101") ||
                contaContabil.equals("421120102") ||
                contaContabil.equals("421120199") ||
                contaContabil.equals("421120300") ||
                contaContabil.equals("421129701") ||
                contaContabil.equals("421129900") ||
                contaContabil.equals("421130101") ||
                contaContabil.equals("421130102") ||
                contaContabil.equals("421130199") ||
                contaContabil.equals("421139701") ||
                contaContabil.equals("421139900") ||
                contaContabil.equals("421140101") ||
                contaContabil.equals("421140102") ||
                contaContabil.equals("421140199") ||
                contaContabil.equals("421149701") ||
                contaContabil.equals("421149900") ||
                contaContabil.equals("421150101") ||
                contaContabil.equals("421150102") ||
                contaContabil.equals("421150199") ||
                contaContabil.equals("421159701") ||
                contaContabil.equals("421159900") ||
                contaContabil.equals("421910000") ||
                contaContabil.equals("422110000") ||
                contaContabil.equals("422120000") ||
                contaContabil.equals("422130000") ||
                contaContabil.equals("423110100") ||
                contaContabil.equals("423120000") ||
                contaContabil.equals("423150000") ||
                contaContabil.equals("424110000") ||
                contaContabil.equals("424120000") ||
                contaContabil.equals("424130000") ||
                contaContabil.equals("431110100") ||
                contaContabil.equals("431111101") ||
                contaContabil.equals("431111102") ||
                contaContabil.equals("431111103") ||
                contaContabil.equals("431111199") ||
                contaContabil.equals("431111201") ||
                contaContabil.equals("431111202") ||
                contaContabil.equals("431111203") ||
                contaContabil.equals("431111204") ||
                contaContabil.equals("431111205") ||
                contaContabil.equals("431111206") ||
                contaContabil.equals("431111207") ||
                contaContabil.equals("431111208") ||
                contaContabil.equals("431111209") ||
                contaContabil.equals("431111210") ||
                contaContabil.equals("431111299") ||
                contaContabil.equals("431111300") ||
                contaContabil.equals("431111401") ||
                contaContabil.equals("431111402") ||
                contaContabil.equals("431111403") ||
                contaContabil.equals("431111404") ||
                contaContabil.equals("431111405") ||
                contaContabil.equals("431111499") ||
                contaContabil.equals("431111599") ||
                contaContabil.equals("431111600") ||
                contaContabil.equals("431119900") ||
                contaContabil.equals("431120000") ||
                contaContabil.equals("431130000") ||
                contaContabil.equals("431140000") ||
                contaContabil.equals("431150000") ||
                contaContabil.equals("431919701") ||
                contaContabil.equals("431919702") ||
                contaContabil.equals("431919703") ||
                contaContabil.equals("431919705") ||
                contaContabil.equals("431919706") ||
                contaContabil.equals("431919707") ||
                contaContabil.equals("431919708") ||
                contaContabil.equals("431919900") ||
                contaContabil.equals("431920000") ||
                contaContabil.equals("431930000") ||
                contaContabil.equals("431940000") ||
                contaContabil.equals("431950000") ||
                contaContabil.equals("432110000") ||
                contaContabil.equals("432120000") ||
                contaContabil.equals("432130000") ||
                contaContabil.equals("432140000") ||
                contaContabil.equals("432150000") ||
                contaContabil.equals("432919701") ||
                contaContabil.equals("432919702") ||
                contaContabil.equals("432919703") ||
                contaContabil.equals("432919704") ||
                contaContabil.equals("432919705") ||
                contaContabil.equals("432919706") ||
                contaContabil.equals("432919707") ||
                contaContabil.equals("432919708") ||
                contaContabil.equals("432919900") ||
                contaContabil.equals("432920000") ||
                contaContabil.equals("432930000") ||
                contaContabil.equals("432940000") ||
                contaContabil.equals("432950000") ||
                contaContabil.equals("433110100") ||
                contaContabil.equals("433110200") ||
                contaContabil.equals("433110300") ||
                contaContabil.equals("433110400") ||
                contaContabil.equals("433110500") ||
                contaContabil.equals("433110600") ||
                contaContabil.equals("433110700") ||
                contaContabil.equals("433110800") ||
                contaContabil.equals("433110900") ||
                contaContabil.equals("433111000") ||
                contaContabil.equals("433111100") ||
                contaContabil.equals("433111200") ||
                contaContabil.equals("433111300") ||
                contaContabil.equals("433111400") ||
                contaContabil.equals("433111500") ||
                contaContabil.equals("433111600") ||
                contaContabil.equals("433111700") ||
                contaContabil.equals("433111800") ||
                contaContabil.equals("433111900") ||
                contaContabil.equals("433112000") ||
                contaContabil.equals("433112100") ||
                contaContabil.equals("433112200") ||
                contaContabil.equals("433112300") ||
                contaContabil.equals("433112400") ||
                contaContabil.equals("433112500") ||
                contaContabil.equals("433112600") ||
                contaContabil.equals("433112700") ||
                contaContabil.equals("433112800") ||
                contaContabil.equals("433112900") ||
                contaContabil.equals("433113000") ||
                contaContabil.equals("433113100") ||
                contaContabil.equals("433113200") ||
                contaContabil.equals("433113300") ||
                contaContabil.equals("433113400") ||
                contaContabil.equals("433113500") ||
                contaContabil.equals("433113600") ||
                contaContabil.equals("433113700") ||
                contaContabil.equals("433113800") ||
                contaContabil.equals("433113900") ||
                contaContabil.equals("433114000") ||
                contaContabil.equals("433114100") ||
                contaContabil.equals("433114200") ||
                contaContabil.equals("433114300") ||
                contaContabil.equals("433114400") ||
                contaContabil.equals("433114500") ||
                contaContabil.equals("433114600") ||
                contaContabil.equals("433114700") ||
                contaContabil.equals("433114800") ||
                contaContabil.equals("433114900") ||
                contaContabil.equals("433115000") ||
                contaContabil.equals("433115100") ||
                contaContabil.equals("433115200") ||
                contaContabil.equals("433115300") ||
                contaContabil.equals("433115400") ||
                contaContabil.equals("433115500") ||
                contaContabil.equals("433115600") ||
                contaContabil.equals("433115700") ||
                contaContabil.equals("433115800") ||
                contaContabil.equals("433115900") ||
                contaContabil.equals("433116000") ||
                contaContabil.equals("433116100") ||
                contaContabil.equals("433119800") ||
                contaContabil.equals("433119900") ||
                contaContabil.equals("433129800") ||
                contaContabil.equals("433130000") ||
                contaContabil.equals("433140000") ||
                contaContabil.equals("433150000") ||
                contaContabil.equals("433910100") ||
                contaContabil.equals("433910200") ||
                contaContabil.equals("433910300") ||
                contaContabil.equals("433910500") ||
                contaContabil.equals("433910600") ||
                contaContabil.equals("433910700") ||
                contaContabil.equals("433910900") ||
                contaContabil.equals("433911000") ||
                contaContabil.equals("433919900") ||
                contaContabil.equals("433920000") ||
                contaContabil.equals("433930000") ||
                contaContabil.equals("433940000") ||
                contaContabil.equals("433950000") ||
                contaContabil.equals("441110000") ||
                contaContabil.equals("441120000") ||
                contaContabil.equals("441130000") ||
                contaContabil.equals("441140000") ||
                contaContabil.equals("441150000") ||
                contaContabil.equals("441210000") ||
                contaContabil.equals("441220000") ||
                contaContabil.equals("441230000") ||
                contaContabil.equals("441240000") ||
                contaContabil.equals("441250000") ||
                contaContabil.equals("441310000") ||
                contaContabil.equals("441320000") ||
                contaContabil.equals("441330000") ||
                contaContabil.equals("441340000") ||
                contaContabil.equals("441350000") ||
                contaContabil.equals("441410000") ||
                contaContabil.equals("442110000") ||
                contaContabil.equals("442120000") ||
                contaContabil.equals("442130000") ||
                contaContabil.equals("442140000") ||
                contaContabil.equals("442150000") ||
                contaContabil.equals("442210000") ||
                contaContabil.equals("442310000") ||
                contaContabil.equals("442320000") ||
                contaContabil.equals("442330000") ||
                contaContabil.equals("442340000") ||
                contaContabil.equals("442350000") ||
                contaContabil.equals("442410100") ||
                contaContabil.equals("442410500") ||
                contaContabil.equals("442410600") ||
                contaContabil.equals("442410700") ||
                contaContabil.equals("442410800") ||
                contaContabil.equals("442410900") ||
                contaContabil.equals("442411000") ||
                contaContabil.equals("442411100") ||
                contaContabil.equals("442411300") ||
                contaContabil.equals("442411400") ||
                contaContabil.equals("442411500") ||
                contaContabil.equals("442411600") ||
                contaContabil.equals("442419700") ||
                contaContabil.equals("442419900") ||
                contaContabil.equals("442420000") ||
                contaContabil.equals("442430000") ||
                contaContabil.equals("442440000") ||
                contaContabil.equals("442450000") ||
                contaContabil.equals("442510000") ||
                contaContabil.equals("442520101") ||
                contaContabil.equals("442520102") ||
                contaContabil.equals("442520199") ||
                contaContabil.equals("442520201") ||
                contaContabil.equals("442520202") ||
                contaContabil.equals("442520299") ||
                contaContabil.equals("442529900") ||
                contaContabil.equals("442530000") ||
                contaContabil.equals("442540000") ||
                contaContabil.equals("442550000") ||
                contaContabil.equals("442610000") ||
                contaContabil.equals("442620000") ||
                contaContabil.equals("442630000") ||
                contaContabil.equals("442640000") ||
                contaContabil.equals("442650000") ||
                contaContabil.equals("442910000") ||
                contaContabil.equals("442920000") ||
                contaContabil.equals("442930000") ||
                contaContabil.equals("442940000") ||
                contaContabil.equals("442950000") ||
                contaContabil.equals("443110100") ||
                contaContabil.equals("443110200") ||
                contaContabil.equals("443119900") ||
                contaContabil.equals("443120000") ||
                contaContabil.equals("443130100") ||
                contaContabil.equals("443140100") ||
                contaContabil.equals("443150100") ||
                contaContabil.equals("443210100") ||
                contaContabil.equals("443210200") ||
                contaContabil.equals("443310100") ||
                contaContabil.equals("443319900") ||
                contaContabil.equals("443320000") ||
                contaContabil.equals("443330100") ||
                contaContabil.equals("443340100") ||
                contaContabil.equals("443350100") ||
                contaContabil.equals("443410100") ||
                contaContabil.equals("443410200") ||
                contaContabil.equals("443510100") ||
                contaContabil.equals("443510200") ||
                contaContabil.equals("443520100") ||
                contaContabil.equals("443520200") ||
                contaContabil.equals("443530100") ||
                contaContabil.equals("443530200") ||
                contaContabil.equals("443540100") ||
                contaContabil.equals("443540200") ||
                contaContabil.equals("443550100") ||
                contaContabil.equals("443550200") ||
                contaContabil.equals("443910101") ||
                contaContabil.equals("443910102") ||
                contaContabil.equals("443910170") ||
                contaContabil.equals("443910199") ||
                contaContabil.equals("443919900") ||
                contaContabil.equals("443920000") ||
                contaContabil.equals("443930101") ||
                contaContabil.equals("443930102") ||
                contaContabil.equals("443930170") ||
                contaContabil.equals("443930171") ||
                contaContabil.equals("443930199") ||
                contaContabil.equals("443930200") ||
                contaContabil.equals("443940100") ||
                contaContabil.equals("443940200") ||
                contaContabil.equals("443950100") ||
                contaContabil.equals("443950200") ||
                contaContabil.equals("444110000") ||
                contaContabil.equals("444120000") ||
                contaContabil.equals("444130000") ||
                contaContabil.equals("444140000") ||
                contaContabil.equals("444150000") ||
                contaContabil.equals("445110000") ||
                contaContabil.equals("445210000") ||
                contaContabil.equals("446110000") ||
                contaContabil.equals("446120000") ||
                contaContabil.equals("446130000") ||
                contaContabil.equals("446140000") ||
                contaContabil.equals("446150000") ||
                contaContabil.equals("449110000") ||
                contaContabil.equals("449120000") ||
                contaContabil.equals("449130000") ||
                contaContabil.equals("449140000") ||
                contaContabil.equals("449150000") ||
                contaContabil.equals("451120100") ||
                contaContabil.equals("451120200") ||
                contaContabil.equals("451120300") ||
                contaContabil.equals("451120400") ||
                contaContabil.equals("451120500") ||
                contaContabil.equals("451120800") ||
                contaContabil.equals("451120900") ||
                contaContabil.equals("451129900") ||
                contaContabil.equals("451220101") ||
                contaContabil.equals("451220103") ||
                contaContabil.equals("451220199") ||
                contaContabil.equals("451220201") ||
                contaContabil.equals("451220202") ||
                contaContabil.equals("451220203") ||
                contaContabil.equals("451220204") ||
                contaContabil.equals("451220205") ||
                contaContabil.equals("451220206") ||
                contaContabil.equals("451220299") ||
                contaContabil.equals("451220900") ||
                contaContabil.equals("451229900") ||
                contaContabil.equals("451320101") ||
                contaContabil.equals("451320102") ||
                contaContabil.equals("451320199") ||
                contaContabil.equals("451320201") ||
                contaContabil.equals("451320202") ||
                contaContabil.equals("451320203") ||
                contaContabil.equals("451320204") ||
                contaContabil.equals("451320205") ||
                contaContabil.equals("451320299") ||
                contaContabil.equals("451329900") ||
                contaContabil.equals("452110000") ||
                contaContabil.equals("452130200") ||
                contaContabil.equals("452130300") ||
                contaContabil.equals("452130400") ||
                contaContabil.equals("452130500") ||
                contaContabil.equals("452130600") ||
                contaContabil.equals("452130700") ||
                contaContabil.equals("452130800") ||
                contaContabil.equals("452130900") ||
                contaContabil.equals("452131000") ||
                contaContabil.equals("452139900") ||
                contaContabil.equals("452140100") ||
                contaContabil.equals("452140200") ||
                contaContabil.equals("452140300") ||
                contaContabil.equals("452140400") ||
                contaContabil.equals("452140500") ||
                contaContabil.equals("452140600") ||
                contaContabil.equals("452149900") ||
                contaContabil.equals("452230000") ||
                contaContabil.equals("452240000") ||
                contaContabil.equals("452310000") ||
                contaContabil.equals("452330100") ||
                contaContabil.equals("452330200") ||
                contaContabil.equals("452330300") ||
                contaContabil.equals("452330400") ||
                contaContabil.equals("452339900") ||
                contaContabil.equals("452340100") ||
                contaContabil.equals("452340200") ||
                contaContabil.equals("452340300") ||
                contaContabil.equals("452340400") ||
                contaContabil.equals("452349900") ||
                contaContabil.equals("452350100") ||
                contaContabil.equals("452350200") ||
                contaContabil.equals("452350300") ||
                contaContabil.equals("452350400") ||
                contaContabil.equals("452359900") ||
                contaContabil.equals("452410000") ||
                contaContabil.equals("452430000") ||
                contaContabil.equals("452440000") ||
                contaContabil.equals("452450000") ||
                contaContabil.equals("453110100") ||
                contaContabil.equals("453110200") ||
                contaContabil.equals("453119900") ||
                contaContabil.equals("453210100") ||
                contaContabil.equals("453210200") ||
                contaContabil.equals("453219900") ||
                contaContabil.equals("454119900") ||
                contaContabil.equals("455110000") ||
                contaContabil.equals("456110000") ||
                contaContabil.equals("457130100") ||
                contaContabil.equals("457130200") ||
                contaContabil.equals("457130300") ||
                contaContabil.equals("457130400") ||
                contaContabil.equals("457130500") ||
                contaContabil.equals("457130600") ||
                contaContabil.equals("457139900") ||
                contaContabil.equals("457140100") ||
                contaContabil.equals("457140200") ||
                contaContabil.equals("457140300") ||
                contaContabil.equals("457140400") ||
                contaContabil.equals("457140500") ||
                contaContabil.equals("457140600") ||
                contaContabil.equals("457149900") ||
                contaContabil.equals("457150100") ||
                contaContabil.equals("457150200") ||
                contaContabil.equals("457150300") ||
                contaContabil.equals("457150400") ||
                contaContabil.equals("457150500") ||
                contaContabil.equals("457150600") ||
                contaContabil.equals("457159900") ||
                contaContabil.equals("457210100") ||
                contaContabil.equals("457210200") ||
                contaContabil.equals("457210300") ||
                contaContabil.equals("457210400") ||
                contaContabil.equals("457210500") ||
                contaContabil.equals("457210600") ||
                contaContabil.equals("457219900") ||
                contaContabil.equals("458110000") ||
                contaContabil.equals("459110100") ||
                contaContabil.equals("459119900") ||
                contaContabil.equals("461110101") ||
                contaContabil.equals("461110102") ||
                contaContabil.equals("461110103") ||
                contaContabil.equals("461110104") ||
                contaContabil.equals("461110105") ||
                contaContabil.equals("461110106") ||
                contaContabil.equals("461110107") ||
                contaContabil.equals("461110108") ||
                contaContabil.equals("461110109") ||
                contaContabil.equals("461110110") ||
                contaContabil.equals("461110199") ||
                contaContabil.equals("461110201") ||
                contaContabil.equals("461110202") ||
                contaContabil.equals("461110203") ||
                contaContabil.equals("461110204") ||
                contaContabil.equals("461110205") ||
                contaContabil.equals("461110206") ||
                contaContabil.equals("461110299") ||
                contaContabil.equals("461210000") ||
                contaContabil.equals("461910000") ||
                contaContabil.equals("462110100") ||
                contaContabil.equals("462110200") ||
                contaContabil.equals("462110300") ||
                contaContabil.equals("462119900") ||
                contaContabil.equals("462120000") ||
                contaContabil.equals("462210101") ||
                contaContabil.equals("462210102") ||
                contaContabil.equals("462210103") ||
                contaContabil.equals("462210104") ||
                contaContabil.equals("462210105") ||
                contaContabil.equals("462210107") ||
                contaContabil.equals("462210108") ||
                contaContabil.equals("462210109") ||
                contaContabil.equals("462210110") ||
                contaContabil.equals("462210199") ||
                contaContabil.equals("462210201") ||
                contaContabil.equals("462210202") ||
                contaContabil.equals("462210203") ||
                contaContabil.equals("462210299") ||
                contaContabil.equals("462219701") ||
                contaContabil.equals("462219702") ||
                contaContabil.equals("462310100") ||
                contaContabil.equals("462310200") ||
                contaContabil.equals("462310300") ||
                contaContabil.equals("462319900") ||
                contaContabil.equals("462910000") ||
                contaContabil.equals("463110000") ||
                contaContabil.equals("463210000") ||
                contaContabil.equals("463310000") ||
                contaContabil.equals("463410000") ||
                contaContabil.equals("463910000") ||
                contaContabil.equals("463920000") ||
                contaContabil.equals("464110000") ||
                contaContabil.equals("464120000") ||
                contaContabil.equals("465110100") ||
                contaContabil.equals("465110200") ||
                contaContabil.equals("465110300") ||
                contaContabil.equals("465110500") ||
                contaContabil.equals("465119900") ||
                contaContabil.equals("465120100") ||
                contaContabil.equals("465120200") ||
                contaContabil.equals("465120300") ||
                contaContabil.equals("465120500") ||
                contaContabil.equals("465129900") ||
                contaContabil.equals("465130100") ||
                contaContabil.equals("465130200") ||
                contaContabil.equals("465130300") ||
                contaContabil.equals("465130500") ||
                contaContabil.equals("465139900") ||
                contaContabil.equals("465140100") ||
                contaContabil.equals("465140200") ||
                contaContabil.equals("465140300") ||
                contaContabil.equals("465140500") ||
                contaContabil.equals("465149900") ||
                contaContabil.equals("465150100") ||
                contaContabil.equals("465150200") ||
                contaContabil.equals("465150300") ||
                contaContabil.equals("465150500") ||
                contaContabil.equals("465159900") ||
                contaContabil.equals("465210101") ||
                contaContabil.equals("465210102") ||
                contaContabil.equals("465210103") ||
                contaContabil.equals("465210104") ||
                contaContabil.equals("465210105") ||
                contaContabil.equals("465210106") ||
                contaContabil.equals("465210107") ||
                contaContabil.equals("465210108") ||
                contaContabil.equals("465210109") ||
                contaContabil.equals("465210110") ||
                contaContabil.equals("465210199") ||
                contaContabil.equals("465210201") ||
                contaContabil.equals("465210202") ||
                contaContabil.equals("465210203") ||
                contaContabil.equals("465210204") ||
                contaContabil.equals("465210205") ||
                contaContabil.equals("465210206") ||
                contaContabil.equals("465210299") ||
                contaContabil.equals("465210300") ||
                contaContabil.equals("465310100") ||
                contaContabil.equals("465310200") ||
                contaContabil.equals("465310300") ||
                contaContabil.equals("465310400") ||
                contaContabil.equals("465319900") ||
                contaContabil.equals("491110100") ||
                contaContabil.equals("491119900") ||
                contaContabil.equals("491120000") ||
                contaContabil.equals("491130000") ||
                contaContabil.equals("491140000") ||
                contaContabil.equals("491150000") ||
                contaContabil.equals("492110000") ||
                contaContabil.equals("492120000") ||
                contaContabil.equals("492130000") ||
                contaContabil.equals("492140000") ||
                contaContabil.equals("492150000") ||
                contaContabil.equals("492210000") ||
                contaContabil.equals("492220000") ||
                contaContabil.equals("492230000") ||
                contaContabil.equals("492240000") ||
                contaContabil.equals("492250000") ||
                contaContabil.equals("495110000") ||
                contaContabil.equals("495120000") ||
                contaContabil.equals("495130000") ||
                contaContabil.equals("495140000") ||
                contaContabil.equals("495150000") ||
                contaContabil.equals("497110100") ||
                contaContabil.equals("497110200") ||
                contaContabil.equals("497110300") ||
                contaContabil.equals("497110400") ||
                contaContabil.equals("497110500") ||
                contaContabil.equals("497110600") ||
                contaContabil.equals("497119900") ||
                contaContabil.equals("497120000") ||
                contaContabil.equals("497130000") ||
                contaContabil.equals("497140000") ||
                contaContabil.equals("497150000") ||
                contaContabil.equals("497210100") ||
                contaContabil.equals("497210200") ||
                contaContabil.equals("497210300") ||
                contaContabil.equals("497219900") ||
                contaContabil.equals("497220000") ||
                contaContabil.equals("497230000") ||
                contaContabil.equals("497240000") ||
                contaContabil.equals("497250000") ||
                contaContabil.equals("499120000") ||
                contaContabil.equals("499130000") ||
                contaContabil.equals("499140000") ||
                contaContabil.equals("499150000") ||
                contaContabil.equals("499230000") ||
                contaContabil.equals("499240000") ||
                contaContabil.equals("499250000") ||
                contaContabil.equals("499310000") ||
                contaContabil.equals("499320000") ||
                contaContabil.equals("499330000") ||
                contaContabil.equals("499340000") ||
                contaContabil.equals("499350000") ||
                contaContabil.equals("499410000") ||
                contaContabil.equals("499420000") ||
                contaContabil.equals("499430000") ||
                contaContabil.equals("499440000") ||
                contaContabil.equals("499450000") ||
                contaContabil.equals("499510000") ||
                contaContabil.equals("499520000") ||
                contaContabil.equals("499530000") ||
                contaContabil.equals("499540000") ||
                contaContabil.equals("499550000") ||
                contaContabil.equals("499610100") ||
                contaContabil.equals("499610200") ||
                contaContabil.equals("499610300") ||
                contaContabil.equals("499620000") ||
                contaContabil.equals("499630000") ||
                contaContabil.equals("499640000") ||
                contaContabil.equals("499650000") ||
                contaContabil.equals("499910000") ||
                contaContabil.equals("499920000") ||
                contaContabil.equals("499930000") ||
                contaContabil.equals("499940000") ||
                contaContabil.equals("499950000") ||
                contaContabil.equals("521110000") ||
                contaContabil.equals("521120101") ||
                contaContabil.equals("521120200") ||
                contaContabil.equals("521129900") ||
                contaContabil.equals("521210100") ||
                contaContabil.equals("521210200") ||
                contaContabil.equals("521210301") ||
                contaContabil.equals("521210400") ||
                contaContabil.equals("521219900") ||
                contaContabil.equals("521290000") ||
                contaContabil.equals("522110100") ||
                contaContabil.equals("522120100") ||
                contaContabil.equals("522120201") ||
                contaContabil.equals("522120202") ||
                contaContabil.equals("522120203") ||
                contaContabil.equals("522120301") ||
                contaContabil.equals("522120302") ||
                contaContabil.equals("522120303") ||
                contaContabil.equals("522130100") ||
                contaContabil.equals("522130200") ||
                contaContabil.equals("522130300") ||
                contaContabil.equals("522130400") ||
                contaContabil.equals("522130500") ||
                contaContabil.equals("522130600") ||
                contaContabil.equals("522130700") ||
                contaContabil.equals("522130900") ||
                contaContabil.equals("522139900") ||
                contaContabil.equals("522190101") ||
                contaContabil.equals("522190109") ||
                contaContabil.equals("522190201") ||
                contaContabil.equals("522190209") ||
                contaContabil.equals("522190400") ||
                contaContabil.equals("522910100") ||
                contaContabil.equals("522910200") ||
                contaContabil.equals("522910300") ||
                contaContabil.equals("522920101") ||
                contaContabil.equals("522920102") ||
                contaContabil.equals("522920103") ||
                contaContabil.equals("522920104") ||
                contaContabil.equals("621100000") ||
                contaContabil.equals("621200000") ||
                contaContabil.equals("621310100") ||
                contaContabil.equals("621320000") ||
                contaContabil.equals("621390000") ||
                contaContabil.equals("622110000") ||
                contaContabil.equals("622120100") ||
                contaContabil.equals("622120200") ||
                contaContabil.equals("622129900") ||
                contaContabil.equals("622130100") ||
                contaContabil.equals("622130200") ||
                contaContabil.equals("622130300") ||
                contaContabil.equals("622130400") ||
                contaContabil.equals("622910100") ||
                contaContabil.equals("622910200") ||
                contaContabil.equals("622920101") ||
                contaContabil.equals("622920102") ||
                contaContabil.equals("622920103") ||
                contaContabil.equals("622920104") ||
                contaContabil.equals("622920105") ||
                contaContabil.equals("622920200") ||
                contaContabil.equals("631400000") ||
                contaContabil.equals("631500000") ||
                contaContabil.equals("631910000") ||
                contaContabil.equals("631990000") ||
                contaContabil.equals("632200000") ||
                contaContabil.equals("632910000") ||
                contaContabil.equals("632990000") ||
                contaContabil.equals("722110101") ||
                contaContabil.equals("722110102") ||
                contaContabil.equals("722110109") ||
                contaContabil.equals("722110201") ||
                contaContabil.equals("722110202") ||
                contaContabil.equals("722110209") ||
                contaContabil.equals("722110301") ||
                contaContabil.equals("722110302") ||
                contaContabil.equals("722110309") ||
                contaContabil.equals("722110401") ||
                contaContabil.equals("722110402") ||
                contaContabil.equals("722110409") ||
                contaContabil.equals("722110501") ||
                contaContabil.equals("722110502") ||
                contaContabil.equals("722110509") ||
                contaContabil.equals("722120100") ||
                contaContabil.equals("753200000") ||
                contaContabil.equals("780000000") ||
                contaContabil.equals("796110000") ||
                contaContabil.equals("796120000") ||
                contaContabil.equals("796190000") ||
                contaContabil.equals("822110101") ||
                contaContabil.equals("822110102") ||
                contaContabil.equals("822110103") ||
                contaContabil.equals("822110104") ||
                contaContabil.equals("822110201") ||
                contaContabil.equals("822110202") ||
                contaContabil.equals("822110203") ||
                contaContabil.equals("822110204") ||
                contaContabil.equals("822110301") ||
                contaContabil.equals("822110302") ||
                contaContabil.equals("822110401") ||
                contaContabil.equals("822110402") ||
                contaContabil.equals("822110501") ||
                contaContabil.equals("822110502") ||
                contaContabil.equals("822120101") ||
                contaContabil.equals("822120102") ||
                contaContabil.equals("853210000") ||
                contaContabil.equals("853220000") ||
                contaContabil.equals("853230000") ||
                contaContabil.equals("880000000") ||
                contaContabil.equals("895520000") ||
                contaContabil.equals("896110100") ||
                contaContabil.equals("896110200") ||
                contaContabil.equals("896120100") ||
                contaContabil.equals("896120200") ||
                contaContabil.equals("896190000") ||
                contaContabil.equals("896210200") ||
                contaContabil.equals("896210300") ||
                contaContabil.equals("896220300") ||
                contaContabil.equals("896220400"));
    }

    // Tells whether the given accounting code must be closed in month 13.
    public static boolean isContaDeveEncerrarMes13(String conta) {
        // The match is exact and case-sensitive against whole nine-digit strings, so the caller
        // must pass the bare code with no dots, spaces or padding. "8.1111.01.02" or " 811110102"
        // returns false even though the digits match a listed code. Matching is never by prefix:
        // "811220000" is listed but "811220001" is not, so an account under a listed code is only
        // covered if its own full code is listed too. A null argument throws NullPointerException,
        // because equals is called on the argument rather than on the literals; an empty string
        // simply returns false. The chain short-circuits at the first hit, so the order of the
        // literals changes only speed, not the result, and listing a code twice is harmless. To
        // add or drop an account, add or remove one equals clause; no other place in this class
        // depends on the list. Each call costs up to one comparison per listed code, since nothing
        // is precomputed. The method is static and reads no fields, so any caller can use it
        // without creating an exporter.
        return conta.equals("811110102") ||
                        conta.equals("811110104") ||
                        conta.equals("811110106") ||
                        conta.equals("811110108") ||
                        conta.equals("811110110") ||
                        conta.equals("811110112") ||
                        conta.equals("811110114") ||
                        conta.equals("811110116") ||
                        conta.equals("811110199") ||
                        conta.equals("811110202") ||
                        conta.equals("811110204") ||
                        conta.equals("811110206") ||
                        conta.equals("811110208") ||
                        conta.equals("811110210") ||
                        conta.equals("811110212") ||
                        conta.equals("811110214") ||
                        conta.equals("811110216") ||
                        conta.equals("811110299") ||
                        conta.equals("811110302") ||
                        conta.equals("811110304") ||
                        conta.equals("811110306") ||
                        conta.equals("811110399") ||
                        conta.equals("811110402") ||
                        conta.equals("811110404") ||
                        conta.equals("811110406") ||
                        conta.equals("811110499") ||
                        conta.equals("811120102") ||
                        conta.equals("811120104") ||
                        conta.equals("811120106") ||
                        conta.equals("811120108") ||
                        conta.equals("811120110") ||
                        conta.equals("811120112") ||
                        conta.equals("811120114") ||
                        conta.equals("811120116") ||
                        conta.equals("811120199") ||
                        conta.equals("811120202") ||
                        conta.equals("811120204") ||
                        conta.equals("811120206") ||
                        conta.equals("811120208") ||
                        conta.equals("811120210") ||
                        conta.equals("811120212") ||
                        conta.equals("811120214") ||
                        conta.equals("811120216") ||
                        conta.equals("811120299") ||
                        conta.equals("811120302") ||
                        conta.equals("811120304") ||
                        conta.equals("811120306") ||
                        conta.equals("811120399") ||
                        conta.equals("811120402") ||
                        conta.equals("811120404") ||
                        conta.equals("811120406") ||
                        conta.equals("811120499") ||
                        conta.equals("811130102") ||
                        conta.equals("811130104") ||
                        conta.equals("811130106") ||
                        conta.equals("811130108") ||
                        conta.equals("811130110") ||
                        conta.equals("811130112") ||
                        conta.equals("811130114") ||
                        conta.equals("811130116") ||
                        conta.equals("811130199") ||
                        conta.equals("811130202") ||
                        conta.equals("811130204") ||
                        conta.equals("811130206") ||
                        conta.equals("811130208") ||
                        conta.equals("811130210") ||
                        conta.equals("811130212") ||
                        conta.equals("811130214") ||
                        conta.equals("811130216") ||
                        conta.equals("811130299") ||
                        conta.equals("811130302") ||
                        conta.equals("811130304") ||
                        conta.equals("811130306") ||
                        conta.equals("811130399") ||
                        conta.equals("811130402") ||
                        conta.equals("811130404") ||
                        conta.equals("811130406") ||
                        conta.equals("811130499") ||
                        conta.equals("811140102") ||
                        conta.equals("811140104") ||
                        conta.equals("811140106") ||
                        conta.equals("811140108") ||
                        conta.equals("811140110") ||
                        conta.equals("811140112") ||
                        conta.equals("811140114") ||
                        conta.equals("811140116") ||
                        conta.equals("811140199") ||
                        conta.equals("811140202") ||
                        conta.equals("811140204") ||
                        conta.equals("811140206") ||
                        conta.equals("811140208") ||
                        conta.equals("811140210") ||
                        conta.equals("811140212") ||
                        conta.equals("811140214") ||
                        conta.equals("811140216") ||
                        conta.equals("811140299") ||
                        conta.equals("811140302") ||
                        conta.equals("811140304") ||
                        conta.equals("811140306") ||
                        conta.equals("811140399") ||
                        conta.equals("811140402") ||
                        conta.equals("811140404") ||
                        conta.equals("811140406") ||
                        conta.equals("811140499") ||
                        conta.equals("811150102") ||
                        conta.equals("811150104") ||
                        conta.equals("811150106") ||
                        conta.equals("811150108") ||
                        conta.equals("811150110") ||
                        conta.equals("811150112") ||
                        conta.equals("811150114") ||
                        conta.equals("811150116") ||
                        conta.equals("811150199") ||
                        conta.equals("811150202") ||
                        conta.equals("811150204") ||
                        conta.equals("811150206") ||
                        conta.equals("811150208") ||
                        conta.equals("811150210") ||
                        conta.equals("811150212") ||
                        conta.equals("811150214") ||
                        conta.equals("811150216") ||
                        conta.equals("811150299") ||
                        conta.equals("811150302") ||
                        conta.equals("811150304") ||
                        conta.equals("811150306") ||
                        conta.equals("811150399") ||
                        conta.equals("811150402") ||
                        conta.equals("811150404") ||
                        conta.equals("811150406") ||
                        conta.equals("811150499") ||
                        conta.equals("811210104") ||
                        conta.equals("811210105") ||
                        conta.equals("811210108") ||
                        conta.equals("811210109") ||
                        conta.equals("811210110") ||
                        conta.equals("811210111") ||
                        conta.equals("811210112") ||
                        conta.equals("811210204") ||
                        conta.equals("811210205") ||
                        conta.equals("811210208") ||
                        conta.equals("811210209") ||
                        conta.equals("811210210") ||
                        conta.equals("811219904") ||
                        conta.equals("811219905") ||
                        conta.equals("811219908") ||
                        conta.equals("811219909") ||
                        conta.equals("811219910") ||
                        conta.equals("811220000") ||
                        conta.equals("811230000") ||
                        conta.equals("811240000") ||
                        conta.equals("811250000") ||
                        conta.equals("811310102") ||
                        conta.equals("811310202") ||
                        conta.equals("811310302") ||
                        conta.equals("811310402") ||
                        conta.equals("811310502") ||
                        conta.equals("811310803") ||
                        conta.equals("811319903") ||
                        conta.equals("811320000") ||
                        conta.equals("811330000") ||
                        conta.equals("811340000") ||
                        conta.equals("811350000") ||
                        conta.equals("811910200") ||
                        conta.equals("812110103") ||
                        conta.equals("812110106") ||
                        conta.equals("812110109") ||
                        conta.equals("812110112") ||
                        conta.equals("812110115") ||
                        conta.equals("812110118") ||
                        conta.equals("812110121") ||
                        conta.equals("812110123") ||
                        conta.equals("812110203") ||
                        conta.equals("812110206") ||
                        conta.equals("812110209") ||
                        conta.equals("812110212") ||
                        conta.equals("812110215") ||
                        conta.equals("812110218") ||
                        conta.equals("812110221") ||
                        conta.equals("812110303") ||
                        conta.equals("812110306") ||
                        conta.equals("812110309") ||
                        conta.equals("812110312") ||
                        conta.equals("812110403") ||
                        conta.equals("812110406") ||
                        conta.equals("812110409") ||
                        conta.equals("812110412") ||
                        conta.equals("812120103") ||
                        conta.equals("812120106") ||
                        conta.equals("812120109") ||
                        conta.equals("812120112") ||
                        conta.equals("812120115") ||
                        conta.equals("812120118") ||
                        conta.equals("812120121") ||
                        conta.equals("812120123") ||
                        conta.equals("812120203") ||
                        conta.equals("812120206") ||
                        conta.equals("812120209") ||
                        conta.equals("812120212") ||
                        conta.equals("812120215") ||
                        conta.equals("812120218") ||
                        conta.equals("812120221") ||
                        conta.equals("812120303") ||
                        conta.equals("812120306") ||
                        conta.equals("812120309") ||
                        conta.equals("812120312") ||
                        conta.equals("812120403") ||
                        conta.equals("812120406") ||
                        conta.equals("812120409") ||
                        conta.equals("812120412") ||
                        conta.equals("812130103") ||
                        conta.equals("812130106") ||
                        conta.equals("812130109") ||
                        conta.equals("812130112") ||
                        conta.equals("812130115") ||
                        conta.equals("812130118") ||
                        conta.equals("812130121") ||
                        conta.equals("812130123") ||
                        conta.equals("812130203") ||
                        conta.equals("812130206") ||
                        conta.equals("812130209") ||
                        conta.equals("812130212") ||
                        conta.equals("812130215") ||
                        conta.equals("812130218") ||
                        conta.equals("812130221") ||
                        conta.equals("812130303") ||
                        conta.equals("812130306") ||
                        conta.equals("812130309") ||
                        conta.equals("812130312") ||
                        conta.equals("812130403") ||
                        conta.equals("812130406") ||
                        conta.equals("812130409") ||
                        conta.equals("812130412") ||
                        conta.equals("812140103") ||
                        conta.equals("812140106") ||
                        conta.equals("812140109") ||
                        conta.equals("812140112") ||
                        conta.equals("812140115") ||
                        conta.equals("812140118") ||
                        conta.equals("812140121") ||
                        conta.equals("812140123") ||
                        conta.equals("812140203") ||
                        conta.equals("812140206") ||
                        conta.equals("812140209") ||
                        conta.equals("812140212") ||
                        conta.equals("812140215") ||
                        conta.equals("812140218") ||
                        conta.equals("812140221") ||
                        conta.equals("812140303") ||
                        conta.equals("812140306") ||
                        conta.equals("812140309") ||
                        conta.equals("812140312") ||
                        conta.equals("812140403") ||
                        conta.equals("812140406") ||
                        conta.equals("812140409") ||
                        conta.equals("812140412") ||
                        conta.equals("812150103") ||
                        conta.equals("812150106") ||
                        conta.equals("812150109") ||
                        conta.equals("812150112") ||
                        conta.equals("812150115") ||
                        conta.equals("812150118") ||
                        conta.equals("812150121") ||
                        conta.equals("812150123") ||
                        conta.equals("812150203") ||
                        conta.equals("812150206") ||
                        conta.equals("812150209") ||
                        conta.equals("812150212") ||
                        conta.equals("812150215") ||
                        conta.equals("812150218") ||
                        conta.equals("812150221") ||
                        conta.equals("812150303") ||
                        conta.equals("812150306") ||
                        conta.equals("812150309") ||
                        conta.equals("812150312") ||
                        conta.equals("812150403") ||
                        conta.equals("812150406") ||
                        conta.equals("812150409") ||
                        conta.equals("812150412") ||
                        conta.equals("812210104") ||
                        conta.equals("812210105") ||
                        conta.equals("812210108") ||
                        conta.equals("812210109") ||
                        conta.equals("812210110") ||
                        conta.equals("812210111") ||
                        conta.equals("812210112") ||
                        conta.equals("812210204") ||
                        conta.equals("812210205") ||
                        conta.equals("812210208") ||
                        conta.equals("812210209") ||
                        conta.equals("812210210") ||
                        conta.equals("812219904") ||
                        conta.equals("812219905") ||
                        conta.equals("812219908") ||
                        conta.equals("812219909") ||
                        conta.equals("812219910") ||
                        conta.equals("812220000") ||
                        conta.equals("812230000") ||
                        conta.equals("812240000") ||
                        conta.equals("812250000") ||
                        conta.equals("812310102") ||
                        conta.equals("812310202") ||
                        conta.equals("812310302") ||
                        conta.equals("812310402") ||
                        conta.equals("812310502") ||
                        conta.equals("812310602") ||
                        conta.equals("812310702") ||
                        conta.equals("812310802") ||
                        conta.equals("812310804") ||
                        conta.equals("812310806") ||
                        conta.equals("812310903") ||
                        conta.equals("812311002") ||
                        conta.equals("812311003") ||
                        conta.equals("812311004") ||
                        conta.equals("812311005") ||
                        conta.equals("812311006") ||
                        conta.equals("812311007") ||
                        conta.equals("812311008") ||
                        conta.equals("812311009") ||
                        conta.equals("812311010") ||
                        conta.equals("812319903") ||
                        conta.equals("821140100") ||
                        conta.equals("821140200") ||
                        conta.equals("821140400") ||
                        conta.equals("821149900") ||
                        conta.equals("832210000") ||
                        conta.equals("832220000") ||
                        conta.equals("832410100") ||
                        conta.equals("832410200") ||
                        conta.equals("832420100") ||
                        conta.equals("832420200") ||
                        conta.equals("832510100") ||
                        conta.equals("832510200") ||
                        conta.equals("832520100") ||
                        conta.equals("832520200") ||
                        conta.equals("842200000") ||
                        conta.equals("852400000") ||
                        conta.equals("852500000") ||
                        conta.equals("852600000") ||
                        conta.equals("853240000") ||
                        conta.equals("853340000") ||
                        conta.equals("853380000") ||
                        conta.equals("853420000") ||
                        conta.equals("853450000") ||
                        conta.equals("891210200") ||
                        conta.equals("891210300") ||
                        conta.equals("891210400") ||
                        conta.equals("891210500") ||
                        conta.equals("891210600") ||
                        conta.equals("895110200") ||
                        conta.equals("895210102") ||
                        conta.equals("895210202") ||
                        conta.equals("895320000") ||
                        conta.equals("895330000") ||
                        conta.equals("895420200");
    }

    /**
     * Takes no arguments, so everything this class adds over ExportarSyririaAbstrato starts out as
     * the empty map set below.
     */
    public ExportarContasCorrentes() {
        // Each instance starts with its own empty map, so entries are never shared between two
        // exporters and a new instance holds nothing from earlier runs. Because the constructor
        // always sets the field, it is not null once construction ends. HashMap is not
        // synchronized, so one instance should not be filled from several threads without outside
        // locking.
        mapContasExportadas = new HashMap<>();
    }
    
    public static void prepararXStream(XStream xstream, Integer mes, int id_exercicio) { 
        xstream.allowTypesByWildcard(new String[]{"syriria.**"});
        
        // With no month given, every plain name and every _13 or _14 variant is registered, so
        // documents of any month can be read. Because the _14 alias of each class comes last, that
        // is the name used for writing in this mode.
        if (mes==null) {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          xstream.alias("ArrecadacaoDiaria_14", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
          xstream.alias("EmissaoEmpenho_14", EmissaoEmpenho_.class);
                   
          xstream.alias("DetalheMovimentoMensal", DetalheMovimentoMensal_.class);
          xstream.alias("DetalheMovimentoMensal_13", DetalheMovimentoMensal_.class);
          xstream.alias("DetalheMovimentoMensal_14", DetalheMovimentoMensal_.class);
          xstream.aliasField("ContasCorrentes", DetalheMovimentoMensal_.class, "ContasCorrentes");
          xstream.aliasField("ContasCorrentes_14", DetalheMovimentoMensal_.class, "ContasCorrentes");
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          xstream.alias("DisponibilidadeFinanceira_14", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
          xstream.alias("DomicilioBancario_14", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          xstream.alias("CredorFornecedor_14", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          xstream.alias("IdentificadorReceitas_14", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          xstream.alias("VencimentoEmpenho_14", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
          xstream.alias("InscricaoRPNaoProcessado_14", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);
          xstream.alias("PagamentoEmpenho_14", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          xstream.alias("CancelamentoRP_14", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          xstream.alias("ConcessaoAdiantamentos_14", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          xstream.alias("UtilizadoAdiantamentos_14", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          xstream.alias("DevolucaoAdiantamentos_14", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          xstream.alias("ConcessaoConvenios_14", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          xstream.alias("RecebimentoConvenios_14", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          xstream.alias("QuitacaoConvenios_14", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
          xstream.alias("Contratos_14", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
          xstream.alias("OrgaoRecebedor_14", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
          xstream.alias("TransferenciaPrevidenciaria_14", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
          xstream.alias("OrgaoConcessor_14", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          xstream.alias("AntecipacaoReceitaOrcamentaria_14", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class);
          xstream.alias("DotacaoUtilizada_14", DotacaoUtilizada_.class);
        
          xstream.alias("ContrapartidaVariacoesPatrimoniais_14", ContrapartidaVariacoesPatrimoniais_.class);
          
        } else if (mes.intValue() >= 13) {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
                   
          // No ContasCorrentes field alias is set in this branch; only month 14 gets
          // "ContasCorrentes_14", from the block below.
          xstream.alias("DetalheMovimentoMensal_"+mes, DetalheMovimentoMensal_.class);
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class);
        } else {
          xstream.alias("ArrecadacaoDiaria", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho", EmissaoEmpenho_.class);
                   
          xstream.alias("DetalheMovimentoMensal", DetalheMovimentoMensal_.class);
                    
          xstream.alias("DisponibilidadeFinanceira", DisponibilidadeFinanceira_.class);
          
          xstream.alias("DomicilioBancario", DomicilioBancario_.class);
        
          xstream.alias("CredorFornecedor", CredorFornecedor_.class);
          
          xstream.alias("IdentificadorReceitas", IdentificadorReceitas_.class);
          
          xstream.alias("VencimentoEmpenho", VencimentoEmpenho_.class);
          
          xstream.alias("InscricaoRPNaoProcessado", InscricaoRPNaoProcessado_.class);
        
          xstream.alias("PagamentoEmpenho", PagamentoEmpenho_.class);   
       
          xstream.alias("CancelamentoRP", CancelamentoRP_.class);
          
          xstream.alias("ConcessaoAdiantamentos", ConcessaoAdiantamentos_.class);
          
          xstream.alias("UtilizadoAdiantamentos", UtilizadoAdiantamentos_.class);
          
          xstream.alias("DevolucaoAdiantamentos", DevolucaoAdiantamentos_.class);
          
          xstream.alias("ConcessaoConvenios", ConcessaoConvenios_.class);
          
          xstream.alias("RecebimentoConvenios", RecebimentoConvenios_.class);
          
          xstream.alias("QuitacaoConvenios", QuitacaoConvenios_.class);
          
          xstream.alias("Contratos", Contratos_.class);
        
          xstream.alias("OrgaoRecebedor", OrgaoRecebedor_.class);
        
          xstream.alias("TransferenciaPrevidenciaria", TransferenciaPrevidenciaria_.class);
        
          xstream.alias("OrgaoConcessor", OrgaoConcessor_.class);
        
          xstream.alias("AntecipacaoReceitaOrcamentaria", AntecipacaoReceitaOrcamentaria_.class);
          
          xstream.alias("DotacaoUtilizada", DotacaoUtilizada_.class); 
        }
        
        // The null check must stay first: mes is an Integer, and comparing it to 14 unboxes it,
        // which throws on null. These _14 aliases are registered after the plain ones from the
        // branch above, and XStream writes a class under the alias registered last for it. So a
        // month-14 export writes the _14 names, while the plain names are still accepted when
        // reading.
        if (mes != null && mes == 14) {
          xstream.alias("ArrecadacaoDiaria_14", ArrecadacaoDiaria_.class);
          
          xstream.alias("EmissaoEmpenho_14", EmissaoEmpenho_.class);

          xstream.aliasField("ContasCorrentes_14", DetalheMovimentoMensal_.class, "ContasCorrentes");

          xstream.alias("DisponibilidadeFinanceira_14", DisponibilidadeFinanceira_.class);

          xstream.alias("DomicilioBancario_14", DomicilioBancario_.class);

          xstream.alias("CredorFornecedor_14", CredorFornecedor_.class);

          xstream.alias("IdentificadorReceitas_14", IdentificadorReceitas_.class);

          xstream.alias("VencimentoEmpenho_14", VencimentoEmpenho_.class);

          xstream.alias("InscricaoRPNaoProcessado_14", InscricaoRPNaoProcessado_.class);

          xstream.alias("PagamentoEmpenho_14", PagamentoEmpenho_.class);   

          xstream.alias("CancelamentoRP_14", CancelamentoRP_.class);

          xstream.alias("ConcessaoAdiantamentos_14", ConcessaoAdiantamentos_.class);

          xstream.alias("UtilizadoAdiantamentos_14", UtilizadoAdiantamentos_.class);

          xstream.alias("DevolucaoAdiantamentos_14", DevolucaoAdiantamentos_.class);

          xstream.alias("ConcessaoConvenios_14", ConcessaoConvenios_.class);

          xstream.alias("RecebimentoConvenios_14", RecebimentoConvenios_.class);

          xstream.alias("QuitacaoConvenios_14", QuitacaoConvenios_.class);

          xstream.alias("Contratos_14", Contratos_.class);

          xstream.alias("OrgaoRecebedor_14", OrgaoRecebedor_.class);

          xstream.alias("TransferenciaPrevidenciaria_14", TransferenciaPrevidenciaria_.class);

          xstream.alias("OrgaoConcessor_14", OrgaoConcessor_.class);

          xstream.alias("AntecipacaoReceitaOrcamentaria_14", AntecipacaoReceitaOrcamentaria_.class);

          xstream.alias("DotacaoUtilizada_14", DotacaoUtilizada_.class);
        }
        
        xstream.aliasField("gen:AnoExercicio", DescritorContabil_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContabil_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContabil_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContabil_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContabil_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", DescritorContabil_.class, "MesExercicio");
        
        // Fields with these names, declared with type Attribute, are written as XML attributes of
        // their element instead of child elements.
        xstream.useAttributeFor("xmlns",  Attribute.class);
        xstream.useAttributeFor("xmlns_aux", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi",  Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation",  Attribute.class);
        xstream.useAttributeFor("Modalidade",  Attribute.class);
        xstream.useAttributeFor("Tipo",  Attribute.class);
        
        // Java field names cannot contain ':', so the prefixed attribute names are mapped from
        // their underscore spellings. "xmlns" needs no mapping because its field name is already a
        // valid attribute name.
        xstream.aliasAttribute("xmlns:aux","xmlns_aux");
        xstream.aliasAttribute("xmlns:gen","xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi","xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation","xsi_schemaLocation");
                
        xstream.aliasField("gen:CNPJ", Identificacao_.class, "CNPJ");
        xstream.aliasField("gen:CPF", Identificacao_.class, "CPF");
        xstream.aliasField("gen:IdentificacaoEspecial", Identificacao_.class, "IdentificacaoEspecial");
        xstream.aliasField("gen:InscricaoGenerica", Identificacao_.class, "InscricaoGenerica");
        // Field aliases are keyed by declaring class, so each identification type needs its own
        // line to get the same gen:Numero element.
        xstream.aliasField("gen:Numero", CNPJ_.class, "Numero");
        xstream.aliasField("gen:Numero", CPF_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoEspecial_.class, "Numero");
        xstream.aliasField("gen:Numero", IdentificacaoInscricaoGenerica_.class, "Numero");
        
        xstream.alias("ReceitaArrecadar", ReceitaArrecadar_.class);
        xstream.alias("DotacaoOrcamentaria", DotacaoOrcamentaria_.class);
        xstream.alias("PrevisaoReceitaOrcamentaria", PrevisaoReceitaOrcamentaria_.class);
        xstream.alias("AlteracaoDotacaoOrcamentaria", AlteracaoDotacaoOrcamentaria_.class);
        xstream.alias("ReforcoEmpenho", ReforcoEmpenho_.class);
        xstream.alias("AnulacaoEmpenho", AnulacaoEmpenho_.class);
        xstream.alias("CronogramaDesembolsoMensal", CronogramaDesembolsoMensal_.class);
        xstream.alias("PreEmpenho", PreEmpenho_.class);
        xstream.alias("EmpenhoEmitido", EmpenhoEmitido_.class);
        xstream.alias("LiquidacaoEmpenho", LiquidacaoEmpenho_.class);
        xstream.alias("CronogramaTransferenciasFinanceiras", CronogramaTransferenciasFinanceiras_.class);
        xstream.alias("CronogramaTransferenciasPrevidenciarias_", CronogramaTransferenciasPrevidenciarias_.class);
        
        // The plain ContrapartidaVariacoesPatrimoniais name exists only for exercises from 2020
        // on. With a null month the _14 alias was already registered, and since this one comes
        // later, the plain name is the one written.
        if (id_exercicio >= 2020) {
        	xstream.alias("ContrapartidaVariacoesPatrimoniais", ContrapartidaVariacoesPatrimoniais_.class);
        	xstream.aliasField("Contrapartida VP", ContrapartidaVariacoesPatrimoniais_.class, "Contrapartida_VP");
        	xstream.aliasField("Contrapartida VP", OrgaoRecebedor_.class, "Contrapartida_VP");
        }
        
        // The same gen:Numero and gen:Ano names are again set per class; a class left out here
        // keeps its bare field name in the XML.
        xstream.aliasField("gen:Numero", Numero_.class, "Numero");
        xstream.aliasField("gen:Ano", Numero_.class, "Ano");
        xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
        xstream.aliasField("gen:UO", Entidade_.class, "UO");
        xstream.aliasField("gen:UE", Entidade_.class, "UE");
        xstream.aliasField("gen:Ano", NumeroContrato_.class, "Ano");
        xstream.aliasField("gen:Numero", NumeroContrato_.class, "Numero");
        xstream.aliasField("gen:Ano", NumeroConvenio_.class, "Ano");
        xstream.aliasField("gen:Numero", NumeroConvenio_.class, "Numero");
        xstream.aliasField("aux:CodigoComLicitacao", DespesaComLicitacao_.class, "CodigoComLicitacao");
        xstream.aliasField("aux:NumeroLicitacao", DespesaComLicitacao_.class, "NumeroLicitacao");
        xstream.aliasField("aux:Numero", LegislacaoMunicipal_.class, "Numero");
        
        // Registered after all aliases, and relied on to turn Attribute values into the attribute
        // text for the fields declared with useAttributeFor above.
        xstream.registerConverter(new AttributeConverter());
    }

    /**
     * mapContasExportadas must already be assigned, otherwise this throws NullPointerException. A
     * code counts as exported if it was registered for its own entity or, with entity 0, as an
     * aggregate.
     */
    public boolean isCodigoContabilExportado(CodigoContabil_ cc) {
       
        return mapContasExportadas.containsKey(cc);
        
    }
    
    /**
     * Adds every account code in the list, plus an entity-0 copy of it, to mapContasExportadas.
     * The map must already exist. A null list throws, and an empty list leaves the map unchanged.
     * Codes already present stay as they are.
     */
    private void gerarMapaContabil(List<ContaCorrente> contasCorrentes) {
        
        for(ContaCorrente ccorrentes : contasCorrentes) {
            
            CodigoContabil_ cc = ccorrentes.getCodigoContabil();
            
            if(!mapContasExportadas.containsKey(cc)) {
                mapContasExportadas.put(cc, null);
            }
            
            // also register the same account aggregated across entities (entidade 0)
            CodigoContabil_ cc_agreg = new CodigoContabil_();
            
            // Only the account and the entity are set on the aggregate key. For example, account X
            // under entities 2 and 5 yields three keys: (X,2), (X,5) and one shared (X,0). An
            // account already at entity 0 maps onto its own aggregate key.
            cc_agreg.setContaContabil( cc.getContaContabil() );
            cc_agreg.setEntidadeCtb(0);
            
            if(!mapContasExportadas.containsKey(cc_agreg)) {
                mapContasExportadas.put(cc_agreg, null);
            }          
        }    
        
    }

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

    /**
     * Mapeamento de contas contábeis (conta antiga -> conta nova).
     */
    public static Map<String, String> getMapaContas2016Etapa1(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();
        mapContas.put("211110200", "211110100");
        mapContas.put("211110201", "211110101");
        mapContas.put("832510200", "832310200");
        mapContas.put("832520100", "832320100");
        mapContas.put("832520200", "832320200");
        mapContas.put("211430500", "211430500");
        // This put replaces the previous one, so 211430500 ends up mapped to 211430501.
        mapContas.put("211430500", "211430501");
        mapContas.put("211430400", "211430401");
        mapContas.put("211431200", "211430502");
        mapContas.put("211420300", "211420102");
        mapContas.put("111120601", "111120000");
        mapContas.put("111120602", "111120000");
        mapContas.put("111120603", "111120000");
        mapContas.put("111120604", "111120000");
        mapContas.put("111122001", "111120000");
        mapContas.put("211430101", "211430101");
        mapContas.put("113110101", "113110111");
        mapContas.put("113110102", "113110112");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110105", "113110115");
        mapContas.put("113110106", "113110116");
        mapContas.put("113110108", "113110118");
        mapContas.put("121140300", "121140301");
        mapContas.put("211420200", "211429901");
        mapContas.put("211429900", "211429902");
        mapContas.put("211431400", "211430702");
        mapContas.put("211439800", "211439802");
        mapContas.put("212130301", "212139901");
        mapContas.put("212130302", "212139902");
        mapContas.put("221440101", "221449900");
        mapContas.put("221450101", "221459900");
        mapContas.put("222110199", "222110198");
        mapContas.put("222110300", "222110302");
        mapContas.put("222130300", "222139902");
        mapContas.put("222140300", "222140302");
        mapContas.put("222150300", "222150302");
        mapContas.put("222210100", "222210102");
        mapContas.put("222210200", "222210202");
        mapContas.put("222210300", "222210302");
        mapContas.put("811319901", "811319902");
        // Lookups are one step only, so 832510200 goes to 832310200 and is not carried on to
        // 832110200.
        mapContas.put("832310200", "832110200");
        mapContas.put("832420100", "832220100");
        mapContas.put("832420200", "832220200");
        mapContas.put("832510100", "832310100");
        // Repeats keys already put above with the same values, so the result is unchanged.
        mapContas.put("832510200", "832310200");
        mapContas.put("832520100", "832320100");
        mapContas.put("832520200", "832320200");
        return mapContas;
    }

    /**
     * Old account -> new account for the 2017 step 0 conversion. Several old accounts may point to
     * the same new one, and their balances are then merged by prepararMapaAnterior2017Etapa0.
     */
    public static Map<String, String> getMapaContas2017Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();

        mapContas.put("112110501", "113610101");
        mapContas.put("112120501", "113620101");
        mapContas.put("112130501", "113630100");
        mapContas.put("112140501", "113640100");
        mapContas.put("112150501", "113650100");
        
        mapContas.put("211110306", "211110413");
        mapContas.put("211110302", "211110511");
        mapContas.put("211410300", "211419800");
        mapContas.put("211410301", "211419801");
        mapContas.put("211110300", "211110500");
        mapContas.put("211110301", "211110512");
        mapContas.put("211110305", "211110512");
        mapContas.put("211110304", "211110512");
        mapContas.put("211110303", "211110513");
        mapContas.put("211110400", "211110500");
        mapContas.put("211110402", "211110501");
        mapContas.put("211110401", "211110502");
        mapContas.put("211110404", "211110502");
        mapContas.put("211110405", "211110502");
        mapContas.put("211110403", "211110503");

        // Lookups here are one step only: 211110406 ends at 211110403 even though 211110403 itself
        // is mapped to 211110503 above. The same holds for 211210406 below.
        mapContas.put("211110406", "211110403");

        mapContas.put("211210406", "211210403");

        mapContas.put("211210306", "211210413");
        mapContas.put("211210402", "211210501");
        mapContas.put("211210401", "211210502");
        mapContas.put("211210404", "211210502");
        mapContas.put("211210405", "211210502");
        mapContas.put("211210403", "211210503");
        mapContas.put("211210302", "211210511");
        mapContas.put("211210301", "211210512");
        mapContas.put("211210304", "211210512");
        mapContas.put("211210305", "211210512");
        mapContas.put("211210303", "211210513");
        mapContas.put("213110215", "213110502");

        mapContas.put("213110205", "213110512");
        mapContas.put("213110200", "213110600");
        mapContas.put("213110212", "213110601");
        mapContas.put("213110211", "213110602");
        mapContas.put("213110213", "213110602");
        mapContas.put("213110214", "213110602");
        mapContas.put("213110202", "213110611");
        mapContas.put("213110201", "213110612");
        mapContas.put("213110203", "213110612");
        mapContas.put("213110204", "213110612");
        mapContas.put("211310200", "211310100");
        mapContas.put("213110400", "213110800");
        mapContas.put("213110412", "213110801");
        mapContas.put("213110411", "213110802");
        mapContas.put("213110413", "213110802");
        mapContas.put("213110414", "213110802");
        mapContas.put("213110402", "213110811");
        mapContas.put("213110401", "213110812");
        mapContas.put("213110403", "213110812");
        mapContas.put("213110404", "213110812");

        mapContas.put("221110200", "221110300");
        mapContas.put("221110204", "221110302");
        mapContas.put("221210104", "221210202");
        mapContas.put("221210100", "221210300");
        mapContas.put("221210102", "221210301");
        mapContas.put("221210101", "221210302");
        mapContas.put("221210103", "221210302");
        mapContas.put("221210105", "221210302");

        mapContas.put("223110200", "223110400");
        mapContas.put("223110203", "223110402");

        // A later put replaces an earlier one for the same key, so 221110200 maps to 221110400,
        // not to the 221110300 set further up.
        mapContas.put("221110200", "221110400");
        mapContas.put("221110201", "221110402");
        mapContas.put("221110203", "221110402");
        mapContas.put("221110205", "221110402");

        mapContas.put("223110202", "223110501");
        mapContas.put("223110201", "223110502");
        mapContas.put("223110204", "223110502");

        mapContas.put("223110303", "223110602");

        mapContas.put("223110301", "223110701");
        mapContas.put("223110302", "223110702");
        mapContas.put("223110304", "223110702");

        mapContas.put("221110300", "221110400");
        mapContas.put("221110202", "221110401");

        mapContas.put("851100000", "811310802");
        // Contas 811310xxx convertidas para 811310803
        mapContas.put("811310601", "811310803"); 
        mapContas.put("811310602", "811310803"); 
        mapContas.put("811310603", "811310803"); 
        mapContas.put("811310604", "811310803"); 
        mapContas.put("811310605", "811310803"); 
        mapContas.put("811310606", "811310803"); 
        mapContas.put("811310607", "811310803"); 
        mapContas.put("811310608", "811310803"); 
        mapContas.put("811310609", "811310803"); 
        mapContas.put("811310610", "811310803"); 
        mapContas.put("811310701", "811310803"); 
        mapContas.put("811310702", "811310803"); 
        mapContas.put("811310703", "811310803"); 
        mapContas.put("811310704", "811310803"); 
        mapContas.put("811310705", "811310803"); 
        mapContas.put("811310706", "811310803"); 
        mapContas.put("811310707", "811310803"); 
        mapContas.put("811310708", "811310803"); 
        mapContas.put("811310709", "811310803"); 
        mapContas.put("811310710", "811310803"); 
        
       return mapContas;
    }

    /**
     * Maps one class-9 account to a class-2 account for the 2017 step 1 conversion.
     */
    public static Map<String, String> getMapaContas2017Etapa1(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<String, String>();
        mapContas.put("911110300", "211110500"); 
        return mapContas;
    }

    /**
     * Builds the opening map for 2017 from the previous one. Accounts listed in
     * getMapaContas2017Etapa0 are renamed; all others keep their account. Entries sharing an id
     * are summed with MovimentoContabil_.acumular.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2017Etapa0(Acesso acesso, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = getMapaContas2017Etapa0(acesso);
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            if (novaConta != null) {
                // Changes the object held in mapaAnterior too, not a copy.
                cc.setContaContabil(novaConta);
                // The id is read after the rename, so old entries that end up with the same id are
                // merged. The entry met first keeps its object and receives the movements of the
                // others.
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                } else {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
        return novoMapa;
    }

    /**
     * Same merge as the 2017 step, with extra rules. Entries of extinct accounts are dropped.
     * Revenue entries get the classification the revenue had in the previous exercise. Bank
     * domicile entries get fonte and código de aplicação from CONTABIL_CONTA. All of this is
     * filled in before the account is renamed.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2018Etapa0(Acesso acesso, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = getMapaContas2018Etapa0(acesso);
        Map<String, ContaCorrente> novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        HashSet<String> contasCorrentesMortas =  getContasCorrentesMortas2018();        
        HashSet<String> identificaReceita = getIdentificadorReceitaAlteradas2018();          
        HashSet<String> arrecadacaoDiario = getArrecadacaoDiariaAlteradas2018();
        HashSet<String> domicilio = getDomicilioBancario2018();
       
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            
            // contas correntes de contas extintas não são levadas adiante
            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())){
                continue;
            }
            
            // && binds tighter than ||, so this reads as (new account listed) or (old account
            // listed), and either way the entry must also be an ArrecadacaoDiaria_ before it is
            // cast.
            if ((novaConta != null && arrecadacaoDiario.contains(novaConta) || arrecadacaoDiario.contains(cc.getContaContabil())) && cc instanceof ArrecadacaoDiaria_) {
                ArrecadacaoDiaria_ ar = (ArrecadacaoDiaria_) cc;
                try {
                    // busca a classificação da receita no exercício anterior
                    String sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 8) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + " WHERE a.ID_EXERCICIO = " + Global.exercicio
                            + " and a.id_receita LIKE ?";                            
                    PreparedStatement ps = transacao.prepareStatement(sql);
                    ps.setString(1, ar.getClassificacaoEconomicaReceita() + "%");
                    ResultSet rs = ps.executeQuery();
                    // Only the first row is used. With several distinct 8-character prefixes the
                    // one taken depends on the database's row order, and with no rows the
                    // classification is left as it was.
                    if (rs.next()) {
                        ar.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                    }

                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            
            if ((novaConta != null && identificaReceita.contains(novaConta) || identificaReceita.contains(cc.getContaContabil())) && cc instanceof IdentificadorReceitas_) {
                IdentificadorReceitas_ ir = (IdentificadorReceitas_) cc;
                try {
                    // busca a classificação da receita no exercício anterior
                    String sql = " SELECT DISTINCT substring ( r.ID_RECEITA FROM  1 FOR 8) as id_receita FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + " INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + " WHERE a.ID_EXERCICIO = " + Global.exercicio
                            + " and a.id_receita LIKE ?";
                    PreparedStatement ps = transacao.prepareStatement(sql);
                    ps.setString(1, ir.getClassificacaoEconomicaReceita() + "%");
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        ir.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }       
            
            // Tested on the old account only, and runs before the account is renamed below.
            if (cc.getContaContabil() != null && domicilio.contains(cc.getContaContabil())) {
                DomicilioBancario_ db = (DomicilioBancario_) cc;
                String sql = "select ID_RECURSO from CONTABIL_CONTA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and NUMERO = ? and AGENCIA like  ?";
                PreparedStatement ps = transacao.prepareStatement(sql);
                ps.setString(1, db.getNumeroContaCorrente());
                // Only the digits of the agency are matched, anywhere inside AGENCIA.
                ps.setString(2, "%" + Util.extrairInteiro(db.getAgencia()) + "%");
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    // ID_RECURSO: fonte (2 posições) + código de aplicação (3 posições) + variável
                    db.setFonteRecursos(rs.getString(1).substring(0, 2));
                    // ID_RECURSO splits into fonte (chars 0-1), aplicação (chars 2-4) and a
                    // variable tail that is padded to 4 digits, or "0000" when it is not numeric.
                    // For example, "01110007" gives fonte "01" and código de aplicação "110" +
                    // "0007". A value shorter than 5 characters throws
                    // StringIndexOutOfBoundsException.
                    String variavel = Util.isNumeric(rs.getString(1).substring(5)) ? Util.Texto.strZero(Integer.valueOf(Util.extrairInteiro(rs.getString(1).substring(5))), 4) : "0000";
                    db.setCodigoAplicacao(rs.getString(1).substring(2, 5) + variavel);
                }else{
                    // The entry is still carried forward without fonte or código de aplicação.
                    // novaConta in the message is null when the account has no mapping.
                    log.addLogItem("Domicilio bancário não localizado - ABERTURA: " + novaConta, "Conta: " + db.getBanco() + " " + db.getAgencia() + " " + db.getContaCorrente() + " - " + db.getDVContaCorrente(), TipoItemLog.Critico);
                }
            }            
            
           
           
            // Both branches merge the same way; only the account rename differs.
            if (novaConta != null) {                
                cc.setContaContabil(novaConta);
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                } else {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{                
                ContaCorrente ccExistente = novoMapa.get(cc.getIdCorrente());
                if (ccExistente != null) {
                    MovimentoContabil_.acumular(ccExistente.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
        return novoMapa;
    }

	/**
	 * Records in mapaAnterior are changed in place and reused as values of the returned map. Their
	 * account is rewritten, and the first record seen for a key absorbs the movements of later
	 * records with that key, so the caller's map no longer holds its original values.
	 */
	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2019Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException {
		Map<String, String> mapContas = getMapaContas2019Etapa0(a);
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		getContasCorrentesMortas2019();
		getDomicilioBancario2019();
		for (syriria.contascorrentes.ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records on 218810199 are dropped here and rebuilt below from
			// SYRIRIA_CREDOR_FORNECEDOR rows of month 0.
			if (cc.getContaContabil() != null && cc.getContaContabil().equals("218810199")) {
				continue;
			}
			if (novaConta != null) {
				cc.setContaContabil(novaConta);
				// The key is read after the account is rewritten, so it reflects the new code.
				// Records that end up with the same key are merged, not duplicated.
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			} else {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			}
		}
		Conjunto contasContabeis = new Conjunto();
		contasContabeis.addElemento("218810199");
		Set<String> contasset = new HashSet<String>();
		for (int i = 0; i < contasContabeis.size(); i++) {
			String s = contasContabeis.getElementoAt(i);
			contasset.add(s);
		}
		new HashMap<>();
		// Only the exercise is bound as a parameter. The organ and account lists go into the text
		// through the Conjunto string form, and MES = 0 limits the rows to month 0.
		String sql = "select\n" + "NATUREZA_DEBITO,\n" + "NATUREZA_CREDITO,\n" + "ID_TRIBUNAL,\n" + "CPF_CNPJ,\n"
				+ "CPF_CNPJ2,\n" + "ID_TIPO,\n" + "ID_REGPLANO_DEBITO,\n" + "ID_REGPLANO_CREDITO,\n"
				+ "ID_PLANO_DEBITO,\n" + "ID_PLANO_CREDITO,\n" + "MES,\n" + "VALOR,\n" + "TIPO,\n" + "ID_LANCTO,\n"
				+ "ID_TIPO2\n" + "from SYRIRIA_CREDOR_FORNECEDOR\n" + "where ID_ORGAO in " + orgaos
				+ " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in "
				+ contasContabeis + ") and MES = 0";
		PreparedStatement ps = transacao.prepareStatement(sql);
		ps.setInt(1, Global.exercicio);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			String id_debito = rs.getString("ID_PLANO_DEBITO");
			String id_credito = rs.getString("ID_PLANO_CREDITO");
			// Debit side, where the row's debit account is the tracked one. The party comes from
			// CPF_CNPJ/ID_TIPO or CPF_CNPJ2/ID_TIPO2, depending on the prefix of the opposite
			// account. If the chosen document is null, CPF_CNPJ/ID_TIPO is used.
			if (contasset.contains(id_debito)) {
				CredorFornecedor_ cf = new CredorFornecedor_();
				cf.setContaContabil(id_debito);
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				String cpf_cnpj = null;
				int id_tipo;
				if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				if (cpf_cnpj == null) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " +
						rs.getString("TIPO");
				// A row that fails a check is logged as critical and skipped. The continue leaves
				// the whole row, so the credit-side block below is not reached for it.
				if (rs.getString("ID_TIPO") == null || cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito,
							"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
					continue;
				}
				if (cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado",
							TipoItemLog.Critico);
					continue;
				}
				boolean problemaId;
				try {
					// Type 1 builds a CNPJ, 2 a CPF and 3 a special identification. Any other type
					// is kept as a generic inscription with its code. Validation failures in these
					// constructors are logged and the row is skipped.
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
					problemaId = false;
				} catch (CPF_.CPFInvalidoException ex) {
					problemaId = true;
				} catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
					problemaId = true;
				} catch (CNPJ_.CNPJInvalidoException ex) {
					problemaId = true;
				}
				if (problemaId) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_debito,
							"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
					continue;
				}
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				// The query only returns month 0, so for any mes above 0 the whole value becomes
				// the opening amount. Example: mes = 3 and VALOR = 1200.00 give vl_inicial =
				// 1200.00 and vl = 0. With mes = 0 it stays a period amount of 1200.00.
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				// Debit rows pass the amounts in the second and fourth positions, credit rows in
				// the first and third. The record is stored or merged only when this returns true.
				if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl,
						rs.getString("NATUREZA_DEBITO").equals("C"))) {
					ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
					if (cc == null) {
						novoMapa.put(cf.getIdCorrente(), cf);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
					}
				}
			}
			// The credit side mirrors the debit block with the document columns swapped. Where the
			// debit block reads CPF_CNPJ, this block reads CPF_CNPJ2, except in the final default
			// case.
			if (contasset.contains(id_credito)) {
				CredorFornecedor_ cf = new CredorFornecedor_();
				cf.setContaContabil(id_credito);
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				String cpf_cnpj = null;
				int id_tipo;
				if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ2");
					id_tipo = rs.getInt("ID_TIPO2");
				} else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				} else {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				if (cpf_cnpj == null) {
					cpf_cnpj = rs.getString("CPF_CNPJ");
					id_tipo = rs.getInt("ID_TIPO");
				}
				String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " +
						rs.getString("TIPO");
				// Unlike the debit side, a null document is not caught here. The next check
				// catches it and logs a request to recontabilize.
				if (rs.getString("ID_TIPO") == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito,
							"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
					continue;
				}
				if (cpf_cnpj == null) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado",
							TipoItemLog.Critico);
					continue;
				}
				boolean problemaId;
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
					problemaId = false;
				} catch (CPF_.CPFInvalidoException ex) {
					problemaId = true;
				} catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex) {
					problemaId = true;
				} catch (CNPJ_.CNPJInvalidoException ex) {
					problemaId = true;
				}
				if (problemaId) {
					log.addLogItem("Credor/Fornecedor - Conta: " + id_credito,
							"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
					continue;
				}
				cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
				double vl = rs.getDouble("VALOR");
				double vl_inicial;
				if (rs.getInt("MES") < mes) {
					vl_inicial = vl;
					vl = 0;
				} else {
					vl_inicial = 0;
				}
				if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0,
						rs.getString("NATUREZA_CREDITO").equals("C"))) {
					ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
					if (cc == null) {
						novoMapa.put(cf.getIdCorrente(), cf);
					} else {
						MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
					}
				}
			}
		}
		return novoMapa;
	}

	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2020Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException, Exception {
		Map<String, String> mapContas = getMapaContas2020Etapa0(a);
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		for (ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records on 895510000 are dropped; that account is rebuilt by AcertoConsignacoes2020
			// below.
			if (cc.getContaContabil() != null && cc.getContaContabil().equals("895510000")) {
				continue;
			}
			// Every commitment record gets convention type "00". Each class rewrite below tests
			// the current value, and no target code is the source of another rule, so their order
			// does not change the result.
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				ee.setTipoConvenio("00");
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33503900")) {
					ee.setClassificacaoDespesa("33503999");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33904800")) {
					ee.setClassificacaoDespesa("33904899");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33903200")) {
					ee.setClassificacaoDespesa("33903299");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("32902102")) {
					ee.setClassificacaoDespesa("32902101");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("46907102")) {
					ee.setClassificacaoDespesa("46907101");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("31901160")) {
					ee.setClassificacaoDespesa("31901175");
				}
			}
			if (cc instanceof EmissaoEmpenho_) {
				EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
				if (ee.getClassificacaoDespesa() != null && ee.getClassificacaoDespesa().equals("33903957")) {
					ee.setClassificacaoDespesa("33904099");
				}
			}
			// Budget-side records get the same 33503900 to 33503999 rewrite, passing the exercise
			// and "A" to the setter.
			if (cc instanceof DotacaoOrcamentaria_) {
				DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) cc;
				if (dot.getClassificacaoEconomicaDespesa() != null
						&& dot.getClassificacaoEconomicaDespesa().equals("33503900")) {
					dot.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof AlteracaoDotacaoOrcamentaria_) {
				AlteracaoDotacaoOrcamentaria_ alt = (AlteracaoDotacaoOrcamentaria_) cc;
				if (alt.getClassificacaoEconomicaDespesa() != null
						&& alt.getClassificacaoEconomicaDespesa().equals("33503900")) {
					alt.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof PreEmpenho_) {
				PreEmpenho_ pemp = (PreEmpenho_) cc;
				if (pemp.getClassificacaoEconomicaDespesa() != null
						&& pemp.getClassificacaoEconomicaDespesa().equals("33503900")) {
					pemp.setClassificacaoEconomicaDespesa("33503999", Global.exercicio, "A");
				}
			}
			if (cc instanceof DotacaoUtilizada_) {
				DotacaoUtilizada_ dut = (DotacaoUtilizada_) cc;
				if (dut.getClassificacaoDespesa() != null && dut.getClassificacaoDespesa().equals("33503900")) {
					dut.setClassificacaoDespesa("33503999", Global.exercicio, "A");
				}
			}
			// The rewrites above happen before the key is read, so the key is computed from the
			// updated record.
			if (novaConta != null) {
				cc.setContaContabil(novaConta);
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			} else {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
				} else {
					novoMapa.put(cc.getIdCorrente(), cc);
				}
			}
		}
		AcertoConsignacoes2020 acerto = new AcertoConsignacoes2020(transacao);
		acerto.setAcesso(a);
		acerto.setIdExercicio(ExportarContasCorrentes.getId_exercicio());
		acerto.setOrgaos(Global.Orgao.id);
		Map<String, ContaCorrente> mp895510000 = acerto.exportarSYRIRIA();
		// putAll replaces any record with the same key instead of accumulating its movements.
		novoMapa.putAll(mp895510000);
		return novoMapa;
	}

	private static Map<String, syriria.contascorrentes.ContaCorrente> prepararMapaAnterior2021Etapa0(Acesso a,
			Map<String, syriria.contascorrentes.ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos,
			String subver, Connection transacao) throws SQLException, Exception {
		Map<String, String> mapContas = getMapaContas2021Etapa0(a);
		Set<String> ignorar = getContasIgnorarMapaAnterior2021();
		HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2021();
		Map<String, syriria.contascorrentes.ContaCorrente> novoMapa = new HashMap<String, syriria.contascorrentes.ContaCorrente>(
				mapaAnterior.size());
		for (ContaCorrente cc : mapaAnterior.values()) {
			String novaConta = mapContas.get(cc.getContaContabil());
			// Records whose account maps to 228919811, or whose old account is in the dead set,
			// are dropped before any merge.
			if (novaConta != null && novaConta.equals("228919811")) {
				continue;
			} else if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())) {
				continue;
			}
			if (novaConta != null) {
				if (ignorar.contains(novaConta)) {
					continue;
				} else {
					cc.setContaContabil(novaConta);
					syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
					if (cc__ != null) {
						MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
					} else {
						novoMapa.put(cc.getIdCorrente(), cc);
					}
				}
			} else {
				// With no mapping, the ignore set is tested against the code from
				// getCodigoContabil rather than a mapped account.
				if (ignorar.contains(cc.getCodigoContabil().getContaContabil())) {
					continue;
				} else {
					syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
					if (cc__ != null) {
						MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
					} else {
						novoMapa.put(cc.getIdCorrente(), cc);
					}
				}
			}
		}
		AcertoConvenios2021 acerto = new AcertoConvenios2021(transacao);
		acerto.setAcesso(a);
		acerto.setIdExercicio(ExportarContasCorrentes.getId_exercicio());
		acerto.setOrgaos(Global.Orgao.id);
		Map<String, ContaCorrente> mpconvenios = acerto.exportarSYRIRIA();
		// As in 2020, records from the convention adjustment replace same-key records instead of
		// being merged.
		novoMapa.putAll(mpconvenios);
		// The first loop already rewrote these records, so getContaContabil here returns the
		// mapped account. remove(key, value) deletes only when the key still maps to a value equal
		// to cc. Records replaced by the convention adjustment, or merged into another record,
		// therefore stay.
		for (ContaCorrente cc : mapaAnterior.values()) {
			if (cc.getContaContabil().equals("895620200") || cc.getContaContabil().equals("895610200")
					|| cc.getContaContabil().equals("895620100") || cc.getContaContabil().equals("895610100")) {
				syriria.contascorrentes.ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
				if (cc__ != null) {
					novoMapa.remove(cc.getIdCorrente(), cc);
				}
			}
		}
		return novoMapa;
	}

    /**
     * Builds the opening map for the 2022 stage 0. Entries from the previous map are moved to the
     * current chart of accounts, and entries on extinct accounts are dropped. Entries that end
     * with the same getIdCorrente key are merged. It then adds opening concession balances for
     * 812210102 and 812210103, and month-zero receipt balances for 811210103.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2022Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception {
        Map<String, String> mapContas;
        mapContas = ExportarContasCorrentes.getMapaContas2022Etapa0(a);
        int i;
        HashSet<String> contasCorrentesMortas;
        contasCorrentesMortas = ExportarContasCorrentes.getContasCorrentesMortas2022();
        Map<String, ContaCorrente> novoMapa;
        novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        ContaCorrente cc, cc__;
        Set<String> contasset;
        Set<String> contasset_23;
        // Converte as contas do mapa anterior para o plano de contas atual, descartando as contas extintas
        for (Iterator<ContaCorrente> it = mapaAnterior.values().iterator(); it.hasNext();) {
            cc = it.next();
            // The mapping is looked up before the dead-account check. An account with no mapping
            // keeps its old code but still goes through the revenue rewrite below.
            final String novaConta = mapContas.get(cc.getContaContabil());
            if (cc.getContaContabil() != null) {
                // Extinct accounts are skipped outright: they are neither carried over nor merged
                // into anything.
                if (contasCorrentesMortas.contains(cc.getContaContabil())) {
                    continue;
                }
            }
            if (novaConta != null) {
                // The revenue classification is replaced by the first 8 characters of the current
                // receita linked through CONTABIL_RECEITA_ANTERIOR. Only the first returned row is
                // used. If no row matches, the old classification stays.
                if (cc instanceof IdentificadorReceitas_) {
                    IdentificadorReceitas_ id = (IdentificadorReceitas_) cc;
                    PreparedStatement ps;
                    ResultSet rs;
                    String sql, id_receita;
                    id_receita = "";
                    sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                            + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                            + "and a.ID_REGRECEITA <> 0";
                    ps = transacao.prepareStatement(sql);
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        id_receita = rs.getString("ID_RECEITA");
                        id.setClassificacaoEconomicaReceita(id_receita);
                    }
                    rs.getStatement().close();
                }
                if (cc instanceof ArrecadacaoDiaria_) {
                    ArrecadacaoDiaria_ id = (ArrecadacaoDiaria_) cc;
                    PreparedStatement ps;
                    ResultSet rs;
                    String sql, id_receita;
                    id_receita = "";
                    sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                            + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                            + "and a.ID_REGRECEITA <> 0";
                    ps = transacao.prepareStatement(sql);
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        id_receita = rs.getString("ID_RECEITA");
                        id.setClassificacaoEconomicaReceita(id_receita);
                    }
                    rs.getStatement().close();
                }
                // The key is read only after the account and classification have been rewritten.
                // Two old entries that now share a key therefore end up in a single entry.
                cc.setContaContabil(novaConta);
                cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ == null) {
                    novoMapa.put(cc.getIdCorrente(), cc);
                } else {
                    // On a duplicate key, only the movements are added into the entry already
                    // stored; this entry itself is dropped.
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    continue;
                }
                continue;
            }
            // This is the path for accounts without a mapping. It applies the same revenue rewrite
            // and the same merge by key, but leaves the account code unchanged.
            if (cc instanceof IdentificadorReceitas_) {
                IdentificadorReceitas_ id = (IdentificadorReceitas_) cc;
                PreparedStatement ps;
                ResultSet rs;
                String sql, id_receita;
                id_receita = "";
                sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                        + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                        + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                        + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                        + "and a.ID_REGRECEITA <> 0";
                ps = transacao.prepareStatement(sql);
                rs = ps.executeQuery();
                if (rs.next()) {
                    id_receita = rs.getString("ID_RECEITA");
                    id.setClassificacaoEconomicaReceita(id_receita);
                }
                rs.getStatement().close();
            }
            if (cc instanceof ArrecadacaoDiaria_) {
                ArrecadacaoDiaria_ id = (ArrecadacaoDiaria_) cc;
                PreparedStatement ps;
                ResultSet rs;
                String sql, id_receita;
                id_receita = "";
                sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                        + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                        + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                        + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                        + "and a.ID_REGRECEITA <> 0";
                ps = transacao.prepareStatement(sql);
                rs = ps.executeQuery();
                if (rs.next()) {
                    id_receita = rs.getString("ID_RECEITA");
                    id.setClassificacaoEconomicaReceita(id_receita);
                }
                rs.getStatement().close();
            }
            cc__ = novoMapa.get(cc.getIdCorrente());
            if (cc__ == null) {
                novoMapa.put(cc.getIdCorrente(), cc);
            } else {
                MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
            }
        }
        PreparedStatement ps;
        ResultSet rs;
        String sql;
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("812210102");
        contasContabeis.addElemento("812210103");
        contasset = new HashSet<String>();
        String s;
        // The set mirrors contasContabeis so that rows can be tested in Java against either side
        // of the entry.
        for (i = 0; i < contasContabeis.size(); i++) {
            s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }
        Map<String, String> map;
        map = new HashMap<String, String>();
        // The supplier comes from the first non-null source, in this order: empenho, opening,
        // variation, then the diary row itself. The concession date is the latest non-annulled
        // payment made up to the row's month or in an earlier year. Failing that, it is the
        // opening payment date, then the variation reference date, then the convenio start date.
        // Opening rows report MES as 0.
        sql = "select distinct\n"
                + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                + "C.ID_CONVENIO,\n"
                + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                + "coalesce(ab.DATA_PAGTO, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                + "D.VALOR,\n"
                + "D.ID_EXERCICIO,\n"
                + "O.ID_TRIBUNAL,\n"
                + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                + "D.ID_ORGAO,\n"
                + "D.TIPO,\n"
                + "D.ID_LANCTO  ,\n";
        sql = sql + "SUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\n"
                + "substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\n";
        sql = sql + "from CONTABIL_DIARIO D\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                + "left join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                + " or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n";
        sql += "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\n"
                + "and (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n";
        // Only opening entries of month 1 are read. Because MES comes back as 0 for these, MES <
        // mes holds for every mes of at least 1, and the whole value goes to the initial balance.
        sql += " and D.MES = 1 AND D.TIPO = 'ABE' ";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        rs = ps.executeQuery();
        double vl_inicial;
        Map<String, String> infos;
        infos = new HashMap<String, String>();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // A row whose debit and credit accounts are both in the set produces two concessions,
            // one for each side.
            if (contasset.contains(id_debito)) {
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo;
                // A failure while building the creditor is logged as critical, but the row is
                // still processed without that creditor.
                try {
                    tipo = rs.getInt("ID_TIPO");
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
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                } catch (Exception ex) {
                    log.addLogItem("Problema na identificação do Fornecedor",
                            "Problema na Identicação do fornecedor",
                            "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "",
                            TipoItemLog.Critico);
                }
                final String id_convenio = rs.getString("ID_CONVENIO");
                final String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                final java.sql.Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                // Rows without a concession date are logged and produce nothing.
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.",
                            id, TipoItemLog.Critico);
                    continue;
                }

                final Date dt = new java.util.Date(dtConcessao.getTime());
                // This expects ID_CONVENIO to have at least 8 characters: the first 4 are the
                // number and the next 4 the year, so "00122021" gives number "0012" and year 2021.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl = rs.getDouble("VALOR");
                // Example: with mes = 3 and an opening row (MES 0) of 500.00, the initial amount
                // is 500.00 and the movement is 0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // The static exercise year gates the application code and resource source; they
                // are set only for years after 2020.
                if (id_exercicio > 2020) {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }
                // The debit side fills the second and fourth amounts, and the credit side below
                // fills the first and third. The concession is kept only when
                // fixarMovimentoContabil returns true. It is merged by key into whatever the
                // previous map already produced.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            if (contasset.contains(id_credito)) {

                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_credito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo;
                try {
                    tipo = rs.getInt("ID_TIPO");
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
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                } catch (Exception ex) {
                    log.addLogItem("Problema na identificação do Fornecedor",
                            "Problema na Identicação do fornecedor",
                            "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "",
                            TipoItemLog.Critico);
                }
                final String id_convenio = rs.getString("ID_CONVENIO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                final java.sql.Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                final String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.",
                            id, TipoItemLog.Critico);
                    continue;
                }
                final Date dt = new java.util.Date(dtConcessao.getTime());
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                if (id_exercicio > 2020) {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }
        // This second part reads receipts from SYRIRIA_RECEBIMENTO_CONVENIO for account 811210103
        // only.
        contasset_23 = new HashSet<String>();
        contasset_23.add("811210103");
        sql = "select\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "ID_TIPO,\n"
                + "ID_CONVENIO,\n"
                + "DATA_RECEBIMENTO,\n"
                + "DATA_RECEBIMENTO2,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "ID_ORGAO,\n"
                + "ID_EXERCICIO,\n"
                + "NATUREZA_CREDITO,\n"
                + "NATUREZA_DEBITO,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO\n"
                + "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in (" + orgaos + ") and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in ('811210103') or ID_PLANO_DEBITO in ('811210103') ) and MES = ?";

        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        // MES is bound to 0, so every row returned here counts as an initial balance.
        ps.setInt(2, 0);
        String id_credito, id_debito;
        Date dt;
        int id_tipo;
        rs = ps.executeQuery();
        while (rs.next()) {
            id_debito = rs.getString("ID_PLANO_DEBITO");
            id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset_23.contains(id_debito)) {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_debito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id_convenio = rs.getString("ID_CONVENIO");
                double vl = rs.getDouble("VALOR");
                // Since the query only returns MES 0, this branch always moves the full value into
                // the initial amount.
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                id_tipo = rs.getInt("ID_TIPO");
                try {
                    switch (id_tipo) {
                        case 1:
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        // Types 4 to 9 are generic inscriptions. Any other type leaves the
                        // creditor empty.
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    // Unlike the concession part, a creditor failure here is rethrown unchecked
                    // and ends the whole method.
                    throw new RuntimeException(ex);
                }
                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // The debit side always uses DATA_RECEBIMENTO2.
                dt = rs.getDate("DATA_RECEBIMENTO2");
                // A convenio that is null or shorter than 8 characters is skipped without a log
                // entry, because number and year are cut from fixed positions.
                if (id_convenio == null || id_convenio.length() < 8) {
                    continue;
                }
                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                if (rc != null) {
                    rc.setDataRecebimento(dt);
                }
                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                // The debit side uses the same amount positions as the concessions: the second and
                // fourth.
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }
            }
            if (contasset_23.contains(id_credito)) {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_credito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                final String id_convenio = rs.getString("ID_CONVENIO");
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                id_tipo = rs.getInt("ID_TIPO");
                try {
                    switch (id_tipo) {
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
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                dt = new Date();
                // On the credit side, opening entries take DATA_RECEBIMENTO and all others take
                // DATA_RECEBIMENTO2.
                if (rs.getString("TIPO").equals("ABE")) {
                    dt = rs.getDate("DATA_RECEBIMENTO");
                } else {
                    dt = rs.getDate("DATA_RECEBIMENTO2");
                }
                // Here a short or null convenio produces no entry, matching the skip on the debit
                // side.
                if (id_convenio != null && id_convenio.length() >= 8) {
                    rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                    if (rc != null) {
                        rc.setDataRecebimento(dt);
                    }
                    rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                    // The credit side fills the first and third amounts and merges by key like
                    // every other entry.
                    if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                        cc = novoMapa.get(rc.getIdCorrente());
                        if (cc == null) {
                            novoMapa.put(rc.getIdCorrente(), rc);
                        } else {
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                        }
                    }
                }
            }
        }
        rs.getStatement().close();
        return novoMapa;
    }

    /**
     * Rebuilds the previous map of current accounts: remaps the accounts, drops the ignored and
     * dead ones, and adds the opening movements of concessions, receipts and creditors/suppliers.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2023Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception
    {

        // Maps an old account code to its new one. Codes missing from the map keep their account
        // and go through the else branch.
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        Set<String> ignorar = ExportarContasCorrentes.getContasIgnorarMapaAnterior2023();

        // Dead accounts are matched on the old code, before any rename. A null account code is
        // never treated as dead.
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2023();
        // Keyed by getIdCorrente. The values are the same objects as in mapaAnterior, and their
        // account is changed in place by setContaContabil, so the caller's entries carry the new
        // codes afterwards. When two entries share an id, the first stays and the later one's
        // movement is added to it.
        Map<String, ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());

            // Entries that map to this account are dropped before the dead-account and ignore
            // checks, whatever their old code.
            if (novaConta != null && novaConta.equals("228919811"))
            {
                continue;
            }

            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil()))
            {
                continue;
            }
            // A mapped entry is checked against the ignore set by its new code. An unmapped one is
            // checked at 79 by getCodigoContabil().getContaContabil(). The key at 69 is read after
            // the rename.
            if (novaConta != null)
            {
                if (ignorar.contains(novaConta))
                {
                    continue;
                }
                // Renamed in place on the object taken from the input map.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                } else
                {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            } else
            {
                if (ignorar.contains(cc.getCodigoContabil().getContaContabil()))
                {
                    continue;
                }

                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                } else
                {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }

        Conjunto contasContabeis = new Conjunto(); // TODAS AS CONTAS QUE OS DADOS COMPLETARÃO
        contasContabeis.addElemento("812210102");
        contasContabeis.addElemento("812210103");

        // The same accounts are kept as a set for the per-row contains tests. The Conjunto itself
        // is concatenated into the SQL as the IN list for both sides.
        Set<String> contasset = new HashSet<>(); // Forçando a conversão para set para facilitar a verificação
        for (int i = 0; i < contasContabeis.size(); i++)
        {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }

        Map<String, String> tmp_mapa = new HashMap<>();

        // Only opening-balance rows are read: TIPO 'ABE' in month 1 of Global.exercicio, for the
        // given organs, where either side is one of the listed plans. The supplier is the first
        // non-null of the commitment's, the opening's, the variation's and the journal row's
        // supplier. MES is reported as 0 for 'ABE'. So with mes 3 the test 0 < 3 moves the whole
        // value into the initial balance. A blank or null nature becomes 'D', so the equals("C")
        // tests below never see null. ID_RECURSO is the first two characters of the application
        // code and ID_APLICACAO is characters 3 to 9. For "123456789" they are "12" and "3456789".
        // DATA_CONCESSAO is, in this order: the latest non-annulled payment of the commitment up
        // to the row's month of its year or from an earlier year, then the opening payment date,
        // then the variation reference date, then the agreement start date.
        String sql = "select distinct\n"
                + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                + "C.ID_CONVENIO,\n"
                + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                + "coalesce(ab.DATA_PAGTO, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                + "D.VALOR,\n"
                + "D.ID_EXERCICIO,\n"
                + "O.ID_TRIBUNAL,\n"
                + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                + "D.ID_ORGAO,\n"
                + "D.TIPO,\n"
                + "D.ID_LANCTO  ,\n"
                + "SUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\n"
                + "substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\n"
                + "from CONTABIL_DIARIO D\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and AB.TIPO_ABERTURA = 'ABE'\n"
                + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                + "left join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                + "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\n"
                + "and (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n"
                + " and D.MES = 1 AND D.TIPO = 'ABE' ";

        PreparedStatement ps = transacao.prepareStatement(sql);
        // The only bound parameter is the year; the organ list is concatenated into the text.
        ps.setInt(1, Global.exercicio);
        ResultSet rs = ps.executeQuery();
        //Indo reconstruindo o DICIONARIO

        Map<String, ContaCorrente> tmp_movimentos = new HashMap<>();

        while (rs.next())
        {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            //Atualizando o DICIONARIO

            if (contasset.contains(id_debito))
            {
                // Debit and credit are tested separately, not as else-if, so a row with both plans
                // in the set yields two items.
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //====================================================================
                try
                {
                    // getInt returns 0 for SQL NULL, so a missing type falls to the default branch
                    // as generic inscription type 0. Any exception from building the identifier is
                    // logged as critical, and the row still goes on with the creditor left
                    // unidentified.
                    int tipo = rs.getInt("ID_TIPO");
                    switch (tipo)
                    {
                        case 1:
                            //CNPJ
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    //gravar log por que falta identificaçao do fornecedor
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                //=======================================================================

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");
                // Used only as the reference text in the log line below.
                String id = (id_convenio != null) ? "Convênio: " + id_convenio
                        : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                c.setEntidade(rs.getInt("ID_TRIBUNAL"));

                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                // A concession with no date at all is logged as critical and left out of the map.
                if (dtConcessao == null)
                {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }

                Date dt = new java.util.Date(dtConcessao.getTime());

                // The agreement id carries the number in its first four characters and the year in
                // the next four. For example, "00122019" gives number "0012" and year 2019.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // Rows from a month before the export month become initial balance with no period
                // movement. Rows in or after that month are period movement only.
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (id_exercicio > 2020)
                {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }

                // On the debit side the amounts go in the second and fourth argument slots; the
                // credit side at 330 uses the first and third. The last argument is true when the
                // debit plan's nature is 'C'. The item is kept only when this call returns true.
                // The first item per getIdCorrente stays in the map, and later items with the same
                // id are summed into it.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {

                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }

            }
            if (contasset.contains(id_credito))
            {

                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_credito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //====================================================================
                try
                {
                    int tipo = rs.getInt("ID_TIPO");
                    switch (tipo)
                    {
                        case 1:
                            //CNPJ
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    //gravar log por que falta identificaçao do fornecedor
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                //=======================================================================

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");

                c.setEntidade(rs.getInt("ID_TRIBUNAL"));

                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                String id = (id_convenio != null) ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                if (dtConcessao == null)
                {
                    log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }

                Date dt = new java.util.Date(dtConcessao.getTime());

                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (id_exercicio > 2020)
                {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }

                // Credit side: the amounts go in the first and third slots, and the flag comes
                // from the credit plan's nature.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }

            }

        }

        //===========BEGIN SYRIRIA_RECEBIMENTO_CONVENIO===========//
        Set<String> contasset_23 = new HashSet<>();
        contasset_23.add("811210103");

        // Reads the receipt rows of the single receipt account, matched on either side.
        sql = "select\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "ID_TIPO,\n"
                + "ID_CONVENIO,\n"
                + "DATA_RECEBIMENTO,\n"
                + "DATA_RECEBIMENTO2,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "ID_ORGAO,\n"
                + "ID_EXERCICIO,\n"
                + "NATUREZA_CREDITO,\n"
                + "NATUREZA_DEBITO,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO\n"
                + "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in (" + orgaos + ")" + " and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in ('811210103') or ID_PLANO_DEBITO in ('811210103') ) and MES = ?";

        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        // MES is bound to 0, so only month-0 rows are read, and the MES < 1 test below always
        // moves the whole value into the initial balance. For example, VALOR 500.0 gives
        // vl_inicial 500.0 and vl 0.0.
        ps.setInt(2, 0);
        rs = ps.executeQuery();

        while (rs.next())
        {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_23.contains(id_debito))
            {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_debito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id_convenio = rs.getString("ID_CONVENIO");

                //movimento inicial e finalizaçao
                double vl = rs.getDouble("VALOR");
                double vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }
                int id_tipo = rs.getInt("ID_TIPO");
                try
                {
                    // Types 1 to 3 get a specific identifier and types 4 to 9 a generic
                    // inscription. Any other value, including 0 from a NULL type, leaves the
                    // creditor unset. Unlike the concession blocks, an identifier exception here
                    // ends the whole method as a RuntimeException.
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // The debit side always takes DATA_RECEBIMENTO2.
                Date dt = rs.getDate("DATA_RECEBIMENTO2");

                // Agreements that are missing or shorter than 8 characters are skipped without a
                // log entry, before the number or year is parsed.
                if (id_convenio == null || id_convenio.length() < 8)
                {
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

                // Same slot layout as the concessions: debit in the second and fourth slots,
                // credit at 548 in the first and third.
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }

                }

            }
            if (contasset_23.contains(id_credito))
            {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_credito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");

                //movimento inicial e finalizaçao
                double vl = rs.getDouble("VALOR");
                double vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                int id_tipo = rs.getInt("ID_TIPO");
                try
                {
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            //IdentificacaoInscricaoGenerica
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));

                //data do recebimento conforme o tipo do lancamento
                Date dt = new java.util.Date();

                if (rs.getString("TIPO").equals("ABE"))
                {
                    dt = rs.getDate("DATA_RECEBIMENTO");
                } else
                {
                    dt = rs.getDate("DATA_RECEBIMENTO2");
                }

                if (id_convenio == null || id_convenio.length() < 8)
                {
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

                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }

            }
        }
        // Closes the receipts statement before the next query reassigns ps and rs.
        rs.getStatement().close();
        //======================END SYRIRIA_RECEBIMENTO_CONVENIO==============//
        //====================BEGIN SYRIRIA_CREDOR_FORNECEDOR=========================//

        Set<String> contasset_3 = new HashSet<>();
        contasset_3.add("218939801");

        //utilizar tambem os dados da SYRIRIA_CREDOR_FORNECEDOR
        sql = "select\n"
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
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('218939801') or ID_PLANO_CREDITO in ('218939801')) and MES = ?";

        // Bound the same way as the receipts query: the year, and month 0.
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();

        while (rs.next())
        {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_3.contains(id_debito))
            {

                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                // Which identifier columns name the creditor depends on the counterpart account.
                // When the debit starts with 2188 and the credit with 213, 211 or 1138, the first
                // pair (CPF_CNPJ, ID_TIPO) is used. With the prefixes reversed, the second pair
                // (CPF_CNPJ2, ID_TIPO2) is used. Any other combination falls back to the first
                // pair. The credit side at 747 picks the opposite pair for the same combinations.
                // Both plan ids must be non-null here, since startsWith is called on them.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");

                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");

                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                // If the chosen pair has no identifier, the first pair is used instead.
                if (cpf_cnpj == null)
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                //logging

                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");

                // ID_TIPO is read as a string so that NULL can be told apart, since getInt would
                // give 0. A missing type or a missing identifier logs a critical item and skips
                // the row.
                if (rs.getString("ID_TIPO") == null || cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                } else if (cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }

                //====================================================================
                boolean problemaId;
                try
                {
                    // Type 10 is sent as a special identification with its type set to "10". Every
                    // type other than 1, 2, 3 and 10 becomes a generic inscription. Only the three
                    // invalid-identifier exceptions are caught, and they log and skip the row; any
                    // other exception leaves the method.
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            //IdentificacaoEspecial
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }
                //=======================================================================

                if (problemaId)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // The query returns MES 0 only, so with mes 1 or more all of VALOR lands in the
                // initial balance.
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                // Debit slots as in the concessions; the credit side at 857 uses the first and
                // third.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {

                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }

                }

            }
            if (contasset_3.contains(id_credito))
            {

                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_credito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");

                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");

                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else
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

                if (rs.getString("ID_TIPO") == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                } else if (cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }

                //====================================================================
                boolean problemaId;
                try
                {
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            //IdentificacaoEspecial
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }
                //=======================================================================

                if (problemaId)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }

                }

            }

        }
        //====================END SYRIRIA_CREDOR_FORNECEDOR================//
        return novoMapa;

    }

    // Builds the previous-year account map for the 2024 export: remaps and merges the old entries,
    // then adds concession and credor/fornecedor records read from the database.
    private static Map<String, ContaCorrente> prepararMapaAnterior2024Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception {
        String sql;
        PreparedStatement ps;
        ResultSet rs;
        Map<String, String> mapContas = getMapaContas2024Etapa0(a);
        Set<String> ignorar = getContasIgnorarMapaAnterior2024();
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2024();
        Map<String, ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        // Entries are dropped if their old account is dead, or if the account they end up under is
        // ignored. Entries that end up with the same idCorrente are merged: the first stays in the
        // map and later ones only add their movement to it.
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            // Checked on the original code before remapping, so a dead code is dropped even when
            // mapContas has a replacement for it.
            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())) {
                continue;
            }
            if (novaConta != null) {
                // For remapped entries the ignore list is tested against the new code, not the old
                // one.
                if (ignorar.contains(novaConta)) {
                    continue;
                }
                cc.setContaContabil(novaConta);
                // getIdCorrente is only read after the account was replaced, so any part of the
                // key taken from the account reflects the new code.
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null) {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    continue;
                }
                novoMapa.put(cc.getIdCorrente(), cc);
                continue;
            }
            // Unmapped entries are tested through getCodigoContabil().getContaContabil(), not
            // getContaContabil().
            if (ignorar.contains(cc.getCodigoContabil().getContaContabil())) {
                continue;
            }
            ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
            if (cc__ != null) {
                MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                continue;
            }
            novoMapa.put(cc.getIdCorrente(), cc);
        }
        // The same codes feed the SQL IN list and contasset, which decides per row whether the
        // debit or credit side is exported. Adding a code here covers both.
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("812210102");
        Set<String> contasset = new HashSet<>();
        for (int i = 0; i < contasContabeis.size(); ++i) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }
        // orgaos and contasContabeis are concatenated as text, so they must already render as a
        // valid IN list; only the exercise is bound. Only opening entries (TIPO 'ABE', MES 1) are
        // read, and MES comes back as 0 for them. CPF/CNPJ is taken from the first fornecedor
        // found: empenho, abertura, variação, diário, then the convênio's. Concession date is the
        // latest non-annulled payment up to D.MES of this year or from any earlier year, else
        // abertura payment, variação reference, convênio start. Null or empty natureza becomes
        // 'D'. Aplicação "ABCDEFGHI" gives recurso "AB" and aplicação "CDE" + "FGHI".
        sql = "select distinct\ncoalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ)), fc.cpf_cnpj) AS CPF_CNPJ,\ncoalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO)), fc.id_tipo) AS ID_TIPO,\nPD.ID_PLANO as ID_PLANO_DEBITO,\nPC.ID_PLANO as ID_PLANO_CREDITO,\nPD.ID_REGPLANO as ID_REGPLANO_DEBITO,\nPC.ID_REGPLANO as ID_REGPLANO_CREDITO,\ncoalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR)), fc.id_fornecedor) AS ID_FORNECEDOR,\nC.ID_CONVENIO,\ncoalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\ncoalesce(ab.DATA_PAGTO, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\ncase when D.TIPO = 'ABE' then 0 else D.MES end as MES,\nD.VALOR,\nD.ID_EXERCICIO,\nO.ID_TRIBUNAL,\ncase coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\ncase coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\nD.ID_ORGAO,\nD.TIPO,\nD.ID_LANCTO  ,\nSUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\nsubstring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\nfrom CONTABIL_DIARIO D\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \nLEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\nleft join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\nleft join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\nleft join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and AB.TIPO_ABERTURA = 'ABE'\nleft join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\nleft join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\nleft join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\nleft join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\nleft join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\nleft join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\nleft join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\nLEFT JOIN fornecedor fc ON fc.cpf_cnpj = c.cpf_cnpj and fc.ID_ORGAO = c.ID_ORGAO\nwhere D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\nand (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n" + " and D.MES = 1 AND D.TIPO = 'ABE' ";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // A row can match on both sides; debit and credit are handled separately, so one row
            // may produce two records.
            if (contasset.contains(id_debito)) {
                int tipo;
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                // A failed identification is only logged; the record goes on without a credor
                // identity.
                try {
                    tipo = rs.getInt("ID_TIPO");
                    switch (tipo) {
                        case 1: {
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        }
                        case 2: {
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        }
                        case 3: {
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        }
                        default: {
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                        }
                    }
                }
                catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                String id_convenio = rs.getString("ID_CONVENIO");
                // Used only as the log reference.
                String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                // Without a date the whole debit-side record is skipped.
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }
                Date dt = new Date(dtConcessao.getTime());
                // id_convenio must have at least 8 characters: the first 4 are the number and the
                // next 4 must parse as an integer year.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl_final = rs.getDouble("VALOR");
                double vl_inicial;
                // A movement dated before the requested month counts as opening balance, otherwise
                // as movement of the period. MES is always 0 here, so for mes = 3 and VALOR 100.0
                // this gives vl_inicial 100.0 and vl_final 0.0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl_final;
                    vl_final = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
                // On the debit side the values go in the second and fourth slots, on the credit
                // side in the first and third. The record is stored or merged only when
                // fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl_final, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // Mirror of the debit branch, with the value slots swapped and NATUREZA_CREDITO
            // deciding the flag.
            if (!contasset.contains(id_credito)) continue;
            ConcessaoConvenios_ c = new ConcessaoConvenios_();
            c.setContaContabil(id_credito);
            String cpf_cnpj = rs.getString("CPF_CNPJ");
            try {
                int tipo = rs.getInt("ID_TIPO");
                switch (tipo) {
                    case 1: {
                        c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                        break;
                    }
                    case 2: {
                        c.getCredor().setCPF(new CPF_(cpf_cnpj));
                        break;
                    }
                    case 3: {
                        c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                        break;
                    }
                    default: {
                        c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                }
            }
            catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
            }
            String id_convenio = rs.getString("ID_CONVENIO");
            c.setEntidade(rs.getInt("ID_TRIBUNAL"));
            Date dtConcessao = rs.getDate("DATA_CONCESSAO");
            String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
            if (dtConcessao == null) {
                log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                continue;
            }
            Date dt = new Date(dtConcessao.getTime());
            c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
            c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
            c.setDataConcessao(dt);
            double vl_final = rs.getDouble("VALOR");
            double vl_inicial;
            if (rs.getInt("MES") < mes) {
                vl_inicial = vl_final;
                vl_final = 0.0;
            } else {
                vl_inicial = 0.0;
            }
            c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
            c.setFonteRecursos(rs.getString("ID_RECURSO"));
            if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl_final, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                if (cc == null) {
                    novoMapa.put(c.getIdCorrente(), c);
                    continue;
                }
                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
            }
        }
        Set<String> contasset_3 = new HashSet<>();
        // Reads the two listed accounts from SYRIRIA_CREDOR_FORNECEDOR with MES bound to 0, so only
        // opening rows of the exercise are returned.
        sql = "select\nNATUREZA_DEBITO,\nNATUREZA_CREDITO,\nID_TRIBUNAL,\nCPF_CNPJ,\nCPF_CNPJ2,\nID_TIPO,\nID_REGPLANO_DEBITO,\nID_REGPLANO_CREDITO,\nID_PLANO_DEBITO,\nID_PLANO_CREDITO,\nMES,\nVALOR,\nTIPO,\nID_LANCTO,\nID_TIPO2\nfrom SYRIRIA_CREDOR_FORNECEDOR\nwhere ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('218810199', '113110102') or ID_PLANO_CREDITO in ('218810199', '113110102')) and MES = ?";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);
        rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset_3.contains(id_debito)) {
                int tipo;
                boolean problemaId;
                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                String cpf_cnpj = null;
                // The prefix chain picks whose identity is reported. On the debit side, a 2188
                // debit paired with a 213, 211 or 1138 credit takes CPF_CNPJ/ID_TIPO, and the
                // reverse pairing takes CPF_CNPJ2/ID_TIPO2. The credit side below swaps these
                // choices. Any other pairing takes the first pair.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                }
                // When the chosen document is null, both document and type fall back to the first
                // pair.
                if (cpf_cnpj == null) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                }
                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
                // The type test reads the ID_TIPO column, not the type chosen above, so a row
                // whose ID_TIPO2 is null passes here.
                if (rs.getString("ID_TIPO") == null || cpf_cnpj == null) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }
                if (cpf_cnpj == null) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }
                try {
                    // Cases 1, 2, 3 and 10 leave the labelled block and skip the generic
                    // inscription. Any other type falls through to it, including 0, which getInt
                    // returns for SQL NULL.
                    identificarCredor: {
                        switch (tipo) {
                            case 1: {
                                cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                                break identificarCredor;
                            }
                            case 2: {
                                cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                                break identificarCredor;
                            }
                            case 3: {
                                cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                                break identificarCredor;
                            }
                            // Type 10 is sent as a special identification with its type forced to
                            // "10".
                            case 10: {
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                cf.getCredor().setIdentificacaoEspecial(identificacao);
                                break identificarCredor;
                            }
                        }
                        cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                    // Unlike the concession loops, a failed identification here drops the row (see
                    // below).
                    problemaId = false;
                }
                catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }
                if (problemaId) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                double vl_final = rs.getDouble("VALOR");
                double vl_inicial;
                // Same opening/period split as the concession records; with MES bound to 0 and mes
                // at least 1, VALOR always becomes vl_inicial.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl_final;
                    vl_final = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // Debit side fills the second and fourth slots and uses NATUREZA_DEBITO, as for
                // concessions.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl_final, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
            if (!contasset_3.contains(id_credito)) continue;
            boolean problemaId = false;
            CredorFornecedor_ cf = new CredorFornecedor_();
            cf.setContaContabil(id_credito);
            cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
            String cpf_cnpj = null;
            // Starts at 0 so a type is always assigned; every branch below overwrites it.
            int tipo = 0;
            // Mirror of the debit-side choice: each pairing takes the opposite document pair.
            if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            }
            if (cpf_cnpj == null) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            }
            String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
            // Only the ID_TIPO column is tested here; a null document is caught by the next check.
            if (rs.getString("ID_TIPO") == null) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                continue;
            }
            if (cpf_cnpj == null) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                continue;
            }
            try {
                identificarCredor: {
                    switch (tipo) {
                        case 1: {
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 2: {
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 3: {
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 10: {
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break identificarCredor;
                        }
                    }
                    cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                }
                problemaId = false;
            }
            catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException ex) {
                problemaId = true;
            }
            if (problemaId) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                continue;
            }
            cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
            double vl_final = rs.getDouble("VALOR");
            double vl_inicial;
            if (rs.getInt("MES") < mes) {
                vl_inicial = vl_final;
                vl_final = 0.0;
            } else {
                vl_inicial = 0.0;
            }
            // Credit side fills the first and third slots and uses NATUREZA_CREDITO.
            if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl_final, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                if (cc == null) {
                    novoMapa.put(cf.getIdCorrente(), cf);
                    continue;
                }
                MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
            }
        }
        return novoMapa;
    }

    /**
     * Maps each old account code to its new code. Lookups need an exact string match, with no
     * prefix matching. A code that is not a key gets null from get.
     */
    public static Map<String, String> getMapaContas2019Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("113110101", "113110111");
        mapContas.put("113110102", "113110112");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110105", "113110115");
        mapContas.put("113110199", "113110198"); // Mudanca do 9 para 8
        mapContas.put("113410100", "113410199"); // Mudanca do 0 para 9
        mapContas.put("113410200", "113410299"); // Mudanca do 0 para 9
        mapContas.put("113630100", "113630111"); // Mudanca do 0 para 1
        mapContas.put("113640100", "113640111"); // Mudanca do 0 para 1
        mapContas.put("113650100", "113650111"); // Mudanca do 0 para 1
        mapContas.put("114110100", "114110102"); // Mudanca do 0 para 2
        mapContas.put("114110200", "114110202"); // Mudanca do 0 para 2
        mapContas.put("114110300", "114110302"); // Mudanca do 0 para 2
        mapContas.put("114111500", "114111502");
        mapContas.put("114119900", "114119901"); // Mudanca do 0 para 1
        mapContas.put("121210402", "121210499");
        // The target 121220100 is itself a key in the 2023 map, where it becomes 121221100.
        // Reaching that code takes one lookup in each map.
        mapContas.put("121220000", "121220100"); // Mudanca do 0 para 1
        mapContas.put("121230000", "121230100"); // Mudanca do 0 para 1
        mapContas.put("121240000", "121240100"); // Mudanca do 0 para 1
        mapContas.put("121250000", "121250100"); // Mudanca do 0 para 1
        mapContas.put("211220000", "211220711");
        mapContas.put("211230501", "211230511"); // Mudanca do 1 para 11
        mapContas.put("211230502", "211230512"); // Mudanca do 1 para 11
        mapContas.put("211240501", "211240511"); // Mudanca do 1 para 11
        mapContas.put("211250501", "211250511"); // Mudanca do 1 para 11
        mapContas.put("211430105", "211430102"); // Tirei o 5, colocando o 2
        mapContas.put("211430106", "211430111"); // Mudanca do 6 para 11
        // Single lookups do not chain. 211430105 becomes 211430102 and stops there. Only an input
        // that is already 211430102 becomes 211430112.
        mapContas.put("211430102", "211430112"); // Mudanca do 2 para 12
        mapContas.put("212110109", "212110113"); // Mudanca do 9 para 13
        mapContas.put("212110209", "212110213"); // Mudanca do 9 para 13
        mapContas.put("212120100", "212120111"); // Mudanca do 0 para 11
        mapContas.put("212120201", "212120211"); // Mudanca do 1 para 11
        mapContas.put("212130109", "212130113"); // Mudanca do 9 para 13
        mapContas.put("212130209", "212130213"); // Mudanca do 9 para 13
        mapContas.put("212140109", "212140113"); // Mudanca do 9 para 13
        mapContas.put("212140209", "212140213"); // Mudanca do 9 para 13
        mapContas.put("212150109", "212150113"); // Mudanca do 9 para 13
        mapContas.put("212150209", "212150213"); // Mudanca do 9 para 13
        mapContas.put("218110000", "218110200"); // Mudanca do 0 para 2
        mapContas.put("218810101", "218810199"); // Mudanca do 1 para 9
        mapContas.put("218910103", "218910102"); // Mudanca do 3 para 2
        mapContas.put("218910113", "218910112"); // Mudanca do 3 para 2
        mapContas.put("218910502", "218910501"); // Mudanca do 2 para 1
        mapContas.put("218910512", "218910511"); // Mudanca do 2 para 1
        mapContas.put("218910902", "218910901"); // Mudanca do 2 para 1
        mapContas.put("218910912", "218910911"); // Mudanca do 2 para 1

        return mapContas;
    }

    public static Map<String, String> getMapaContas2020Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112330900", "112339900"); // Mudanca do 0 para 9
        mapContas.put("112610100", "112619900"); // Mudanca do 0 para 9
        mapContas.put("112620100", "112629900"); // Mudanca do 0 para 9
        mapContas.put("112630100", "112639900"); // Mudanca do 0 para 9
        mapContas.put("112640100", "112649900"); // Mudanca do 0 para 9
        mapContas.put("112650100", "112659900"); // Mudanca do 0 para 9
        mapContas.put("113510800", "113510802"); // Mudanca do 0 para 2
        mapContas.put("114210000", "114211100"); // Mudanca do 0 para 11
        mapContas.put("114310000", "114311100"); // Mudanca do 0 para 11
        mapContas.put("114910100", "114910111"); // Mudanca do 0 para 11
        mapContas.put("114910200", "114910211"); // Mudanca do 0 para 11
        mapContas.put("114910300", "114910311"); // Mudanca do 0 para 11
        mapContas.put("114910400", "114910411"); // Mudanca do 0 para 11
        mapContas.put("122310201", "122310299"); // Mudanca do 1 para 9
        mapContas.put("228210000", "228211100"); // Mudanca do 0 para 11

        return mapContas;
    }

    public static Map<String, String> getMapaContas2021Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("114110911", "114110931");
        mapContas.put("114110912", "114110932");
        mapContas.put("114110913", "114110933");
        mapContas.put("114110914", "114110934");
        mapContas.put("114110915", "114110935");
        mapContas.put("114110916", "114110936");
        // These two keys are also the two codes in getContasCorrentesMortas2021.
        mapContas.put("228910100", "228919801");
        mapContas.put("228910200", "228919811");
        // This key gets a different prefix, not just a changed digit in the last positions.
        mapContas.put("795600000", "711210100");

        return mapContas;
    }

    /**
     * Two runs of eleven consecutive codes each, 811210102 through 811210112 and 812210102 through
     * 812210112. Adding a code to the run means adding one more line.
     */
    public static Set<String> getContasIgnorarMapaAnterior2021() {
        Set<String> ret = new HashSet<>();
        ret.add("811210102");
        ret.add("811210103");
        ret.add("811210104");
        ret.add("811210105");
        ret.add("811210106");
        ret.add("811210107");
        ret.add("811210108");
        ret.add("811210109");
        ret.add("811210110");
        ret.add("811210111");
        ret.add("811210112");
        ret.add("812210102");
        ret.add("812210103");
        ret.add("812210104");
        ret.add("812210105");
        ret.add("812210106");
        ret.add("812210107");
        ret.add("812210108");
        ret.add("812210109");
        ret.add("812210110");
        ret.add("812210111");
        ret.add("812210112");

        return ret;
    }

    /**
     * Returns a fresh HashSet on each call, so callers can add or remove codes without touching
     * another caller's copy.
     */
    private static HashSet<String> getContasCorrentesMortas2021() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("228910100");
        contasCorrentesMortas.add("228910200");
        return contasCorrentesMortas;
    }

    private static HashSet<String> getContasCorrentesMortas2022() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("218840000");
        return contasCorrentesMortas;
    }

    /**
     * Holds the same single code as the 2022 set.
     */
    private static HashSet<String> getContasCorrentesMortas2023() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("218840000");
        return contasCorrentesMortas;
    }

    /**
     * Always empty, so a contains check on it is always false.
     */
    private static HashSet<String> getContasCorrentesMortas2024() {
        return new HashSet<>();
    }

    /**
     * Several keys can share one target here, so this map cannot be inverted into a one-to-one
     * reverse lookup.
     */
    public static Map<String, String> getMapaContas2022Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112910700", "112910701"); // Mudanca do 0 para 1
        mapContas.put("113510100", "113510101"); // Mudanca do 0 para 1
        mapContas.put("113510200", "113510201"); // Mudanca do 0 para 1
        mapContas.put("113510300", "113510301"); // Mudanca do 0 para 1
        mapContas.put("113819900", "113819901"); // Mudanca do 0 para 1
        mapContas.put("113811700", "113811711"); // Mudanca do 0 para 1
        // All five codes 111115001, 111115002, 111115003, 111115004 and 111115099 collapse to
        // 111115000. The original code is lost after mapping.
        mapContas.put("111115001", "111115000"); // Shift para igualar
        mapContas.put("111115002", "111115000"); // Shift para igualar
        mapContas.put("111115003", "111115000"); // Shift para igualar
        mapContas.put("111115004", "111115000"); // Shift para igualar
        mapContas.put("111115099", "111115000"); // Shift para igualar
        mapContas.put("111110601", "111110602"); // Mudanca do 601 para 602
        mapContas.put("218920100", "218929901"); // Mudanca do 0 para 9
        mapContas.put("218920200", "218929911"); // Mudanca do 0 para 9
        mapContas.put("218850000", "218859900"); // Mudanca do 0 para 9
        mapContas.put("218930100", "218939901"); // Mudanca do 0 para 9
        mapContas.put("218930200", "218939911"); // Mudanca do 0 para 9
        mapContas.put("218810102", "218830102");
        mapContas.put("218810104", "218830104");
        mapContas.put("218810106", "218830106");
        // This key is also the only code in getContasCorrentesMortas2022 and
        // getContasCorrentesMortas2023.
        mapContas.put("218840000", "218849900"); // Mudanca do 0 para 9
        mapContas.put("218810108", "218850108");
        mapContas.put("218810112", "218820112");
        mapContas.put("218810109", "218840109");
        mapContas.put("222210202", "222210211"); // Mudanca do 0 para 1
        mapContas.put("211420102", "211420111"); // Mudanca do 0 para 1
        mapContas.put("114110202", "114110211"); // Mudanca do 0 para 1
        mapContas.put("228920200", "228921100");
        mapContas.put("113519900", "113519901");
        mapContas.put("211430702", "211430711");

        return mapContas;
    }

    /**
     * The first six entries repeat the first six pairs of the 2022 map, and 207 to 210 repeat
     * pairs from the 2019 map. An input that a previous year's map has already translated no
     * longer matches these keys.
     */
    public static Map<String, String> getMapaContas2023Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112910700", "112910701");
        mapContas.put("113510100", "113510101");
        mapContas.put("113510200", "113510201");
        mapContas.put("113510300", "113510301");
        mapContas.put("113819900", "113819901");
        mapContas.put("113811700", "113811711");
        // 111330000, 111340000 and 111350000 all map to 111310600. This is many-to-one, like 167.
        mapContas.put("111330000", "111310600");
        mapContas.put("111340000", "111310600");
        mapContas.put("111350000", "111310600");
        mapContas.put("113110101", "113110111");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110199", "113110198");
        mapContas.put("113111200", "113110200");
        mapContas.put("113111300", "113110300");
        mapContas.put("113111400", "113110400");
        mapContas.put("113119800", "113119900");
        mapContas.put("113120100", "113121100");
        mapContas.put("113130100", "113131100");
        mapContas.put("113140100", "113141100");
        mapContas.put("113150100", "113151100");
        mapContas.put("113320100", "113321100");
        mapContas.put("113330100", "113331100");
        mapContas.put("113340100", "113341100");
        mapContas.put("113350100", "113351100");
        mapContas.put("119110000", "119119900");
        mapContas.put("121110500", "121110504");
        mapContas.put("121210111", "121210101");
        mapContas.put("121210198", "121210199");
        mapContas.put("121220100", "121221100");
        mapContas.put("121230100", "121231100");
        mapContas.put("121240100", "121241100");
        mapContas.put("121250100", "121251100");
        mapContas.put("211310100", "211310101");
        // These keys are targets of the 2022 map. For example, 218920100 becomes 218929901 in
        // 2022, and a second lookup here turns it into 218929801.
        mapContas.put("218929901", "218929801");
        mapContas.put("218929911", "218929811");
        mapContas.put("218939901", "218939801");
        mapContas.put("218939911", "218939811");
        mapContas.put("441110000", "441119900");
        // The 895 prefix becomes 899 and the other six digits stay the same. For example,
        // 895220101 becomes 899220101. The 795 entries further down follow the same rule, becoming
        // 799.
        mapContas.put("895000000", "899000000");
        mapContas.put("895100000", "899100000");
        mapContas.put("895110000", "899110000");
        mapContas.put("895110100", "899110100");
        mapContas.put("895110200", "899110200");
        mapContas.put("895220100", "899220100");
        mapContas.put("895220101", "899220101");
        mapContas.put("895220102", "899220102");
        mapContas.put("895220201", "899220201");
        mapContas.put("895220202", "899220202");
        mapContas.put("895220301", "899220301");
        mapContas.put("895220302", "899220302");
        mapContas.put("895220401", "899220401");
        mapContas.put("895220402", "899220402");
        mapContas.put("895310000", "899310000");
        mapContas.put("895320000", "899320000");
        mapContas.put("895330000", "899330000");
        mapContas.put("895510000", "899510000");
        mapContas.put("895520000", "899520000");
        mapContas.put("895700000", "899700000");
        mapContas.put("895710000", "899710000");
        mapContas.put("895720000", "899720000");
        mapContas.put("895730000", "899730000");
        mapContas.put("895740000", "899740000");
        mapContas.put("895810000", "899810000");
        mapContas.put("895820000", "899820000");
        mapContas.put("795000000", "799000000");
        mapContas.put("795100000", "799100000");
        mapContas.put("795300000", "799300000");
        mapContas.put("795500000", "799500000");
        mapContas.put("895300000", "899300000");
        mapContas.put("895500000", "899500000");
        mapContas.put("895200000", "899200000");
        mapContas.put("895220000", "899220000");
        mapContas.put("895220300", "899220300");
        mapContas.put("218929900", "218929800");
        mapContas.put("218939900", "218939800");
        // These two keys were already put at 234 and 235 with the same values. HashMap keeps the
        // last value put for a key, and since the values are equal, the result does not depend on
        // order.
        mapContas.put("218939901", "218939801");
        mapContas.put("218939911", "218939811");
        mapContas.put("795200000", "799200000");
        mapContas.put("795220000", "799220000");
        mapContas.put("795700000", "799700000");
        mapContas.put("631500000", "631800000");

        return mapContas;
    }

    /**
     * Returns an empty map, so get returns null for every code.
     */
    public static Map<String, String> getMapaContas2024Etapa0(Acesso acesso) {
        return new HashMap<>();
    }

    /**
     * Always empty, so no code is excluded from the previous year's map.
     */
    public static Set<String> getContasIgnorarMapaAnterior2023() {
        Set<String> ret = new HashSet<>();
        // Não ignora
        return ret;
    }

    public static Set<String> getContasIgnorarMapaAnterior2024() {
        Set<String> ret = new HashSet<>();
        // Não ignora
        return ret;
    }

    /**
     * Builds a new mutable map on every call, so a caller may change it without affecting later
     * calls. Keys are the old codes and values are the codes to use instead. Both are compared as
     * exact strings, so a code with other formatting will not match. Several keys may lead to the
     * same value.
     */
    public static Map<String, String> getMapaContas2018Etapa0(Acesso a) {

        Map<String, String> mapContas = new HashMap();
        mapContas.put("112110102", "112110199");
        mapContas.put("112110103", "112110199");
        mapContas.put("112110104", "112110199");
        mapContas.put("112110501", "112110199");
        mapContas.put("112110501", "113610101");
        mapContas.put("112120501", "113620101");
        mapContas.put("112130501", "113630100");
        mapContas.put("112140501", "113640100");
        mapContas.put("112150501", "113650100");
        //transferência de fontes
        mapContas.put("211110406", "211110403");
        mapContas.put("211110306", "211110413");
        mapContas.put("211110402", "211110501");
        mapContas.put("211110401", "211110502");
        mapContas.put("211110404", "211110502");
        mapContas.put("211110405", "211110502");
        mapContas.put("211110403", "211110503");
        mapContas.put("211110302", "211110511");
        mapContas.put("211110301", "211110512");
        mapContas.put("211110305", "211110512");
        mapContas.put("211110304", "211110512");
        mapContas.put("211110303", "211110513");
        mapContas.put("211210406", "211210403");
        mapContas.put("211210306", "211210413");
        mapContas.put("211210402", "211210501");
        mapContas.put("211210401", "211210502");
        mapContas.put("211210404", "211210502");
        mapContas.put("211210405", "211210502");
        mapContas.put("211210403", "211210503");
        mapContas.put("211210302", "211210511");
        mapContas.put("211210301", "211210512");
        mapContas.put("211210304", "211210512");
        mapContas.put("211210305", "211210512");
        mapContas.put("211210303", "211210513");
        mapContas.put("211310200", "211310100");
        //fim transferência de fontes
        //de JAN para FFF
        mapContas.put("213110215", "213110502");
        mapContas.put("213110205", "213110512");
        mapContas.put("213110212", "213110601");
        mapContas.put("213110211", "213110602");
        mapContas.put("213110213", "213110602");
        mapContas.put("213110214", "213110602");
        mapContas.put("213110202", "213110611");
        mapContas.put("213110201", "213110612");
        mapContas.put("213110203", "213110612");
        mapContas.put("213110204", "213110612");
        mapContas.put("213110412", "213110801");
        mapContas.put("213110411", "213110802");
        mapContas.put("213110413", "213110802");
        mapContas.put("213110414", "213110802");
        mapContas.put("213110402", "213110811");
        mapContas.put("213110401", "213110812");
        mapContas.put("213110403", "213110812");
        mapContas.put("213110404", "213110812");
        mapContas.put("221110204", "221110302");
        mapContas.put("221110201", "221110402");
        mapContas.put("221110203", "221110402");
        mapContas.put("221110205", "221110402");
        mapContas.put("221210104", "221210202");
        mapContas.put("221210102", "221210301");
        mapContas.put("221210101", "221210302");
        mapContas.put("221210103", "221210302");
        mapContas.put("221210105", "221210302");
        mapContas.put("223110203", "223110402");
        mapContas.put("223110202", "223110501");
        mapContas.put("223110201", "223110502");
        mapContas.put("223110204", "223110502");
        mapContas.put("223110303", "223110602");
        mapContas.put("228910400", "223110700");
        mapContas.put("228910402", "223110701");
        //fim de JAN para FFF
        //1 simetria debitos
        mapContas.put("894220304", "895220302");
        //2 contas espelho
        mapContas.put("894300000", "895300000");
        mapContas.put("894310000", "895310000");
        mapContas.put("894420100", "895420100");
        mapContas.put("894500000", "895500000");
        mapContas.put("894510000", "895510000");
        mapContas.put("894610100", "895610100");
        mapContas.put("894610200", "895610200");
        mapContas.put("894610300", "895610300");
        mapContas.put("894610400", "895610400");
        mapContas.put("894620100", "895620100");
        mapContas.put("894620200", "895620200");
        mapContas.put("894620300", "895620300");
        mapContas.put("894620400", "895620400");
        mapContas.put("891100000", "896100000");
        mapContas.put("891110000", "896110000");
        mapContas.put("891120000", "896120000");
        mapContas.put("891190000", "896190000");
        mapContas.put("891200000", "896200000");
        mapContas.put("891210000", "896210000");
        mapContas.put("891210100", "896210100");
        mapContas.put("891210200", "896210200");
        mapContas.put("891210300", "896210300");
        mapContas.put("891220100", "896220100");
        mapContas.put("891220200", "896220200");
        mapContas.put("891220300", "896220300");
        mapContas.put("891220400", "896220400");
        mapContas.put("891220500", "896220500");

        mapContas.put("228920100", "228920200");
        //4 outros ajustes
        mapContas.put("221430300", "228930200");
        //5 bloco 793 sinônimo de bloco 794
        mapContas.put("794200000", "795200000");
        mapContas.put("794210000", "795210000");
        mapContas.put("794220000", "795220000");
        mapContas.put("794300000", "795300000");
        mapContas.put("794400000", "795400000");
        mapContas.put("794500000", "795500000");
        mapContas.put("794600000", "795600000");
        mapContas.put("791110000", "796110000");
        mapContas.put("791190000", "796190000");
        mapContas.put("791200000", "796200000");
        //6 simetria créditos
        mapContas.put("894110100", "895110100");
        mapContas.put("894210101", "895210101");
        mapContas.put("894210201", "895210201");
        //7novas contas FF
        mapContas.put("211110107", "211110111");
        mapContas.put("214310500", "214310600");
        mapContas.put("214320500", "214320600");
        mapContas.put("214350500", "214350600");
        //8 simetria débitos 2
        mapContas.put("894220104", "895220102");
        mapContas.put("894220204", "895220202");
        //9 600-->600
        mapContas.put("122117101", "121110603");
        mapContas.put("122117102", "121110603");
        mapContas.put("122117103", "121110603");
        mapContas.put("122117104", "121110603");
        mapContas.put("122127101", "121120699");
        mapContas.put("122127102", "121120699");
        mapContas.put("122127103", "121120699");
        mapContas.put("122127104", "121120699");
        mapContas.put("122137101", "121130699");
        mapContas.put("122137102", "121130699");
        mapContas.put("122137103", "121130699");
        mapContas.put("122137104", "121130699");
        mapContas.put("122147101", "121140699");
        mapContas.put("122147102", "121140699");
        mapContas.put("122147103", "121140699");
        mapContas.put("122147104", "121140699");
        mapContas.put("122157101", "121150699");
        mapContas.put("122157102", "121150699");
        mapContas.put("122157103", "121150699");
        mapContas.put("122157104", "121150699");
        //10 passivos 300-->200
        mapContas.put("211220511", "218920100");
        mapContas.put("211220512", "218920100");
        mapContas.put("211221600", "218920100");
        mapContas.put("211221700", "218920100");
        mapContas.put("214120100", "218920100");
        mapContas.put("214120200", "218920100");
        mapContas.put("214120300", "218920100");
        mapContas.put("214120400", "218920100");
        mapContas.put("214120500", "218920100");
        mapContas.put("214120600", "218920100");
        mapContas.put("214120700", "218920100");
        mapContas.put("214120800", "218920100");
        mapContas.put("214120900", "218920100");
        mapContas.put("214121000", "218920100");
        mapContas.put("214121100", "218920100");
        mapContas.put("214121200", "218920100");
        mapContas.put("214121300", "218920100");
        mapContas.put("214121900", "218920100");
        mapContas.put("214220101", "218920100");
        mapContas.put("214220102", "218920100");
        mapContas.put("214220200", "218920100");
        mapContas.put("214220300", "218920100");
        mapContas.put("214220400", "218920100");
        mapContas.put("214220500", "218920100");
        mapContas.put("214220600", "218920100");
        mapContas.put("214220700", "218920100");
        mapContas.put("214220800", "218920100");
        mapContas.put("214220900", "218920100");
        mapContas.put("218820100", "218920100");
        mapContas.put("218820200", "218920100");
        mapContas.put("218820300", "218920100");
        mapContas.put("218820400", "218920100");
        mapContas.put("218920501", "218920100");
        mapContas.put("218920502", "218920100");
        mapContas.put("218920600", "218920100");
        mapContas.put("218920700", "218920100");
        mapContas.put("218929901", "218920100");
        mapContas.put("218929902", "218920100");
        //11 passivos 400-->300
        mapContas.put("211120000", "218920200");
        mapContas.put("211220501", "218920200");
        mapContas.put("211220502", "218920200");
        mapContas.put("211220600", "218920200");
        mapContas.put("211220700", "218920200");
        mapContas.put("211227800", "218920200");
        mapContas.put("211227900", "218920200");
        mapContas.put("214122100", "218920200");
        mapContas.put("214122200", "218920200");
        mapContas.put("214122300", "218920200");
        mapContas.put("214122400", "218920200");
        mapContas.put("214122500", "218920200");
        mapContas.put("214122600", "218920200");
        mapContas.put("214122800", "218920200");
        mapContas.put("214122900", "218920200");
        mapContas.put("214123000", "218920200");
        mapContas.put("214123100", "218920200");
        mapContas.put("214123200", "218920200");
        mapContas.put("214123300", "218920200");
        mapContas.put("214129900", "218920200");
        mapContas.put("214220111", "218920200");
        mapContas.put("214220112", "218920200");
        mapContas.put("214221200", "218920200");
        mapContas.put("214221300", "218920200");
        mapContas.put("214221400", "218920200");
        mapContas.put("214221500", "218920200");
        mapContas.put("214221600", "218920200");
        mapContas.put("214221700", "218920200");
        mapContas.put("214221800", "218920200");
        mapContas.put("214229900", "218920200");
        mapContas.put("218920101", "218920200");
        mapContas.put("218920102", "218920200");
        // The key equals its value, so an entry already under 218920200 is found in the map and is
        // written back unchanged.
        mapContas.put("218920200", "218920200");
        mapContas.put("218920301", "218920200");
        mapContas.put("218920302", "218920200");
        //12 passivos 999-->900
        mapContas.put("228910101", "228910200");
        mapContas.put("228910102", "228910200");
        mapContas.put("228910103", "228910200");
        mapContas.put("228910104", "228910200");
        mapContas.put("228910201", "228910200");
        mapContas.put("228910202", "228910200");
        mapContas.put("228910300", "228910200");
        mapContas.put("228910501", "228910200");
        mapContas.put("228910502", "228910200");
        mapContas.put("228919901", "228910200");
        mapContas.put("228919902", "228910200");
        mapContas.put("228919903", "228910200");
        mapContas.put("228919904", "228910200");
        mapContas.put("228919905", "228910200");
        mapContas.put("228919906", "228910200");
        //13 simetria débitos 3
        mapContas.put("894220101", "895220101");
        mapContas.put("894220102", "895220101");
        mapContas.put("894220103", "895220101");
        mapContas.put("894220201", "895220201");
        mapContas.put("894220202", "895220201");
        mapContas.put("894220203", "895220201");
        mapContas.put("894220301", "895220301");
        mapContas.put("894220302", "895220301");
        mapContas.put("894220303", "895220301");
        //15 GCPI-->RGPI
        mapContas.put("821110000", "821110200");
        mapContas.put("821120000", "821120200");
        //16 FF novas contas
        mapContas.put("211110106", "211110101");
        //17 novas
        mapContas.put("113110111", "113110101");
        mapContas.put("113110112", "113110102");
        mapContas.put("113110113", "113110103");
        mapContas.put("113110114", "113110104");
        mapContas.put("113110115", "113110105");
        //18 novas rpps
        mapContas.put("832100000", "832300000");
        mapContas.put("832120000", "832320000");
        mapContas.put("832120100", "832320100");
        mapContas.put("121110299", "121110201");
        mapContas.put("794100000", "795100000");
        mapContas.put("794200000", "795200000");
        mapContas.put("794210000", "795210000");
        mapContas.put("794220000", "795220000");
        mapContas.put("832100000", "832300000");
        mapContas.put("832110000", "832310000");
        mapContas.put("832110100", "832310100");
        mapContas.put("894600000", "895600000");
        mapContas.put("894610000", "895610000");
        mapContas.put("894610100", "895610100");
        mapContas.put("894610200", "895610200");
        mapContas.put("894610300", "895610300");
        mapContas.put("894610400", "895610400");
        mapContas.put("894620000", "895620000");
        mapContas.put("894620100", "895620100");
        mapContas.put("894620200", "895620200");
        mapContas.put("894620300", "895620300");
        mapContas.put("894620400", "895620400");
        mapContas.put("894220101", "895220101");
        mapContas.put("894220102", "895220101");
        mapContas.put("894220103", "895220101");
        mapContas.put("894220104", "895220102");
        mapContas.put("894700000", "895700000");
        mapContas.put("894720000", "895720000");
        mapContas.put("123210602", "123210601");
        mapContas.put("123210603", "123210601");
        mapContas.put("123210604", "123210601");
        mapContas.put("123210606", "123210601");

        mapContas.put("794700000", "791000000");
        mapContas.put("794700000", "791200000");
        mapContas.put("794700000", "791290000");
        mapContas.put("794800000", "791000000");
        mapContas.put("794800000", "791100000");
        mapContas.put("794800000", "791130000");
        mapContas.put("228910400", "223110700");
        mapContas.put("228910403", "223110702");
        mapContas.put("228910401", "223110702");

        mapContas.put("832120200", "832320200");
        return mapContas;

    }

    /**
     * Returns a new map keyed by getIdCorrente. Each ContaCorrente is renamed through the 2017
     * stage 1 table, and entries that end up with the same id are merged by summing their
     * movements. The objects in mapaAnterior are modified in place: their account is replaced and
     * some receive the movements of others. Treat the input map as consumed. An empty input gives
     * an empty result, and a null input fails at size().
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2017Etapa1(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2017Etapa1(a);

        // Sized to the input, since merging can only make the result smaller than mapaAnterior.
        Map<String, ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()) {
            // Only one lookup is made per entry. If one code maps to a second and the second maps
            // to a third, an entry under the first code ends at the second, not the third.
            String novaConta = mapContas.get(cc.getContaContabil());
            if (novaConta != null) {
                // The account must be replaced before getIdCorrente is read below, so the key is
                // taken from the object in its renamed state.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                // Which object stays in the result depends on the iteration order of mapaAnterior.
                // The later one adds its movement to the kept one through acumular and is then
                // dropped. Example: 211110401 and 211110404 both map to 211110502 in the 2018
                // table. Two such entries sharing an id leave one entry holding both movements.
                if (cc__ != null) {
                    //já existe. somar
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(),cc.getMovimentoContabil());
                } else {
                    //nova chave
                    novoMapa.put(cc.getIdCorrente(), cc);
                }

            } else {
                //continua a mesma conta. também tem de somar pois pode dar colisão
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                // An unmapped entry can still share its id with an entry renamed into its account
                // earlier in the loop. A plain put here would overwrite that entry and lose its
                // movement.
                if (cc__ != null) {
                    //já existe. somar
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(),cc.getMovimentoContabil());
                } else {
                    //nova chave
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }

        }
        return novoMapa;
    }

    /**
     * 2015 stage 0: five codes moved before the stage 1 table is used. Like the others, this map
     * is built fresh on each call.
     */
    public static Map<String, String> getMapaContas2015Etapa0(Acesso a) {
        HashMap<String, String> mapContas = new HashMap();
        mapContas.put("113110104", "113110108");
        mapContas.put("113811200", "113812600");
        mapContas.put("223110200", "223110101");
        mapContas.put("218911000", "218910103");
        mapContas.put("113811400", "113819900");
        return mapContas;
    }

    /**
     * 2015 stage 1 table. Several of its keys are also values of other keys, for example 113811200
     * and 223110200. The result therefore depends on each entry being looked up only once, not
     * repeatedly until no key matches.
     */
    public static Map<String, String> getMapaContas2015Etapa1(Acesso a) {
        HashMap<String, String> mapContas = new HashMap();
        mapContas.put("113810800", "113811200");
        mapContas.put("223110300", "223110200");
        mapContas.put("223110303", "223110201");
        mapContas.put("223110302", "223110202");
        mapContas.put("223110304", "223110203");
        mapContas.put("223110301", "223110204");
        mapContas.put("121310102", "121310199");
        mapContas.put("113110105", "113110101");
        mapContas.put("113211200", "113219900");
        mapContas.put("113211300", "113211200");
        mapContas.put("113410200", "113410100");
        mapContas.put("113110102", "113110104");
        mapContas.put("113810600", "113811000");
        mapContas.put("113810900", "113811400");
        mapContas.put("113811100", "113811600");
        mapContas.put("113811500", "113812700");
        mapContas.put("113811800", "113819900");
        // 115610700 and 115610800 trade codes here. A single lookup per entry keeps them apart.
        // Applying the map a second time to its own output would swap them back.
        mapContas.put("115610700", "115610800");
        mapContas.put("115610800", "115610700");
        mapContas.put("115610900", "115610800");
        mapContas.put("121110302", "121110303");
        mapContas.put("121119901", "121119902");
        mapContas.put("121119904", "121119905");
        mapContas.put("121129901", "121129902");
        mapContas.put("121129904", "121129905");
        mapContas.put("121219804", "121219809");
        mapContas.put("121219805", "121219810");
        mapContas.put("121219901", "121219998");
        mapContas.put("121219902", "121219998");
        mapContas.put("121219903", "121219902");
        mapContas.put("123110505", "123110506");
        mapContas.put("123210407", "123210408");
        mapContas.put("123210409", "123210410");
        mapContas.put("123210411", "123210412");
        mapContas.put("123210413", "123210414");
        mapContas.put("123219905", "123219906");
        mapContas.put("211420300", "211420200");
        mapContas.put("211430105", "211430102");
        mapContas.put("211430500", "211430400");
        mapContas.put("211430600", "211430500");
        mapContas.put("211431000", "211430800");
        mapContas.put("212110101", "212110111");
        mapContas.put("212110201", "212110211");
        mapContas.put("212130101", "212130111");
        mapContas.put("212130201", "212130211");
        mapContas.put("212140101", "212140111");
        mapContas.put("212140201", "212140211");
        mapContas.put("212150101", "212150111");
        mapContas.put("212150201", "212150211");
        mapContas.put("212210101", "212210102");
        mapContas.put("212210201", "212210202");
        mapContas.put("212510100", "212511100");
        mapContas.put("212540100", "212541100");
        mapContas.put("212550100", "212551100");
        mapContas.put("212610100", "212611100");
        mapContas.put("213110301", "213110201");
        mapContas.put("213110101", "213110111");
        mapContas.put("213110401", "213110211");
        mapContas.put("213110402", "213110212");
        mapContas.put("213110403", "213110213");
        mapContas.put("213210101", "213210111");
        mapContas.put("218810403", "218819900");
        mapContas.put("218910502", "218911400");
        mapContas.put("221110201", "221110205");
        mapContas.put("221110202", "221110201");
        mapContas.put("221110203", "221110202");
        mapContas.put("221419900", "221410200");
        mapContas.put("224110100", "224119900");
        mapContas.put("224110200", "224119900");
        mapContas.put("224130100", "224139900");
        mapContas.put("224130200", "224139900");
        mapContas.put("224210100", "224219900");
        mapContas.put("224310100", "224319900");
        mapContas.put("224320100", "224329900");
        mapContas.put("112450000", "112450101");
        mapContas.put("218910800", "218910000");
        mapContas.put("218910802", "218911200");
        // 841000000 goes to 841100000, which is itself a key mapped to 841190000. With one lookup
        // per entry, an account under 841000000 stops at 841100000.
        mapContas.put("841000000", "841100000");
        mapContas.put("841100000", "841190000");
        // Maps to itself, so 218900000 is found in the map and left with the same code.
        mapContas.put("218900000", "218900000");
        mapContas.put("218930000", "218930100");

        return mapContas;
    }

    /**
     * Tabela de conversão de códigos de contas (etapa 2): chave é o código de origem,
     * valor é o código de destino.
     */
    public static Map<String, String> getMapaContas2015Etapa2(Acesso acesso) {

        // Each call builds and returns a new mutable map, so changes a caller makes to it never
        // reach later calls. Keys match only as exact nine-digit strings. A code with spaces, dots
        // or a different length finds no entry, and get returns null for it, so callers must
        // handle an absent conversion. A repeated key keeps the value of its last put, so an
        // earlier entry for the same key has no effect.
        HashMap<String, String> mapContas = new HashMap<>();
        // This key is also the target of the single stage 3 entry. Converting 113810200 with stage
        // 3 gives 113810400, and passing that result through this table would give 113810800. The
        // final code depends on which tables are applied and in what order.
        mapContas.put("113810400", "113810800");
        mapContas.put("111110200", "111111900");

        mapContas.put("111110400", "111115000");
        mapContas.put("111110401", "111115002");
        mapContas.put("111110402", "111115003");
        mapContas.put("111110409", "111115099");

        mapContas.put("112110000", "112110199");
        mapContas.put("112120000", "112120199");
        mapContas.put("112130000", "112130199");
        mapContas.put("112140000", "112140199");
        mapContas.put("112150000", "112150199");
        mapContas.put("112210200", "112210100");
        mapContas.put("112220200", "112220100");
        mapContas.put("112330000", "112330102");
        mapContas.put("112340000", "112340101");

        mapContas.put("112410100", "112410101");
        mapContas.put("112410200", "112410201");
        mapContas.put("112410300", "112410301");

        mapContas.put("112430100", "112430101");
        mapContas.put("112430200", "112430201");
        mapContas.put("112430300", "112430301");

        mapContas.put("112440000", "112440101");
        mapContas.put("112510100", "112510500");
        mapContas.put("112510200", "112510600"); //siafisico
        // Several sources can share one target, as 112520100 and 112520200 both give 112529900.
        // The table can't be inverted, because a target alone does not say which source it came
        // from.
        mapContas.put("112520100", "112529900");

        mapContas.put("112520200", "112529900");
        mapContas.put("112530100", "112539900");
        mapContas.put("112530200", "112539900"); //siafisio
        mapContas.put("112540000", "112549900");
        mapContas.put("112550000", "112559900");
        mapContas.put("112610000", "112610100");
        mapContas.put("112620000", "112620100");

        // In this group and the next ones the subgroups cross over. Here ...0200 goes to ...0101
        // and ...0100 goes to ...0201, so the source and target suffixes don't line up. Change
        // such pairs together, or two sources can end up on the same target.
        mapContas.put("112910200", "112910101"); //depcancelados
        mapContas.put("112910100", "112910201"); //devolucoes
        mapContas.put("112910300", "112910402"); //rest.cancelados
          
        mapContas.put("112910400", "112910500"); //fmi
        // A key under one prefix can map into another, as here 113910200 lands on 112910500, the
        // same target as the key above. The source prefix doesn't tell which branch the target
        // sits in.
        mapContas.put("113910200", "112910500"); //frezemerg

        mapContas.put("112920200", "112920101"); //depcancelados
        mapContas.put("112920100", "112920201"); //devolucoes
        mapContas.put("112930200", "112930101");
        mapContas.put("112930100", "112930201");
        mapContas.put("112920300", "112920401"); //restos
        mapContas.put("112930300", "112930401");
        mapContas.put("112920400", "112920500"); //caixa
        mapContas.put("112930400", "112930500");
        
        mapContas.put("112940200", "112940101"); //dep cancelados
        mapContas.put("112940100", "112940201"); //devolucoes
        mapContas.put("112940300", "112940401");
        mapContas.put("112940400", "112940500");
        mapContas.put("112950200", "112950101"); //dep cancelados
        mapContas.put("112950100", "112950201"); //devolucoes
        mapContas.put("112950300", "112950401");
        mapContas.put("112950400", "112950500"); //caixa

        mapContas.put("113110101", "113110102");
        mapContas.put("113110103", "113110105");
        mapContas.put("113110200", "113119900");
        mapContas.put("113211400", "113211300"); 

        mapContas.put("113310000", "113310100");
        // Also crosses branches: 113610100 goes under 1133, the same target as 113310000 just
        // above.
        mapContas.put("113610100", "113310100");
        mapContas.put("113410300", "113410100");
        mapContas.put("113410400", "113410100");
        mapContas.put("113410500", "113410100");
        mapContas.put("113410600", "113410100");
        mapContas.put("113410700", "113410100");
        mapContas.put("113610200", "113410100"); //siafisico
        
        mapContas.put("113419900", "113410200");
        mapContas.put("113510400", "113510800");
        mapContas.put("113510500", "113510800");
        mapContas.put("113510100", "113519900");
        mapContas.put("113510200", "113519900");
        mapContas.put("113510300", "113519900");
        mapContas.put("113610300", "113810100"); //siafisico
        mapContas.put("113810300", "113810600");
        mapContas.put("113810500", "113810900");
        mapContas.put("113810700", "113811100");
        mapContas.put("113811000", "113811500");
        mapContas.put("113811300", "113811800");
        mapContas.put("113811600", "113812800"); 
        mapContas.put("113811700", "113812900"); 
        mapContas.put("113812001", "113813001");
        mapContas.put("113812002", "113813002");
        mapContas.put("113811900", "113819900");
        mapContas.put("113910100", "113910401");
        mapContas.put("115110101", "115110100");

        mapContas.put("115510000", "115500100");
        mapContas.put("115611000", "115610900");

        //areceber federal
        mapContas.put("121110100", "121110101"); //fisica
        mapContas.put("121110202", "121110201"); //abono pagarsef
        mapContas.put("121110303", "121110302"); //consig retencao
        mapContas.put("121119902", "121119901");
        mapContas.put("121119903", "121119904");
        mapContas.put("121120202", "121120201"); //abono pagar
        mapContas.put("121120303", "121120302"); //consig retencao
        mapContas.put("121129902", "121129901");
        mapContas.put("121129903", "121129904");
        mapContas.put("121130303", "121130302"); //consig retencao

        mapContas.put("121210100", "121210101"); //fisica
        mapContas.put("121210500", "121210501"); //siafisio        
        mapContas.put("121219802", "121219804"); //antecip
        mapContas.put("121219803", "121219805"); //empenhos
        mapContas.put("121219806", "121219811"); //cota fin
        mapContas.put("121219807", "121219812"); //limite saque
        mapContas.put("121219808", "121219813"); //cota pe
        mapContas.put("121219904", "121219901");
        mapContas.put("121219905", "121219903");

        mapContas.put("121310103", "121310102");
        mapContas.put("121310101", "121310199");
        mapContas.put("121310106", "121310199");
        mapContas.put("121319902", "121319901");
        //areceber federal

        //adiantamentos
        mapContas.put("122110104", "122110106");
        mapContas.put("122110105", "122110106");

        mapContas.put("122110103", "122110107");
        mapContas.put("122110102", "122110108");
        mapContas.put("122110101", "122110195");
        mapContas.put("122110202", "122110203");
        mapContas.put("122120104", "122120106");
        mapContas.put("122120105", "122120106");

        mapContas.put("122120103", "122120107"); 
        mapContas.put("122120102", "122120108");
        mapContas.put("122120101", "122120195");
        mapContas.put("122120202", "122120203");
        mapContas.put("122130104", "122130106");
        mapContas.put("122130105", "122130106");
        mapContas.put("122130103", "122130107");
        mapContas.put("122130102", "122130108");
        mapContas.put("122130101", "122130195");
        mapContas.put("122130202", "122130203");
        mapContas.put("122140100", "122140101");
        mapContas.put("122140200", "122140299");
        // The target here is the same as the one for 122140100 two entries above. A source under
        // 12215 therefore lands under 12214.
        mapContas.put("122150100", "122140101"); 
        mapContas.put("122150200", "122150299");
        mapContas.put("122210100", "122210101");
        mapContas.put("122210200", "122210201");

        mapContas.put("122710600", "122710200"); //alcance
        mapContas.put("122710500", "122710400"); //ctm

        mapContas.put("122810100", "122810199");

        mapContas.put("122910100", "122910101");
        mapContas.put("122910200", "122910201");

        mapContas.put("123110121", "123110199");
        mapContas.put("123110122", "123110199");
        mapContas.put("123110506", "123110505");

        mapContas.put("123210200", "123210100");
        mapContas.put("123210201", "123210101");
        mapContas.put("123210215", "123210102");
        mapContas.put("123210216", "123210102");
        mapContas.put("123210202", "123210103");
        mapContas.put("123210203", "123210104");
        mapContas.put("123210204", "123210105");
        mapContas.put("123210205", "123210108");

        mapContas.put("123210206", "123210109");
        mapContas.put("123210207", "123210110");
        mapContas.put("123210208", "123210111");
        mapContas.put("123210209", "123210115"); 
        mapContas.put("123210210", "123210116");
        mapContas.put("123210211", "123210118");
        mapContas.put("123210212", "123210119");
        mapContas.put("123210213", "123210120");
        mapContas.put("123210214", "123210121");
        mapContas.put("123210217", "123210122");
        mapContas.put("123210218", "123210122");
        mapContas.put("123210298", "123210198");

        mapContas.put("123210406", "123210407");
        mapContas.put("123210408", "123210409");
        mapContas.put("123210410", "123210411");
        mapContas.put("123210412", "123210413");
        mapContas.put("123210414", "123210416");
        mapContas.put("123210415", "123210418");

        mapContas.put("123219904", "123219905");
        mapContas.put("123219903", "123219999");

        mapContas.put("123810100", "123810199");
        mapContas.put("123810200", "123810299");
        mapContas.put("123910100", "123910101");
        mapContas.put("123910200", "123910201");
        mapContas.put("124110200", "124110100");
        mapContas.put("124210200", "124210100");

        //diferidas
        mapContas.put("211110304", "211110306");
        mapContas.put("211110404", "211110406");
        mapContas.put("211210304", "211210306");
        mapContas.put("211210404", "211210406");
        mapContas.put("211220000", "211220500");
        mapContas.put("211230000", "211230500");
        mapContas.put("211240000", "211240500");
        mapContas.put("211250000", "211250500");
        //diferidas

        //fornecedores
        mapContas.put("211420401", "211420100"); //fisica
        // Three sources collapse onto 211420100, and the nine entries that follow, from 211420101
        // to 211429800, all collapse onto 211420200. After conversion the individual subaccount
        // can't be recovered from the target.
        mapContas.put("211420402", "211420100"); //loterica
        mapContas.put("211420403", "211420100");
        mapContas.put("211420101", "211420200"); //juridica
        mapContas.put("211420102", "211420200");
        mapContas.put("211420103", "211420200");
        mapContas.put("211420104", "211420200"); 
        mapContas.put("211420500", "211420200"); 
        mapContas.put("211420600", "211420200");
        mapContas.put("211420900", "211420200");
        mapContas.put("211421900", "211420200");
        mapContas.put("211429800", "211420200"); //siafisio
        mapContas.put("211420404", "211420300"); //pessoa exterior
        mapContas.put("211420105", "211429900");

        mapContas.put("211430300", "211430200"); //sistema vinci
        mapContas.put("211430402", "211430301"); //fiscal receita
        mapContas.put("211430401", "211430302");
        mapContas.put("211430404", "211430304");
        mapContas.put("211430403", "211430600"); //consignacao
        mapContas.put("211431900", "211430900");
        mapContas.put("211439800", "211431000"); //depcancelados
        mapContas.put("211431100", "211431200");
        mapContas.put("211439900", "211431400");
        mapContas.put("211440000", "211440700");
        mapContas.put("211450000", "211450700");
        //fornecedores

        //depositos
        mapContas.put("212110103", "212110101");
        mapContas.put("212110203", "212110201");
        mapContas.put("212130103", "212130101");
        mapContas.put("212130203", "212130201");
        mapContas.put("212140103", "212140101");
        mapContas.put("212140203", "212140201");
        mapContas.put("212150103", "212150101");
        mapContas.put("212150203", "212150201");
        mapContas.put("212210103", "212210101");
        mapContas.put("212210203", "212210201");
        mapContas.put("212310300", "212310109");
        mapContas.put("212310100", "212310198");
        mapContas.put("212330300", "212330109");
        mapContas.put("212330100", "212330198");
        mapContas.put("212340300", "212340109");
        mapContas.put("212340100", "212340198");
        mapContas.put("212350300", "212350101");
        mapContas.put("212350100", "212350102");
        mapContas.put("212410300", "212410101");
        mapContas.put("212410100", "212410111");
        mapContas.put("212510300", "212510100");
        mapContas.put("212530300", "212530100");
        mapContas.put("212540300", "212540100");
        mapContas.put("212550300", "212550100");
        mapContas.put("212610300", "212610100"); //rpp consignacao
        mapContas.put("212810000", "212811100");
        mapContas.put("212830000", "212831100");
        mapContas.put("212840000", "212841100");
        mapContas.put("212850000", "212851100");
        mapContas.put("212910000", "212910100"); //consignacao

        mapContas.put("213110200", "213110101");
        mapContas.put("213110302", "213110202");
        mapContas.put("213110303", "213110203");
        mapContas.put("213110305", "213110204");
        mapContas.put("213110304", "213110205");
        mapContas.put("213110405", "213110214");
        mapContas.put("213110404", "213110215");
        mapContas.put("213110500", "213110300"); //restos a pagar
        mapContas.put("213110503", "213110301");
        mapContas.put("213110501", "213110311");
        mapContas.put("213110601", "213110401");
        mapContas.put("213110602", "213110402");
        mapContas.put("213110603", "213110403");
        mapContas.put("213110604", "213110404");
        mapContas.put("213110701", "213110411");
        mapContas.put("213110702", "213110412");
        mapContas.put("213110703", "213110413");
        mapContas.put("213110704", "213110414");

        mapContas.put("213210200", "213210101");

        mapContas.put("214110700", "214111900"); //ctm

        //intra
        mapContas.put("214210400", "214210900");
        mapContas.put("214219900", "214210900");
        mapContas.put("214319900", "214310900");

        //creditores
        mapContas.put("218310000", "218310100"); //cauc
        mapContas.put("218410000", "218410900");
        mapContas.put("218510000", "218510100");

        //demais exigiveis
        mapContas.put("218810406", "218810403");
        // Nine sources here, from 218910401 to 218919907, all go to 218910103, while 218919900
        // goes to 218910100. Keep the two targets apart when adding codes to this group.
        mapContas.put("218910401", "218910103");
        mapContas.put("218910402", "218910103");
        mapContas.put("218910499", "218910103");
        mapContas.put("218910600", "218910103");

        mapContas.put("218910701", "218910103");
        mapContas.put("218910702", "218910103");
        mapContas.put("218919900", "218910100");
        mapContas.put("218919902", "218910103"); //deposito judicial
        mapContas.put("218919906", "218910103");
        mapContas.put("218919907", "218910103");
        mapContas.put("218911100", "218910500");
        mapContas.put("218911102", "218910502");
        mapContas.put("218910900", "218911400");
        mapContas.put("218910501", "218911400");

        //bloqueios
        mapContas.put("221110205", "221110203");
        mapContas.put("221110206", "221110204");

        //adiantamentos recebidos
        mapContas.put("221410100", "221410000");
        mapContas.put("221410101", "221410100");
        mapContas.put("221410201", "221410100");
        mapContas.put("221419800", "221419900");
        mapContas.put("221420201", "221420100");
        mapContas.put("221420101", "221429900");
        mapContas.put("221429800", "221429900");
        mapContas.put("221450000", "221459900");
        mapContas.put("221430201", "221439900");
        mapContas.put("221430300", "221439900");
        mapContas.put("221439800", "221439900");
        mapContas.put("221440000", "221449900");

        //obrigacoes a longo prazo
        mapContas.put("222110200", "222110298");
        mapContas.put("222130103", "222130102");
        mapContas.put("222130199", "222130198");
        mapContas.put("222130200", "222130298");
        mapContas.put("222140103", "222140102");
        mapContas.put("222140199", "222140198");
        mapContas.put("222140200", "222140298");
        mapContas.put("222150103", "222150102");
        mapContas.put("222150199", "222150198");
        mapContas.put("222150200", "222150298");

        mapContas.put("222310100", "222310101");
        mapContas.put("222310200", "222310102");
        mapContas.put("222310300", "222310198");
        mapContas.put("222410100", "222410101");
        mapContas.put("222510100", "222510101");
        mapContas.put("222510200", "222510301"); //emitido
        mapContas.put("222610100", "222610101");
        mapContas.put("222610200", "222610301");
        mapContas.put("222810000", "222810200");
        mapContas.put("222910000", "222910100");

        mapContas.put("223210200", "223210101");

        //precatorios
        mapContas.put("224110300", "224110100"); //federal
        mapContas.put("224110600", "224110200");
        mapContas.put("224110400", "224119900");
        mapContas.put("224110500", "224119900"); //siafisico
        mapContas.put("224120000", "224129900");
        mapContas.put("224130300", "224130100"); //estadual
        mapContas.put("224130600", "224130200");
        mapContas.put("224130400", "224139900");
        mapContas.put("224130500", "224139900"); //siafisico
        mapContas.put("224210300", "224210100"); //inicianteseguinte
        mapContas.put("224210200", "224219900"); //judicial
        mapContas.put("224210400", "224219900"); //rpvemitidosseguinte
        mapContas.put("224220000", "224229900");
        mapContas.put("224310300", "224310100");//emitidos
        mapContas.put("224310200", "224319900"); 
        mapContas.put("224310400", "224319900");
        mapContas.put("224320300", "224320100");
        mapContas.put("224320200", "224329900");
        mapContas.put("224320400", "224329900");

        mapContas.put("227310000", "227310101");
        mapContas.put("227410000", "227410100");
        mapContas.put("227910000", "227919900");
        mapContas.put("228810000", "228819900");

        mapContas.put("233919800", "233919900");
        mapContas.put("233929800", "233929900");
        mapContas.put("233939800", "233939900");

        // The only entry with a 6 prefix. Every other key starts with 1, 2, 7 or 8, so codes
        // outside those branches pass through with no conversion.
        mapContas.put("631700000", "631100000");

        mapContas.put("711100100", "711110101");
        mapContas.put("711100200", "711110102");
        mapContas.put("711100300", "711110103");
        mapContas.put("711100400", "711110104");
        mapContas.put("711100700", "711110105");
        mapContas.put("711100500", "711110107");
        mapContas.put("711100600", "711110108");
        mapContas.put("711100800", "711110199");

        mapContas.put("711200000", "711210000");
        mapContas.put("711200200", "711210100");
        mapContas.put("711200000", "711210000");
        mapContas.put("711200100", "711219900");
        mapContas.put("711300100", "711310100");
        mapContas.put("711300200", "711310200");
        mapContas.put("711300300", "711310300");
        mapContas.put("711300400", "711310400");
        mapContas.put("711300500", "711310500");
        mapContas.put("711300600", "711319900");

        mapContas.put("712100100", "712110101");
        mapContas.put("712100200", "712110102");
        mapContas.put("712100300", "712110103");
        mapContas.put("712100400", "712110104");
        mapContas.put("712100500", "712110105");
        mapContas.put("712100600", "712110199");
        mapContas.put("712200200", "712210100");
        mapContas.put("712200100", "712219900");

        mapContas.put("712300100", "712310100");
        mapContas.put("712300200", "712310200");
        mapContas.put("712300300", "712310300");
        mapContas.put("712300400", "712310400");
        mapContas.put("712300500", "712310500");
        mapContas.put("712300600", "712310600");
        mapContas.put("712300700", "712310700");
        mapContas.put("712309900", "712319900");

        mapContas.put("732000000", "732110000");

        mapContas.put("741100000", "741190000");

        mapContas.put("811100101", "811110101");
        // Parent codes 811100200, 811100300 and 811100400 all fold into 811110100. Their ...01
        // children each get their own target (811110103, 811110105, 811110107), so parent and
        // child no longer share a prefix after conversion.
        mapContas.put("811100200", "811110100"); //compromissadas
        mapContas.put("811100201", "811110103"); //fisica
        mapContas.put("811100300", "811110100");
        mapContas.put("811100301", "811110105"); //fisica
        mapContas.put("811100400", "811110100");
        mapContas.put("811100401", "811110107"); //fisica
        mapContas.put("811100701", "811110109"); //fisica
        mapContas.put("811100501", "811110113"); //fisica
        mapContas.put("811100601", "811110115"); //fisica
        mapContas.put("811100801", "811110198"); //fisica

        mapContas.put("811200200", "811210100");
        mapContas.put("811200201", "811210101"); //fisica
        mapContas.put("811200100", "811219900");
        mapContas.put("811200101", "811219901");

        mapContas.put("811300101", "811310101"); //fisica
        mapContas.put("811300200", "811310200");
        mapContas.put("811300201", "811310201");
        mapContas.put("811300300", "811310300");
        mapContas.put("811300301", "811310301");
        mapContas.put("811300400", "811310400");
        mapContas.put("811300401", "811310401");
        mapContas.put("811300500", "811310500");
        mapContas.put("811300501", "811310501");
        mapContas.put("811300601", "811319901");

        mapContas.put("811900100", "811910100");

        mapContas.put("812100101", "812110101"); //fisica
        mapContas.put("812100201", "812110104"); //fisica
        mapContas.put("812100301", "812110107"); //fisica
        mapContas.put("812100401", "812110110"); //fisica
        mapContas.put("812100501", "812110113"); //fisica
        mapContas.put("812100601", "812110119");

        mapContas.put("812200200", "812210100");
        mapContas.put("812200201", "812210101");
        mapContas.put("812200100", "812219900");
        mapContas.put("812200101", "812219901");

        mapContas.put("812300100", "812310100");
        mapContas.put("812300101", "812310101");
        mapContas.put("812300200", "812310200");
        mapContas.put("812300201", "812310201");
        mapContas.put("812300300", "812310300");
        mapContas.put("812300301", "812310301");
        mapContas.put("812300400", "812310400");
        mapContas.put("812300401", "812310401");
        mapContas.put("812300500", "812310500");
        mapContas.put("812300501", "812310501");
        mapContas.put("812300601", "812310601");
        mapContas.put("812300701", "812310701");

        mapContas.put("812309900", "812319900");
        mapContas.put("812309901", "812319901");

        mapContas.put("812900100", "812910100");

        mapContas.put("821130000", "821130100");
        mapContas.put("832310000", "832310100");
        mapContas.put("832320000", "832320100");  
        
        return mapContas;
    }

    /**
     * Tabela de conversão de códigos de contas (etapa 3): chave é o código de origem,
     * valor é o código de destino.
     */
    public static Map<String, String> getMapaContas2015Etapa3(Acesso acesso) {

        // This stage holds one entry, and its target 113810400 is a key in the stage 2 table,
        // which sends it to 113810800. Keeping the two stages apart means a stage 3 lookup by
        // itself yields 113810400.
        HashMap<String, String> mapContas = new HashMap<>();
        mapContas.put("113810200", "113810400");
        return mapContas;
    }

    /**
     * Rebuilds the previous-period map for 2014 in two steps. First it remaps accounts through
     * getMapaContas2014, summing remapped entries that share a key. Then it adds the opening
     * entries (TIPO 'ABE', MES <= 1) of accounts 832310000 and 832320000 from
     * SYRIRIA_IDENTIFICADOR_RECEITA for the given orgaos. Rows with a missing or rejected revenue
     * code are logged as critical and skipped.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2014(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2014(a);

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            // Balances of 832300000 are cleared before the remapping below. If that account is
            // mapped to a new one, it moves with zero balances and adds nothing when merged.
            if(cc.getContaContabil().equals("832300000"))
            {
                cc.getMovimentoContabil().setSaldoFinal(0d);
                cc.getMovimentoContabil().setSaldoInicial(0d);
            }

            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                // The ContaCorrente from mapaAnterior is changed in place and reused in the
                // result, so the caller's objects carry the new account afterwards. The key is
                // read only after the account is replaced. A later entry with the same key is
                // summed into the one already kept and is not stored itself.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                novoMapa.put(cc.getIdCorrente(),cc);
            }
        }


        Conjunto contasContabeis = new Conjunto();
        // The elements carry SQL quotes because the set is concatenated into both IN clauses of
        // the query.
        contasContabeis.addElemento("'832310000'");
        contasContabeis.addElemento("'832320000'");


        Set<String> contasset = new HashSet<>();
        for(int i = 0; i<contasContabeis.size();i++)
        {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }


        
        String sql = "select\n"+
        "NATUREZA_DEBITO,\n"+
        "NATUREZA_CREDITO,\n"+
        "ID_REGPLANO_DEBITO,\n"+
        "ID_REGPLANO_CREDITO,\n"+
        "ID_PLANO_DEBITO,\n"+
        "ID_PLANO_CREDITO,\n"+
        "ID_TRIBUNAL,\n"+
        "ID_RECEITA,\n"+
        "VALOR,\n"+
        "MES,\n"+
        "ID_LANCTO,\n"+
        "TIPO\n"+
        "from SYRIRIA_IDENTIFICADOR_RECEITA\n"+
        "where ID_ORGAO in "+orgaos+" " +
        "and ID_EXERCICIO = ? " +
        "and (ID_PLANO_DEBITO in " + contasContabeis
        + " or ID_PLANO_CREDITO in " + contasContabeis + ")" +
        " and MES <= 1 and TIPO = 'ABE'";

        System.out.println(sql);

        PreparedStatement ps=transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);

        ResultSet rs=ps.executeQuery();

        while(rs.next())
        {
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            // For exercise 2012 and months before 5, revenue codes are validated under subversion
            // "A" instead of subver. The query only returns MES <= 1, so in 2012 every row here
            // uses "A".
            if (id_exercicio == 2012 && mes_lancto < 5) {
                subver_ = "A";
            }

            String id = "Tipo de lançamento: " + rs.getString("TIPO") + " Id.: " + rs.getString("ID_LANCTO");

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if(contasset.contains(id_debito))
            {
                String id_receita =rs.getString("ID_RECEITA");

                if(id_receita==null)
                {
                    log.addLogItem("Identificador de receita - Conta: "+id_debito, "Sem código de receita no lançamento. ID_LANCTO: "+rs.getInt("ID_LANCTO") , id,TipoItemLog.Critico);
                    // Skipping the rest of the row does not lose the credit side. It would run the
                    // same null and validity checks on the same ID_RECEITA and fail again, so the
                    // row is logged once instead of twice.
                    continue;
                }
                else
                {
                    // A code is accepted only when it has at least 8 characters and
                    // ClassificacaoReceita accepts it for the exercise and subversion.
                    if(id_receita.length()<8 ||!ClassificacaoReceita.isReceitaValida(id_receita,ExportarContasCorrentes.id_exercicio, subver_))
                    {
                        log.addLogItem("Identificador de receita - Conta: "+id_debito,  "Receita inválida." , id,TipoItemLog.Critico);
                        continue;
                    }
                    else
                    {
                        IdentificadorReceitas_ c = new IdentificadorReceitas_();
                        c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                        c.setContaContabil(id_debito);

                        int id_tribunal = rs.getInt("ID_TRIBUNAL");
                        c.setEntidade(id_tribunal);


                        double vl = rs.getDouble("VALOR");
                        double vl_inicial;

                        // The whole amount goes to one place. Rows from a month before mes go into
                        // the opening balance, and the rest go into the period movement. With mes
                        // = 1, a row with MES 0 gives vl_inicial = VALOR and vl = 0, while a row
                        // with MES 1 gives vl_inicial = 0 and vl = VALOR. The query keeps only MES
                        // <= 1, so any mes of 2 or more sends every row to the opening balance.
                        if (rs.getInt("MES") < mes)
                        {
                            vl_inicial = vl;
                            vl = 0;
                        }
                        else
                        {
                            vl_inicial = 0;
                        }

                        // The debit side fills the second and fourth amount arguments, and the
                        // credit call below fills the first and third. Keep these positions paired
                        // when changing either call. The entry is kept only when this returns
                        // true. NATUREZA_DEBITO must not be null, or equals throws a
                        // NullPointerException.
                        if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                            0, vl_inicial,
                            0,vl,
                            rs.getString("NATUREZA_DEBITO").equals("C")))
                        {
                            // An entry with the same key is summed into the one already in the
                            // map, and the first one inserted is the one kept.
                            ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                            if(cc == null)
                            {
                                novoMapa.put(c.getIdCorrente(),c);
                            }
                            else
                            {
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                            }
                        }
                    }
                }
            }

            // Checked independently of the debit side, so a row whose debit and credit accounts
            // both match yields one entry per side.
            if(contasset.contains(id_credito))
            {
                String id_receita =rs.getString("ID_RECEITA");
                if(id_receita==null)
                {
                    log.addLogItem("Identificador de receita - Conta: "+id_credito,  "Sem código de receita no lançamento.  ID_LANCTO: "+rs.getInt("ID_LANCTO") ,TipoItemLog.Critico);
                }
                else
                {
                    if(id_receita.length()<8 || !ClassificacaoReceita.isReceitaValida(id_receita,id_exercicio,subver_))
                    {
                        log.addLogItem("Identificador de receita - Conta: "+id_credito,  "Receita inválida.", "Receita: " + id_receita ,TipoItemLog.Critico);
                    }
                    else
                    {
                        IdentificadorReceitas_ c = new IdentificadorReceitas_();
                        c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                        c.setContaContabil(id_credito);

                        int id_tribunal = rs.getInt("ID_TRIBUNAL");
                        c.setEntidade(id_tribunal);


                        double vl = rs.getDouble("VALOR");
                        double vl_inicial;

                        if (rs.getInt("MES") < mes)
                        {
                            vl_inicial = vl;
                            vl = 0;
                        }
                        else
                        {
                            vl_inicial = 0;
                        }


                        // Mirror of the debit call, with the amounts in the first and third
                        // arguments. NATUREZA_CREDITO must not be null, or equals throws a
                        // NullPointerException.
                        if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                            vl_inicial, 0,
                            vl, 0,
                            rs.getString("NATUREZA_CREDITO").equals("C")))
                        {
                            ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                            if(cc == null)
                            {
                                novoMapa.put(c.getIdCorrente(),c);
                            }
                            else
                            {
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                            }
                        }
                    }
                }
            }
        }

        return novoMapa;

    }

    /**
     * Etapa 0 for 2015. It remaps accounts with getMapaContas2015Etapa0 and drops entries whose
     * new account is in getContasCorrentesMortas2015. Entries that end up with the same key are
     * summed, whether remapped or not. The objects of mapaAnterior are modified in place and
     * reused.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2015Etapa0(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2015Etapa0(a);
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();


        // Etapa 0: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            // Only remapped entries are tested against the list. An entry whose own account is in
            // the list but has no mapping stays. Dropped entries are not logged, and their
            // balances are absent from the result.
            if(novaConta!=null && contasCorrentesMortas.contains(novaConta))
            {
                continue;
            }

            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }


    /**
     * Same steps as the 2015 Etapa 0 version, with the 2016 Etapa 0 map and no filter on dropped
     * accounts.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2016Etapa0(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa0(a);

        // Etapa 0: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Same steps as prepararMapaAnterior2016Etapa0, but with the Etapa 1 map.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2016Etapa1(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa1(a);

        // Etapa I: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Same steps as prepararMapaAnterior2015Etapa0, but with the Etapa 1 account map.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2015Etapa1(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2015Etapa1(a);
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        // Etapa I: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null && contasCorrentesMortas.contains(novaConta))
            {
                continue;
            }

            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Accounts whose remapped entries are dropped in the 2015 Etapa 0 and Etapa 1 steps. A new set
     * is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2015()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("121310102");
        return contasCorrentesMortas;
    }

    /**
     * A new set is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2018()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("892100000");
        contasCorrentesMortas.add("892110000");
        contasCorrentesMortas.add("892200000");
        contasCorrentesMortas.add("892210000");
        contasCorrentesMortas.add("892000000");
        contasCorrentesMortas.add("211110106");
        contasCorrentesMortas.add("113210200");
        contasCorrentesMortas.add("113210300");
        contasCorrentesMortas.add("113210400");
        contasCorrentesMortas.add("113210500");
        contasCorrentesMortas.add("113210600");
        contasCorrentesMortas.add("113210700");
        contasCorrentesMortas.add("113210800");
        contasCorrentesMortas.add("113210900");
        contasCorrentesMortas.add("113211000");
        contasCorrentesMortas.add("113211100");
        contasCorrentesMortas.add("113211200");
        contasCorrentesMortas.add("113211300");
        contasCorrentesMortas.add("113211400");
        contasCorrentesMortas.add("113219900");
        contasCorrentesMortas.add("113220700");
        contasCorrentesMortas.add("113220900");
        contasCorrentesMortas.add("113221000");
        contasCorrentesMortas.add("113221400");
        contasCorrentesMortas.add("113229900");
        contasCorrentesMortas.add("113819900");
        contasCorrentesMortas.add("114111500");
        contasCorrentesMortas.add("894000000");
        contasCorrentesMortas.add("894100000");
        contasCorrentesMortas.add("894110000");
        contasCorrentesMortas.add("894200000");
        contasCorrentesMortas.add("894210000");
        contasCorrentesMortas.add("894220000");
        contasCorrentesMortas.add("894220100");
        contasCorrentesMortas.add("894220101");
        contasCorrentesMortas.add("894220102");
        contasCorrentesMortas.add("894220103");
        contasCorrentesMortas.add("894220300");

        return contasCorrentesMortas;
    }


    /**
     * A new set is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2019()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();

        contasCorrentesMortas.add("212130209");
        contasCorrentesMortas.add("212140109");
        contasCorrentesMortas.add("212140209");
        contasCorrentesMortas.add("212150109");
        contasCorrentesMortas.add("212150209");
        contasCorrentesMortas.add("218910103");
        contasCorrentesMortas.add("218910113");
        contasCorrentesMortas.add("218910502");
        contasCorrentesMortas.add("218910512");
        contasCorrentesMortas.add("218910902");
        contasCorrentesMortas.add("218910912");

        return contasCorrentesMortas;
    }



    /**
     * A new set is built on each call. Its only member is also in
     * getIdentificadorReceitaAlteradas2018.
     */
    private static HashSet<String> getArrecadacaoDiariaAlteradas2018()
    {
        HashSet<String> arrecadacao = new HashSet<>();
        arrecadacao.add("894110100");
        return arrecadacao;
    }



    /**
     * A new set is built on each call. 112510401 is added twice, and the second add has no effect
     * on a HashSet.
     */
    private static HashSet<String> getIdentificadorReceitaAlteradas2018()
    {

        HashSet<String> identificadoReceita = new HashSet<>();

        identificadoReceita.add("112110101");
        identificadoReceita.add("112110106");
        identificadoReceita.add("112110105");
        identificadoReceita.add("112110107");
        identificadoReceita.add("112110108");
        identificadoReceita.add("112110199");
        identificadoReceita.add("112110201");
        identificadoReceita.add("112110202");
        identificadoReceita.add("112110301");
        identificadoReceita.add("112110401");
        identificadoReceita.add("112117000");
        identificadoReceita.add("112120101");
        identificadoReceita.add("112120105");
        identificadoReceita.add("112120106");
        identificadoReceita.add("112120107");
        identificadoReceita.add("112120108");
        identificadoReceita.add("112120199");
        identificadoReceita.add("112120201");
        identificadoReceita.add("112120202");
        identificadoReceita.add("112120301");
        identificadoReceita.add("112120401");
        identificadoReceita.add("112127000");
        identificadoReceita.add("112130101");
        identificadoReceita.add("112130105");
        identificadoReceita.add("112130106");
        identificadoReceita.add("112130107");
        identificadoReceita.add("112130108");
        identificadoReceita.add("112130199");
        identificadoReceita.add("112130201");
        identificadoReceita.add("112130202");
        identificadoReceita.add("112130301");
        identificadoReceita.add("112130401");
        identificadoReceita.add("112137000");
        identificadoReceita.add("112140101");
        identificadoReceita.add("112140105");
        identificadoReceita.add("112140106");
        identificadoReceita.add("112140107");
        identificadoReceita.add("112140108");
        identificadoReceita.add("112140199");
        identificadoReceita.add("112140201");
        identificadoReceita.add("112140202");
        identificadoReceita.add("112140301");
        identificadoReceita.add("112140401");
        identificadoReceita.add("112147000");
        identificadoReceita.add("112150101");
        identificadoReceita.add("112150105");
        identificadoReceita.add("112150106");
        identificadoReceita.add("112150107");
        identificadoReceita.add("112150108");
        identificadoReceita.add("112150199");
        identificadoReceita.add("112150201");
        identificadoReceita.add("112150202");
        identificadoReceita.add("112150301");
        identificadoReceita.add("112150401");
        identificadoReceita.add("112157000");
        identificadoReceita.add("112510101");
        identificadoReceita.add("112510105");
        identificadoReceita.add("112510106");
        identificadoReceita.add("112510107");
        identificadoReceita.add("112510108");
        identificadoReceita.add("112510201");
        identificadoReceita.add("112510202");
        identificadoReceita.add("112510301");
        identificadoReceita.add("112510401");
        identificadoReceita.add("112510500");
        identificadoReceita.add("112510600");
        identificadoReceita.add("112519900");
        identificadoReceita.add("112520101");
        identificadoReceita.add("112520105");
        identificadoReceita.add("112520106");
        identificadoReceita.add("112520107");
        identificadoReceita.add("112520108");
        identificadoReceita.add("112520201");
        identificadoReceita.add("112520202");
        identificadoReceita.add("112520301");
        identificadoReceita.add("112520401");
        identificadoReceita.add("112529900");
        identificadoReceita.add("112530101");
        identificadoReceita.add("112530105");
        identificadoReceita.add("112530106");
        identificadoReceita.add("112530107");
        identificadoReceita.add("112530108");
        identificadoReceita.add("112530201");
        identificadoReceita.add("112530202");
        identificadoReceita.add("112530301");
        identificadoReceita.add("112530401");
        identificadoReceita.add("112539900");
        identificadoReceita.add("112540101");
        identificadoReceita.add("112540105");
        identificadoReceita.add("112540106");
        identificadoReceita.add("112540107");
        identificadoReceita.add("112540108");
        identificadoReceita.add("112540201");
        identificadoReceita.add("112540202");
        identificadoReceita.add("112540301");
        identificadoReceita.add("112540401");
        identificadoReceita.add("112549900");
        identificadoReceita.add("112550101");
        identificadoReceita.add("112550105");
        identificadoReceita.add("112550106");
        identificadoReceita.add("112550107");
        identificadoReceita.add("112550108");
        identificadoReceita.add("112550201");
        identificadoReceita.add("112550202");
        identificadoReceita.add("112550301");
        identificadoReceita.add("112550401");
        identificadoReceita.add("112559900");
        identificadoReceita.add("121110101");
        identificadoReceita.add("121110102");
        identificadoReceita.add("121110103");
        identificadoReceita.add("121110104");
        identificadoReceita.add("121110170");
        identificadoReceita.add("121110401");
        identificadoReceita.add("121120100");
        identificadoReceita.add("121120400");
        identificadoReceita.add("121130100");
        identificadoReceita.add("121130400");
        identificadoReceita.add("121140100");
        identificadoReceita.add("121140400");
        identificadoReceita.add("121150100");
        identificadoReceita.add("121150400");
        identificadoReceita.add("832110000");
        identificadoReceita.add("112510401");
        identificadoReceita.add("832310100");
        identificadoReceita.add("832310200");
        identificadoReceita.add("832410100");
        identificadoReceita.add("832410200");
        identificadoReceita.add("832510100");
        identificadoReceita.add("832510200");
        identificadoReceita.add("894110100");

        return identificadoReceita;
    }

    /**
     * Returns a new set on each call, so callers may change it freely. Codes are matched as whole
     * nine-digit strings.
     */
    private static HashSet<String> getDomicilioBancario2018(){
    
        HashSet<String> domicilio = new HashSet();
    
        domicilio.add( "111110200");
        domicilio.add( "111110601" );
        domicilio.add( "111110602" );
        domicilio.add( "111110603" );
        domicilio.add( "111110604" );
        domicilio.add( "111111900" );
        domicilio.add( "111113000" );
        domicilio.add( "111115001" );
        domicilio.add( "111115002" );
        domicilio.add( "111115003" );
        domicilio.add( "111115004" );
        domicilio.add( "111115099" );
        domicilio.add( "111120000" );
        domicilio.add( "113510600" );
        domicilio.add( "113510700" );
        domicilio.add( "114110901" );
        domicilio.add( "114110902" );
        domicilio.add( "114110903" );
        domicilio.add( "114110904" );
        domicilio.add( "114110905" );
        domicilio.add( "114110906" );
        domicilio.add( "114110907" );
        domicilio.add( "114110908" );
        domicilio.add( "114110909" );
        domicilio.add( "114110910" );
        domicilio.add( "114111001" );
        domicilio.add( "114111002" );
        domicilio.add( "114111003" );
        domicilio.add( "114111004" );
        domicilio.add( "114111005" );
        domicilio.add( "114111006" );
        domicilio.add( "114111101" );
        domicilio.add( "114111201" );
        domicilio.add( "114111301" );
        domicilio.add( "114111401" );
        domicilio.add( "114111500" );
        domicilio.add( "114119900" );
        domicilio.add( "895110200" );

        return domicilio; 
    
    }

    /**
     * Holds every code of the 2018 set plus further ones. A code must be added to each year's set
     * it applies to.
     */
    private static HashSet<String> getDomicilioBancario2019(){
    
        HashSet<String> domicilio = new HashSet();
    
        domicilio.add( "111110200");
        domicilio.add( "111110601" );
        domicilio.add( "111110602" );
        domicilio.add( "111110603" );
        domicilio.add( "111110604" );
        domicilio.add( "111111900" );
        domicilio.add( "111113000" );
        domicilio.add( "111115001" );
        domicilio.add( "111115002" );
        domicilio.add( "111115003" );
        domicilio.add( "111115004" );
        domicilio.add( "111115099" );
        domicilio.add( "111120000" );
        domicilio.add( "113510600" );
        domicilio.add( "113510700" );
        domicilio.add( "114110901" );
        domicilio.add( "114110902" );
        domicilio.add( "114110903" );
        domicilio.add( "114110904" );
        domicilio.add( "114110905" );
        domicilio.add( "114110906" );
        domicilio.add( "114110907" );
        domicilio.add( "114110908" );
        domicilio.add( "114110909" );
        domicilio.add( "114110910" );
        domicilio.add( "114110911" );
        domicilio.add( "114110912" );
        domicilio.add( "114110913" );
        domicilio.add( "114110914" );
        domicilio.add( "114110915" );
        domicilio.add( "114110916" );
        domicilio.add( "114110917" );
        domicilio.add( "114110918" );
        domicilio.add( "114110919" );
        domicilio.add( "114110920" );
        domicilio.add( "114111001" );
        domicilio.add( "114111002" );
        domicilio.add( "114111003" );
        domicilio.add( "114111004" );
        domicilio.add( "114111005" );
        domicilio.add( "114111006" );
        domicilio.add( "114111011" );
        domicilio.add( "114111012" );
        domicilio.add( "114111013" );
        domicilio.add( "114111014" );
        domicilio.add( "114111015" );
        domicilio.add( "114111016" );
        domicilio.add( "114111101" );
        domicilio.add( "114111111" );
        domicilio.add( "114111201" );
        domicilio.add( "114111211" );
        domicilio.add( "114111301" );
        domicilio.add( "114111311" );
        domicilio.add( "114111401" );
        domicilio.add( "114111411" );
        domicilio.add( "114119901" );
        domicilio.add( "114119902" );
        domicilio.add( "114111500" );
        domicilio.add( "114119900" );
        domicilio.add( "895110200" );

        return domicilio; 
    
    }

    /**
     * Rebuilds the previous month's current accounts for stage 2. It remaps ledger accounts, drops
     * dead ones and merges entries that share an id. It then overlays ABE rows of the listed
     * accounts from SYRIRIA_CREDOR_FORNECEDOR. Keys of the result are the entries' ids after
     * remapping.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2015Etapa2(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {

        Map<String, String> mapContas = getMapaContas2015Etapa2(a);

        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        Map<String,ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());

        for(ContaCorrente cc : mapaAnterior.values()){

            // Accounts absent from mapContas keep their current code and are never tested against
            // the dead set.
            String novaConta = mapContas.get(cc.getContaContabil());

            // A carried entry whose remapped account is in the dead set is dropped without any
            // log.
            if(novaConta != null && contasCorrentesMortas.contains(novaConta)){
                continue;
            }

            if(novaConta != null){
                // This changes the object still held by the caller's map, since the loop works on
                // the same instances.
                cc.setContaContabil(novaConta);
                // The id is read after the account is replaced, so entries that end up with the
                // same id are merged. The first one met keeps its object, and later ones are
                // summed into its movement.
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
    
        //Sobrepor as contas ativas.
        //Fazer a consulta de ABE para pegar as contas ativas
        Conjunto contasContabeis = new Conjunto();
        // Elements carry their own single quotes so that the concatenated list reads as SQL string
        // literals.
        contasContabeis.addElemento("'112450101'");
        contasContabeis.addElemento("'113810800'");
        contasContabeis.addElemento("'113810900'"); 
        contasContabeis.addElemento("'218911000'"); 
        contasContabeis.addElemento("'221439900'"); 

        Set<String> contasset = new HashSet();
        for(int i = 0; i < contasContabeis.size(); i++){
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s.replace("'", ""));
        }

        // Only the year is bound as a parameter. The organ list and the account list are written
        // into the text by string concatenation. The query takes ABE rows up to month 1.
        String sql = "select\n"+
                     "NATUREZA_DEBITO,\n"+
                     "NATUREZA_CREDITO,\n"+
                     "ID_TRIBUNAL,\n"+
                     "CPF_CNPJ,\n"+
                     "ID_TIPO,\n"+
                     "ID_REGPLANO_DEBITO,\n"+
                     "ID_REGPLANO_CREDITO,\n"+
                     "ID_PLANO_DEBITO,\n"+
                     "ID_PLANO_CREDITO,\n"+
                     "MES,\n"+
                     "VALOR,TIPO,ID_LANCTO\n"+
                     "from SYRIRIA_CREDOR_FORNECEDOR\n"+
                     "where ID_ORGAO in "+orgaos+" and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in "+contasContabeis+" or ID_PLANO_CREDITO in "+contasContabeis+")"+
                     " and MES <= 1 and TIPO = 'ABE'";

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
    
        ResultSet rs = ps.executeQuery();

        while(rs.next()){

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if( contasset.contains(id_debito) ){

                CredorFornecedor_ cf = new CredorFornecedor_();

                cf.setContaContabil(id_debito);
                cf.setEntidade( rs.getInt("ID_TRIBUNAL") );

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id = "Id.: "+rs.getString("ID_LANCTO")+"; Tipo: "+rs.getString("TIPO");

                // ID_TIPO is tested with getString because JDBC getInt turns SQL NULL into 0,
                // which the switch would send to the generic inscription branch. A row with no
                // type or no document is logged as critical and the row is skipped.
                if(rs.getString("ID_TIPO") == null || cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }

                int id_tipo = rs.getInt("ID_TIPO");

                if(cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Recontabilize","Relacionamento quebrado", TipoItemLog.Critico);     
                    continue;
                }

                boolean problemaId = false;

                try{

                    // Type 1 is CNPJ, 2 is CPF and 3 is special identification. Any other code
                    // becomes a generic inscription that keeps the code.
                    switch(id_tipo){
                        case 1:
                            cf.getCredor().setCNPJ( new CNPJ_(cpf_cnpj) );
                            break;
                        case 2:
                            cf.getCredor().setCPF( new CPF_(cpf_cnpj) );
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica( new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj) );
                            break;
                    }

                }catch(CPF_.CPFInvalidoException ex){
                    problemaId = true;
                }catch(IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex){
                    problemaId = true;
                }catch(CNPJ_.CNPJInvalidoException ex){
                    problemaId = true;
                }
                       
                if( problemaId ) {
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);   
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial = 0;
                // A row from a month before the exported one becomes opening balance instead of
                // movement. With mes 2 and a row of MES 1 and VALOR 100, the initial value is 100
                // and the movement is 0. With mes 1, the same row gives initial 0 and movement
                // 100.
                if(rs.getInt("MES") < mes){
                    vl_inicial = vl;
                    vl = 0;
                }

                 // The debit side fills the second and fourth value slots, and the credit side
                 // fills the first and third. Keep them apart when editing either branch. The
                 // entry is added or merged only when this call returns true.
                 if( MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")) ){
                    // An ABE row whose id is already in the map is summed into the existing entry
                    // rather than replacing it.
                    ContaCorrente cc = novoMapa.get( cf.getIdCorrente() );
                    if(cc == null)
                        novoMapa.put(cf.getIdCorrente(), cf);
                    else 
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());

                 }
            }

            if( contasset.contains(id_credito) ){

                CredorFornecedor_ cf = new CredorFornecedor_();

                cf.setContaContabil(id_credito);
                cf.setEntidade( rs.getInt("ID_TRIBUNAL") );

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id = "Id.: "+rs.getString("ID_LANCTO")+"; Tipo: "+rs.getString("TIPO");

                // Same null guard for the credit side, since getInt would read a missing type as
                // 0.
                if(rs.getString("ID_TIPO") == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }

                int id_tipo = rs.getInt("ID_TIPO");

                if(cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Recontabilize","Relacionamento quebrado", TipoItemLog.Critico);     
                    continue;
                }

                boolean problemaId = false;

                try{

                    switch(id_tipo){
                        case 1:
                            cf.getCredor().setCNPJ( new CNPJ_(cpf_cnpj) );
                            break;
                        case 2:
                            cf.getCredor().setCPF( new CPF_(cpf_cnpj) );
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica( new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj) );
                            break;
                    }

                }catch(CPF_.CPFInvalidoException ex){
                    problemaId = true;
                }catch(IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex){
                    problemaId = true;
                }catch(CNPJ_.CNPJInvalidoException ex){
                    problemaId = true;
                }
                       
                if( problemaId ) {
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);   
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial = 0;
                if(rs.getInt("MES") < mes){
                    vl_inicial = vl;
                    vl = 0;
                }

                 // Mirror of the debit call with the slots swapped; the nature is read from
                 // NATUREZA_CREDITO here.
                 if( MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C")) ){
                    ContaCorrente cc = novoMapa.get( cf.getIdCorrente() );
                    if(cc == null)
                        novoMapa.put(cf.getIdCorrente(), cf);
                    else 
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());

                 }
            }
        }

        return novoMapa;
    }

    /**
     * Stage 3 does the same remapping, dropping and merging as stage 2, with no database overlay.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2015Etapa3(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {

        Map<String, String> mapContas = getMapaContas2015Etapa3(a);

        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        Map<String,ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());

        for(ContaCorrente cc : mapaAnterior.values()){

            String novaConta = mapContas.get(cc.getContaContabil());

            if(novaConta != null && contasCorrentesMortas.contains(novaConta)){
                continue;
            }

            if(novaConta != null){
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
    
        return novoMapa;
    }

    /**
     * Delegates to the full overload with the extra boolean set to false.
     */
    public static DetalheMovimentoMensal_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<String,ContaCorrente> mapaContasCorrentesAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, DetalheMovimentoMensal_[] balancetesAconsolidar, Map<CodigoContabil_, Object> mapExportado, String subver){
        return exportar(acesso, transacao, validar, mapaContasCorrentesAnterior, mes, tipoBalancete, log, balancetesAconsolidar, false, mapExportado, subver);
    }

    
    /**
     * Returns the filled balancete, or null on failure. In acerto mode it also sets the "certo"
     * and "errado" versions. validar only checks and logs; it skips map preparation, previous
     * balances and month-13 closing. mes 13 and 14 trigger the closing rules below.
     */
    public static DetalheMovimentoMensal_ exportar(Acesso acesso, Connection transacao, boolean validar,
            Map<String, ContaCorrente> mapaAnterior, int mes, TipoBalancete tipoBalancete,
            LogInterface log, DetalheMovimentoMensal_[] balancetesAconsolidar, boolean acerto,
            Map<CodigoContabil_, Object> mapExportado, String subver) {
        // Supported exercises are 2010 to 2025 inclusive. Any other value throws before any query
        // runs.
        if (getId_exercicio() < 2010 || getId_exercicio() > 2025) {
            throw new UnsupportedOperationException("Exercício não suportado: " + getId_exercicio());
        }
        try {
            // Missing tribunal codes are only logged as critical items and do not stop the export.
            // This first query filters by Global.exercicio rather than the exercise read above.
            String sql = "select ID_UNIDADE from CONTABIL_UNIDADE where ID_ORGAO = " + Util.quotarStr(getId_orgao()) + " and ID_EXERCICIO = " + Global.exercicio + " and\n\tID_TRIBUNAL is null\norder by 1";
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                log.addLogItem("Cód. unidade inválido", "Cód. do tribunal não preenchido na unidade " + Util.mascarar("##.##.##", rs.getString(1)), TipoItemLog.Critico);
            }
            rs.getStatement().close();
            sql = "select ID_ORGAO from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(getId_orgao()) + " and \n\t(ID_TRIBUNAL is null or ID_TRIBUNAL = 0)\norder by 1";
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                log.addLogItem("Cód. unidade inválido", "Cód. do tribunal não preenchido para o órgão " + Util.mascarar("##.##.##", rs.getString(1)), TipoItemLog.Critico);
            }
            rs.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        DetalheMovimentoMensal_ balancete = new DetalheMovimentoMensal_(id_exercicio.intValue(), subver);
        try {
            Conjunto orgaos = new Conjunto();
            String descritor = null;
            // The consolidado case leaves descritor null and orgaos empty on purpose. Both are
            // filled in by the conjunto/consolidado block after the switch.
            switch (tipoBalancete) {
                case consolidado:
                    break;
                case conjunto:
                    // Months 13 and up are the closing balancetes, with their own descriptor and
                    // XSD per month and year. In 2012 the schema subversion is always "A",
                    // whatever subver says.
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONJUNTO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONJUNTO-CONTA-CORRENTE";
                    }
                    break;
                case isolado:
                    if (mes >= 13) {
                        String subver__ = subver;
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-ISOLADO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-ISOLADO-CONTA-CORRENTE";
                    }
                    // An isolated balancete covers only the organ being exported.
                    orgaos.addElemento(Util.quotarStr(getId_orgao()));
                    break;
            }
            //consolidado
            if (tipoBalancete == TipoBalancete.conjunto || tipoBalancete == TipoBalancete.consolidado) {
                // Without balancetes to consolidate, every organ in CONTABIL_ORGAO is exported
                // together. With them, only the own organ is queried, and the other organs arrive
                // through consolidarBalancetes.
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
                        if (id_exercicio.intValue() == 2012) {
                            //gambi
                            subver__ = "A";
                        }
                        descritor = "BALANCETE-CONSOLIDADO-ENCERRAMENTO-" + mes + "-CONTA-CORRENTE";
                        balancete.xsi_schemaLocation = new Attribute(
                                "http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + mes + "_" + getId_exercicio() + "_" + subver__ + ".XSD");
                    } else {
                        descritor = "BALANCETE-CONSOLIDADO-CONTA-CORRENTE";
                    }
                }
            }
            // Previous-year maps are adjusted only for January exports, never in validation, and
            // only for the years listed. 2012 and 2025 have no adjustment and use the map as
            // given.
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2010) {
                mapaAnterior = prepararMapaAnterior2010(mapaAnterior, mes);
            }
            //2011
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2011) {
                mapaAnterior = prepararMapaAnterior2011(mapaAnterior, mes, log);
            }
            //2013
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2013) {
                mapaAnterior = prepararMapaAnterior2013(acesso, mapaAnterior, mes, log);
            }
            //2014
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2014) {
                mapaAnterior = prepararMapaAnterior2014(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2015
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2015) {
                // The 2015 stages must run in this order, because each one takes the map returned
                // by the previous stage.
                mapaAnterior = prepararMapaAnterior2015Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa2(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2015Etapa3(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2016
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2016) {
                mapaAnterior = prepararMapaAnterior2016Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2016Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2017
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2017) {
                mapaAnterior = prepararMapaAnterior2017Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
                mapaAnterior = prepararMapaAnterior2017Etapa1(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2018
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2018) {
                mapaAnterior = prepararMapaAnterior2018Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2019
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2019) {
                mapaAnterior = prepararMapaAnterior2019Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2020
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2020) {
                mapaAnterior = prepararMapaAnterior2020Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2021
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2021) {
                mapaAnterior = prepararMapaAnterior2021Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2022
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2022) {
                mapaAnterior = prepararMapaAnterior2022Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2023
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2023) {
                mapaAnterior = prepararMapaAnterior2023Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            //2024
            if (!validar && mapaAnterior != null && mes == 1 && getId_exercicio() == 2024) {
                mapaAnterior = prepararMapaAnterior2024Etapa0(acesso, mapaAnterior, mes, log, orgaos, subver, transacao);
            }
            String msgExportar = validar ? "Validando" : "Exportando";
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            balancete.getDescritor().AnoExercicio = getId_exercicio();
            balancete.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
            String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(getId_orgao());
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The first row is used without checking that one exists. If the organ is missing, the
            // read fails, is caught below, and the method returns null.
            qry.next();
            balancete.getDescritor().Entidade = qry.getInt(1);
            balancete.getDescritor().Municipio = qry.getInt(2);
            balancete.getDescritor().setMesExercicio(mes);
            balancete.getDescritor().TipoDocumento = descritor;
            qry.getStatement().close();
            // Operator precedence makes this (mapaAnterior == null && !validar) || acerto. Each
            // exporter works out its own opening balances when no previous map is given outside
            // validation, and always in acerto mode, where the previous map is applied only to the
            // "errado" copy further down.
            boolean calcularSaldoAnterior = mapaAnterior == null && !validar || acerto;
            log.setAndamento(msgExportar + " pré-empenhos...");
            // Every exporter appends to the same entradas list of the balancete, which is sorted
            // by getOrdemExportacao at the end.
            new PreEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " dotação utilizada...");
            new DotacaoUtilizada(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " disponibilidade financeira...");
            new DisponibilidadeFinanceira(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " domicílio bancário...");
            new DomicilioBancario(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " credor/fornecedor...");
            new CredorFornecedor(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " identificador receita...");
            new IdentificadorReceita(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " receita a arrecadar...");
            new ReceitaArrecadar(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " previsão receita orçamentária...");
            new PrevisaoReceitaOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " dotação orçamentária...");
            new DotacaoOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " alteração dotação orçamentária...");
            new AlteracaoDotacaoOrcamentaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " emissão de empenho...");
            new EmissaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " anulação de empenho...");
            new AnulacaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " cronograma de desembolso mensal...");
            new CronogramaDesembolsoMensal(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " reforço de empenho...");
            new ReforcoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " liquidação de empenho...");
            new LiquidacaoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " pagamentos de empenhos...");
            new PagtoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " vencimento de empenho...");
            new VencimentoEmpenho(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " restos a pagar não processados...");
            new InscricaoRPNaoProcessado(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " cancelamento de restos a pagar...");
            new CancelamentoRP(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " arrecadação diária...");
            new ArrecadacaoDiaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior, subver).exportar(entradas);
            log.setAndamento(msgExportar + " concessão de adiantamentos...");
            new ConcessaoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " utilização de adiantamentos...");
            new UtilizadoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " devolução de adiantamentos...");
            new DevolucaoAdiantamentos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " concessão de convênios...");
            new ConcessaoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " recebimentos de convênios...");
            new RecebimentoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " quitação de convênios...");
            new QuitacaoConvenios(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " contratos...");
            new Contratos(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " empenho emitido...");
            new EmpenhoEmitido(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " órgão recebedor...");
            new OrgaoRecebedor(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            log.setAndamento(msgExportar + " transferência previdenciária...");
            new TransferenciaPrevidenciaria(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            // OrgaoConcessor is exported only up to 2015.
            if (id_exercicio.intValue() <= 2015) {
                log.setAndamento(msgExportar + " órgão concessor...");
                new OrgaoConcessor(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas); //2016 nao existe
            }
            log.setAndamento(msgExportar + " cronograma de tranferências financeiras...");
            new CronogramaTransferenciaFinanceira(transacao, getId_exercicio(), orgaos, mes, log, validar, calcularSaldoAnterior).exportar(entradas);
            // ContrapartidaVariacoesPatrimonais is exported only from 2020 on.
            if (id_exercicio.intValue() >= 2020) {
                log.setAndamento(msgExportar + " contrapartida das variações patrimonais...");
                new ContrapartidaVariacoesPatrimonais(transacao, getId_exercicio(), orgaos, mes, log, validar, acesso, calcularSaldoAnterior).exportar(entradas);
            }
            // In acerto mode consolidation and opening balances are left to the acerto block
            // further down; running them here too would apply them twice.
            if (!acerto) {
                if (balancetesAconsolidar != null) {
                    log.setAndamento("Consolidando órgãos...");
                    consolidarBalancetes(transacao, mes, mapaAnterior, entradas, balancetesAconsolidar, mapExportado);
                    //LIMPAR MEMÓRIA
                    System.gc();
                } else if (mapaAnterior != null && !validar) {
                    // Opening balances from the previous map are filled in only when exporting a
                    // single organ. When consolidating, consolidarBalancetes receives the map
                    // instead.
                    preencherSaldoAnterior(transacao, mes, mapaAnterior, entradas, null, mapExportado, getId_exercicio(), false);
                }
            }

            log.setAndamento("Finalizando...");
            // Closing month 13 only. Each DisponibilidadeFinanceira_ entry on 892210000 or
            // 892110000 whose fonte starts with "0" gets a copy under fonte "9…". The copy is
            // given the signed final balance as movement with a zero opening balance. The original
            // is given offsetting movement with a zero final balance. The fonte must be non-empty,
            // or substring(0, 1) throws and the whole export returns null.
            if (mes == 13) {
                List<ContaCorrente> extra = new Vector<>();
                for (ContaCorrente cc : entradas) {
                    if ((balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) && (cc instanceof DisponibilidadeFinanceira_)) {
                        DisponibilidadeFinanceira_ df__ = (DisponibilidadeFinanceira_) cc;
                        if ((cc.getContaContabil().equals("892210000") || cc.getContaContabil().equals("892110000"))
                                && df__.getFonteRecursos().substring(0, 1).equals("0")) {
                            //fazer uma cópia
                            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) df__.clonar();
                            // The movement is cloned as well, because it is changed below. Without
                            // this, the copy could share its movement object with cc.
                            df.setMovimentoContabil(df.getMovimentoContabil().clonar());
                            df.setFonteRecursos("9" + df.getFonteRecursos().substring(1));
                            extra.add(df);
                            //calcular saldo
                            {
                                //apenas fazer a exportação milagrosa do saldo final / enviar o saldo final
                                double ini = df.getMovimentoContabil().getSaldoInicialDbl() * (df.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                                double cred = df.getMovimentoContabil().getMovimentoCreditoDbl();
                                double deb = df.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                                double saldo = ini + cred + deb;
                                df.getMovimentoContabil().setSaldoInicial(0);
                                if (saldo < 0) {
                                    saldo = saldo * -1;
                                    //quer dizer que eu tenho de colocar o valor no debito para o saldo final ter o valor final exportado (que deve estar errado)
                                    df.getMovimentoContabil().setMovimentoDebito(df.getMovimentoContabil().getMovimentoDebitoDbl() + saldo);
                                } else {
                                    df.getMovimentoContabil().setMovimentoCredito(df.getMovimentoContabil().getMovimentoCreditoDbl() + saldo);
                                }
                            }
                            // From here df points back at the original entry and no longer at the
                            // copy. This block overwrites the original's credit or debit outright
                            // instead of adding to it.
                            df = (DisponibilidadeFinanceira_) cc;
                            //apenas fazer a exportação milagrosa do saldo final / enviar o saldo final
                            {

                                //nat saldo
                                double ini = df.getMovimentoContabil().getSaldoInicialDbl() * (df.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                                double cred = df.getMovimentoContabil().getMovimentoCreditoDbl();
                                double deb = df.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                                double saldo = ini + cred + deb;
                                if (saldo < 0) {
                                    saldo = saldo * -1;
                                    df.getMovimentoContabil().setMovimentoCredito(saldo);
                                } else {
                                    df.getMovimentoContabil().setMovimentoDebito(saldo);
                                }
                                df.getMovimentoContabil().setSaldoFinal(0);
                            }

                        }
                    }
                }
                // Always true inside this month-13 branch, so only !validar matters. Unlike month
                // 14, the closing balance is added to the movement already on the opposite side,
                // and the final balance is then forced to 0.
                if (mes >= 13 && !validar) {
                    for (ContaCorrente cc : entradas) {
                        if ((balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) && (isContaDeveEncerrarMes13(cc.getCodigoContabil().getContaContabil()))
                                && (cc.getMovimentoContabil().getSaldoFinalDbl() != 0)) {
                            //nat saldo
                            double ini = cc.getMovimentoContabil().getSaldoInicialDbl() * (cc.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                            double cred = cc.getMovimentoContabil().getMovimentoCreditoDbl();
                            double deb = cc.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                            double saldo = ini + cred + deb;
                            if (saldo < 0) {
                                saldo = saldo * -1;
                                cc.getMovimentoContabil().setMovimentoCredito(saldo + cc.getMovimentoContabil().getMovimentoCreditoDbl());
                            } else {
                                cc.getMovimentoContabil().setMovimentoDebito(saldo + cc.getMovimentoContabil().getMovimentoDebitoDbl());
                            }
                            cc.getMovimentoContabil().setSaldoFinal(0);
                        }
                    }
                }
                //somar entradas com extra, se existir somar
                Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size());
                for (ContaCorrente cc : entradas) {
                    mapaCorrentes.put(cc.getIdCorrente(), cc);
                }
                for (ContaCorrente cc : extra) {
                    ContaCorrente cc__ = mapaCorrentes.get(cc.getIdCorrente());
                    if (cc__ == null) {
                        entradas.add(cc);
                        mapaCorrentes.put(cc.getIdCorrente(), cc);
                    } else {
                        MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    }
                }
                mapaCorrentes = null;
                //LIMPAR MEMÓRIA
                System.gc();

            } else if (mes == 14) {
                // Closing month 14. Unlike month 13, fonte "0" is rewritten to "9" in place, and
                // the map is re-keyed to match. Entries that collide with an existing id are
                // summed into it, and their slot is set to null.
                Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size());
                for (ContaCorrente cc : entradas) {
                    mapaCorrentes.put(cc.getIdCorrente(), cc);
                }
                // Entities of the balancetes being consolidated are skipped here. Only the own
                // entity, or every entity when nothing is consolidated, gets the month-14 rewrite.
                Set<Integer> entIgnorar = new HashSet<>();
                if (balancetesAconsolidar != null) {
                    for (DetalheMovimentoMensal_ d : balancetesAconsolidar) {
                        entIgnorar.add(d.getDescritor().Entidade);
                    }
                }
                for (int i = 0; i < entradas.size(); i++) {
                    ContaCorrente cc = entradas.get(i);
                    if (entIgnorar.contains(cc.getCodTribunalOrgao())) {
                        continue;
                    }
                    if (balancetesAconsolidar == null || cc.getCodTribunalOrgao() == balancete.getDescritor().Entidade) {
                        if (cc instanceof DisponibilidadeFinanceira_) {
                            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) cc;
                            if ((cc.getContaContabil().equals("892210000") || cc.getContaContabil().equals("892110000"))
                                    && df.getFonteRecursos().substring(0, 1).equals("0")) {
                                String idAnterior = df.getIdCorrente();
                                df.setFonteRecursos("9" + df.getFonteRecursos().substring(1));

                                DisponibilidadeFinanceira_ df__ = (DisponibilidadeFinanceira_) mapaCorrentes.get(df.getIdCorrente());
                                if (df__ != null) {
                                    if (df__ != df) {
                                        // The slot becomes null but cc is still processed below.
                                        // Null slots are removed by the compaction after this
                                        // branch, which always runs for month 14.
                                        entradas.set(i, null);
                                    }
                                    //somar os saldos
                                    MovimentoContabil_.acumular(df__.getMovimentoContabil(), df.getMovimentoContabil());
                                } else {
                                    mapaCorrentes.put(df.getIdCorrente(), df);
                                    mapaCorrentes.remove(idAnterior);
                                }
                            }

                        }

                        // Month 14 replaces the movement with the closing amount on the opposite
                        // side, instead of adding to it as month 13 does.
                        if (isContaDeveEncerrarMes14(cc.getCodigoContabil().getContaContabil())
                                && (cc.getMovimentoContabil().getSaldoFinalDbl() != 0)) {
                            //nat saldo
                            double ini = cc.getMovimentoContabil().getSaldoInicialDbl() * (cc.getMovimentoContabil().getNatInicial().equals("C") ? 1 : -1);
                            double cred = cc.getMovimentoContabil().getMovimentoCreditoDbl();
                            double deb = cc.getMovimentoContabil().getMovimentoDebitoDbl() * -1;
                            double saldo = ini + cred + deb;
                            if (saldo < 0) {
                                saldo = saldo * -1;
                                cc.getMovimentoContabil().setMovimentoCredito(saldo);
                            } else {
                                cc.getMovimentoContabil().setMovimentoDebito(saldo);
                            }
                            cc.getMovimentoContabil().setSaldoFinal(0);
                        }
                        // These accounts carry the opening balance through unchanged with no
                        // movement. When that opening balance is zero, the entry is dropped
                        // through the null slot.
                        if (AcertoContabil.ignorarContaMes14(cc.getContaContabil())) {
                            //mantém o saldo inicial como saldo final, sem movimento
                            cc.getMovimentoContabil().setSaldoFinal(cc.getMovimentoContabil().getSaldoInicial());
                            cc.getMovimentoContabil().setNatFinal(cc.getMovimentoContabil().getNatInicial());
                            cc.getMovimentoContabil().setMovimentoCredito(0);
                            cc.getMovimentoContabil().setMovimentoDebito(0);
                            if (cc.getMovimentoContabil().getSaldoInicialDbl() == 0) {
                                entradas.set(i, null);
                            }
                        }
                    }
                }
            }

            // The document type is told apart by the "CONSOLIDADO" text of the descriptor chosen
            // above. Renaming those descriptor strings changes which filter applies.
            boolean consolidado = balancete.getDescritor().TipoDocumento.indexOf("CONSOLIDADO") != -1;
            Set<String> contasConsolidado = getContasConsolidado(getId_exercicio());
            Set<String> contasMes14Iso = getContasMes14Isolado(getId_exercicio());
            Set<String> contasMes14Con = getContasMes14Consolidado(getId_exercicio());
            // For months up to 13 this runs only for a consolidated document, keeping only
            // accounts in contasConsolidado. For month 14 it always runs, keeping the isolated or
            // consolidated month-14 set. It filters the main balancete and every balancete being
            // consolidated.
            if (consolidado || mes == 14) {
                List<DetalheMovimentoMensal_> bals = new ArrayList<>();
                bals.add(balancete);
                if (balancetesAconsolidar != null) {
                    bals.addAll(Arrays.asList(balancetesAconsolidar));
                }
                for (DetalheMovimentoMensal_ bal : bals) {
                    // Rejected entries are nulled first and compacted afterwards, so indices stay
                    // valid during the scan. numRemover only sizes the new list.
                    int numRemover = 0;
                    for (int i = 0; i < bal.getContasCorrentes().size(); i++) {
                        ContaCorrente cc = bal.getContasCorrentes().get(i);
                        if (cc != null && ((!contasConsolidado.contains(cc.getContaContabil()) && mes <= 13) || (!consolidado && mes == 14 && !contasMes14Iso.contains(cc.getContaContabil())) || (consolidado && mes == 14 && !contasMes14Con.contains(cc.getContaContabil())))) {
                            bal.getContasCorrentes().set(i, null);
                            numRemover++;
                        }
                    }
                    //LIMPAR MEMÓRIA
                    System.gc();
                    // The list is sized for the entries that remain after the nulls are removed.
                    ArrayList<ContaCorrente> ccs = new ArrayList<>(bal.getContasCorrentes().size() - numRemover);
                    for (ContaCorrente cc : bal.getContasCorrentes()) {
                        if (cc != null) {
                            ccs.add(cc);
                        }
                    }
                    entradas = ccs;
                    bal.setContasCorrentes(ccs);
                    //LIMPAR MEMÓRIA
                    System.gc();
                }
            }

            if (mes == 13) {
                validaSaldoFinal(log, entradas, getId_exercicio());
            }

            // Acerto mode builds two versions. "err" gets the previous-month map through
            // consolidation or preencherSaldoAnterior. The balancete itself, stored with setCerto,
            // is consolidated with a null map. Consolidated entities are recorded with
            // setEntidadesIgnorar, or cleared when there are none.
            if (acerto) {
                //gerar errado
                DetalheMovimentoMensal_ err = balancete.clonar();
                if (balancetesAconsolidar != null) {
                    consolidarBalancetes(transacao, mes, mapaAnterior, err.getContasCorrentes(), balancetesAconsolidar, mapExportado);
                    consolidarBalancetes(transacao, mes, null, balancete.getContasCorrentes(), balancetesAconsolidar, mapExportado);
                    List<Integer> entIgnorar = new ArrayList<>();
                    for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
                        entIgnorar.add(bal.getDescritor().Entidade);
                    }
                    setEntidadesIgnorar(entIgnorar);
                    
                    // Only the local reference is cleared. The later code does not read it again.
                    balancetesAconsolidar = null;
                } else {
                    setEntidadesIgnorar(null);
                    preencherSaldoAnterior(transacao, mes, mapaAnterior, err.getContasCorrentes(), null, mapExportado, getId_exercicio(), false);
                }
                setErrado(err);
                setCerto(balancete);
            }
            // Collections.sort is stable, so entries with the same getOrdemExportacao keep the
            // order in which the exporters above appended them. Reordering those exporter calls
            // therefore changes the output order within each rank.
            Collections.sort(entradas, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    ContaCorrente cc1 = (ContaCorrente) o1;
                    ContaCorrente cc2 = (ContaCorrente) o2;
                    return cc1.getOrdemExportacao() - cc2.getOrdemExportacao();
                }
            });
            return balancete;
        } catch (Exception ex) {
            // Any failure after the checks is reported, either through Util.erro or the stack
            // trace, and the method returns null, so callers must handle a null balancete.
            if (log.podeExibirErro()) {
                try {
                    Util.erro("Falha ao exportar contas correntes.", ex);
                } catch (Exception ex_) {
                    ex.printStackTrace();
                }
            } else {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Only logs critical items. The listed debit accounts must end with nature "D" and the credit
     * accounts with "C". The entries themselves are not changed.
     */
    private static void validaSaldoFinal(LogInterface log, List<ContaCorrente> entradas, int id_exercicio) {
        HashSet<String> contasDebito = new HashSet<>();
        HashSet<String> contasCredito = new HashSet<>();
        contasDebito.add("193130201");
        contasDebito.add("193130202");
        contasDebito.add("193130203");
        contasDebito.add("193130204");
        contasDebito.add("193130205");
        contasDebito.add("193130206");
        contasDebito.add("193130207");
        contasDebito.add("195110000");
        contasDebito.add("195150000");
        contasDebito.add("195120000");
        contasDebito.add("195200100");
        contasDebito.add("195200200");
        contasDebito.add("195910000");
        contasDebito.add("195920000");
        contasCredito.add("295110100");
        contasCredito.add("295120100");
        contasCredito.add("295110200");
        contasCredito.add("295120200");
        contasCredito.add("832120100");
        for (ContaCorrente cc : entradas) {
            if (contasDebito.contains(cc.getContaContabil()) && !cc.getMovimentoContabil().getNatFinal().equals("D")) {
                log.addLogItem("A natureza final da conta deve ser débito", cc.getContaContabil(), TipoItemLog.Critico);
            }
            if (contasCredito.contains(cc.getContaContabil()) && !cc.getMovimentoContabil().getNatFinal().equals("C")) {
                System.out.println(cc.getContaContabil());
                log.addLogItem("A natureza final da conta deve ser crédito", cc.getContaContabil(), TipoItemLog.Critico);
            }
        }
    }

    /**
     * The month-14 accounts of an isolated (single entity) file. Its own list is not in the program's
     * sources; it takes the accounts of the consolidated list.
     */
    public static Set<String> getContasMes14Isolado(int exercicio) {
        return getContasMes14Consolidado(exercicio);
    }

    /**
     * Each call builds a new set, so callers may change it. The four 295 accounts are added only
     * for exercicio after 2010.
     */
    public static Set<String> getContasMes14Consolidado(int exercicio) {
        Set<String> contas = new HashSet<>();

        contas.add("111110000");
        contas.add("111120100");
        contas.add("111129900");
        contas.add("111130700");
        contas.add("111130800");
        contas.add("111139900");
        contas.add("112161200");
        contas.add("112180000");
        contas.add("122110100");
        contas.add("193290100");
        contas.add("193290200");
        contas.add("211610000");
        contas.add("214110100");
        contas.add("214119000");
        contas.add("214200000");
        contas.add("193130202");
        contas.add("193130201");
        if (exercicio > 2010) {
            contas.add("295110100");
            contas.add("295110200");
            contas.add("295120100");
            contas.add("295120200");
        }

        contas.add("512120000");
        contas.add("512170101");
        contas.add("512170102");
        contas.add("512170201");
        contas.add("512170202");
        contas.add("512170401");
        contas.add("512170499");

        contas.add("612120000");
        contas.add("612170105");
        contas.add("612170106");
        contas.add("612170109");
        contas.add("612170205");
        contas.add("612170206");
        contas.add("612170209");
        contas.add("612170301");
        contas.add("612170302");

        return contas;
    }

    /**
     * This is a raw HashSet holding only strings. Each call returns a new set, and the 295 group
     * is included only for exercicio after 2010.
     */
    public static Set<String> getContasConsolidado(int exercicio) {
        Set saida = new HashSet();

        saida.add("111110000");
        saida.add("111120100");
        saida.add("111120700");
        saida.add("111129900");
        saida.add("111130700");
        saida.add("111130800");
        saida.add("111139900");
        saida.add("112140100");
        saida.add("112160400");
        saida.add("112160800");
        saida.add("112161200");
        saida.add("112180000");
        saida.add("115110200");
        saida.add("115110400");
        saida.add("115119900");
        saida.add("115120100");
        saida.add("115120200");
        saida.add("115120300");
        saida.add("115129900");
        saida.add("115130100");
        saida.add("115130200");
        saida.add("115140200");
        saida.add("115150100");
        saida.add("115150200");
        saida.add("115150300");
        saida.add("115150400");
        saida.add("115150500");
        saida.add("115160000");
        saida.add("115190000");
        saida.add("115210000");
        saida.add("115220000");
        saida.add("115230000");
        saida.add("115290000");
        saida.add("122110100");
        saida.add("122110230");
        saida.add("191110000");
        saida.add("191130000");
        saida.add("191140000");
        saida.add("191150000");
        saida.add("192110000");
        saida.add("192120100");
        saida.add("192120200");
        saida.add("192120300");
        saida.add("192120400");
        saida.add("192120500");
        saida.add("192130100");
        saida.add("192130200");
        saida.add("192130300");
        saida.add("192130400");
        saida.add("192130500");
        saida.add("192130600");
        saida.add("192140100");
        saida.add("192140200");
        saida.add("192150000");
        saida.add("192190101");
        saida.add("192190109");
        saida.add("193110101");
        saida.add("193110102");
        saida.add("193110103");
        saida.add("193110104");
        saida.add("193110210");
        saida.add("193110220");
        saida.add("193110331");
        saida.add("193110332");
        saida.add("193110339");
        saida.add("193110410");
        saida.add("193110420");
        saida.add("193110531");
        saida.add("193110532");
        saida.add("193110539");
        saida.add("193120101");
        saida.add("193120102");
        saida.add("193130101");
        saida.add("193130102");
        saida.add("193130109");
        saida.add("193130201");
        saida.add("193130202");
        saida.add("193130203");
        saida.add("193130204");
        saida.add("193130205");
        saida.add("193130206");
        saida.add("193130207");
        saida.add("193290100");
        saida.add("193290200");
        saida.add("196010102");
        saida.add("211610000");
        saida.add("214110100");
        saida.add("214119000");
        saida.add("214200000");
        saida.add("291110000");
        saida.add("291120000");
        saida.add("291130000");
        saida.add("291190000");
        saida.add("292110000");
        saida.add("292120200");
        saida.add("292130100");
        saida.add("292130200");
        saida.add("293110101");
        saida.add("293110102");
        saida.add("293110109");
        saida.add("293110211");
        saida.add("293110212");
        saida.add("293110219");
        saida.add("293110310");
        saida.add("293110320");
        saida.add("293110411");
        saida.add("293110412");
        saida.add("293110419");
        saida.add("293110510");
        saida.add("293110520");
        if (exercicio > 2010) {
            saida.add("295110100");
            saida.add("295110200");
            saida.add("295120100");
            saida.add("295120200");
        }

        saida.add("491100000");
        saida.add("491200000");
        saida.add("492100000");
        saida.add("492200000");
        saida.add("493100000");
        saida.add("493200000");
        saida.add("495100000");
        saida.add("496100000");
        saida.add("496200000");
        saida.add("498100000");
        saida.add("498200000");
        saida.add("499100000");
        saida.add("499200000");
        saida.add("512120000");
        saida.add("512170101");
        saida.add("512170102");
        saida.add("512170109");
        saida.add("512170201");
        saida.add("512170202");
        saida.add("512170209");
        saida.add("512170401");
        saida.add("512170499");
        saida.add("522210200");
        saida.add("522290000");
        saida.add("612120000");
        saida.add("612170105");
        saida.add("612170106");
        saida.add("612170109");
        saida.add("612170205");
        saida.add("612170206");
        saida.add("612170209");
        saida.add("612170301");
        saida.add("612170302");
        saida.add("612170401");
        saida.add("612179900");

        return saida;
    }

    /**
     * Ajusta os saldos iniciais e finais das entradas a partir das contas correntes anteriores e
     * acrescenta as anteriores com saldo que não aparecem nas entradas.
     */
    private static void preencherSaldoAnterior(Connection conexao, int mes, Map< String, ContaCorrente> mapaContasCorrentesAnterior,
            List<ContaCorrente> entradas, Set<Integer> entidadesIgnorar, Map<CodigoContabil_, Object> mapExportado, int id_exercicio, boolean consolidado) {

        // Entries may be replaced by index but never added inside this loop. Appending happens
        // only in the loop below, after this one.
        for (int i = 0; i < entradas.size(); i++) {// pega apenas contas contas do anterior existentes neste balancete
            ContaCorrente cc = entradas.get(i);
            ContaCorrente cc_ant = mapaContasCorrentesAnterior.get(cc.getIdCorrente());

            // as contas 899110100, 218810199 e 113110102 são tratadas no else, sem saldo inicial próprio
            if (!cc.getContaContabil().equals("899110100")
                    && !cc.getContaContabil().equals("218810199")
                    && !cc.getContaContabil().equals("113110102")) {

                if (cc_ant != null) {// existe CC anterior? então o saldo inicial desta, passa a ser o saldo final da anterior
                    boolean credito_inicial = cc_ant.getMovimentoContabil().getNatFinal().equals("C"); // pega conta anterior
                    // Balances are signed here, with credit positive and debit negative. For
                    // example, a previous final of 100 D gives -100; with 30 credit and 50 debit
                    // this month that is -120, stored as D 120.
                    double saldo_inicial = cc_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
                    double saldo_final = saldo_inicial + (cc.getMovimentoContabil().getMovimentoCreditoDbl() // pega conta atual
                            - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    // The initial nature and magnitude are copied as they are from the previous
                    // final, not from the signed value computed above.
                    cc.getMovimentoContabil().setNatInicial(cc_ant.getMovimentoContabil().getNatFinal());
                    cc.getMovimentoContabil().setSaldoInicial(cc_ant.getMovimentoContabil().getSaldoFinal());

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);

                    // The previous-period object takes this month's movement and replaces the
                    // current entry in the list. Removing it from the map keeps the carry-forward
                    // loop below from adding it a second time.
                    cc_ant.setMovimentoContabil(cc.getMovimentoContabil());
                    entradas.set(i, cc_ant);
                    mapaContasCorrentesAnterior.remove(cc.getIdCorrente());
                } else {// não existe conta anterior
                    // pega a natureza original no banco, para saber se o saldo final será positivo
                    // ou negativo.
                    String natureza_inicial;
                    try {
                        String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(cc.getContaContabil()) + " and NIVEL = 6";
                        ResultSet rs = conexao.createStatement().executeQuery(sql);
                        rs.next();
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                        rs.getStatement().close();
                        if (natureza_inicial == null) {
                            if (rs.next()) {
                                natureza_inicial = rs.getString(1);
                            } else {
                                natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                            }
                        }

                    } catch (Exception ex) {
                        // Any failure of the query, including a missing row, falls back to the
                        // nature already on the movement.
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                    }

                    // The sign is relative to natureza_inicial, so a positive result means the
                    // balance stays on the initial nature. For example, nature D, initial 100,
                    // debit 30 and credit 50 give 100 + 30 - 50 = 80, which stays D 80; a result
                    // of -20 would become C 20.
                    double saldo_inicial = cc.getMovimentoContabil().getSaldoInicialDbl();
                    double saldo_final = saldo_inicial
                            + ((natureza_inicial.equals("C") ? cc.getMovimentoContabil().getMovimentoCreditoDbl() : cc.getMovimentoContabil().getMovimentoDebitoDbl())
                            - (natureza_inicial.equals("C") ? cc.getMovimentoContabil().getMovimentoDebitoDbl() : cc.getMovimentoContabil().getMovimentoCreditoDbl()));
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    // The setters below act on the object returned by clonar, not the one cc held
                    // before.
                    cc.setMovimentoContabil(cc.getMovimentoContabil().clonar());
                    cc.getMovimentoContabil().setNatInicial(natureza_inicial);
                    cc.getMovimentoContabil().setSaldoInicial(saldo_inicial);

                    // When the result is negative, the final nature is the opposite of
                    // natureza_inicial rather than a fixed "C" or "D".
                    cc.getMovimentoContabil().setNatFinal(credito_final ? natureza_inicial : (natureza_inicial.equals("C") ? "D" : "C"));
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);
                }
            } else {
                // This is the same carry-forward as the first branch: previous final becomes
                // initial, and the sign of the result picks the final nature.
                if (cc_ant != null) {// existe CC anterior? então o saldo inicial desta, passa a ser o saldo final da anterior
                    boolean credito_inicial = cc_ant.getMovimentoContabil().getNatFinal().equals("C"); // pega conta anterior
                    double saldo_inicial = cc_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
                    double saldo_final = saldo_inicial + (cc.getMovimentoContabil().getMovimentoCreditoDbl() // pega conta atual
                            - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    cc.getMovimentoContabil().setNatInicial(cc_ant.getMovimentoContabil().getNatFinal());
                    cc.getMovimentoContabil().setSaldoInicial(cc_ant.getMovimentoContabil().getSaldoFinal());

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);

                    cc_ant.setMovimentoContabil(cc.getMovimentoContabil());
                    entradas.set(i, cc_ant);
                    mapaContasCorrentesAnterior.remove(cc.getIdCorrente());
                } else {// não existe conta anterior, então o saldo inicial é zero
                    // pega a natureza original no banco, para saber se o saldo final será positivo
                    // ou negativo.
                    String natureza_inicial;
                    try {
                        String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(cc.getContaContabil()) + " and NIVEL = 6";
                        ResultSet rs = conexao.createStatement().executeQuery(sql);
                        rs.next();
                        // With no matching row, getString throws, and the catch falls back to the
                        // movement's own initial nature.
                        natureza_inicial = rs.getString(1);
                        rs.getStatement().close();
                        if (natureza_inicial == null) {
                            natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                        }
                    } catch (Exception ex) {
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                    }

                    // For these three accounts without a previous entry, the initial balance is
                    // always zero, whatever the movement held. The final nature comes from the
                    // sign of credit minus debit, not from natureza_inicial.
                    double saldo_inicial = 0.0;
                    double saldo_final = saldo_inicial
                            + (cc.getMovimentoContabil().getMovimentoCreditoDbl() - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    cc.setMovimentoContabil(cc.getMovimentoContabil().clonar());
                    cc.getMovimentoContabil().setNatInicial(natureza_inicial);
                    cc.getMovimentoContabil().setSaldoInicial(0.0);

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);
                }
            }
        }

        // Whatever is left in the map are previous-period accounts with no entry this month. Each
        // is carried with saldo inicial equal to the old saldo final and both movements set to
        // zero. These objects are changed in place.
        for (ContaCorrente cc : mapaContasCorrentesAnterior.values()) {
            MovimentoContabil_ mc = cc.getMovimentoContabil();
            // A zero final balance is the only case left out.
            if (mc.getSaldoFinalDbl() != 0.0) {// ignora se última não possui saldo
                mc.setSaldoInicial(mc.getSaldoFinal());
                mc.setNatInicial(mc.getNatFinal());
                mc.setMovimentoCredito(0.0);
                mc.setMovimentoDebito(0.0);
                entradas.add(cc);
                if (mapExportado != null) {
                    // The null value only marks the code as exported; callers may pass null to
                    // skip this.
                    mapExportado.put(cc.getCodigoContabil(), null);
                }
            }
        }
    }

    /**
     * Consolida nas entradas as contas correntes dos balancetes a consolidar
     */
    public static void consolidarBalancetes(Connection c, int mes, Map< String, ContaCorrente> mapaContasCorrentesAnterior,
            List<ContaCorrente> entradas, DetalheMovimentoMensal_[] balancetesAconsolidar, Map<CodigoContabil_, Object> mapExportado) {

        int count = 0;
        for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
            count += bal.getContasCorrentes().size();
        }
        // Capacity is the largest possible number of distinct ids, with load factor 1, so the map
        // never rehashes. For example, 10 entries plus two balancetes of 5 accounts give 20.
        Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size() + count, 1);
        for (ContaCorrente cc : entradas) {
            mapaCorrentes.put(cc.getIdCorrente(), cc);
        }

        for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
            for (ContaCorrente cc : bal.getContasCorrentes()) {
                ContaCorrente cc_exportada = mapaCorrentes.get(cc.getIdCorrente());// procura conta anterior
                // Both the account and its movement go through clonar before entering entradas.
                // Later accumulation then changes the objects clonar returned rather than those
                // held by bal.
                if (cc_exportada == null) {// não existe conta anterior? então cria uma cópia
                    ContaCorrente cc__ = cc.clonar();
                    cc__.setMovimentoContabil(cc__.getMovimentoContabil().clonar());
                    entradas.add(cc__);
                    mapaCorrentes.put(cc__.getIdCorrente(), cc__);
                } else// senão, então acumula a atual a anterior
                {
                    // When acumular returns false, the entry is dropped from both the list and the
                    // map. A later balancete with the same id then starts a fresh copy.
                    if (!MovimentoContabil_.acumular(cc_exportada.getMovimentoContabil(), cc.getMovimentoContabil())) {
                        entradas.remove(cc_exportada);
                        mapaCorrentes.remove(cc_exportada.getIdCorrente());
                    }
                }
            }
        }

        // Opening balances are applied only after every balancete has been accumulated, and only
        // when a previous-period map is given.
        if (mapaContasCorrentesAnterior != null) {
            Set<Integer> entIgnorar = new HashSet<>();
            if (balancetesAconsolidar != null) {
                for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
                    entIgnorar.add(bal.getDescritor().Entidade);
                }
            }
            preencherSaldoAnterior(c, mes, mapaContasCorrentesAnterior, entradas, entIgnorar, mapExportado, getId_exercicio(), true);
        }
    }

    public boolean isCodigoContabilExportado(int id_tribunal, String id_plano) {
        CodigoContabil_ cc = new CodigoContabil_();
        cc.setContaContabil(id_plano);
        cc.setEntidadeCtb(id_tribunal);
        return isCodigoContabilExportado(cc);
    }

    @Override
    public boolean suportaValidar() {
        return true;
    }

    @Override
    public boolean suportaRelatorio() {
        return true;
    }

    @Override
    public void setValidar(boolean validar) {
        super.setValidar(validar);
    }

    @Override
    public String getDescricao() {
        String extra = null;
        // tipoBalancete must be set before this call, since a switch on a null enum throws
        // NullPointerException.
        switch (this.tipoBalancete) {
            case conjunto:
                extra = "conjunto (ver. 2010A)";
                break;
            case consolidado:
                extra = "consolidado (ver. 2010A)";
                break;
            case isolado:
                extra = "isolado (ver. 2010A)";
                break;
        }
        return "Contas correntes " + extra;
    }

    @Override
    public boolean suportaMes() {
        return true;
    }

    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }

    public void setContasCorrentes(List<ContaCorrente> contasCorrentes) {
        this.contasCorrentes = contasCorrentes;
        // The setter also passes the list to gerarMapaContabil, so assigning the field directly
        // would skip that step.
        gerarMapaContabil(contasCorrentes);
    }

    public static DetalheMovimentoMensal_ getErrado() {
        return errado;
    }

    public static void setErrado(DetalheMovimentoMensal_ errado) {
        ExportarContasCorrentes.errado = errado;
    }

    public static DetalheMovimentoMensal_ getCerto() {
        return certo;
    }

    public static void setCerto(DetalheMovimentoMensal_ certo) {
        ExportarContasCorrentes.certo = certo;
    }

    public static void salvar(DetalheMovimentoMensal_ balancete, String caminho, LogInterface log, boolean otimizarTamanho) throws FileNotFoundException {

        log.setAndamento("Gerando XML...");
        // With "_" as the underscore replacement, underscores in names such as
        // DetalheMovimentoMensal_ are written as is instead of doubled.
        XStream xstream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        // Aliases and converters must be registered before toXML below, using the month and year
        // of this balancete.
        prepararXStream(xstream, balancete.getDescritor().getMesExercicio(), balancete.getDescritor().AnoExercicio);

        // With otimizarTamanho, an account with no movement is dropped even if it has a balance.
        // Otherwise it is kept while its initial balance is non-zero.
        if (otimizarTamanho) {
            // contas correntes são omitidas se o movimentoCredito
            // e o movimentoDebito são nulos.
            int numRemover = 0;
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if ((cc.getMovimentoContabil().getMovimentoCreditoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getMovimentoDebitoDbl() == 0.0)) {
                    // Removal takes two passes: first the slot is nulled, then the list is
                    // compacted. numRemover gives the exact size of the compacted list.
                    entradas.set(i, null);
                    numRemover++;
                }
            }

            ArrayList entradasLimpo = new ArrayList(entradas.size() - numRemover);
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if (cc != null) {
                    entradasLimpo.add(cc);
                }
            }

            entradas = entradasLimpo;
            // The list returned by getContasCorrentes keeps the nulls. The balancete receives the
            // compacted list, and that is what gets serialized.
            balancete.setContasCorrentes(entradasLimpo);

        } else {
            // contas correntes somente serão omitidas se os movimentos são nulos
            // e se o saldo inicial é nulo.
            int numRemover = 0;
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if ((cc.getMovimentoContabil().getMovimentoCreditoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getMovimentoDebitoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getSaldoInicialDbl() == 0.0)) {
                    entradas.set(i, null);
                    numRemover++;
                }
            }

            ArrayList entradasLimpo = new ArrayList(entradas.size() - numRemover);
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if (cc != null) {
                    entradasLimpo.add(cc);
                }
            }

            entradas = entradasLimpo;
            balancete.setContasCorrentes(entradasLimpo);
        }

        // The header is joined by hand, so the encoding it declares is the one the written text
        // must use.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
                + ExportarContasContabeis.getEddydataComment() + xstream.toXML(balancete);

        // remove o caractere 0x81 do documento
        xml = xml.replaceAll("\\x81", "");

        log.setAndamento("Salvando XML...");
        Util.criarArquivoTexto(caminho, xml);
    }

    static public void emitir(Acesso acesso, Connection transacao, DetalheMovimentoMensal_ balancete) {
        String subtitulo = "Mês: " + balancete.getDescritor().getMesExercicio() + " - SIAFI do município do documento: "
                + balancete.getDescritor().Municipio;

        RptContaCorrenteSyriria rpt = new RptContaCorrenteSyriria(acesso, transacao, "CONTAS CORRENTES", subtitulo, balancete);

        // Report failures are only printed; the caller is never told that emission failed.
        try {
            rpt.emitir(true);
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
     * @return the entidadesIgnorar
     */
    public static List<Integer> getEntidadesIgnorar() {
        return entidadesIgnorar;
    }

    /**
     * @param aEntidadesIgnorar the entidadesIgnorar to set
     */
    public static void setEntidadesIgnorar(List<Integer> aEntidadesIgnorar) {
        entidadesIgnorar = aEntidadesIgnorar;
    }

    public static String getId_orgao() {
        // A null id_orgao falls back to Global.Orgao.id, so setting null restores the default.
        return id_orgao == null ? Global.Orgao.id : id_orgao;
    }

    public static void setId_orgao(String aId_orgao) {
        id_orgao = aId_orgao;
    }

    public static Integer getId_exercicio() {
        // A null id_exercicio falls back to Global.exercicio. preencherSaldoAnterior reads it
        // through this getter during consolidation.
        return id_exercicio == null ? Global.exercicio : id_exercicio;
    }

    public static void setId_exercicio(Integer aId_exercicio) {
        id_exercicio = aId_exercicio;
    }

    public static boolean getAnularEmpenhos() {
        return anularEmpenhos;
    }

    public static void setAnularEmpenhos(boolean aAnularEmpenhos) {
        anularEmpenhos = aAnularEmpenhos;
    }
}
